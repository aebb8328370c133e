package com.fensalix.waterapp.feature.task;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.ViewIds;

import org.joda.time.DateTime;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Test data and screen reading shared by the task tests. */
final class Tasks {
    private Tasks() {
    }

    /** A user past the onboarding, who has seen the one-time hints. */
    static WaterDoDatabase returningUser(Application app) {
        PreferenceManager preferences = new PreferenceManager(app);
        preferences.putBoolean("is_on_boarding", false);
        for (String hint : new String[]{"is_coach_mark_group_by_shown", "is_coach_mark_batch_edit_shown",
                "is_coach_mark_edit_task_shown", "is_water_ball_amount_limit_shown"}) {
            preferences.putBoolean(hint, true);
        }
        return WaterDoDatabase.factory.getOrCreate(app);
    }

    static long insert(WaterDoDatabase db, String title, String memo, DateTime dueAt, long tagId, int importance) {
        TaskEntity task = new TaskEntity(0L, null, title, importance, memo, tagId, dueAt, null, false, 0,
                ITask.RepeatingUnit.Day, java.util.UUID.randomUUID().toString(), 1, false, false,
                DateTime.now(), null, null, DateTime.now(), false, new DateTime(0L));
        return db.getTaskDao().insert(task);
    }

    static TaskWithTag load(WaterDoDatabase db, long id) {
        return db.getTaskDao().getTask(id).blockingGet();
    }

    static List<TaskWithTag> open(WaterDoDatabase db) {
        return db.getTaskDao().observeUndoneTasks().blockingFirst();
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the list's rows as shown: a row is "group|title", group empty when hidden. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(ViewIds.titleTxt);
            if (title == null) {
                continue;
            }
            TextView group = row.findViewById(ViewIds.groupTitleTiv);
            rows.add((group.getVisibility() == View.VISIBLE ? group.getText() : "") + "|" + title.getText());
        }
        return rows;
    }
}
