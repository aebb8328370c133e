/*
 * Implements a rounded FrameLayout button that needs two taps: the first fades an icon out, fades
 * a confirmation label in and cross-fades the background to a second color, and the second
 * restores the idle look and then forwards the click to the caller's listener. The overridden
 * setOnClickListener only stores the caller's listener, while an internal listener registered on
 * the superclass drives the steps. The confirming flag is shared by that tap handler and
 * resetButton. While confirming, a transparent view covers the topmost parent; its first touch
 * removes it and, when outside the button bounds, cancels confirmation with animation.
 */
package com.fensalix.lib.twostepsbutton

import android.animation.Animator
import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fensalix.waterapp.feature.payment.R
import androidx.core.content.ContextCompat

/**
 * A custom ViewGroup to display a two-steps button: the first click shows a confirmation text,
 * the second click is passed on to the click listener.
 */
class TwoStepsButton : FrameLayout {

    // Views
    private var iconView: ImageView = ImageView(context)
    private var confirmText: TextView = TextView(context)

    /**
     * True between the first tap and either the second tap or a cancelling outside touch; the
     * internal click handler reads it to choose which step runs.
     */
    private var confirming: Boolean = false
    /**
     * Caller's listener, kept here instead of passed to super so it fires only on the confirming
     * tap; when null, the second tap just resets the button.
     */
    private var clickListener: OnClickListener? = null

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * Both shorter constructors chain here, so the child views and the internal listener are built
     * once per instance through applyAttributes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    /**
     * Does not chain to the three-argument constructor, so it calls applyAttributes itself.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        applyAttributes(attrs)
    }

    /**
     * Does not call super, because the superclass slot already holds the internal two-step
     * listener set in applyAttributes.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
    }

    /**
     * Reads styled attributes over built-in defaults, then builds and adds the icon and label
     * children and wires the two-step click logic.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        var icon: Drawable? = ContextCompat.getDrawable(context, R.drawable.xx_delete)
        var text: String = "Delete"
        // Default label size is 12sp in pixels, e.g. 12 × scaledDensity 2.0 = 24px, which matches
        // the COMPLEX_UNIT_PX unit used below.
        var textSize: Float = 12.0f * resources.displayMetrics.scaledDensity
        var textColor: Int = Color.WHITE
        var bgColor = Color.GRAY
        var bgColorConfirm = Color.RED

        attrs?.let {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .TwoStepsButton, 0, 0)
            // Falls back to the built-in drawable when the attribute is absent.
            icon = a.getDrawable(R.styleable.TwoStepsButton_icon)?.let { it } ?: ContextCompat
                    .getDrawable(context, R.drawable.xx_delete)

            // One TypedValue is reused for every attribute; each default is overridden only when
            // the resolved type matches, so a value of another type leaves the default in place.
            with (TypedValue()) {
                a.getValue(R.styleable.TwoStepsButton_confirm_text, this)
                if (type == TypedValue.TYPE_STRING) {
                    text = string.toString()
                }

                a.getValue(R.styleable.TwoStepsButton_confirm_text_size, this)
                if (type == TypedValue.TYPE_DIMENSION) {
                    // getDimension converts dp, sp or px to pixels, so the result feeds
                    // COMPLEX_UNIT_PX directly.
                    textSize = getDimension(resources.displayMetrics)
                }

                a.getValue(R.styleable.TwoStepsButton_confirm_text_color, this)
                // The color-int type range covers the #rgb, #argb, #rrggbb and #aarrggbb forms;
                // data then holds the packed ARGB value.
                if (type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                    textColor = data
                }

                a.getValue(R.styleable.TwoStepsButton_bg_color, this)
                if (type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                    bgColor = data
                }

                a.getValue(R.styleable.TwoStepsButton_bg_color_confirm, this)
                if (type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                    bgColorConfirm = data
                }
            }

            // The TypedArray must not be read after this.
            a.recycle()
        }

        val localLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // 2dp converted to pixels and truncated, e.g. density 2.75 gives 5px.
        val margin = (2 * resources.displayMetrics.density).toInt()
        localLayoutParams.setMargins(margin, margin, margin, margin)
        iconView.layoutParams = localLayoutParams
        iconView.setImageDrawable(icon)

        val bg: GradientDrawable = GradientDrawable().apply {
            setColor(bgColor)
            shape = GradientDrawable.RECTANGLE
            // 99dp in pixels; for buttons up to 198dp tall this yields fully rounded ends.
            cornerRadius = (resources.displayMetrics.density * 99)
        }

        val bgConfirm: GradientDrawable = GradientDrawable().apply {
            setColor(bgColorConfirm)
            shape = GradientDrawable.RECTANGLE
            cornerRadius = (resources.displayMetrics.density * 99)
        }

        // Layer 0 is the idle color and layer 1 the confirm color; startTransition cross-fades to
        // layer 1 and resetTransition jumps back to layer 0. The casts to TransitionDrawable
        // elsewhere rely on this background staying in place.
        background = TransitionDrawable(arrayOf(bg, bgConfirm))

        confirmText.setTextColor(textColor)
        confirmText.text = text
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Starting GONE means the label takes no space and the button wraps only the icon until
        // confirmation.
        confirmText.visibility = View.GONE

        val textLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        textLayoutParams.gravity = Gravity.CENTER
        textLayoutParams.leftMargin = (13 * resources.displayMetrics.density).toInt()
        textLayoutParams.rightMargin = (13 * resources.displayMetrics.density).toInt()
        textLayoutParams.topMargin = (4 * resources.displayMetrics.density).toInt()
        textLayoutParams.bottomMargin = (4 * resources.displayMetrics.density).toInt()

        confirmText.layoutParams = textLayoutParams

        addView(iconView)
        addView(confirmText)

        // Registered on super directly, because the override above only stores the listener.
        super.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View) {
                // Runs before either branch so the size change from the label turning visible or
                // gone animates over 300ms.
                beginBoundsTransition()
                if (confirming) {
                    // Reset without animation before forwarding, so the idle state is already set
                    // when the caller's listener runs.
                    resetButton(false)
                    clickListener?.onClick(v)
                } else {
                    confirming = true
                    (background as TransitionDrawable).startTransition(300)

                    // The icon ends INVISIBLE rather than GONE, so it keeps its space in the
                    // FrameLayout while the label is shown from the start of its fade-in.
                    iconView.animate().alpha(0.0f).setDuration(300)
                            .setListener(object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    iconView.visibility = View.INVISIBLE
                                }

                                override fun onAnimationCancel(animation: Animator?) {

                                }

                                override fun onAnimationStart(animation: Animator?) {

                                }

                            }).start()

                    confirmText.animate().alpha(1.0f).setDuration(300)
                            .setListener(object: Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {

                                }

                                override fun onAnimationCancel(animation: Animator?) {

                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    confirmText.visibility = View.VISIBLE
                                }

                            }).start()

                    // Armed only on entering confirmation; the cover view is removed again on its
                    // first touch.
                    installOutsideTouchListener()
                }
            }
        })
    }

    /**
     * Animates bound changes of this view's children made before the next frame; callers run it
     * before toggling visibility.
     */
    private fun beginBoundsTransition() {
        TransitionManager.beginDelayedTransition(this,
                ChangeBounds().apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300
                })
    }

    /**
     * Clears the flag and snaps the background back to the idle color; animated fades the label
     * out and the icon in, while false sets final alpha and visibility at once.
     */
    private fun resetButton(animated: Boolean) {
        confirming = false
        (background as TransitionDrawable).resetTransition()

        if (animated) {
            confirmText.animate().alpha(0.0f).setDuration(300)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            confirmText.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    }).start()

            iconView.animate().alpha(1.0f).setDuration(300)
                    .setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    iconView.visibility = View.VISIBLE
                }

            }).start()
        }
        else {
            // Cancelled first: a cancelled fade still runs its end callback, so the final state is set after it.
            iconView.animate().cancel()
            confirmText.animate().cancel()
            confirmText.alpha = 0.0f
            iconView.alpha = 1.0f
            confirmText.visibility = View.GONE
            iconView.visibility = View.VISIBLE
        }
    }

    // Covers the topmost ViewGroup with a view so that a touch outside the button cancels the confirmation
    private fun installOutsideTouchListener() {

        // Walks parent links up to the topmost ViewGroup, so the button must already be attached
        // to a parent.
        var rootView = parent
        while (rootView.parent is ViewGroup) {
            rootView = rootView.parent
        }

        val actualRootView: ViewGroup = rootView as ViewGroup

        val outsideView = View(context)
        // Sized from the root's last measured size, so it covers the area as laid out when the
        // first tap happened.
        outsideView.layoutParams = ViewGroup.LayoutParams(actualRootView.measuredWidth, actualRootView.measuredHeight)
        actualRootView.addView(outsideView);

        outsideView.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                this@TwoStepsButton.beginBoundsTransition()

                // Removed on its first touch of any kind, so each confirmation gets one chance to
                // be cancelled by an outside touch.
                actualRootView.removeView(outsideView)

                val buttonRect = Rect()
                getGlobalVisibleRect(buttonRect)

                val buttonRectF = RectF(buttonRect)

                // A touch inside the button returns false and is not consumed; any other touch
                // resets with animation and returns true.
                if (buttonRectF.contains(event.x, event.y)) {
                    return false
                } else {
                    resetButton(true)
                    return true
                }
            }

        })
    }

}
