/*
 * Shows a filter panel for a task list: a date mode, importance levels and tag selection, all tied
 * to a view model that the host activity supplies. Click handlers only write into the view model.
 * The highlighted mode, importance checks and tag selection are redrawn when the view model's
 * LiveData emits. Listeners and observers are bound in onActivityCreated, once the view exists.
 * onResume animates the panel in and onPause animates it out, with filterVisible making each call
 * a no-op when the panel is already in that state.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.rd.PageIndicatorView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TagWithColor
import com.fensalix.waterapp.feature.tag.TagViewPager
import com.fensalix.waterapp.ui.ImportanceView
import com.fensalix.waterapp.ui.TextImageView

/**
 * Holds no filter state of its own beyond visibility; everything the user picks lives in the
 * shared view model, so the activity sees changes without any callback.
 */
class TaskFilterFragment : BaseFragment() {
    /**
     * Contract the host activity must meet: onAttach reads taskFilterViewModel from it, and taps
     * outside the cards are passed to onOutsideClick.
     */
    interface Listener {
        val taskFilterViewModel: TaskFilterViewModel
        fun onOutsideClick()
    }
    /**
     * Starts false, so the first onResume always runs the entry animation; hideFilterPanel and
     * showFilterPanel flip it so each only acts on a real change of state.
     */
    private var filterVisible = false
    /**
     * Assigned in onAttach, which runs before onActivityCreated, so bindListeners can use it
     * safely.
     */
    private lateinit var viewModel: TaskFilterViewModel
    /**
     * Assigned in bindListeners before any observer is registered, so applyTaskFilter never sees
     * it uninitialised when an observer fires.
     */
    private lateinit var tagPagerAdapter: TagPagerAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView works here because onCreateView has already returned the inflated layout;
        // the observers are registered with the fragment itself as owner.
        bindListeners()
    }

    /**
     * The host activity must implement Listener; any other host throws here. The
     * view model is taken from the host rather than created, so this fragment shares it with the
     * activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Listener) {
            throw IllegalArgumentException("Must implement TaskFilterFragment.Listener.")
        }
        viewModel = context.taskFilterViewModel
    }

    /**
     * Inflates without attaching to the container; the container is passed only so the root gets
     * the right layout params.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_filter, container, false)

    override fun onPause() {
        super.onPause()
        // Pairing hide on pause with show on resume means every return to this screen replays the
        // entry animation.
        hideFilterPanel()
    }

    override fun onResume() {
        super.onResume()
        showFilterPanel()
    }

    private fun hideFilterPanel() {
        if (!filterVisible) {
            return
        }
        filterVisible = false

        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 300
        // The fade is started before the panel is made invisible; the framework still draws a
        // child that has an animation attached, so the fade-out plays rather than the panel
        // vanishing at once.
        requireView().findViewById<ScrollView>(ViewIds.filterLo).startAnimation(alphaAnimation)
        requireView().findViewById<ScrollView>(ViewIds.filterLo).visibility = View.INVISIBLE

        // Card Animation
        val translateAnim =
            TranslateAnimation(0f, 0f, 0f, -30f * ScreenUtils.Density.dpToPx(requireContext()))
        val alphaAnim = AlphaAnimation(1f, 0f)
        // Passing true makes the set's interpolator apply to both children, so the
        // AccelerateInterpolator set below drives the fade and the slide together; the set's 300
        // ms duration overrides theirs.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(alphaAnim)
        animationSet.addAnimation(translateAnim)
        animationSet.duration = 300
        animationSet.interpolator = AccelerateInterpolator()
        requireView().findViewById<LinearLayout>(ViewIds.filterCardOutsideLo)
            .animation = animationSet
        // Logged on every hide, which happens on each pause that follows a shown state.
        Analytics.log(Analytics.DrawerSlideEvent.CLOSE)
    }

    private fun bindListeners() {
        // The cast cannot fail for a host that got past onAttach, since that method rejects any
        // context that is not a Listener.
        requireView().findViewById<LinearLayout>(
            ViewIds.filterCardOutsideLo
        ).setOnClickListener {
            (activity as Listener).onOutsideClick()
        }
        // These codes must match the ones applyFilterType checks; the click does not restyle
        // anything itself, the taskFilterLiveData observer does.
        requireView().findViewById<TextImageView>(ViewIds.filterAllTiv)
            .setOnClickListener { viewModel.filterMode = 0 }
        requireView().findViewById<TextImageView>(ViewIds.filterTodayTiv)
            .setOnClickListener { viewModel.filterMode = 1 }
        requireView().findViewById<TextImageView>(ViewIds.filterUpcomingTiv)
            .setOnClickListener { viewModel.filterMode = 2 }
        requireView().findViewById<TextImageView>(ViewIds.filterUnscheduledTiv)
            .setOnClickListener { viewModel.filterMode = -1 }
        // Whatever levels the view reports are written straight into the view model.
        requireView().findViewById<ImportanceView>(ViewIds.filterImportanceView)
            .setOnChangeListener { viewModel.importanceLevels = it }
        // Importance select-all goes through the view, which then reports its levels; tag
        // select-all below goes through the view model instead.
        requireView().findViewById<TextView>(ViewIds.filterImportanceSelectAllTxt)
            .setOnClickListener { requireView().findViewById<ImportanceView>(ViewIds.filterImportanceView).checkAll(true) }
        requireView().findViewById<TextView>(ViewIds.filterTagSelectAllTxt).setOnClickListener {
            viewModel.selectAllTags()
        }

        // Only onSelectionChanged is forwarded: the view model always receives the whole current
        // set, never single add or remove events.
        tagPagerAdapter = TagPagerAdapter(
            requireContext(), true,
            object : TagPagerAdapter.TagSelectionListener {
                override fun onTagSelected(tag: TagWithColor) {
                    // Not in use
                }

                override fun onTagUnselected(tag: TagWithColor) {
                    // Not in use
                }

                override fun onSelectionChanged(selectedTags: Set<TagWithColor>) {
                    viewModel.selectedTags = selectedTags
                }
            }
        )
        val tagPager = requireView().findViewById<TagViewPager>(ViewIds.filterTagPager)
        tagPager.adapter = tagPagerAdapter
        tagPagerAdapter.tagList

        // Observers
        viewModel.tagsLiveData.observeNonNull(this) {
            tagPagerAdapter.setTags(it)
            requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator).count =
                tagPagerAdapter.pageCount
            requireView().findViewById<PageIndicatorView>(ViewIds.pageIndicator).visibility =
                if (tagPagerAdapter.pageCount > 1) View.VISIBLE else View.GONE
            // Update filter
            applyTaskFilter(viewModel.taskFilterLiveData.value!!)
        }

        // Each emitted filter restyles the date options, re-checks importance levels and reselects
        // tags, so the UI always mirrors the view model.
        viewModel.taskFilterLiveData.observeNonNull(this) {
            applyFilterType(it.filterMode)
            requireView()
                .findViewById<ImportanceView>(ViewIds.filterImportanceView)
                .checkLevels(it.importanceLevels, false)
            applyTaskFilter(it)
        }

        // Each label is the string resource followed by the count in parentheses; a count of 12
        // appends " (12)".
        viewModel.allCountLiveData.observeNonNull(this) { allCount ->
            requireView().findViewById<TextImageView>(ViewIds.filterAllTiv).text =
                "${getString(R.string.dialog_filter_all)} ($allCount)"
        }
        viewModel.todayCountLiveData.observeNonNull(this) { todayCount ->
            requireView().findViewById<TextImageView>(ViewIds.filterTodayTiv).text =
                "${getString(R.string.dialog_filter_today)} ($todayCount)"
        }
        viewModel.upcomingCountLiveData.observeNonNull(this) { upcomingCount ->
            requireView().findViewById<TextImageView>(ViewIds.filterUpcomingTiv).text =
                "${getString(R.string.dialog_filter_upcoming)} ($upcomingCount)"
        }
        viewModel.unscheduledCountLiveData.observeNonNull(this) { unscheduledCount ->
            requireView().findViewById<TextImageView>(ViewIds.filterUnscheduledTiv).text =
                "${getString(R.string.dialog_filter_unscheduled)} ($unscheduledCount)"
        }
    }

    /**
     * Fades the panel in, then drops three cards in from above, one after another.
     */
    private fun showFilterPanel() {
        if (filterVisible) {
            return
        }
        filterVisible = true

        // Made visible before the fade starts, so the fade-in is drawn from the first frame.
        requireView().findViewById<ScrollView>(ViewIds.filterLo).visibility = View.VISIBLE
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 300
        requireView().findViewById<ScrollView>(ViewIds.filterLo).startAnimation(alphaAnimation)

        // Card animation
        val animations = mutableListOf<Animation>()
        // Offsets are 50, 100 and 150 ms for i = 1, 2, 3; with 300 ms each, the last card settles
        // 450 ms after start.
        for (i in 1..3) {
            val translateAnim = TranslateAnimation(
                0f, 0f, -30f * ScreenUtils.Density.dpToPx(requireContext()), 0f
            )
            val alphaAnim = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(alphaAnim)
            animationSet.addAnimation(translateAnim)
            animationSet.duration = 300
            animationSet.startOffset = (i * 50).toLong()
            animations.add(animationSet)
            // Only the third set gets the listener: it has the largest offset and ends last, so
            // FILTER_SHOWN is logged once, when every card is in place.
            if (i == 3) {
                animationSet.setAnimationListener(
                    object : Animation.AnimationListener {
                        override fun onAnimationEnd(animation: Animation?) {
                            Analytics.log(Analytics.SetupEvent.FILTER_SHOWN)
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                            // Not in use
                        }

                        override fun onAnimationStart(animation: Animation?) {
                            // Not in use
                        }
                    }
                )
            }
        }
        // Index order fixes the stagger: date card first, then importance, then tags.
        requireView().findViewById<CardView>(ViewIds.filterDateCard).animation = animations[0]
        requireView().findViewById<CardView>(ViewIds.filterImportanceCard).animation =
            animations[1]
        requireView().findViewById<CardView>(ViewIds.filterTagCard).animation =
            animations[2]

        // Assigning an animation does not start it; start() marks each set to begin on its next
        // drawn frame, and the start offsets then produce the stagger.
        animations.forEach { it.start() }
    }

    // Modes: 0 all, 1 today, 2 upcoming, -1 unscheduled
    private fun applyFilterType(
        filterMode: Int
    ) {
        // Every option is first reset to default colour, normal weight and its plain icon, so an
        // earlier highlight never lingers when the mode changes.
        requireView().findViewById<TextImageView>(ViewIds.filterAllTiv).apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_default
                )
            )
            setTypeface(null, Typeface.NORMAL)
            setDrawables(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.filter_all
                ),
                null, null, null
            )
        }
        requireView().findViewById<TextImageView>(ViewIds.filterTodayTiv).apply {
            setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_default
                )
            )
            setTypeface(null, Typeface.NORMAL)
            setDrawables(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.filter_today
                ),
                null, null, null
            )
        }
        requireView().findViewById<TextImageView>(ViewIds.filterUpcomingTiv).apply {
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_default)
            )
            setTypeface(null, Typeface.NORMAL)
            setDrawables(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.filter_scheduled
                ),
                null, null, null
            )
        }
        requireView().findViewById<TextImageView>(ViewIds.filterUnscheduledTiv).apply {
            setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_default)
            )
            setTypeface(null, Typeface.NORMAL)
            setDrawables(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.filter_unscheduled
                ),
                null, null, null
            )
        }
        // Only the option matching the mode is then restyled in accent colour, bold, with its
        // picked icon. For mode 2, Upcoming is highlighted; an unknown code leaves all four in the
        // default style.
        when (filterMode) {
            0 -> requireView().findViewById<TextImageView>(ViewIds.filterAllTiv)
                .apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorAccent
                        )
                    )
                    setTypeface(null, Typeface.BOLD)
                    setDrawables(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.filter_all_picked
                        ),
                        null, null, null
                    )
                }
            1 -> requireView().findViewById<TextImageView>(ViewIds.filterTodayTiv)
                .apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorAccent
                        )
                    )
                    setTypeface(null, Typeface.BOLD)
                    setDrawables(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.filter_today_picked
                        ),
                        null, null, null
                    )
                }
            2 -> requireView().findViewById<TextImageView>(ViewIds.filterUpcomingTiv)
                .apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorAccent
                        )
                    )
                    setTypeface(null, Typeface.BOLD)
                    setDrawables(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.filter_scheduled_picked // picked
                        ),
                        null, null, null
                    )
                }
            -1 -> requireView().findViewById<TextImageView>(ViewIds.filterUnscheduledTiv)
                .apply {
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.colorAccent
                        )
                    )
                    setTypeface(null, Typeface.BOLD)
                    setDrawables(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.filter_unscheduled_picked // picked
                        ),
                        null, null, null
                    )
                }
        }

        // The checkboxes mirror the same mode: exactly one is checked for the four known codes,
        // and none for any other value.
        requireView().findViewById<CheckBox>(ViewIds.filterAllCkbx).isChecked =
            filterMode == 0
        requireView().findViewById<CheckBox>(ViewIds.filterTodayCkbx).isChecked =
            filterMode == 1
        requireView().findViewById<CheckBox>(ViewIds.filterUpcomingCkbx).isChecked =
            filterMode == 2
        requireView().findViewById<CheckBox>(ViewIds.filterUnscheduledCkbx).isChecked =
            filterMode == -1
    }

    /**
     * With showUntagged set, every tag is selected whatever tagIds holds; otherwise only matching
     * ids are selected, so tagIds {3, 5} selects just those two tags.
     */
    private fun applyTaskFilter(filter: TaskFilter) {
        // Tags
        if (!filter.showUntagged) {
            tagPagerAdapter.selectByIds(filter.tagIds)
            // Selection changes in the adapter are redrawn only after this notify, so each branch
            // calls it.
            tagPagerAdapter.notifyDataSetChanged()
        } else {
            tagPagerAdapter.selectAll()
            tagPagerAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
