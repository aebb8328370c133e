/*
 * Hosts the search screen in a ComposeView. The view model is resolved lazily, and the fragment
 * holds the bottom sheet state. Composition stores its coroutine scope in a field, and back
 * presses use that scope to hide the sheet.
 */
package com.fensalix.waterapp.feature.task.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.ui.compose.component.WaterDoBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.BaseViewModel
import o.SearchScreen
import o.SearchViewModel
import o.WaterDoBottomSheetState
import o.WaterDoTheme
import o.ah
import o.vy6

class SearchFragment : BackAwareBaseFragment(false) {
    /**
     * NONE skips synchronization, so first access must come from one thread. bindViewModel runs
     * once, on that first access.
     */
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val resolved = ah.q(this, SearchViewModel::class, { vy6(viewModelStore, null) }, null)
        if (resolved is BaseViewModel) {
            bindViewModel(resolved)
        }
        resolved
    }
    /**
     * This is null until the content first composes, so a back press before then does nothing.
     */
    var scope: CoroutineScope? = null
    /**
     * The fragment holds this state so that the screen and onBackPressed share the same instance.
     */
    private val bottomSheetState = WaterDoBottomSheetState(WaterDoBottomSheetValue.Hidden)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(context = requireContext()).apply {
            setContent {
                WaterDoTheme {
                    // rememberCoroutineScope returns the same scope across recompositions, and
                    // that scope is cancelled when the composition is disposed.
                    scope = rememberCoroutineScope()
                    SearchScreen(viewModel = viewModel, bottomSheetState = bottomSheetState)
                }
            }
        }
    }

    /**
     * A back press here only launches the hide animation for the sheet.
     */
    override fun onBackPressed() {
        val scope = this.scope
        if (scope != null) {
            scope.launch { bottomSheetState.hide() }
        }
    }
}
