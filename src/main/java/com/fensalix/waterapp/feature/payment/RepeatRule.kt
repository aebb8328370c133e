/*
 * A task's repeat interval as a count and a unit; the default is a daily rule that does not
 * repeat.
 */
package com.fensalix.waterapp.feature.payment

import com.fensalix.waterapp.data.db.entity.ITask

/**
 * How often a task comes back: every amount units. An amount of 0 means it does not repeat.
 */
data class RepeatRule(val amount: Int, val unit: ITask.RepeatingUnit) {
    /**
     * Negative amounts also count as not repeating.
     */
    val isRepeating: Boolean
        get() = amount > 0

    companion object {
        /**
         * Renamed for Java because default is a Java keyword; Java callers use
         * RepeatRule.createDefault().
         */
        @JvmStatic
        @JvmName("createDefault")
        fun default() = RepeatRule(0, ITask.RepeatingUnit.Day)
    }
}
