/*
 * Builds a configurable button from an inflated layout whose MotionLayout holds text, a left icon,
 * a shadow, a motion background and a fill image. It has three looks: a filled look with a shadow
 * and a press animation, a bordered look that ripples over a shared GradientDrawable, and an image
 * look that shows the fill image. The constructor builds the binding, reads XML attributes, rounds
 * the drawable and installs the touch listener that drives the animation. Setters act at once and
 * don't undo each other, so order matters: set borderButton before a color if the color should
 * also rebuild the ripple.
 */
package fensalix.utils.stuikit.core.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.updateLayoutParams
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import common.GeneralButtonBinding
import common.defaultRippleEffect
import common.noGetter
import common.rippleEffect
import common.toDp
import fensalix.utils.stuikit.R

class GeneralButton : ConstraintLayout {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Holds the bordered look's stroke, fill color and corner radii. Later setters change it in
     * place. Inside this class the name refers to this field, not to the view's own background.
     */
    private val background: GradientDrawable = GradientDrawable()

    /**
     * Gates the touch transitions. borderButton and imageButton clear it; buttonAnimationEnabled
     * or turning borderButton off sets it again.
     */
    private var animationEnabled = true

    // Write-only properties below throw when read
    var buttonBorderColor: Int
        get() = noGetter()
        set(value) {
            // The stroke width is toDp(1, context) truncated to an Int, and it replaces any
            // earlier stroke.
            background.setStroke(toDp(1, context).toInt(), value)
        }

    var buttonShadowColor: Int
        get() = noGetter()
        set(value) {
            binding.imageShadow.setColorFilter(value)
        }

    var buttonColor: Int
        get() = noGetter()
        set(color) {
            background.setColor(color)
            // Luminance runs from 0 to 1, and below 0.25 counts as dark: black (0) picks
            // ripple_color_dark and white (1) picks ripple_color_light. The ripple is rebuilt only
            // when borderButton is already true.
            val isBackgroundDark = ColorUtils.calculateLuminance(color) < 0.25
            if (borderButton) {
                binding.textButton.rippleEffect(
                    ContextCompat.getColor(context, if (isBackgroundDark) R.color.ripple_color_dark else R.color.ripple_color_light),
                    background,
                )
            }
            // The tint is applied even while the bordered or image look hides this view.
            binding.imageMotionBackground.setColorFilter(color)
        }

    var buttonAnimationEnabled: Boolean
        get() = animationEnabled
        set(value) {
            animationEnabled = value
        }

