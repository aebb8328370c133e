/*
 * Shows the string from the extra_toast extra as a toast and then finishes at once. Without that
 * extra it finishes silently.
 */
package com.fensalix.waterapp.feature.task.widget.base

import android.os.Bundle
import common.BaseWidgetActivity
import common.Toaster

class ToastActivity : BaseWidgetActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val content = intent.getStringExtra("extra_toast") ?: run {
            finish()
            return
        }
        Toaster.show(this, content)
        finish()
    }
}
