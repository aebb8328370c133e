package com.fensalix.waterapp.feature.payment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.fensalix.lib.stcalendar.StCalendarView
import com.fensalix.lib.twostepsbutton.TwoStepsButton
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.ITask
import com.fensalix.waterapp.ui.TextImageView
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * Date picker dialog for a task. It holds no state of its own: each edit goes to
 * DateEditViewModel, and the views are redrawn from its LiveData.
 */
class DateDialogFragment : BaseDialogFragment(), StCalendarView.OnDateSelectedListener {
    private lateinit var viewModel: DateEditViewModel
    private lateinit var callback: OnValueSelectedListener

    interface OnValueSelectedListener {
        fun onValueSelected(valueHolder: DateEditViewModel.DateValueHolder)
    }

    companion object {
        /**
         * Create an instance of DateDialogFragment
         * @param valueHolder value when initializing
         * @return instance of DateDialogFragment
         */
        fun newInstance(valueHolder: DateEditViewModel.DateValueHolder): DateDialogFragment {
            val dateDialogFragment = DateDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onAttach.
            bundle.putParcelable("value", valueHolder)
            dateDialogFragment.arguments = bundle
            return dateDialogFragment
        }
    }

    /**
     * Set up the views once the hosting activity is created
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because setupViews calls requireView, which needs
        // the inflated view to exist.
        setupViews()
    }

    /**
     * Bind the hosting callback to this dialog, get the view model, then inject the value holder
     * @param context the activity that holds this dialog
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement OnValueSelectedListener. Any other host fails here
            // with a clearer message.
            callback = context as OnValueSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TaskDateContract.DateDialogCallback.")
        }
        Analytics.logger.log(Analytics.SetupEvent)
        val viewModel = ViewModelProviders.of(this).get(DateEditViewModel::class.java)
        // Throws if the fragment was built without newInstance, because the "value" argument is
        // then missing. This runs on every attach, including after recreation, so the original
        // argument is passed to setValue again.
        viewModel.setValue(arguments?.getParcelable<DateEditViewModel.DateValueHolder>("value")!!)
        viewModel.setCallback(callback)
        this.viewModel = viewModel
    }

    /**
     * Prepare the view to be used
     * @param inflater the inflater to inflate the view
     * @param container the container of the view
     * @return the inflated view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_date, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        Analytics.logger.log(Analytics.DrawerSlideEvent)
    }

    /**
     * Apply a transition to the root layout, so that when children inside root layout are added/removed using
     * [View.setVisibility], the change is animated
     */
    fun applyLayoutTransition() {
        val transition = AutoTransition()
        transition.setInterpolator(AccelerateDecelerateInterpolator())
        transition.setDuration(300)
        // The due date delete button is left out of the transition, so its own state changes are
        // not animated with the layout.
        transition.excludeTarget(requireView().findViewById<TwoStepsButton>(ViewIds.dueDateDeleteBtn), true)
        TransitionManager.beginDelayedTransition(requireView().findViewById(ViewIds.rootLo), transition)
    }

    /**
     * Hide the edit layout with a layout transition
     */
    fun hideEditLayout() {
        applyLayoutTransition()
        requireView().findViewById<LinearLayout>(ViewIds.editLo).visibility = View.GONE
    }

