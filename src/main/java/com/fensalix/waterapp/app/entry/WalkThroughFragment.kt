/*
 * Runs a swipeable walkthrough of three animated pages whose title and content strings switch to
 * an upgrade variant when the fragment's arguments flag the legacy path. The pages are built once
 * the view exists, handed to a private adapter inside a pager, and also passed with the binding to
 * a page-change callback. Both the skip text and the proceed button on the last position end in
 * proceed(), which stores a completion flag in DataStore before navigating back. Back presses are
 * swallowed, so these buttons are the only exits.
 */
package com.fensalix.waterapp.app.entry

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.RawRes
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.databinding.FragmentWalkThroughBinding
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.edit
import common.ItemWalkThroughBinding
import common.PreferenceKeys
import common.WalkThroughFragmentArgs
import common.WalkThroughPageChangeCallback
import common.color
import common.dataStore

class WalkThroughFragment : BackAwareBaseFragment() {
    companion object {
        const val ARG_FROM_LEGACY: String = "fromLegacy"
    }

    // UI
    private var binding: FragmentWalkThroughBinding by viewLifecycle()
    private val animators: HashSet<Animator?> = hashSetOf()
    private val visibleIds: HashSet<Int?> = hashSetOf()

    // Navigation
    private val args: WalkThroughFragmentArgs by lazy {
        val bundle = requireArguments()
        bundle.classLoader = WalkThroughFragmentArgs::class.java.classLoader
        // A missing legacy key reads as false, so an arguments bundle without it shows the regular
        // walkthrough; requireArguments() still throws if no bundle was attached at all.
        val fromLegacy = if (bundle.containsKey(ARG_FROM_LEGACY)) bundle.getBoolean(ARG_FROM_LEGACY) else false
        WalkThroughFragmentArgs(fromLegacy)
    }
    private val isFromLegacy get() = args.fromLegacy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated without attaching, because the fragment manager adds the
        // returned root to the container itself.
        binding = FragmentWalkThroughBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View , savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages are built here rather than in a field because getString and color need the
        // fragment to be attached and the legacy flag comes from arguments.
        val pages = listOf(
            WalkthroughPage(
                lottieResId = R.raw.walkthrough_page1,
                title = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_1_title
                    } else {
                        R.string.walkthrough_page_1_title
                    },
                ),
                content = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_1_content
                    } else {
                        R.string.walkthrough_page_1_content
                    },
                ),
                backgroundColor = color(R.color.white),
                textColor = color(R.color.token_color_secondaryPurple_700),
            ),
            WalkthroughPage(
                lottieResId = R.raw.walkthrough_page2,
                title = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_2_title
                    } else {
                        R.string.walkthrough_page_2_title
                    },
                ),
                content = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_2_content
                    } else {
                        R.string.walkthrough_page_2_content
                    },
                ),
                backgroundColor = color(R.color.token_color_secondaryPurple_600),
                textColor = color(R.color.white),
            ),
            WalkthroughPage(
                lottieResId = R.raw.walkthrough_page3,
                title = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_3_title
                    } else {
                        R.string.walkthrough_page_3_title
                    },
                ),
                content = getString(
                    if (isFromLegacy) {
                        R.string.walkthrough_upgrade_page_3_content
                    } else {
                        R.string.walkthrough_page_3_content
                    },
                ),
                backgroundColor = Color.parseColor("#E8EFFF"),
                textColor = color(R.color.token_color_secondaryPurple_700),
            ),
        )
        // The adapter's item count, not pages.size, decides how many positions the pager and its
        // indicator show.
        binding.pager.adapter = PageAdapter(pages)
        binding.pager.registerOnPageChangeCallback(
            WalkThroughPageChangeCallback(pages, this, binding),
        )

        // Bind indicator to pager
        binding.pageIndicator.setViewPager(binding.pager)

        // Button actions
        binding.skipTxt.setOnClickListener {
            proceed()
        }
        binding.proceedIb.setOnClickListener {
            // The button advances until the last adapter position and only then finishes. For
            // example, off the legacy path, three pages give four positions, so taps move through
            // 0 to 3 and the tap at position 3 calls proceed(); on the legacy path the tap at
            // position 2 finishes.
            if (binding.pager.currentItem < (binding.pager.adapter as PageAdapter).itemCount - 1) {
                binding.pager.currentItem = binding.pager.currentItem + 1
            } else {
                proceed()
            }
        }
    }

    /**
     * Left empty so the walkthrough cannot be dismissed without the completion flag being written.
     */
    override fun onBackPressed() {
        // Disable back operation
    }

    private fun proceed() {
        // The DataStore edit suspends until the write completes, so navigation back only happens
        // after hasCompletedWalkthrough is stored as true.
        fragmentScope().launch {
            requireContext().dataStore.edit {
                it[PreferenceKeys.hasCompletedWalkthrough] = true
            }
            navigator().navigateBack()
        }
    }

    // Adapter
    private class PageViewHolder(val binding: ItemWalkThroughBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declared inner so getItemCount can read the fragment's legacy flag.
     */
    private inner class PageAdapter(private val pages: List<WalkthroughPage>) :
        RecyclerView.Adapter<PageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            return PageViewHolder(
                ItemWalkThroughBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_walk_through,
                        parent,
                        false,
                    ),
                ),
            )
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // Positions past the page list, such as the extra trailing position added off the
            // legacy path, get no page data bound and keep whatever the inflated layout shows.
            if (position >= pages.size) {
                return
            }
            pages[position].run {
                with(holder.binding) {
                    // The page model is stored as the root view's tag so anything holding the view
                    // can recover which page it shows.
                    root.tag = this@run
                    root.setBackgroundColor(backgroundColor)
                    lottieAnimationView.setAnimation(lottieResId)
                    titleTxt.text = title
                    titleTxt.setTextColor(this@run.textColor)
                    contentTxt.text = content
                    contentTxt.setTextColor(this@run.textColor)
                }
            }
        }

        override fun getItemCount(): Int {
            // Off the legacy path one extra position follows the last page, so three pages give a
            // count of 4; on the legacy path the count equals the page count.
            return pages.size + (if (isFromLegacy) 0 else 1)
        }
    }

    // Internal models
    private data class WalkthroughPage(
        @RawRes val lottieResId: Int,
        val title: String,
        val content: String,
        @ColorInt val backgroundColor: Int,
        @ColorInt val textColor: Int,
    )
}
