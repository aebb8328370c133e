/*
 * Hosts AccountScreen, wrapped in AppTheme, inside a fragment built on a ComposeView; the
 * AccountViewModel is resolved lazily on first access and, if it is a BaseViewModel, bound to the
 * fragment.
 */
package com.fensalix.waterapp.feature.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.core.base.BaseFragment
import common.AccountViewModel
import common.AppTheme
import common.BaseViewModel
import o.ah
import o.vy6

class AccountFragment : BaseFragment() {
    val viewModel: AccountViewModel by run {
        // The view model is kept in this fragment's own ViewModelStore.
        val owner = { vy6(viewModelStore, null) }
        // NONE mode skips locking, so the first access must come from a single thread;
        // bindViewModel then runs once, on that access.
        lazy(LazyThreadSafetyMode.NONE) {
            ah.q(this, AccountViewModel::class, owner, null).also {
                if (it is BaseViewModel) {
                    bindViewModel(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    AccountScreen(this@AccountFragment)
                }
            }
        }

    companion object
}
