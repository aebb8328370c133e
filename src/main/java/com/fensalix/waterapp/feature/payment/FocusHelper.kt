/*
 * Wraps InputMethodManager calls that hide and show the soft keyboard. Both do nothing when there
 * is no view, or no focused view, to act on.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object FocusHelper {
    fun hideKeyboard(context: Context, view: View?) {
        if (view == null) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Takes the focus away from view, whose row is gone, and closes the keyboard. */
    fun moveFocus(activity: Activity, view: View?) {
        // Focus goes first; the keyboard is then hidden through the window token that view still
        // holds.
        view?.clearFocus()
        hideKeyboard(activity, view)
    }
}
