/*
 * Tests of the main screen's task list: grouping by date and by tag, search, the Today filter,
 * batch delete and the one-time group-by hint. setUp seeds four open tasks (due today, tomorrow,
 * in 8 days and never) across tags 1 and 2 with importances 1 to 3, and resets the stored filter
 * to 0. Each test opens the list through Tasks.openList and compares Tasks.rows, where each row
 * reads "group|title" and the group is empty when its header is hidden.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's task list: grouping, search and the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private Application app;
    private WaterDoDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = Tasks.returningUser(app);
        // The user left the filter on "all".
        new PreferenceManager(app).putInt("last_filter", 0);
        // Due at the last second of today, so the task counts as today at any hour the test runs.
        // The plusDays values keep that clock time.
        DateTime endOfToday = DateTime.now().withTime(23, 59, 59, 0);
        Tasks.insert(db, "Pay rent", "", endOfToday, 1L, 1);
        // Only this task's memo holds the word that the search test looks for.
        Tasks.insert(db, "Call mum", "ask about the garden", endOfToday.plusDays(1), 2L, 2);
        Tasks.insert(db, "Read a book", "", null, 1L, 3);
        // Eight days ahead lies past the "Next 7 days" group, so the task falls under a group
        // named after its month.
        Tasks.insert(db, "Dentist", "", endOfToday.plusDays(8), 2L, 1);
    }

    @After
    public void tearDown() {
        Tasks.close();
    }

    @Test
    public void tasksLandInTheirDateGroupsAndRegroupByTag() {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(ViewIds.taskRv);
        // Rows come in date-group order with the unscheduled task last. month(8) builds the
        // expected label for the task due in 8 days.
        assertEquals("[Today|Pay rent, Next 7 days|Call mum, " + month(8) + "|Dentist, Unscheduled|Read a book]",
                Tasks.rows(list).toString());

        main.findViewById(ViewIds.groupByTagTiv).performClick();
        Tasks.idle();
        // By tag, tag 1 is expected under "Personal" and tag 2 under "Work". Only the first row of
        // each group shows its header, so the second row's group part is empty.
        assertEquals("[Personal|Pay rent, |Read a book, Work|Call mum, |Dentist]", Tasks.rows(list).toString());
    }

    @Test
    public void searchFindsATaskByAWordOfItsMemo() {
        MainActivity main = openList();
        main.findViewById(ViewIds.searchIb).performClick();
        ((EditText) main.findViewById(ViewIds.searchEdt)).setText("garden");
        Tasks.idle();
        assertEquals("[Next 7 days|Call mum]", Tasks.rows(main.findViewById(ViewIds.taskRv)).toString());
    }

    @Test
    public void todayFilterHidesATaskDueNextWeek() {
        MainActivity main = openList();
        main.findViewById(ViewIds.filterTiv).performClick();
        Tasks.idle();
        // The filter panel must be opened and idled before its Today entry exists to be clicked.
        main.findViewById(ViewIds.filterTodayTiv).performClick();
        Tasks.idle();
        assertEquals("[Today|Pay rent]", Tasks.rows(main.findViewById(ViewIds.taskRv)).toString());
        // Choosing Today stores the value 1 under the same key that setUp reset to 0.
        assertEquals(1, new PreferenceManager(app).getInt("last_filter", 0));
    }

    @Test
    public void batchDeleteRemovesBothSelectedTasks() {
        MainActivity main = openList();
        RecyclerView list = main.findViewById(ViewIds.taskRv);
        // A long click starts batch editing with this row already selected.
        Tasks.row(list, "Pay rent").findViewById(ViewIds.contentLo).performLongClick();
        // Batch editing shows each row's check box.
        Tasks.waitFor(() -> Tasks.row(list, "Dentist").findViewById(ViewIds.selectCkbx).getVisibility() == View.VISIBLE);
        // In batch editing a plain click adds the row to the selection. The selection is compared
        // as sorted titles.
        Tasks.row(list, "Dentist").findViewById(ViewIds.contentLo).performClick();
        assertEquals("[Dentist, Pay rent]", main.getViewModel().getSelectedTasks().getValue().stream()
                .map(com.fensalix.waterapp.data.db.entity.TaskWithTag::getTitle).sorted().collect(java.util.stream.Collectors.toList()).toString());
        main.findViewById(ViewIds.editDeleteIb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion runs in the background, so the test waits for both the database and the
        // list to drop to two.
        Tasks.waitFor(() -> Tasks.open(db).size() == 2 && Tasks.rows(list).size() == 2);

        assertEquals(2, Tasks.open(db).size());
        assertEquals("[Next 7 days|Call mum, Unscheduled|Read a book]", Tasks.rows(list).toString());
    }

    @Test
    public void theGroupByHintShowsOnceAndNotOnTheDoneListNorTheNextStart() {
        PreferenceManager preferences = new PreferenceManager(app);
        // Resets the flag so this start shows the hint once.
        preferences.putBoolean("is_coach_mark_group_by_shown", false);
        String text = app.getString(R.string.tutorial_tasklist_sortby);
        MainActivity main = openList();
        Tasks.closeHint(main, text);
        assertTrue(preferences.getBoolean("is_coach_mark_group_by_shown", false));

        // The main screen starts again and opens the done list; each would show it within a second.
        Tasks.fromDrawer(ViewIds.menuDoneTiv, DoneTaskListActivity.class);
        // The hint text is expected not to be showing at any check within 2000 ms.
        assertFalse(AppScreens.holdsWithin(2_000, () -> AppScreens.showing(text) != null));
    }

    private MainActivity openList() {
        return Tasks.openList();
    }

    /**
     * Short month name for the day that many days ahead, formatted in the default locale, matching
     * the list's group label.
     */
    private static String month(int days) {
        return org.joda.time.format.DateTimeFormat.forPattern("MMM").print(DateTime.now().plusDays(days));
    }
}
