/*
 * Shows a time picker for a task's reminder and hands the chosen time to callback. The picker
 * follows the app's 12/24-hour setting and starts at the given reminder, or at the current minute
 * when there is none. Save passes the time and closes the dialog; cancel only closes it.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.ui.StTimePicker
import org.joda.time.LocalTime

/**
 * Picks the reminder time of a task, starting from reminder or, without one, from now.
 */
class ReminderDialog(
    context: Context,
    private val reminder: LocalTime?,
    private val callback: (LocalTime) -> Unit
) : BaseDialog(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Done once the dialog is attached, when its window exists, so the dialog spans the
        // screen's width and is as tall as its content.
        window!!.attributes = window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reminder_picker)
        val picker = findViewById<StTimePicker>(ViewIds.timePicker)
        picker.set24hourClock(FeatureFlags.get(context).is24Hour())
        // Now without seconds and milliseconds: 14:37:52.300 becomes 14:37.
        picker.time = reminder ?: LocalTime.now().withSecondOfMinute(0).withMillisOfSecond(0)
        findViewById<TextView>(ViewIds.saveTxt).setOnClickListener {
            // Called before dismiss, so the callback runs while the dialog is still showing.
            callback(picker.time)
            dismiss()
        }
        findViewById<TextView>(ViewIds.cancelTxt).setOnClickListener { dismiss() }
    }
}
