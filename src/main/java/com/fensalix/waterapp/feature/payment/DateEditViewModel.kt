/*
 * Holds the schedule being edited as a UiState in LiveData, seeded once by setValue. Every edit
 * copies the current DateValueHolder and passes the copy through update. update publishes it and
 * recomputes saveEnabled by data-class equality with the initial value, so editing back to the
 * start disables Save again. The edit methods read current, which needs setValue to have run
 * first. save hands the current value to the callback from setCallback, and does nothing without
 * one.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fensalix.waterapp.data.db.entity.ITask
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * The schedule being edited in DateDialogFragment: due date, reminder and repeat rule. Save is
 * offered once it differs from the value the dialog opened with, and hands it to the callback.
 */
class DateEditViewModel(app: Application) : PaymentViewModel2(app) {
    private var initial: DateValueHolder? = null
    private var callback: DateDialogFragment.OnValueSelectedListener? = null

    private val uiStateSource = MutableLiveData<UiState>()
    private val saveEnabledSource = MutableLiveData(false)

    fun uiState(): LiveData<UiState> = uiStateSource

    fun saveEnabled(): LiveData<Boolean> = saveEnabledSource

    private val current: DateValueHolder
        get() = uiStateSource.value!!.value

    fun setValue(value: DateValueHolder) {
        // Only the first value is taken; later calls leave both the edits and the baseline
        // unchanged.
        if (initial == null) {
            initial = value
            update(value)
        }
    }

    fun setCallback(callback: DateDialogFragment.OnValueSelectedListener) {
        this.callback = callback
    }

    /** Keeps the time of day of the due date, or the end of the day when there was none. */
    fun setDate(date: LocalDate) {
        // A due time of 09:30 stays 09:30 on the new day. With no due date, the new one gets
        // END_OF_DAY.
        val time = current.dueAt?.toLocalTime() ?: END_OF_DAY
        update(current.copy(dueAt = date.toDateTime(time)))
    }

    fun setReminder(time: LocalTime) {
        // With no due date, the reminder falls on today. For example, setting 08:00 gives today at
        // 08:00 and turns the reminder on.
        val date = current.dueAt?.toLocalDate() ?: LocalDate.now()
        update(current.copy(dueAt = date.toDateTime(time), remindEnabled = true))
    }

    fun setRepeat(rule: RepeatRule) = update(current.copy(repeatRule = rule))

    /**
     * Resets all three fields, including the repeat rule.
     */
    fun clearDueDate() = update(DateValueHolder(null, false, RepeatRule.default()))

    fun clearReminder() =
        update(current.copy(dueAt = current.dueAt?.toLocalDate()?.toDateTime(END_OF_DAY), remindEnabled = false))

    fun clearRepeat() = update(current.copy(repeatRule = RepeatRule.default()))

    fun save() {
        callback?.onValueSelected(current)
    }

    private fun update(value: DateValueHolder) {
        uiStateSource.value = UiState(value)
        saveEnabledSource.value = value != initial
    }

    class UiState(val value: DateValueHolder) {
        fun taskInfo(): TaskInfo? = value.dueAt?.let { TaskInfo(it) }

        fun reminderEnabled(): Boolean = value.remindEnabled

        fun repeatRule(): RepeatRule = value.repeatRule
    }

    class TaskInfo(private val dueAt: DateTime) {
        fun date(): LocalDate = dueAt.toLocalDate()

        fun reminderTime(): LocalTime = dueAt.toLocalTime()
    }

    /**
     * A task's schedule. The reminder rings at the due time, so it is only on with a due date.
     */
    data class DateValueHolder(
        val dueAt: DateTime?,
        @get:JvmName("isRemindEnabled") val remindEnabled: Boolean,
        val repeatRule: RepeatRule
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // -1 marks a missing due date. createFromParcel reads the fields in this same order,
            // so the two must change together.
            parcel.writeLong(dueAt?.millis ?: -1L)
            parcel.writeInt(if (remindEnabled) 1 else 0)
            parcel.writeInt(repeatRule.amount)
            // The unit is stored by enum name, so renaming a RepeatingUnit constant breaks
            // restoring values written earlier.
            parcel.writeString(repeatRule.unit.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<DateValueHolder> {
            override fun createFromParcel(parcel: Parcel): DateValueHolder {
                val millis = parcel.readLong()
                return DateValueHolder(
                    if (millis == -1L) null else DateTime(millis),
                    parcel.readInt() == 1,
                    RepeatRule(parcel.readInt(), ITask.RepeatingUnit.valueOf(parcel.readString()!!)))
            }

            override fun newArray(size: Int): Array<DateValueHolder?> = arrayOfNulls(size)

            fun fromTask(task: TaskWithTag) = DateValueHolder(
                task.dueAt, task.isRemindEnabled, RepeatRule(task.repeatingAmount, task.repeatingUnit))
        }
    }

    companion object {
        /**
         * One second before midnight; the due time given to a date that has no time of its own.
         */
        val END_OF_DAY: LocalTime = LocalTime(23, 59, 59)
    }
}
