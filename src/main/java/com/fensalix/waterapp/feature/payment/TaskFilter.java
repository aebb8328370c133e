/*
 * Decides whether a task is shown, using a mode for due dates, a set of allowed importance levels
 * and a set of tag ids. filterTask applies three checks in order, date, then importance, then tag,
 * and reports which kind of check rejected the task. One shared default instance is reached
 * through the Companion, so changes made through the setters affect every caller holding it.
 * getFilterLabel turns the current mode into a display string.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class TaskFilter {

    /**
     * Gives access to the shared default filter.
     */
    public static final class Companion {
        public Companion() {
        }

        public final TaskFilter getDefault() {
            return TaskFilter.instance;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    static {
        // Companion is set up before the shared instance, and neither depends on the other.
        Companion = new Companion(null);
        instance = new TaskFilter();
    }

    /**
     * Starts with every importance level in the range allowed, so by default importance rejects
     * nothing; a range of 0 to 3 gives {0, 1, 2, 3}. The loop tests for the last value before
     * incrementing, so a range ending at Integer.MAX_VALUE does not overflow.
     */
    public TaskFilter() {
        HashSet hashSet = new HashSet();
        IntRange importanceLevelRange = ITask.Companion.getIMPORTANCE_LEVEL_RANGE();
        int a = importanceLevelRange.getFirst();
        int b = importanceLevelRange.getLast();
        if (a <= b) {
            int i = a;
            while (true) {
                hashSet.add(i);
                if (i == b) {
                    break;
                }
                i++;
            }
        }
        importanceLevels = hashSet;
    }

    public final int getFilterMode() {
        return filterMode;
    }

    public final Set<Integer> getImportanceLevels() {
        return importanceLevels;
    }

    public final Set<Long> getTagIds() {
        return tagIds;
    }

    public final boolean isShowUntagged() {
        return showUntagged;
    }

    /**
     * Accepts any int. Modes other than -1, 1 and 2 apply no date check, and modes outside -1 to 2
     * get an empty label.
     */
    public final void setFilterMode(int i) {
        filterMode = i;
    }

    /**
     * Replaces the tag ids with those of the given tags. A tag with a null id raises a
     * NullPointerException after the set was cleared, leaving only the ids read so far.
     */
    public final void updateTagIds(Set<TagWithColor> set) {
        Intrinsics.checkParameterIsNotNull(set, "tagSet");
        tagIds.clear();
        for (TagWithColor tagWithColor : set) {
            HashSet<Long> hashSet = tagIds;
            Long id = tagWithColor.getId();
            if (id != null) {
                hashSet.add(id);
            } else {
                throw null;
            }
        }
    }

    /**
     * Stores the given set itself, so later changes to that set change the filter.
     */
    public final void setImportanceLevels(Set<Integer> set) {
        Intrinsics.checkParameterIsNotNull(set, "<set-?>");
        importanceLevels = set;
    }

    public final void setShowUntagged(boolean showUntagged) {
        this.showUntagged = showUntagged;
    }
    public static final TaskFilter instance;
    public int filterMode;
    public Set<Integer> importanceLevels;
    /**
     * While true, the tag check passes every task.
     */
    public boolean showUntagged = true;
    /**
     * Final and changed in place by updateTagIds; getTagIds hands out this same set.
     */
    public final HashSet<Long> tagIds = new HashSet<>();
    public static final TaskFilter.Companion Companion;

    /**
     * The date check depends on the mode: -1 keeps only tasks with no due date, 1 keeps tasks due
     * today, 2 keeps tasks due after today, and other modes skip it. In mode 2, a task due
     * tomorrow passes and one due today is FilteredOutByDate. Today comes from LocalDate.now() in
     * the default time zone.
     */
    public final FilterResult filterTask(TaskWithTag taskWithTag) {
        Intrinsics.checkParameterIsNotNull(taskWithTag, "task");
        int i = filterMode;
        if (i != -1) {
            if (i == 1) {
                if (!taskWithTag.isDueDateSet()) {
                    return FilterResult.FilteredOutByDate;
                }
                DateTime dueAt = taskWithTag.getEntity().getDueAt();
                if (dueAt != null) {
                    if (!Intrinsics.areEqual(dueAt.toLocalDate(), LocalDate.now())) {
                        return FilterResult.FilteredOutByDate;
                    }
                } else {
                    // A task that reports a due date but has a null due time raises a
                    // NullPointerException through throw null.
                    throw null;
                }
            } else if (i == 2) {
                if (!taskWithTag.isDueDateSet()) {
                    return FilterResult.FilteredOutByDate;
                }
                DateTime dueAt2 = taskWithTag.getEntity().getDueAt();
                if (dueAt2 == null) {
                    throw null;
                } else if (!dueAt2.toLocalDate().isAfter(LocalDate.now())) {
                    return FilterResult.FilteredOutByDate;
                }
            }
        } else if (taskWithTag.isDueDateSet()) {
            return FilterResult.FilteredOutByDate;
        }
        // A task whose importance is not in the set is FilteredOutByOther, even if its tag would
        // pass.
        if (!importanceLevels.contains(Integer.valueOf(taskWithTag.getEntity().getImportance()))) {
            return FilterResult.FilteredOutByOther;
        }
        // With showUntagged true, every task passes here. Otherwise tasks with tag id 0 pass, and
        // the rest need their tag id in tagIds.
        if (showUntagged || taskWithTag.getEntity().getTagId() == 0) {
            return FilterResult.Pass;
        }
        if (tagIds.contains(taskWithTag.getEntity().getTagId())) {
            return FilterResult.Pass;
        }
        return FilterResult.FilteredOutByOther;
    }

    /**
     * Maps -1 to unscheduled, 0 to all, 1 to today and 2 to upcoming; any other mode gives an
     * empty string.
     */
    public final String getFilterLabel(Context context) {
        String string;
        int i = filterMode;
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        return "";
                    }
                    string = context.getString(R.string.dialog_filter_upcoming);
                    Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.dialog_filter_upcoming)");
                    return string;
                }
                string = context.getString(R.string.dialog_filter_today);
                Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.dialog_filter_today)");
                return string;
            }
            string = context.getString(R.string.dialog_filter_all);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.dialog_filter_all)");
            return string;
        }
        string = context.getString(R.string.dialog_filter_unscheduled);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(R.stri\u2026ialog_filter_unscheduled)");
        return string;
    }

    /**
     * Tells callers whether a rejection came from the date check or from the importance or tag
     * checks.
     */
    public enum FilterResult {
        Pass,
        FilteredOutByDate,
        FilteredOutByOther
    }
}
