/*
 * Robolectric tests that drive the task editor through its views and then read the stored task
 * back from the database. Each test gets its database from Tasks.returningUser in setUp, and
 * Tasks.close in tearDown releases it so the next test starts fresh. The editor is built either
 * from the intent the main screen actually started, or from createIntent with or without a task
 * id. After every action, Tasks.idle lets background work finish and runs the main looper before
 * anything is read, because saving and loading do not complete on the calling thread.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.fensalix.lib.stcalendar.StCalendarView;
import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.DateDialogFragment;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Creating, editing and deleting a task in the task editor. */
@RunWith(RobolectricTestRunner.class)
public class TaskEditTest {
    /**
     * Set again for every test in setUp and shared by the helpers below.
     */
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
    public void newTaskIsSavedWithItsImportanceDueDateAndRepeat() {
        // Stores the receipt token and lets the payment manager re-check it before any screen is
        // built, so the screens start in that state.
        Tasks.premium(app);
        MainActivity main = Tasks.openList();
        View create = main.findViewById(ViewIds.createLottie);
        // Without a measure and layout the view is 0 by 0, and press() would touch at (0, 0)
        // instead of the centre.
        Tasks.layout(create);
        // A down followed by an up goes through the view's touch handling, as a finger would,
        // rather than calling its click listener directly.
        press(create, MotionEvent.ACTION_DOWN);
        press(create, MotionEvent.ACTION_UP);
        // The editor the main screen asked for is rebuilt from that same intent. The intent is
        // reused below when the result is handed back to the main screen.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class, started.intent).setup().get();
        Tasks.idle();
        ((EditText) editor.findViewById(ViewIds.titleEdt)).setText("Water the plants");
        // The test expects a click on ckbx2 to give importance 2, which is asserted after saving.
        editor.findViewById(ViewIds.ckbx2).performClick();

        editor.findViewById(ViewIds.dateLo).performClick();
        Tasks.idle();
        View schedule = dateDialog(editor).requireView();
        StCalendarView calendar = schedule.findViewById(ViewIds.calendarView);
        // Converts today into a position in the calendar's day grid. For example, if the grid
        // starts three days before today, the position is 3, and that cell's view is clicked.
        int today = Days.daysBetween(calendar.dateAdapter.gridStartDate, LocalDate.now()).getDays();
        calendar.dateAdapter.getView(today, null, calendar).performClick();
        schedule.findViewById(ViewIds.repeatTiv).performClick();
        // The repeat row opens a plain dialog rather than a fragment, so it is found as the latest
        // dialog shown.
        Dialog repeat = ShadowDialog.getLatestDialog();
        ((NumberPickerView) repeat.findViewById(ViewIds.repeatAmountPicker)).setValue(2);
        ((NumberPickerView) repeat.findViewById(ViewIds.repeatUnitPicker)).setValue(2);
        // An amount of 2 and a unit picker value of 2 are expected to be saved as a repeat every 2
        // weeks, as the asserts below check.
        repeat.findViewById(ViewIds.saveTxt).performClick();
        // Saving the schedule closes the date dialog and carries the picked day and the repeat
        // back into the editor before its own save.
        schedule.findViewById(ViewIds.saveBtn).performClick();
        Tasks.idle();

        editor.findViewById(ViewIds.saveTxt).performClick();
        Tasks.idle();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The new row's id comes back in the result's "task_id" extra. -1 stands for a missing
        // extra, and no task would load for it.
        TaskWithTag task = Tasks.load(db, result.getLongExtra("task_id", -1L));
        assertEquals("Water the plants", task.getTitle());
        assertEquals(2, task.getImportance());
        assertEquals(LocalDate.now(), task.getDueAt().toLocalDate());
        assertTrue(task.isRepeating());
        assertEquals(2, task.getRepeatingAmount());
        assertEquals(ITask.RepeatingUnit.Week, task.getRepeatingUnit());
        // Hands the editor's result to the main screen as a returning activity would, so the list
        // refreshes and shows the new task under Today.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        Tasks.idle();
        assertEquals("[Today|Water the plants]", Tasks.rows(main.findViewById(ViewIds.taskRv)).toString());
    }

