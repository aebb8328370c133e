/*
 * Shows a Compose category picker for a task launched from a widget, building a
 * CategoryChangeAction from the intent's task, its feature id and this activity.
 */
package com.fensalix.waterapp.feature.task.widget.action

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.LocalContext
import common.CategoryPicker
import common.TaskModel
import common.WidgetExtras

class ChangeTaskListCategoryActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val context = LocalContext.current
            // A missing task extra yields null and a missing feature id yields 0, and both are
            // passed to the action unchanged.
            val taskModel = intent.getParcelableExtra<TaskModel>(WidgetExtras.TASK_MODEL.key)
            val featureId = intent.getIntExtra(WidgetExtras.FEATURE_ID.key, 0)
            val content = CategoryChangeAction(
                context,
                featureId,
                taskModel,
                this
            )
            CategoryPicker(content)
        }
    }
}
