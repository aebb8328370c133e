/*
 * Shows a Compose more-actions menu for a widget tap. onCreate reads the list category, task and
 * feature id from intent extras and hands them, with this activity, to the two action objects that
 * the menu receives.
 */
package com.fensalix.waterapp.feature.task.widget.action

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.LocalContext
import com.fensalix.waterapp.feature.task.widget.TaskListCategory
import common.ActionMoreMenu
import common.TaskModel
import common.WidgetExtras

class ActionMoreActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listIdentifierInt = intent.getIntExtra(WidgetExtras.LIST_IDENTIFIER.key, 0)
        // The int extra indexes the enum's declaration order. A missing extra picks the first
        // entry, and an out-of-range value throws.
        val listIdentifier = TaskListCategory.values()[listIdentifierInt]
        val taskModel = intent.getParcelableExtra<TaskModel>(WidgetExtras.TASK_MODEL.key)
        val featureId = intent.getIntExtra(WidgetExtras.FEATURE_ID.key, 0)
        setContent {
            val context = LocalContext.current
            ActionMoreMenu(
                CategoryAction(context, featureId, listIdentifier, taskModel, this),
                CategoryIndexAction(context, featureId, listIdentifierInt, taskModel, this)
            )
        }
    }
}