    @Test
    public void emptyTitleCannotBeSaved() {
        // createIntent without an id opens an empty editor for a new task.
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app)).setup().get();
        Tasks.idle();
        View save = editor.findViewById(ViewIds.saveTxt);
        // The save button follows the title text in both directions: it is disabled while the
        // title is empty, enabled once typed, and disabled again when the title is cleared.
        assertFalse(save.isEnabled());
        ((EditText) editor.findViewById(ViewIds.titleEdt)).setText("Call mum");
        assertTrue(save.isEnabled());
        ((EditText) editor.findViewById(ViewIds.titleEdt)).setText("");
        assertFalse(save.isEnabled());
    }


    @Test
    public void editedTitleAndChecklistAreSaved() {
        Tasks.premium(app);
        // The task has no due date, uses tag 0 and importance 1, and starts with no checklist
        // items.
        long id = Tasks.insert(db, "Buy milk", "", null, 0L, 1);
        TaskEditActivity editor = open(id);
        ((EditText) editor.findViewById(ViewIds.titleEdt)).setText("Buy oat milk");
        RecyclerView checklist = editor.findViewById(ViewIds.checklistRv);
        // The recycler creates its child rows only when laid out. It is laid out again after the
        // click so that the row the click added is bound.
        Tasks.layout(checklist);
        // The test expects this click to create exactly one checklist item, which is then the
        // first child. The size of 1 is asserted below.
        checklist.getChildAt(0).performClick();
        Tasks.layout(checklist);
        View item = checklist.getChildAt(0);
        ((EditText) item.findViewById(R.id.itemEdt)).setText("Two litres");
        ((CheckBox) item.findViewById(R.id.checkbox)).setChecked(true);
        editor.findViewById(ViewIds.saveTxt).performClick();
        Tasks.idle();

        TaskWithTag task = Tasks.load(db, id);
        assertEquals("Buy oat milk", task.getTitle());
        assertEquals(1, task.getChecklists().size());
        assertEquals("Two litres", task.getChecklists().get(0).getTitle());
        assertTrue(task.getChecklists().get(0).isChecked());
    }

    @Test
    public void deletedTaskLeavesTheList() {
        long id = Tasks.insert(db, "Old errand", "", null, 0L, 1);
        TaskEditActivity editor = open(id);
        editor.findViewById(ViewIds.editDeleteIb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tasks.idle();

        assertTrue(editor.isFinishing());
        // Reads the open tasks straight from the database. An empty list shows the row is gone,
        // not merely hidden.
        assertTrue(Tasks.open(db).isEmpty());
    }

    @Test
    public void theImportanceHintShowsOnceAndNotOnTheNextStart() {
        PreferenceManager preferences = new PreferenceManager(app);
        // Resets the flag that returningUser set, so this start shows the hint.
        preferences.putBoolean("is_coach_mark_edit_task_shown", false);
        String text = app.getString(R.string.tutorial_addtask_importance);
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app)).setup().get();
        // Waits for the hint and closes it with a tap. Only that close is expected to store the
        // flag as true.
        Tasks.closeHint(editor, text);
        assertTrue(preferences.getBoolean("is_coach_mark_edit_task_shown", false));

        TaskEditActivity again = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app)).setup().get();
        // Without the hint the title takes the focus for typing.
        View title = again.findViewById(ViewIds.titleEdt);
        // Steps the clock 100 ms at a time until the title has focus, which shows the second
        // screen has settled without showing the hint.
        AppScreens.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return title.hasFocus();
        });
        assertEquals(null, AppScreens.showing(text));
    }

    /**
     * Opens the editor on an existing task and idles so the task is loaded into the views before
     * the test reads or edits them.
     */
    private TaskEditActivity open(long id) {
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app, id)).setup().get();
        Tasks.idle();
        return editor;
    }

    /**
     * Sends one touch at the view's centre, with down time and event time 0 and no meta state. The
     * view must already be laid out, or the centre is (0, 0).
     */
    private static void press(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * The schedule is a dialog fragment, so it is found by scanning the editor's fragments. When
     * none is attached, the test fails with a named error.
     */
    private static DateDialogFragment dateDialog(TaskEditActivity editor) {
        List<Fragment> fragments = editor.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DateDialogFragment) {
                return (DateDialogFragment) fragment;
            }
        }
        throw new AssertionError("no schedule dialog");
    }
}
