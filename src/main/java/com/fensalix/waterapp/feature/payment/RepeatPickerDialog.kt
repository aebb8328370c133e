/*
 * A dialog for choosing a repeat interval of 1 to 12 days, weeks or months, returned as a
 * RepeatRule through callback on save. onCreate inflates the layout and fills both pickers. If the
 * given rule repeats, it also preselects that rule's amount and unit. onAttachedToWindow makes the
 * window full width and turns off dimming. Unit picker values 1 to 3 map to Day, Week and Month
 * through the two extension functions. Those functions must stay inverse to each other and match
 * the order of the unit labels.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.ITask

class RepeatPickerDialog(
        context: Context,
        private val repeat: RepeatRule,
        private val callback: (RepeatRule) -> Unit) : BaseDialog(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Clears only the dim-behind bit and keeps the other window flags.
            flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        }
        Analytics log Analytics.RepeatDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_repeat_picker)
        findViewById<TextView>(ViewIds.saveTxt).setOnClickListener {
            // Reads the pickers at tap time, e.g. amount 3 with unit value 2 gives RepeatRule(3,
            // Week).
            callback(
                    RepeatRule(
                            findViewById<NumberPickerView>(ViewIds.repeatAmountPicker).value,
                            findViewById<NumberPickerView>(
                                    ViewIds.repeatUnitPicker).value.toRepeatingUnit()))
            this.dismiss()
            Analytics log Analytics.SavePickedRepeatRule
        }
        findViewById<TextView>(ViewIds.cancelTxt).setOnClickListener {
            this.dismiss()
            Analytics log Analytics.CancelPickRepeatRule
        }
        findViewById<NumberPickerView>(ViewIds.repeatAmountPicker).let {
            // Twelve labels match the range 1..12 one to one.
            it.displayedValues = (1..12).map { i -> i.toString() }.toTypedArray()
            it.minValue = 1
            it.maxValue = 12
        }
        findViewById<NumberPickerView>(ViewIds.repeatUnitPicker).let { picker ->
            picker.displayedValues =
                    arrayOf(
                            ITask.getRepeatingUnitString(context, ITask.RepeatingUnit.Day),
                            ITask.getRepeatingUnitString(context, ITask.RepeatingUnit.Week),
                            ITask.getRepeatingUnitString(context, ITask.RepeatingUnit.Month))
            // Values 1..3 select the three labels in order Day, Week, Month.
            picker.minValue = 1
            picker.maxValue = 3
        }
        // handle the "isRepeating = true" case
        if (repeat.isRepeating) {
            findViewById<NumberPickerView>(ViewIds.repeatAmountPicker).value =
                    repeat.amount
            findViewById<NumberPickerView>(ViewIds.repeatUnitPicker).value =
                    repeat.unit.unitToIndex()
        }
    }

    /**
     * Any value outside 1..3 falls back to Day.
     */
    fun Int.toRepeatingUnit(): ITask.RepeatingUnit = when (this) {
        1 -> ITask.RepeatingUnit.Day
        2 -> ITask.RepeatingUnit.Week
        3 -> ITask.RepeatingUnit.Month
        else -> ITask.RepeatingUnit.Day
    }

    /**
     * Day and any other unit map to 1.
     */
    fun ITask.RepeatingUnit.unitToIndex(): Int = when (this) {
        ITask.RepeatingUnit.Week -> 2
        ITask.RepeatingUnit.Month -> 3
        else -> 1
    }
}
