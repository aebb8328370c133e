/*
 * Shows the user's tags in a RecyclerView, with a Compose top bar, an empty-state placeholder and
 * a premium call-to-action. The TagViewModel is taken from the parent fragment's view model store,
 * so the parent and this screen work on the same instance. Item callbacks write into that view
 * model: checking a tag switches the mode, and unchecking toggles the tag. The tags flow feeds the
 * adapter and shows or hides the placeholder. Editing a tag first selects it in the view model,
 * then navigates to the management screen.
 */
package com.fensalix.waterapp.feature.task.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensalix.waterapp.analytics.task.TaskEditAnalyzer
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.core.base.collectWith
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.domain.Tag
import com.fensalix.waterapp.feature.task.R
import com.fensalix.waterapp.feature.task.databinding.FragmentTagListBinding
import common.AppConfig
import common.AppTheme
import common.BaseViewModel
import common.DividerDecoration
import common.ItemListener
import common.PremiumCta
import common.TagViewModel
import common.navigateSafely
import common.pack
import common.setVisible
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TagListFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it must only be read between onCreateView and the view's
     * teardown.
     */
    private var binding: FragmentTagListBinding by viewLifecycle()

    // Shared with the parent fragment through its view model store
    private val viewModel: TagViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // requireParentFragment throws if there is no parent fragment, so the first read must
        // happen once the fragment is attached inside one. LazyThreadSafetyMode.NONE skips
        // locking, so reads must stay on one thread.
        val viewModel = getViewModel<TagViewModel>(owner = {
            ViewModelOwner(requireParentFragment().viewModelStore, null)
        })
        // bindViewModel runs only once, when the lazy value is first created, and only for
        // BaseViewModel subclasses.
        if (viewModel is BaseViewModel) {
            bindViewModel(viewModel)
        }
        viewModel
    }

    private val config: AppConfig by inject()

    private val analyzer: TaskEditAnalyzer by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTagListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            appBarCompose.setContent {
                AppTheme {
                    TagListTopBar(onBackClick = { navController().navigateUp() })
                }
            }

            emptyPlaceholder.pack(
                imageRes = CoreR.drawable.placeholder_tag,
                hintText = getString(CoreR.string.taglist_empty_placeholder),
                adviceText = getString(CoreR.string.taglist_empty_advice)
            )

            tagRv.run {
                val tagListener = ItemListener(
                    onEditClick = ::editTag,
                    onTagCheckedChanged = { tagId: Int, checked: Boolean ->
                        if (checked) {
                            // Only leaves the idle mode; any other mode is kept
                            if (viewModel.mode.value is TagViewModel.Mode.Idle) {
                                // For example, while the mode is Idle, checking tag 7 sets the
                                // mode to Active(7). If the mode is already Active, checking
                                // another tag leaves the mode as it is.
                                viewModel.mode.value = TagViewModel.Mode.Active(tagId)
                            }
                        } else {
                            // Unchecking never changes the mode directly; it only asks the view
                            // model to toggle that tag.
                            viewModel.toggleTag(tagId)
                        }
                    }
                )

                // The flag from config.isEnabled() is read once here, when the view is created,
                // and is not updated afterwards.
                adapter = TagListAdapter(tagListener, config.isEnabled())
                clipToOutline = true
                layoutManager = LinearLayoutManager(requireContext())
                // The 16 dp value is converted to whole pixels. For example, at density 2.625 this
                // gives 42 px.
                addItemDecoration(
                    DividerDecoration(
                        (requireContext().resources.displayMetrics.density * 16f).roundToInt(),
                        ContextCompat.getColor(requireContext(), CoreR.color.token_color_blackAlpha_100)
                    )
                )
            }

            premiumCtaCompose.setContent {
                // Recomposes whenever isPremium emits, so the call-to-action disappears as soon as
                // the value becomes true.
                if (!viewModel.isPremium.collectAsState().value) {
                    PremiumCta(
                        text = stringResource(CoreR.string.premium_cta_tag),
                        onClick = { showPremium() }
                    )
                }
            }

            // The collection is tied to viewLifecycleOwner rather than to the fragment. The
            // adapter cast relies on the TagListAdapter set earlier in this method.
            viewModel.tags
                .onEach { tags ->
                    (tagRv.adapter as TagListAdapter).submitList(tags)
                    // An empty list shows the placeholder, and any non-empty list hides it.
                    emptyPlaceholder.setVisible(tags.isEmpty())
                }
                .collectWith(viewLifecycleOwner)
        }
    }

    private fun editTag(tag: Tag) {
        // The tag is selected in the shared view model before navigating.
        viewModel.select(tag)
        val navController = navController()
        val bundle = Bundle()
        // The destination receives is_partial_mode set to true in its arguments.
        bundle.putBoolean("is_partial_mode", true)
        navController.navigateSafely(R.id.action_tagListFragment_to_tagManagementFragment, bundle)
    }

}