    /**
     * Do the following:
     * Set up the calendar view and register this dialog for its date selection
     * Link the due date, reminder and repeat rule remove buttons to the view model
     * Link the save button to the view model
     * Link the premium repeat feature to the viewModel repeat rule
     * Link the selected date, the reminder and the repeat rule to the edit layout
     * Show the save button depending on the view model
     */
    fun setupViews() {
        requireView().findViewById<StCalendarView>(ViewIds.calendarView).let {
            it.setFirstDayOfWeek(FeatureFlags.get(requireContext()).firstDayOfWeek())
            // Registers this fragment so onDateSelected receives calendar picks.
            it.callbacks.add(this)
        }

        requireView().findViewById<TwoStepsButton>(ViewIds.dueDateDeleteBtn).setOnClickListener { viewModel.clearDueDate() }

        requireView().findViewById<TextImageView>(ViewIds.remindTiv).setOnClickListener {
            // The picker starts from the task's current reminder, or from none when there is no UI
            // state or task info.
            pickReminderDate(viewModel.uiState().value?.taskInfo()?.reminderTime()) { viewModel.setReminder(it) }
        }

        requireView().findViewById<TwoStepsButton>(ViewIds.remindDeleteBtn)
            .setOnClickListener { viewModel.clearReminder() }

        requireView().findViewById<TwoStepsButton>(ViewIds.repeatDeleteBtn)
            .setOnClickListener { viewModel.clearRepeat() }

        requireView().findViewById<Button>(ViewIds.saveBtn).setClickListenerWithSound(Analytics.ButtonClickEvent) {
            // Save runs before dismiss so the value reaches the view model, and through it the
            // callback, while the fragment is still attached.
            viewModel.save()
            dismiss()
        }

        // When true, the repeat row shows and edits the real rule. Otherwise it shows the default
        // rule with the premium icon, and tapping it opens PremiumActivity instead of the picker.
        viewModel.paymentPending.observe(this) { enabled ->
            if (enabled) {
                viewModel.uiState().value?.let { showRepeatText(it.repeatRule()) }
                requireView().findViewById<TextImageView>(ViewIds.repeatTiv).setOnClickListener {
                    // Falls back to the default rule while the UI state has no value yet.
                    pickRepeatRule(viewModel.uiState().value?.repeatRule() ?: RepeatRule.default()) { viewModel.setRepeat(it) }
                }
            } else {
                showRepeatText(RepeatRule.default())
                requireView().findViewById<TextImageView>(ViewIds.repeatTiv).apply {
                    setDrawables(ContextCompat.getDrawable(requireContext(), R.drawable.dialogschedule_repeat_premium), null, null, null)
                }
                requireView().findViewById<TextImageView>(ViewIds.repeatTiv).setOnClickListener { openPremiumActivity() }
            }
        }

        viewModel.uiState().observe(this) { ui ->
            showSelectedDate(ui.taskInfo()?.date())
            // A reminder time stored on the task is still shown as unset while reminders are
            // disabled.
            val reminder = if (ui.reminderEnabled()) ui.taskInfo()?.reminderTime() else null
            showReminderText(reminder)
            // Without this guard, a state update would replace the default rule shown to users for
            // whom paymentPending is false.
            if (viewModel.paymentPending.value == true) showRepeatText(ui.repeatRule())
        }
        viewModel.saveEnabled().observe(this) { enabled ->
            applyLayoutTransition()
            requireView().findViewById<Button>(ViewIds.saveBtn).visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Open the premium activity using an intent object
     */
    fun openPremiumActivity() {
        startActivity(Intent(context, PremiumActivity::class.java))
    }

    /**
     * Show the edit layout with a layout transition
     */
    fun showEditLayout() {
        applyLayoutTransition()
        requireView().findViewById<LinearLayout>(ViewIds.editLo).visibility = View.VISIBLE
    }

    /**
     * Open a reminder dialog to edit the reminder given a reminder and callback
     * @param reminder the initial reminder
     * @param onPicked the callback to get the result from the reminder dialog
     */
    fun pickReminderDate(reminder: LocalTime?, onPicked: (LocalTime) -> Unit) {
        ReminderDialog(requireContext(), reminder, onPicked).apply {
            adjustDialogPosition(requireView().findViewById(ViewIds.remindTiv), this)
        }.show()
    }

    /**
     * Open a repeat dialog to edit the repeat given a repeat rule and callback
     * @param repeat the initial repeat rule
     * @param onPicked the callback to get the result from the repeat dialog
     */
    fun pickRepeatRule(repeat: RepeatRule, onPicked: (RepeatRule) -> Unit) {
        RepeatPickerDialog(requireContext(), repeat, onPicked).apply {
            adjustDialogPosition(requireView().findViewById(ViewIds.repeatTiv), this)
        }.show()
    }

    /**
     * Move this dialog up while the bottom sheet would cover the anchor, and back down when it is dismissed
     */
    fun adjustDialogPosition(anchor: View, bottomSheet: Dialog) {
        // Heights are read in the show listener because the sheet's views have not been laid out
        // before it is shown, and a height read earlier would be 0.
        bottomSheet.setOnShowListener {
            val screenHeight = ScreenUtils.getScreenSize(requireContext()).y
            val bottomSheetHeight: Int = bottomSheet.window!!.decorView
                .findViewById<LinearLayout>(ViewIds.rootLo).height

            with(Rect()) {
                anchor.getGlobalVisibleRect(this)
                val anchorBottom = this.bottom

                requireView().findViewById<LinearLayout>(ViewIds.rootLo).getGlobalVisibleRect(this)
                val autoHeight = this.bottom

                // Negative when the sheet would overlap the anchor. It is the space below the
                // anchor, minus the sheet height, minus half the gap below this dialog's root,
                // minus a margin of 20 × ScreenMetrics.scale. Example: screen 2000, sheet 800,
                // anchor bottom 1400, root bottom 1700 (half gap 150), scale 3 (margin 60) gives
                // 2000 − 800 − 1400 − 150 − 60 = −410, so the dialog moves up 410.
                val delta = screenHeight - bottomSheetHeight - anchorBottom - (screenHeight - autoHeight).toFloat() / 2 - (20 * ScreenUtils.getScale(requireContext()))
                if (delta < 0) {
                    // translationYBy is relative and runs only when delta is negative, so a sheet
                    // that already fits leaves the dialog in place. The 300 ms start delay follows
                    // the sheet's appearance.
                    dialog!!.window!!.decorView.animate().translationYBy(
                        delta
                    ).setDuration(500).setStartDelay(300).start()
                }
            }
        }
        bottomSheet.setOnDismissListener {
            // Resets to an absolute 0 rather than reversing delta, so the dialog returns home even
            // after several relative moves.
            dialog!!.window!!.decorView.animate().translationY(0f)
                .setDuration(300).start()
        }
    }

    /**
     * Show the currently selected date if not null and changes the texts of the edit layout
     * If the date is null, hide the edit layout
     * @param date the selected date or null for no selected date
     */
    fun showSelectedDate(date: LocalDate?) {
        val calendarView: StCalendarView = requireView().findViewById(ViewIds.calendarView)
        // No date clears the calendar selection and collapses the edit layout. Reminder and repeat
        // rows stay hidden until a date exists.
        if (date == null) {
            calendarView.setSelectedDate(null)
            hideEditLayout()
        } else {
            calendarView.setSelectedDate(date)
            requireView().findViewById<TextImageView>(ViewIds.dateTiv).text =
                DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(date)
            showEditLayout()
        }
    }

    /**
     * Hide the reminder delete button and show the reminder button as unset if reminder is null
     * Show the reminder otherwise
     * @param reminder the reminder to be shown
     */
    fun showReminderText(reminder: LocalTime?) {
        if (reminder != null) {
            requireView().findViewById<TwoStepsButton>(ViewIds.remindDeleteBtn).visibility = View.VISIBLE
            requireView().findViewById<TextImageView>(ViewIds.remindTiv).apply {
                text = ReminderFormatter.format(reminder, FeatureFlags.get(requireContext()).is24Hour())
                setDrawables(ContextCompat.getDrawable(requireContext(), R.drawable.dialogschedule_notification_on), null, null, null)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            }
        } else {
            requireView().findViewById<TwoStepsButton>(ViewIds.remindDeleteBtn).visibility = View.GONE
            requireView().findViewById<TextImageView>(ViewIds.remindTiv).apply {
                setDrawables(ContextCompat.getDrawable(requireContext(), R.drawable.dialogschedule_notification_off), null, null, null)
                setText(R.string.taskedit_add_notification)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.text_gray))
            }
        }
    }

