/*
 * Predicate over tasks that matches when the stored keyword occurs in a task's title or its memo;
 * a null task never matches. The activity builds a new one for each non-empty search text and
 * hands it to the adapter as its filter.
 */
package com.fensalix.waterapp.feature.task;

import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.StringUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TaskSearchFilter extends Lambda implements Function1 {
    public final CharSequence keyword;

    public TaskSearchFilter(CharSequence keyword) {
        super(1);
        this.keyword = keyword;
    }

    @Override
    public Object invoke(Object task) {
        return this.matches((TaskWithTag)task);
    }

    public final boolean matches(TaskWithTag task) {
        boolean matched = false;
        if (task != null) {
            // For keyword "tea", a title "Green tea" matches even with an empty memo, since either
            // field alone is enough.
            boolean match = StringUtil.contains$default((CharSequence)task.getTitle(), this.keyword, false, 2, (Object)null);
            boolean contains = StringUtil.contains$default((CharSequence)task.getMemo(), this.keyword, false, 2, (Object)null);
            if (match || contains) {
                matched = true;
            }

            return matched;
        } else {
            return false;
        }
    }
}
