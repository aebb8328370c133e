/*
 * Shows a bottom sheet with two pages in one layout, a tag list and a tag editor, and switches
 * between them by sliding and fading. Content builds both pages once and drives them from flows on
 * a view model kept in the parent fragment's store. Tapping a tag either hands it back through the
 * view model's selectedTag while the mode is Selecting, or opens the editor for that tag.
 * pageDepth counts forward switches minus back switches, and handleBack uses it to choose between
 * returning to the list and closing the sheet.
 */
package com.fensalix.waterapp.feature.task.tag

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.fensalix.waterapp.analytics.task.TaskEditAnalyzer
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseBottomSheetFragment
import com.fensalix.waterapp.core.base.observeIn
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.task.databinding.FragmentTagManagementBinding
import com.fensalix.waterapp.feature.task.databinding.ItemTagColorTBinding

import common.BaseViewModel
import common.GridSpacingDecoration
import common.InsetDividerDecoration
import common.ItemCallbacks
import common.SubscriptionProvider
import common.Tag
import common.TagAdapter
import common.TagColor
import common.TagManagementFragmentArgs
import common.TagManagementViewModel
import common.hideKeyboard

import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import o.ah
import o.vy6

import org.koin.android.ext.android.inject

class TagManagementFragment : BaseBottomSheetFragment() {
    private var binding: FragmentTagManagementBinding by viewLifecycle()
    private val subscriptionProvider: SubscriptionProvider by inject()
    /**
     * Reads an optional is_partial_mode argument and falls back to false when the key is absent.
     * The class loader is set before reading so the bundle unparcels with the args class's loader.
     * When true, back closes the sheet even from the editor.
     */
    private val isPartialMode: Boolean by lazy {
        val bundle = requireArguments()
        bundle.classLoader = TagManagementFragmentArgs::class.java.classLoader
        if (bundle.containsKey("is_partial_mode")) bundle.getBoolean("is_partial_mode") else false
    }
    /**
     * Lazy without locking, so the first access must happen on the main thread. On first creation,
     * a BaseViewModel is passed to bindViewModel once.
     */
    private val viewModel: TagManagementViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model lives in the parent fragment's view model store
        val model = ah.q(this, TagManagementViewModel::class, {
            vy6(requireParentFragment().viewModelStore, null)
        }, null)
        if (model is BaseViewModel) {
            bindViewModel(model)
        }
        model
    }
    private val taskEditAnalyzer: TaskEditAnalyzer by inject()
    /**
     * Net number of editor pages pushed over the list; 0 means the list is showing. Only
     * switchPage changes it.
     */
    private var pageDepth: Int = 0

    /**
     * Held as a field so the tagColors collector can reach the adapter after Content has returned.
     */
    private var tagColorAdapter: ColorAdapter? = null

    @Composable
    override fun Content() {
        // Builds the whole view hierarchy in one pass and returns parent as the root view.
        AndroidViewContent { _, parent ->
            binding = FragmentTagManagementBinding.inflate(layoutInflater, parent)

            val tagList = binding.tagList
            tagList.toolbarCompose.setContent {
                TagManagementToolbar(onBack = ::handleBack)
            }
            tagList.tagRv.apply {
                // The first callback tries to return the tapped tag as the selection. The second
                // opens the editor for that tag.
                adapter = TagAdapter(
                    ItemCallbacks(
                        { tag: Tag -> saveSelectedTag(tag) },
                        { tag: Tag ->
                            viewModel.editTag(tag)
                            switchPage(forward = true, animate = true)
                        }
                    ),
                    subscriptionProvider.isSubscribed()
                )
                clipToOutline = true
                layoutManager = LinearLayoutManager(requireContext())

                // Converts 16dp to pixels; at a density of 2.75 this is 44 px.
                val dividerInset = (requireContext().resources.displayMetrics.density * 16f).roundToInt()
                val dividerColor = ContextCompat.getColor(requireContext(), R.color.token_color_blackAlpha_100)
                addItemDecoration(InsetDividerDecoration(dividerInset, dividerColor))
            }
            tagList.premiumCtaCompose.setContent {
                PremiumCta()
            }
            // Each emission replaces the list and shows the empty image only for an empty list.
            viewModel.tags
                .onEach { tags ->
                    (tagList.tagRv.adapter as TagAdapter).submitList(tags)
                    tagList.emptyIv.isVisible = tags.isEmpty()
                }
                .observeIn(viewLifecycleOwner)

            val editLo = binding.editLo
            editLo.toolbarCompose.setContent {
                TagEditToolbar(onBack = ::handleBack)
            }
            editLo.deleteTiv.setOnClickListener { viewModel.deleteTag() }
            editLo.nameEdt.filters = arrayOf(InputFilter.LengthFilter(NAME_MAX_LENGTH))
            // Fires on every change, including the setText from editingTag below. It pushes the
            // name to the view model and shows the clear button only while text is present.
            editLo.nameEdt.doAfterTextChanged { text ->
                editLo.clearNameIv.isVisible = !text.isNullOrEmpty()
                viewModel.updateTagName(text?.toString().orEmpty())
            }
            editLo.clearNameIv.setOnClickListener { editLo.nameEdt.text.clear() }

            // The subscription flag is read once, when the adapter is created.
            val colorAdapter = ColorAdapter({ color -> viewModel.selectColor(color) }, subscriptionProvider.isSubscribed())
            tagColorAdapter = colorAdapter
            editLo.colorsRv.adapter = colorAdapter
            editLo.colorsRv.layoutManager = GridLayoutManager(requireContext(), 5)

            val spacing = (requireContext().resources.displayMetrics.density * 24f).roundToInt()
            editLo.colorsRv.addItemDecoration(GridSpacingDecoration(spacing))

            // A null editingTag clears the field, because TextView treats a null text as empty.
            viewScope.launch {
                viewModel.editingTag.collect { tag -> editLo.nameEdt.setText(tag?.name) }
            }
            viewScope.launch {
                viewModel.tagColors.collect { colors -> tagColorAdapter?.submitList(colors) }
            }

            // When the view model is already in Editing mode as the view is built, the editor page
            // opens directly, without animation.
            val selectedTagUiModel = viewModel.currentEditingTagId.value
            if (selectedTagUiModel is TagManagementViewModel.Mode.Editing) {
                viewModel.editTag(selectedTagUiModel.tag)
                switchPage(forward = true, animate = false)
            }
            parent
        }
    }

    /**
     * True only while the mode is Selecting; saveSelectedTag relies on this.
     */
    fun isPurchasing() = viewModel.currentEditingTagId.value is TagManagementViewModel.Mode.Selecting

    /**
     * Shared by both toolbars and the sheet's close request. Outside partial mode, with the editor
     * open, it slides back to the list and then resets the mode to Idle; otherwise it closes the
     * sheet.
     */
    private fun handleBack() {
        hideKeyboard()
        taskEditAnalyzer.onPageClosed("setting_tag_color")

        if (isPartialMode) {
            close()
        } else {
            if (pageDepth > 0) {
                switchPage(forward = false, animate = true)
                viewModel.mutableCurrentEditingTagId.value = TagManagementViewModel.Mode.Idle
            } else {
                close()
            }
        }
    }

    /**
     * Sends the close request through handleBack instead of the base behaviour, so closing from
     * the editor first returns to the list.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCloseRequested() {
        handleBack()
    }

    override fun canSwipeDismiss(): Boolean {
        return false
    }

    /**
     * Going forward shows editLo and hides tagList; going back does the reverse. Here "from" is
     * the page being shown and "to" the page being hidden. The stride is 100dp, negated when going
     * back. At density 3 going forward, tagList slides to -300 px while editLo arrives from +300
     * px.
     */
    internal fun switchPage(forward: Boolean, animate: Boolean) = with(binding) {
        pageDepth += if (forward) 1 else -1
        val stride = requireContext().resources.displayMetrics.density * 100f * (if (forward) 1 else -1)
        val from = if (forward) editLo.root else tagList.root
        val to = if (forward) tagList.root else editLo.root
        if (forward) taskEditAnalyzer.onPageOpened("setting_tag_color")
        if (animate) {
            to.translationX = 0f
            to.alpha = 1f
            // GONE is set only when the animation ends, and VISIBLE when it starts, so both pages
            // are on screen during the 300 ms slide.
            to.animate()
                .translationX(-stride)
                .alpha(0f)
                .setDuration(300)
                .withEndAction { to.visibility = View.GONE }
                .start()
            from.translationX = stride
            from.alpha = 0f
            from.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(300)
                .withStartAction { from.visibility = View.VISIBLE }
                .start()
        } else {
            // Without animation only visibility changes; translation and alpha keep whatever
            // values they last had.
            from.visibility = View.VISIBLE
            to.visibility = View.GONE
        }
    }

    class ColorViewHolder(val itemBinding: ItemTagColorTBinding) : RecyclerView.ViewHolder(itemBinding.root)

    /**
     * A click only passes the color up. The check mark moves when the view model emits a new list,
     * not locally.
     */
    class ColorAdapter(
        private val onColorSelected: (TagColor) -> Unit,
        private val showPremiumBadge: Boolean
    ) : ListAdapter<CheckedTagColor, ColorViewHolder>(CheckedTagColorDiffCallback()) {
        /**
         * When true, every color hides its premium icon. It defaults to false.
         */
        var isSelectable: Boolean = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            val itemBinding = ItemTagColorTBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ColorViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            val (tagColor, checked) = getItem(position)
            val selectable = isSelectable
            val showBadge: Boolean = showPremiumBadge
            val itemBinding = holder.itemBinding

            itemBinding.colorIv.setImageDrawable(tagColor.toDrawable(holder.itemView.context, showBadge))
            // These three colors never show the premium icon
            itemBinding.premiumIv.isVisible = !selectable && when (tagColor) {
                TagColor.Basic, TagColor.Standard, TagColor.Classic -> false
                else -> true
            }
            // The circle check is used when showPremiumBadge is set, the plain check otherwise,
            // and neither shows for an unchecked color.
            itemBinding.checkIv.isVisible = !showBadge && checked
            itemBinding.checkCircleIv.isVisible = showBadge && checked

            holder.itemView.setOnClickListener {
                // The position is read at click time so a list change since binding cannot select
                // the wrong color. NO_POSITION, for example during a removal, is ignored.
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onColorSelected(getItem(adapterPosition).tagColor)
                }
            }
        }
    }

    /**
     * Destructured in onBindViewHolder as color and checked flag.
     */
    data class CheckedTagColor(val tagColor: TagColor, val isChecked: Boolean)

    /**
     * Does nothing unless the mode is Selecting. The emit runs in viewModelScope rather than a
     * view scope, so it is not tied to the view that dismiss removes.
     */
    fun saveSelectedTag(tag: Tag) {
        if (isPurchasing()) {
            viewModel.viewModelScope.launch { viewModel.selectedTag.emit(tag) }
            sheetController.dismiss()
        }
    }

    companion object {
        /**
         * Enforced through the LengthFilter on nameEdt; longer input is cut to 50 characters.
         */
        private const val NAME_MAX_LENGTH = 50
    }
}