    /**
     * Change the text of the repeatTextButton, the visibility of the repeatDeleteButton, the image of
     * the repeatTextButton depending on [RepeatRule.isRepeating]. If it is enabled, show the
     * repeat rule, otherwise hide them.
     * @param repeatRule the repeat rule to be shown
     */
    fun showRepeatText(repeatRule: RepeatRule) {
        if (repeatRule.isRepeating) {
            requireView().findViewById<TwoStepsButton>(ViewIds.repeatDeleteBtn).visibility = View.VISIBLE
            requireView().findViewById<TextImageView>(ViewIds.repeatTiv).apply {
                setDrawables(ContextCompat.getDrawable(requireContext(), R.drawable.dialogschedule_repeat_on), null, null, null)
                text = getString(R.string.taskedit_btn_repeat_format, repeatRule.amount, ITask.getRepeatingUnitString(requireContext(), repeatRule.unit))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            }
        } else {
            requireView().findViewById<TwoStepsButton>(ViewIds.repeatDeleteBtn).visibility = View.GONE
            with(requireView().findViewById<TextImageView>(ViewIds.repeatTiv)) {
                setDrawables(ContextCompat.getDrawable(requireContext(), R.drawable.dialogschedule_repeat_off), null, null, null)
                setText(R.string.taskedit_btn_repeat)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.text_gray))
            }
        }
    }

    /**
     * NEVER CALL DIRECTLY! CALLED WHEN A DATE IS SELECTED USING THE BOTTOM CALENDAR.
     * @param date the selected date
     */
    override fun onDateSelected(date: LocalDate, previousDate: LocalDate?) {
        viewModel.setDate(date)
        Analytics.logger.log(Analytics.DateSelectEvent)
    }
}