    var borderButton = false
        set(value) {
            field = value
            // Bordered buttons neither animate nor show a shadow. Turning it off makes the shadow
            // and motion background visible again and re-enables animation, even if imageButton
            // hid them.
            animationEnabled = !value
            binding.imageShadow.visibility = if (value) View.GONE else View.VISIBLE
            binding.imageMotionBackground.visibility = if (value) View.GONE else View.VISIBLE
            if (value) {
                binding.textButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // setMargins takes left, top, right, bottom, so this is a 1 px right margin;
                    // the filled look uses a bottom margin of toDp(3) instead.
                    setMargins(0, 0, 1, 0)
                }
                binding.textButton.defaultRippleEffect(context, background)
            } else {
                binding.textButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    setMargins(0, 0, 0, toDp(3, context).toInt())
                }
                // Removes the ripple set for the bordered look.
                binding.textButton.background = null
            }
        }

    var buttonColorRes: Int
        get() = noGetter()
        set(value) {
            // Resolves the color resource, then does the same work as buttonColor.
            val color = ContextCompat.getColor(context, value)
            val isBackgroundDark = ColorUtils.calculateLuminance(color) < 0.25
            if (borderButton) {
                binding.textButton.rippleEffect(
                    ContextCompat.getColor(context, if (isBackgroundDark) R.color.ripple_color_dark else R.color.ripple_color_light),
                    background,
                )
            }
            background.setColor(color)
            binding.imageMotionBackground.setColorFilter(color)
        }

    var buttonImage: Int = DEFAULT_VALUE
        set(value) {
            field = value
            // 0 means no image: the value is stored, but the fill image is left as it was.
            if (value == DEFAULT_VALUE) return
            binding.imageFillBackground.apply {
                isClickable = true

                // The ColorStateList has one empty state set, which matches every state, so the
                // ripple is always ripple_color_light over the drawable. Here this.background is
                // the image view's, not the field. A drawable that can't be found throws
                // NotFoundException.
                ContextCompat.getDrawable(context, value)?.let { drawable ->
                    ContextCompat.getColor(context, R.color.ripple_color_light).let { color ->
                        this.background =
                            RippleDrawable(
                                ColorStateList(arrayOf(intArrayOf()), intArrayOf(color)),
                                drawable,
                                null,
                            )
                    }
                } ?: throw Resources.NotFoundException("${Integer.toHexString(this.id)}Drawable resource ID #0x")
                // Forwards taps on the fill image to the button itself, so the button's own click
                // listener runs.
                setOnClickListener {
                    this@GeneralButton.performClick()
                }
            }
        }

    var imageButton: Boolean
        get() = noGetter()
        set(isImage) {
            // true hides the shadow and motion background and stops animation; false only hides
            // the fill image and restores none of the rest.
            if (isImage) {
                animationEnabled = false
                binding.imageShadow.visibility = View.GONE
                binding.imageMotionBackground.visibility = View.GONE
            }
            binding.imageFillBackground.visibility = if (isImage) View.VISIBLE else View.GONE
        }

    var buttonLeftImageRes: Int
        get() = noGetter()
        set(value) {
            // 0 hides the left icon instead of loading a resource.
            if (value != DEFAULT_VALUE) {
                binding.imageLeftIcon.visibility = View.VISIBLE
                binding.imageLeftIcon.setImageResource(value)
            } else {
                binding.imageLeftIcon.visibility = View.GONE
            }
        }

    var buttonBorderColorRes: Int
        get() = noGetter()
        set(value) {
            buttonBorderColor = ContextCompat.getColor(context, value)
        }

    var buttonText: String
        get() = binding.textButton.text.toString()
        set(value) {
            binding.textButton.text = value
        }

    var buttonTextRes: Int
        get() = noGetter()
        set(value) {
            binding.textButton.setText(value)
        }

    var buttonTextAppearance: Int
        get() = noGetter()
        set(value) {
            binding.textButton.setTextAppearance(value)
        }

    var buttonTextColor: Int
        get() = noGetter()
        set(value) {
            binding.textButton.setTextColor(value)
        }

    var buttonShadowColorRes: Int
        get() = noGetter()
        set(value) {
            binding.imageShadow.setColorFilter(ContextCompat.getColor(context, value))
        }

    var buttonTextColorRes: Int
        get() = noGetter()
        set(value) {
            binding.textButton.setTextColor(ContextCompat.getColor(context, value))
        }

    var buttonRadius: Float
        get() = noGetter()
        set(radius) {
            // Zero or negative radii leave the current images unchanged.
            if (radius > 0f) {
                listOf(binding.imageMotionBackground, binding.imageShadow).forEach {
                    // The eight values are the x and y radii of the four corners, so 12f rounds
                    // every corner by 12 px on both axes. The value is used as given, unlike the
                    // constructor's toDp(8).
                    val outerRadius = listOf(radius, radius, radius, radius, radius, radius, radius, radius)
                    it.setImageDrawable(
                        GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadii = outerRadius.toFloatArray()
                            // The white fill lets each view's color filter set the final color, so
                            // earlier buttonColor or shadow tints still show.
                            setColor(Color.WHITE)
                        },
                    )
                }
            }
        }

    /**
     * lateinit because it is assigned in the constructor after the property initializers have run;
     * any setter that touches it before then throws.
     */
    private lateinit var binding: GeneralButtonBinding

    /**
     * This is the only constructor, so the button can only be created with an AttributeSet, as in
     * XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflated without attaching and then added, so the layout's root is a single child of
        // this view and the lookups below search that root.
        val view = LayoutInflater.from(context).inflate(R.layout.button_general, this, false)

        addView(view)

        // Looks up a child of the inflated layout, failing with the missing view's resource name
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Assigned before the attributes are read, because the borderButton and buttonText setters
        // called below use binding.
        binding =
            GeneralButtonBinding(
                view as ConstraintLayout,
                findRequiredView<AppCompatImageView>(R.id.image_fill_background),
                findRequiredView<AppCompatImageView>(R.id.image_left_icon),
                findRequiredView<AppCompatImageView>(R.id.image_motion_background),
                findRequiredView<AppCompatImageView>(R.id.image_shadow),
                findRequiredView<ConstraintLayout>(R.id.root_button),
                findRequiredView<MotionLayout>(R.id.root_motion_layout),
                findRequiredView<MaterialTextView>(R.id.text_button),
            )

        // Both default arguments are 0, so only the XML attributes and the theme apply. recycle in
        // finally frees the array even if a setter throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GeneralButton, DEFAULT_VALUE, DEFAULT_VALUE)
        try {
            borderButton = typedArray.getBoolean(R.styleable.GeneralButton_borderButton, false)
            typedArray.getString(R.styleable.GeneralButton_buttonText)?.let { buttonText = it }
        } finally {
            typedArray.recycle()
        }

        val radius = toDp(8, context)
        background.shape = GradientDrawable.RECTANGLE
        // Every corner gets toDp(8) on both axes.
        background.cornerRadii = listOf(radius, radius, radius, radius, radius, radius, radius, radius).toFloatArray()

        // Applies the ripple again now that the shared drawable has its shape and corner radii.
        if (borderButton) {
            binding.textButton.defaultRippleEffect(context, background)
        }

        // DOWN returns true, so this listener receives the rest of the gesture; UP returns false,
        // leaving it to the layout's own handling. When animation is enabled, the layout moves to
        // its start state on press and to its end state on release.
        binding.rootMotionLayout.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (animationEnabled) {
                        binding.rootMotionLayout.transitionToStart()
                    }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    if (animationEnabled) {
                        binding.rootMotionLayout.transitionToEnd()
                    }
                    false
                }
                else -> {
                    false
                }
            }
        }
    }
}
