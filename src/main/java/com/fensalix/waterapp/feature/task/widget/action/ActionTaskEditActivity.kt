/*
 * Opens the task editor navigation graph from a widget and turns the launch intent's extras into
 * the start arguments bundle. The graph is inflated lazily the first time content is read.
 * createStartArgs maps the task id and the due-today flag through TaskEditArgs into fixed bundle
 * keys. The activity locks portrait on every API level except 26, fades out on finish, and sets
 * the light system-bar appearance to false after creation.
 */
package com.fensalix.waterapp.feature.task.widget.action

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavGraph
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.feature.task.R
import common.NavHostActivity
import common.SystemBarsController
import common.TaskEditArgs
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.io.Serializable

class ActionTaskEditActivity : NavHostActivity() {
    /**
     * Inflated on first access, so navController must be usable by the time content is read.
     */
    private val contentLazy = lazy {
        navController.navInflater.inflate(R.navigation.nav_task)
    }

    override val content: NavGraph
        get() = contentLazy.value

    override fun finish() {
        overridePendingTransition(0, CoreR.anim.fade_out)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        window
        val animationHelper = SystemBarsController(view)
        animationHelper.impl.setLightAppearance(false)
    }

    override fun createStartArgs(): Bundle {
        val taskId = intent.getLongExtra("extra_task_id", -1)
        // A missing extra gives -1, so a launch without an id opens a new task, while any positive
        // id edits that task.
        val isNew = taskId <= 0
        val defaultDueToday = if (intent.getBooleanExtra("extra_default_due_today", false)) {
            LocalDate.now()
        } else {
            null
        }

        val transferArg = TaskEditArgs(taskId = taskId, isNew = isNew, dueDate = defaultDueToday)

        return Bundle().apply {
            putBoolean("withDim", transferArg.withDim)
            putLong("taskId", transferArg.taskId)
            putBoolean("isFromReminder", false)
            putBoolean("isShadow", false)
            // The put call is chosen at runtime by which interface the Joda class implements. If
            // it implements neither, the key is left out of the bundle.
            if (Parcelable::class.java.isAssignableFrom(DateTime::class.java)) {
                putParcelable("shadowDueAt", null)
            } else if (Serializable::class.java.isAssignableFrom(DateTime::class.java)) {
                putSerializable("shadowDueAt", null)
            }
            putBoolean("isNew", transferArg.isNew)
            if (Parcelable::class.java.isAssignableFrom(LocalDate::class.java)) {
                putParcelable("dueDate", transferArg.dueDate as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LocalDate::class.java)) {
                putSerializable("dueDate", transferArg.dueDate)
            }
            putLong("tagId", 0)
        }
    }
}
