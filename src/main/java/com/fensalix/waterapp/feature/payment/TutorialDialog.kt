/*
 * show defers all dialog work to a post on the main looper, so it can be called from any thread.
 * It builds a fresh dialog from the constructor's fields each time. The companion only supplies
 * the first default skin as a ready argument.
 */
package com.fensalix.waterapp.feature.payment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity

/**
 * A tutorial message in a bubble, with a character beside it when a skin is given, over the
 * screen dimmed in dimColor. A tap on the bubble closes it; back or a tap beside it too when it is
 * cancelable. show opens it after the delay and calls onDismiss once it is closed.
 */
class TutorialDialog @JvmOverloads constructor(
    private val message: String,
    private val skin: CharacterSkinEntity? = null,
    private val cancelable: Boolean = true,
    @ColorInt private val dimColor: Int? = null
) {
    @JvmOverloads
    fun show(activity: Activity, delay: Long = 0L, onDismiss: (() -> Unit)? = null) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The delay may outlive the activity; once it is finishing, no dialog is built and
            // onDismiss is never called.
            if (activity.isFinishing) return@postDelayed
            val dialog = Dialog(activity, R.style.TutorialDialog)
            dialog.setContentView(R.layout.dialog_tutorial)
            dialog.window?.setBackgroundDrawable(ColorDrawable(dimColor ?: Color.TRANSPARENT))
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            dialog.findViewById<TextView>(R.id.messageTxt).text = message
            // The skin only toggles the character image's visibility; nothing here sets the
            // picture from it.
            dialog.findViewById<View>(R.id.characterIv).visibility = if (skin != null) View.VISIBLE else View.GONE
            dialog.findViewById<View>(R.id.bubbleLo).setOnClickListener { dialog.dismiss() }
            // Runs for every kind of close (the bubble tap, back or an outside tap), once per
            // shown dialog.
            dialog.setOnDismissListener { onDismiss?.invoke() }
            dialog.show()
        }, delay)
    }

    companion object {
        @JvmStatic
        fun defaultCharacterSkin(): CharacterSkinEntity = CharacterSkinEntity.populateDefaults().first()

        @JvmStatic
        fun defaultCharacter() = defaultCharacterSkin()

        @JvmStatic
        fun defaultSkin() = defaultCharacterSkin()
    }
}
