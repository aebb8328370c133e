/*
 * Hosts the Compose configuration screen for the task list widget. The view model is created
 * through Koin with the list category and task read from the launch intent. onCreate sets a
 * canceled result first, so leaving before a success result is set does not place the widget.
 */
package com.fensalix.waterapp.feature.task.widget.config

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.fensalix.waterapp.feature.task.widget.TaskListCategory
import common.AppTheme
import common.ContentViewActivity
import common.TaskModel
import common.WidgetConfigViewModel
import common.WidgetExtras
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TaskListWidgetConfigureActivity : ContentViewActivity() {
    private val viewModelLazy = viewModel<WidgetConfigViewModel> {
        // Index 0 is used when the extra is absent and TaskModel(0) when the task is missing, so
        // the view model always receives non-null parameters.
        val listIdentifier =
            TaskListCategory.values()[intent.getIntExtra(WidgetExtras.LIST_IDENTIFIER.key, 0)]
        val taskModel = intent.getParcelableExtra<TaskModel>(WidgetExtras.TASK_MODEL.key)
            ?: TaskModel(0)
        parametersOf(
            listIdentifier,
            taskModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
    }

    override fun createContentView(): View = ComposeView(this).apply {
        setContent {
            AppTheme {
                TaskListWidgetConfigureContent(this@TaskListWidgetConfigureActivity)
            }
        }
    }

    companion object {
        /**
         * Falls back to INVALID_APPWIDGET_ID when the intent, its extras or the id key is missing.
         */
        private val TaskListWidgetConfigureActivity.appWidgetId: Int
            get() = intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
