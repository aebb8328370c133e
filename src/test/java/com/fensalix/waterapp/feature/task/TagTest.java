/*
 * Tests tag management. The tag list is opened from the drawer, and tags are added, renamed or
 * deleted through the TagPickerDialog fragment. The results are checked in the list rows, in the
 * database through Tasks, and in the task editor and the open task list. picker() finds that
 * dialog among a host's fragments and lays it out so its views can be clicked. tagRows() and row()
 * read the tag list through each row's name view, and click() uses find() to search a view tree
 * for a text. Every test runs as a returning user with Tasks.premium applied before any screen
 * opens.
 */
package com.fensalix.waterapp.feature.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.TagPickerDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.tag.TagListActivity;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Managing tags in the tag list and picking one for a task. */
@RunWith(RobolectricTestRunner.class)
public class TagTest {
    private Application app;
    private WaterDoDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = Tasks.returningUser(app);
        Tasks.premium(app);
    }

    @After
    public void tearDown() {
        Tasks.close();
    }

    @Test
    public void addedTagCanBePickedForATask() {
        TagListActivity tags = Tasks.fromDrawer(ViewIds.menuTagTiv, TagListActivity.class);
        Tasks.idle();
        // The add button opens the picker with empty fields.
        tags.findViewById(ViewIds.addTxt).performClick();
        View dialog = picker(tags);
        ((EditText) dialog.findViewById(ViewIds.nameEdt)).setText("Garden");
        RecyclerView colors = dialog.findViewById(ViewIds.colorRv);
        Tasks.layout(colors);
        // Taps the third color swatch. The list is laid out first, because getChildAt finds no
        // children before layout.
        colors.getChildAt(2).performClick();
        dialog.findViewById(ViewIds.saveBtn).performClick();
        // Saving is asynchronous, so the list is polled until the two default tags and Garden
        // show, in that order.
        Tasks.waitFor(() -> tagRows(tags).size() == 3);
        assertEquals("[Personal, Work, Garden]", tagRows(tags).toString());

        // Due at the last second of today.
        long id = Tasks.insert(db, "Plant tulips", "", org.joda.time.DateTime.now().withTime(23, 59, 59, 0), 0L, 1);
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                TaskEditActivity.Companion.createIntent(app, id)).setup().get();
        Tasks.idle();
        editor.findViewById(ViewIds.tagTxt).performClick();
        // The editor's picker is searched for the tag named Garden.
        click(picker(editor), "Garden");
        Tasks.idle();
        assertEquals("Garden", ((TextView) editor.findViewById(ViewIds.tagTxt)).getText().toString());
        editor.findViewById(ViewIds.saveTxt).performClick();
        // Saving is awaited until the stored tag id is no longer 0.
        Tasks.waitFor(() -> Tasks.load(db, id).getTagId() != 0L);
        assertEquals("Garden", Tasks.load(db, id).getTag().getName());
        // The open task list's row for this task must show the new tag's name.
        View row = Tasks.row(Tasks.openList().findViewById(ViewIds.taskRv), "Plant tulips");
        assertEquals("Garden", ((TextView) row.findViewById(ViewIds.tagTiv)).getText().toString());
    }

    @Test
    public void renamedTagShowsOnItsTasks() {
        // Tag id 2 is Work here, the tag renamed below.
        long id = Tasks.insert(db, "Report", "", null, 2L, 1);
        TagListActivity tags = Tasks.fromDrawer(ViewIds.menuTagTiv, TagListActivity.class);
        Tasks.idle();
        row(tags, "Work").performClick();
        View dialog = picker(tags);
        ((EditText) dialog.findViewById(ViewIds.nameEdt)).setText("Office");
        dialog.findViewById(ViewIds.saveBtn).performClick();
        Tasks.waitFor(() -> tagRows(tags).contains("Office"));

        assertEquals("[Personal, Office]", tagRows(tags).toString());
        // The task row itself is not edited; its tag's name follows the tag row.
        assertEquals("Office", Tasks.load(db, id).getTag().getName());
    }

    @Test
    public void deletedTagLeavesItsTasksUnderUnset() {
        long id = Tasks.insert(db, "Report", "", null, 2L, 1);
        TagListActivity tags = Tasks.fromDrawer(ViewIds.menuTagTiv, TagListActivity.class);
        Tasks.idle();
        row(tags, "Work").performClick();
        // Deleting asks for confirmation, which the positive button of the AlertDialog gives.
        picker(tags).findViewById(ViewIds.deleteIb).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tasks.waitFor(() -> tagRows(tags).size() == 1);

        assertEquals("[Personal]", tagRows(tags).toString());
        TaskWithTag task = Tasks.load(db, id);
        // A task whose tag was deleted falls back to tag id 0, whose name reads back as the
        // localized unset string.
        assertEquals(0L, task.getTagId());
        assertEquals(app.getString(R.string.tag_unset), task.getTag().getName());
    }

    @Test
    public void emptyTagNameIsRefused() {
        TagListActivity tags = Tasks.fromDrawer(ViewIds.menuTagTiv, TagListActivity.class);
        Tasks.idle();
        tags.findViewById(ViewIds.addTxt).performClick();
        View dialog = picker(tags);
        RecyclerView colors = dialog.findViewById(ViewIds.colorRv);
        Tasks.layout(colors);
        // Choosing a color alone leaves save disabled; typing a name turns it on.
        colors.getChildAt(0).performClick();
        assertFalse(dialog.findViewById(ViewIds.saveBtn).isEnabled());
        ((EditText) dialog.findViewById(ViewIds.nameEdt)).setText("Home");
        assertTrue(dialog.findViewById(ViewIds.saveBtn).isEnabled());
    }

    /**
     * Lets pending work run first, then fails if no TagPickerDialog is attached. The view is laid
     * out so child lookups and clicks reach real positions.
     */
    private static View picker(FragmentActivity host) {
        Tasks.idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TagPickerDialog) {
                View view = fragment.requireView();
                Tasks.layout(view);
                return view;
            }
        }
        throw new AssertionError("no tag picker");
    }

    /**
     * Collects names only from laid-out rows that have a name view; rows without one are skipped.
     */
    private static java.util.List<String> tagRows(TagListActivity tags) {
        RecyclerView list = tags.findViewById(ViewIds.tagRv);
        Tasks.layout(list);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds.nameTiv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose name matches exactly, and fails if none does.
     */
    private static View row(TagListActivity tags, String name) {
        RecyclerView list = tags.findViewById(ViewIds.tagRv);
        Tasks.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(ViewIds.nameTiv);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the tag of that name in a tag pager. */
    private static void click(View root, String name) {
        // The click goes to the text's parent, the cell that handles taps.
        View tag = find(root, name);
        assertNotNull("no tag " + name, tag);
        ((View) tag.getParent()).performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
