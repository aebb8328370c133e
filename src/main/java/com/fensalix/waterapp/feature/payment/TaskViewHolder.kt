/*
 * Binds one TaskWithTag to a recycled task-list row. bind first styles the card by done state,
 * then decides whether this row starts a new group by comparing it with the neighbouring item
 * passed as `tag` under the current sort mode. It then fills the title, memo, tag, date and
 * reminder views, and rewires the checkbox and click handlers. groupOfDate sorts a due date into a
 * DueGroup relative to today, so rows in equal groups share one header. Because holders are
 * reused, bind sets each state it manages on every call instead of relying on what an earlier bind
 * left behind.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TaskWithTag
import com.fensalix.waterapp.ui.TextImageView
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * context supplies drawables, colors and strings; the child views are looked up once here and
 * reused on every bind.
 */
class TaskViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    // 選擇用Checkbox
    val selectCheckBox: CheckBox = view.findViewById(ViewIds.selectCkbx)

    // 內容區塊
    val contentLayout: ViewGroup = view.findViewById<LinearLayout>(ViewIds.contentLo)

    // 內容區塊：標題
    val titleText: TextView= view.findViewById(ViewIds.titleTxt)

    // 內容區塊：備註區塊
    val memoLayout: ViewGroup = view.findViewById<LinearLayout>(ViewIds.memoLo)

    // 內容區塊：備註
    val memoText: TextView = view.findViewById(ViewIds.memoTxt)

    // 內容區塊：備註分隔線
    val memoDivider: View = view.findViewById(ViewIds.memoDivider)

    // 內容區塊：分群
    val groupTitleView: TextImageView = view.findViewById(ViewIds.groupTitleTiv)

    // 內容區塊：分類
    val tagView: TextImageView = view.findViewById(ViewIds.tagTiv)

    // 內容區塊：日期
    val dateView: TextImageView = view.findViewById(ViewIds.dateTiv)

    // 內容區塊：提醒
    val remindView: TextImageView = view.findViewById(ViewIds.remindTiv)

    /**
     * tag is the item the header logic compares against; null means there is nothing to compare
     * with, so a header is shown. When selectModeOff is true, the checkbox is visible and a click
     * toggles it; otherwise the checkbox is hidden and clicks go to onClick2.
     */
    fun bind(
        task: TaskWithTag,
        tag: TaskWithTag?,
        groupBy: TaskSorter.SortMode,
        selectModeOff: Boolean,
        checked: Boolean,
        listener: TaskItemListener
    ) {
        // Both branches assign a drawable, so a recycled holder never keeps the previous task's
        // done or open look.
        contentLayout.background = if (!task.isDone) {
            ContextCompat.getDrawable(context, R.drawable.bg_item_tasklist)
        } else {
            ContextCompat.getDrawable(context, R.drawable.bg_item_tasklist_done)
        }


        if (!task.isDone) {
            // 原色
            groupTitleView.setTextColor(ContextCompat.getColor(context,R.color.colorAccent))
        } else {
            groupTitleView.setTextColor(ContextCompat.getColor(context,R.color.white))
        }

        // Under DATE sorting, open tasks are grouped by due-date bucket and done tasks by the
        // calendar day they were completed.
        if (groupBy == TaskSorter.SortMode.DATE) {
            if (!task.isDone) {
                val currentGroup = groupOfDate(task.dueAt?.toLocalDate())
                // Example: this task is due today and the neighbour is due tomorrow, giving
                // TodayGroup against Next7DaysGroup, so they differ and the header is shown.
                val isFirst = tag == null || currentGroup != groupOfDate(tag.dueAt?.toLocalDate())
                if (isFirst) {
                    // This clears any importance icon that IMPORTANCE mode may have left on this
                    // reused view.
                    groupTitleView.setDrawables(null, null, null, null)
                    // Future headers print the abbreviated month name of this task's dueAt.
                    when (currentGroup) {
                        is DueGroup.UnscheduledGroup -> groupTitleView.setText(context.getString(R.string.common_grouptitle_unscheduled))
                        is DueGroup.ExpiredGroup -> groupTitleView.setText(context.getString(R.string.main_water_ball_expired_date))
                        is DueGroup.TodayGroup -> groupTitleView.setText(context.getString(R.string.dialog_filter_today))
                        is DueGroup.Next7DaysGroup -> groupTitleView.setText(context.getString(R.string.tasklist_sort_next_7days))
                        is DueGroup.Future -> groupTitleView.setText(DateTimeFormat.forPattern("MMM").print(task.dueAt))
                    }
                    groupTitleView.setVisibility(View.VISIBLE)
                } else {
                    groupTitleView.setVisibility(View.GONE)
                }
            } else {
                // The comparison uses calendar days, not times; if both doneAt values are null,
                // they compare equal and no header is shown.
                if (tag == null || task.doneAt?.toLocalDate() != tag.doneAt?.toLocalDate()) {
                    groupTitleView.setDrawables(null, null, null, null)
                    if (task.doneAt?.toLocalDate()?.isEqual(LocalDate.now()) == true)
                        groupTitleView.setText(context.getText(R.string.dialog_filter_today))
                    else
                        groupTitleView.setText(DateTimeFormat.forPattern("yyyy/MM/dd").print(task.doneAt))
                    groupTitleView.setVisibility(View.VISIBLE)
                } else {
                    groupTitleView.setVisibility(View.GONE)
                }

            }
        } else if (groupBy == TaskSorter.SortMode.TAG) {
            // TAG mode shows the tag name whenever tagId differs from the neighbour's.
            val isFirst = (tag == null || task.tagId != tag.tagId)
            if (isFirst) {
                groupTitleView.text = task.tag.name
                groupTitleView.setDrawables(null, null, null, null)
                groupTitleView.setVisibility(View.VISIBLE)
            } else {
                groupTitleView.setVisibility(View.GONE)
            }
        } else if (groupBy == TaskSorter.SortMode.IMPORTANCE) {
            // The header is hidden only when the neighbour has the same importance; the header
            // shows only an icon, which is why the text is cleared below.
            val isFirst = (tag != null && task.importance == tag.importance)
            if (!isFirst) {
                groupTitleView.setText("")
                // Importance values other than 1, 2 or 3 set no drawable in either branch.
                if (!task.isDone) {
                    // 未完成
                    when (task.importance) {
                        1 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_1), null, null, null)
                        2 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_2), null, null, null)
                        3 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_3), null, null, null)
                    }
                } else {
                    when (task.importance) {
                        1 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_1_white), null, null, null)
                        2 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_2_white), null, null, null)
                        3 -> groupTitleView.setDrawables(ContextCompat.getDrawable(context, R.drawable.common_importance_3_white), null, null, null)
                    }
                }
                groupTitleView.setVisibility(View.VISIBLE)
            } else {
                groupTitleView.setVisibility(View.GONE)
            }
        }

        titleText.text = task.title

        // isEmpty treats null and "" alike, so both hide the memo block.
        if (!TextUtils.isEmpty(task.memo)) {
            memoLayout.setVisibility(View.VISIBLE)
            memoText.text = task.memo
        } else {
            memoLayout.setVisibility(View.GONE)
        }

        memoDivider.background = if (!task.isDone) {
            // 未完成
            ColorDrawable(Color.parseColor("#0D000000"))
        } else {
            ColorDrawable(Color.parseColor("#1A000000"))
        }

        // The tag's icon comes from the drawable id carried by its color.
        tagView.setDrawables(ContextCompat.getDrawable(context, task.tag.tagColor.tagDrawableId), null, null, null)
        tagView.setText(task.tag.name)

        // Open tasks show the due date only when one is set; done tasks always show doneAt in the
        // same format.
        if (!task.isDone) {
            if (task.isDueDateSet) {
                val format = DateTimeFormat.forPattern("MMM dd")
                dateView.setText(format.print(task.dueAt))
                dateView.setVisibility(View.VISIBLE)
            } else {
                dateView.setVisibility(View.GONE)
            }
        } else {
            val format = DateTimeFormat.forPattern("MMM dd")
            dateView.setText(format.print(task.doneAt))
            dateView.setVisibility(View.VISIBLE)
        }

        if (!task.isDone && task.isRemindEnabled) {
            // 待辦
            remindView.setVisibility(View.VISIBLE)
            // dueAt must be non-null whenever the reminder is enabled, because !! throws
            // otherwise; the time is rendered with the time format from FeatureFlags.
            remindView.text = ReminderFormatter.format(task.dueAt!!.toLocalTime(),FeatureFlags.getInstance(context).timeFormat())
        } else {
            remindView.setVisibility(View.GONE)
        }

        if (selectModeOff) {
            // 選取狀態關閉
            // 有Checkbox的區塊
            if (!task.isDone) {
                // 未完成
                selectCheckBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.circular_checkbox_gray))
            } else {
                selectCheckBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.circular_checkbox_white))
            }
            selectCheckBox.setVisibility(View.VISIBLE)

            // The right margin is set in both branches, because a reused itemView keeps whatever
            // margin it had before.
            val lp = itemView.layoutParams as RecyclerView.LayoutParams

            lp.rightMargin = 0
            itemView.requestLayout()
        } else {
            // 有Checkbox的區塊
            selectCheckBox.setVisibility(View.GONE)
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            // 24 dp is converted to pixels, e.g. density 2.0 gives 48 px; requestLayout then
            // applies the new margin.
            lp.rightMargin = (24 * context.resources.displayMetrics.density).toInt()
            itemView.requestLayout()
        }

        // Checkbox
        selectCheckBox.setOnCheckedChangeListener(null)
        // The old listener is removed before setChecked, so restoring this row's state does not
        // fire onChecked or onUnchecked for the task this holder showed before.
        selectCheckBox.setChecked(checked)
        selectCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // adapterPosition is read when the event fires, not at bind time, so it follows
                // later moves of the row.
                listener.onChecked(adapterPosition, task)
            } else {
                listener.onUnchecked(adapterPosition, task)
            }
        }

        // Click
        contentLayout.setOnClickListener {
            if (selectModeOff) {
                // Toggling the checkbox triggers the listener above, so a click here ends up as
                // onChecked or onUnchecked.
                selectCheckBox.setChecked(!selectCheckBox.isChecked())
            } else {
                listener.onClick2(adapterPosition, task)
            }
        }

        // LongClick
        contentLayout.setOnLongClickListener {
            listener.onLongClick2(adapterPosition, task)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    /**
     * Example with today as the 10th: the 9th is Expired, the 10th is Today, the 11th to the 16th
     * are Next7Days, and the 17th onward is Future with its month, since isBefore(today + 7)
     * excludes the 17th.
     */
    private fun groupOfDate(date: LocalDate?): DueGroup {
        val today = LocalDate.now()

        return when {
            date == null -> DueGroup.UnscheduledGroup
            date.isBefore(today) -> DueGroup.ExpiredGroup
            date.isEqual(today) -> DueGroup.TodayGroup
            date.isBefore(today.plusDays(7)) -> DueGroup.Next7DaysGroup
            else -> DueGroup.Future(date.monthOfYear)
        }
    }

    /**
     * The singleton groups compare equal to themselves, while Future is a data class compared by
     * month, so due dates in different future months get separate headers.
     */
    private sealed class DueGroup {
        object ExpiredGroup : DueGroup()
        object TodayGroup : DueGroup()
        object Next7DaysGroup : DueGroup()
        data class Future(val month: Int) : DueGroup()
        object UnscheduledGroup : DueGroup()
    }

    /**
     * Each callback receives the holder's adapter position at the moment of the event, along with
     * the bound task.
     */
    interface TaskItemListener {
        fun onUnchecked(position: Int, task: TaskWithTag)
        fun onChecked(position: Int, task: TaskWithTag)
        fun onClick2(position: Int, task: TaskWithTag)
        fun onLongClick2(position: Int, task: TaskWithTag)
    }
}
