/*
 * A CheckBox whose button graphic is a tag drawable that gains a centred check mark when checked.
 * Construction (through init) and every assignment to tagDrawable rebuild a StateListDrawable. In
 * it, the checked state shows the tag with a 24dp scaled check bitmap layered on top, and every
 * other state shows the bare tag.
 */
package com.fensalix.waterapp.ui

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import com.fensalix.waterapp.china.R
import androidx.core.content.ContextCompat
import com.fensalix.waterapp.feature.payment.ScreenUtils

class TagCheckBox : CheckBox {

    /**
     * Defaults to the gradient tag. Each assignment rebuilds the button drawable, so a new tag
     * takes effect at once.
     */
    var tagDrawable: Drawable =
        ContextCompat.getDrawable(context, R.drawable.tag_default_gradient)!!
        set(value) {
            field = value
            applyTagState()
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    private fun applyTagState() {
        val bgDrawable = StateListDrawable()

        val pickedDrawable =
            ContextCompat.getDrawable(context, R.drawable.dialogaddtag_picked)!!

        // The picked resource must be a BitmapDrawable, because its bitmap is rescaled to a fixed
        // pixel size.
        val bmPicked = (pickedDrawable as BitmapDrawable).bitmap
        // The mark is 24dp in pixels: a density of 3.0 gives 72px.
        val tagContentSize = (ScreenUtils.getDensity(context) * 24).toInt()

        val scaledPickedDrawable = BitmapDrawable(
            resources,
            Bitmap.createScaledBitmap(
                bmPicked,
                tagContentSize,
                tagContentSize,
                true
            )
        )

        val pickedTagDrawable = LayerDrawable(
            arrayOf(tagDrawable, scaledPickedDrawable)
        )
        // API 23 and up can size and centre a layer directly. Older versions centre it with equal
        // insets instead: a 120×60 tag with a 72px mark gets insets of 24 horizontally and -6
        // vertically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pickedTagDrawable.setLayerSize(1, tagContentSize, tagContentSize)
            pickedTagDrawable.setLayerGravity(1, Gravity.CENTER)
        } else {
            val offsetX = (tagDrawable.intrinsicWidth - tagContentSize) / 2
            val offsetY = (tagDrawable.intrinsicHeight - tagContentSize) / 2
            pickedTagDrawable.setLayerInset(1, offsetX, offsetY, offsetX, offsetY)
        }
        // The checked entry must come first, because StateListDrawable picks the first matching
        // state and the empty set matches every state.
        bgDrawable.addState(intArrayOf(android.R.attr.state_checked), pickedTagDrawable)
        bgDrawable.addState(intArrayOf(), tagDrawable)

        setButtonDrawable(bgDrawable)
    }

    /**
     * This runs after the tagDrawable initializer above, so the default tag is already set when
     * the first drawable is built.
     */
    init {

        applyTagState()
    }
}
