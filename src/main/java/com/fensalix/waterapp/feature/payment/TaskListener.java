/*
 * Declares callbacks for a task list: creating a task, changing the sort, toggling, clicking or
 * long-clicking a TaskWithTag, and showing completed or overdue tasks.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.data.db.entity.TaskWithTag;

public interface TaskListener {

    void onCreateTask();

    void onSortChange();

    void onTaskCheckedChange(TaskWithTag taskWithTag, boolean check);

    void onTaskClick(TaskWithTag taskWithTag);

    void onTaskLongClick(TaskWithTag taskWithTag);

    void onShowCompleted();

    void onShowOverdue();
}
