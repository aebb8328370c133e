/*
 * Tests the task editor's importance check boxes and the DateDialogFragment calendar by pressing
 * real views, then checks the saved task. open() builds TaskEditActivity for a stored task and
 * drains pending work. dateDialog() finds the schedule dialog among the editor's fragments. Every
 * test ends by tapping save and reading the task back through Tasks, with Tasks.idle after each
 * press because dialogs and saves finish asynchronously.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.fensalix.lib.stcalendar.StCalendarView;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.payment.DateDialogFragment;
import com.fensalix.waterapp.feature.payment.FeatureFlags;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task editor's importance boxes and schedule calendar, pressed as a user presses them. */
@RunWith(RobolectricTestRunner.class)
public class TaskEditPickersTest {
    private Application app;
    private WaterDoDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = Tasks.returningUser(app);
    }

    @After
    public void tearDown() {
        Tasks.close();
    }

    @Test
    public void tappedImportanceIsTheOneSaved() {
        long id = Tasks.insert(db, "Pay rent", "", null, 0L, 1);
        TaskEditActivity editor = open(id);
        View importance = editor.findViewById(ViewIds.importanceView);
        CheckBox highest = importance.findViewById(ViewIds.ckbx1);
        CheckBox lowest = importance.findViewById(ViewIds.ckbx3);
        // A task inserted with last argument 1 starts with the third box checked.
        assertTrue(lowest.isChecked());

        highest.performClick();
        // Checking one box unchecks the others.
        assertTrue(highest.isChecked());
        assertFalse(lowest.isChecked());
        // The editor's boxes act as one choice: tapping the chosen box again keeps it.
        highest.performClick();
        assertTrue(highest.isChecked());

        editor.findViewById(ViewIds.saveTxt).performClick();
        Tasks.idle();
        // The first box, shown as highest, is stored as 3.
        assertEquals(3, Tasks.load(db, id).getImportance());
    }

    @Test
    public void dayPickedInTheNextMonthIsTheDueDate() {
        // Monday as the first weekday fixes where each date falls in the grid, which the column
        // arithmetic below relies on.
        FeatureFlags.getInstance(app).setFirstDayOfWeek(1);
        long id = Tasks.insert(db, "Renew passport", "", null, 0L, 1);
        TaskEditActivity editor = open(id);
        editor.findViewById(ViewIds.dateLo).performClick();
        Tasks.idle();
        View schedule = dateDialog(editor).requireView();
        StCalendarView calendar = schedule.findViewById(ViewIds.calendarView);

        ViewGroup titleRow = (ViewGroup) calendar.getChildAt(0);
        // The title row's last child moves the calendar on one month.
        titleRow.getChildAt(titleRow.getChildCount() - 1).performClick();
        LocalDate firstOfNextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        // The title shows the short month name and the four-digit year.
        assertEquals(firstOfNextMonth.toString("MMM yyyy"), calendar.titleView.getText().toString());

        Tasks.layout(schedule);
        // The day grid is the calendar's last child.
        ViewGroup grid = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
        // Weeks start on Monday, as set: the month's first day sits in its weekday's column of row 1.
        View cell = grid.getChildAt(firstOfNextMonth.getDayOfWeek() - 1);
        // With Joda numbering Monday as 1, a month that starts on a Wednesday (3) has its day 1 at
        // child 2. The cell's text confirms the right cell was found.
        assertEquals("1", ((android.widget.TextView) cell).getText().toString());
        cell.performClick();
        schedule.findViewById(ViewIds.saveBtn).performClick();
        Tasks.idle();
        editor.findViewById(ViewIds.saveTxt).performClick();
        Tasks.idle();

        // Only the date is compared, not the time of day.
        assertEquals(firstOfNextMonth, Tasks.load(db, id).getDueAt().toLocalDate());
    }

    @Test
    public void repeatAddedOnASecondVisitKeepsTheDayPickedOnTheFirst() {
        Tasks.premium(app);
        long id = Tasks.insert(db, "Water the plants", "", null, 0L, 1);
        TaskEditActivity editor = open(id);
        editor.findViewById(ViewIds.dateLo).performClick();
        Tasks.idle();
        View schedule = dateDialog(editor).requireView();
        StCalendarView calendar = schedule.findViewById(ViewIds.calendarView);
        // Today's adapter position is its day offset from the grid's first date, so a grid
        // starting 3 days earlier puts today at position 3.
        int today = Days.daysBetween(calendar.dateAdapter.gridStartDate, LocalDate.now()).getDays();
        // getView builds the cell for that position directly, so today can be tapped without
        // scrolling or layout.
        calendar.dateAdapter.getView(today, null, calendar).performClick();
        schedule.findViewById(ViewIds.saveBtn).performClick();
        Tasks.idle();

        // Reopened to add a repeat only, and the day saved on the first visit must be kept.
        editor.findViewById(ViewIds.dateLo).performClick();
        Tasks.idle();
        schedule = dateDialog(editor).requireView();
        schedule.findViewById(ViewIds.repeatTiv).performClick();
        Dialog repeat = ShadowDialog.getLatestDialog();
        ((NumberPickerView) repeat.findViewById(ViewIds.repeatAmountPicker)).setValue(2);
        repeat.findViewById(ViewIds.saveTxt).performClick();
        schedule.findViewById(ViewIds.saveBtn).performClick();
        Tasks.idle();
        editor.findViewById(ViewIds.saveTxt).performClick();
        Tasks.idle();

        // Both the day from the first visit and the repeat from the second survive the save.
        assertEquals(LocalDate.now(), Tasks.load(db, id).getDueAt().toLocalDate());
        assertTrue(Tasks.load(db, id).isRepeating());
    }

    private TaskEditActivity open(long id) {
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app, id)).setup().get();
        Tasks.idle();
        return editor;
    }

    /**
     * Returns the first DateDialogFragment attached to the editor, and fails if the schedule
     * dialog is not shown.
     */
    private static DateDialogFragment dateDialog(TaskEditActivity editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DateDialogFragment) {
                return (DateDialogFragment) fragment;
            }
        }
        throw new AssertionError("no schedule dialog");
    }
}
