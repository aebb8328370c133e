/*
 * Tests task completion through the real screens. complete() opens TaskEditActivity for a stored
 * task, taps done and waits for the editor to finish. Checks then read the database through the
 * Tasks helper, the coin_amount and water_amount preferences, and DoneTaskListActivity reached
 * from the drawer. Each test starts from Tasks.returningUser, which supplies the database, and
 * Tasks.close ends it. Asynchronous UI and database work is awaited with Tasks.idle or
 * Tasks.waitFor before any assertion, and confirm() presses a dialog's positive button.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.game.GamePropertyManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Completing tasks, the done list and restoring from it. */
@RunWith(RobolectricTestRunner.class)
public class DoneTaskTest {
    private Application app;
    private WaterDoDatabase db;
    private PreferenceManager preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The returned database is the one the screens under test read and write.
        db = Tasks.returningUser(app);
        preferences = new PreferenceManager(app);
    }

    @After
    public void tearDown() {
        // Runs after every test so no database state carries into the next.
        Tasks.close();
    }

    @Test
    public void completedTaskRaisesWaterAndCoinsAndMovesToTheDoneList() {
        long id = Tasks.insert(db, "Water the plants", "", null, 0L, 1);
        int coins = GamePropertyManager.INSTANCE.getCoinAmount();
        // The water subject may not have emitted yet; a null value is then counted as 0.
        Integer water = GamePropertyManager.INSTANCE.getWaterSubject().getValue();
        complete(id);

        TaskWithTag task = Tasks.load(db, id);
        assertTrue(task.isDone());
        // One completion adds 10 coins and 1 water, and both are persisted in preferences.
        assertEquals(coins + 10, preferences.getInt("coin_amount", 0));
        assertEquals((water == null ? 0 : water) + 1, preferences.getInt("water_amount", 0));
        // The done task no longer counts among the open tasks.
        assertTrue(Tasks.open(db).isEmpty());
        DoneTaskListActivity done = Tasks.fromDrawer(ViewIds.menuDoneTiv, DoneTaskListActivity.class);
        Tasks.idle();
        // Each row reads as section and title, so the task completed just now sits under Today.
        assertEquals("[Today|Water the plants]", Tasks.rows(done.findViewById(ViewIds.taskRv)).toString());
    }

    @Test
    public void repeatingTaskGetsItsNextOccurrence() {
        // Due today at 18:00, so the next occurrence falls at 18:00 three days later.
        DateTime due = DateTime.now().withTime(18, 0, 0, 0);
        long id = Tasks.insertRepeating(db, "Stretch", due, 3);
        complete(id);

        List<TaskWithTag> open = Tasks.open(db);
        assertEquals(1, open.size());
        assertEquals("Stretch", open.get(0).getTitle());
        // An interval of 3 moves the due time by three days, and the new occurrence carries
        // sequence number 2.
        assertEquals(due.plusDays(3), open.get(0).getDueAt());
        assertEquals(2, open.get(0).getSequenceNum());
    }

    @Test
    public void theNextOccurrenceOfARepeatingTaskIsNotDone() {
        long id = Tasks.insertRepeating(db, "Stretch", DateTime.now().withTime(18, 0, 0, 0), 3);
        complete(id);

        List<TaskWithTag> open = Tasks.open(db);
        assertEquals(1, open.size());
        // The new occurrence must not carry the done date of the completed one.
        assertNull(open.get(0).getDoneDate());
    }

    @Test
    public void seventhCompletionOfTheDayEarnsNoCoins() {
        int coins = GamePropertyManager.INSTANCE.getCoinAmount();
        // Six completions at 10 coins each add 60.
        for (int i = 0; i < 6; i++) {
            complete(Tasks.insert(db, "Task " + i, "", null, 0L, 1));
        }
        assertEquals(coins + 60, preferences.getInt("coin_amount", 0));
        complete(Tasks.insert(db, "Task 7", "", null, 0L, 1));
        // The seventh completion adds nothing, so coins stop after six completions in a day.
        assertEquals(coins + 60, preferences.getInt("coin_amount", 0));
    }

    @Test
    public void restoredTaskIsOpenAgain() {
        long id = Tasks.insert(db, "Water the plants", "", null, 0L, 1);
        complete(id);
        DoneTaskListActivity done = Tasks.fromDrawer(ViewIds.menuDoneTiv, DoneTaskListActivity.class);
        Tasks.idle();
        RecyclerView list = done.findViewById(ViewIds.taskRv);
        Tasks.layout(list);
        // The long press selects this row, so the undo button acts on it.
        list.getChildAt(0).findViewById(ViewIds.contentLo).performLongClick();
        Tasks.idle();
        done.findViewById(ViewIds.editUndoIb).performClick();
        confirm();

        TaskWithTag task = Tasks.load(db, id);
        assertNull(task.getDoneAt());
        // A restored task keeps a restored flag as well as losing its done time.
        assertTrue(task.isRestored());
        assertEquals(1, Tasks.open(db).size());
    }

    @Test
    public void batchDeleteRemovesBothSelectedTasks() {
        complete(Tasks.insert(db, "First", "", null, 0L, 1));
        complete(Tasks.insert(db, "Second", "", null, 0L, 1));
        // Third is completed too but left unselected, so it must survive the batch delete.
        long kept = Tasks.insert(db, "Third", "", null, 0L, 1);
        complete(kept);
        DoneTaskListActivity done = Tasks.fromDrawer(ViewIds.menuDoneTiv, DoneTaskListActivity.class);
        RecyclerView list = done.findViewById(ViewIds.taskRv);
        done.findViewById(ViewIds.editTiv).performClick();
        // Batch editing shows each row's check box.
        Tasks.waitFor(() -> Tasks.row(list, "Third").findViewById(ViewIds.selectCkbx).getVisibility() == View.VISIBLE);
        // Taps the content of every laid-out row except Third, which selects it for the delete.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CharSequence title = ((android.widget.TextView) row.findViewById(ViewIds.titleTxt)).getText();
            if (!"Third".contentEquals(title)) {
                row.findViewById(ViewIds.contentLo).performClick();
            }
        }
        done.findViewById(ViewIds.editDeleteIb).performClick();
        confirm();
        // The deletion is awaited by polling until one row remains.
        Tasks.waitFor(() -> Tasks.rows(list).size() == 1);

        assertEquals("[Today|Third]", Tasks.rows(list).toString());
    }

    @Test
    public void cancelledSearchShowsEveryDoneTaskAgain() {
        complete(Tasks.insert(db, "First", "", null, 0L, 1));
        complete(Tasks.insert(db, "Second", "", null, 0L, 1));
        DoneTaskListActivity done = Tasks.fromDrawer(ViewIds.menuDoneTiv, DoneTaskListActivity.class);
        RecyclerView list = done.findViewById(ViewIds.taskRv);
        Tasks.waitFor(() -> Tasks.rows(list).size() == 2);
        done.findViewById(ViewIds.searchIb).performClick();
        ((EditText) done.findViewById(ViewIds.searchEdt)).setText("Second");
        // Filtering runs asynchronously, hence the wait for one row.
        Tasks.waitFor(() -> Tasks.rows(list).size() == 1);
        assertEquals("[Today|Second]", Tasks.rows(list).toString());

        done.findViewById(ViewIds.searchCancelIb).performClick();
        Tasks.idle();

        // Cancelling the search clears the filter, and both done tasks show again.
        assertEquals(2, Tasks.rows(list).size());
    }

    /**
     * Completes a task as a user does. The editor finishing shows the completion was handled.
     */
    private void complete(long id) {
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app, id)).setup().get();
        Tasks.idle();
        editor.findViewById(ViewIds.doneTiv).performClick();
        Tasks.waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    /**
     * Presses the positive button of the most recent AlertDialog, then lets pending work settle.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tasks.idle();
    }
}
