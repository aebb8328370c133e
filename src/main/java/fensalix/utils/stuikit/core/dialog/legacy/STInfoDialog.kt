/*
 * Builds and drives an info dialog from its fragment arguments: a cover image, title, content,
 * label, up to two buttons and a "never show again" link. onCreateView inflates the layout and
 * wires the binding by hand, and onActivityCreated must then run to read the arguments, set
 * visibility and layout, and subscribe to clicks. Two titles that are too wide make it switch from
 * side-by-side to stacked buttons, and the chosen pair becomes buttonList. Each click reports the
 * key of the element that was pressed and then finishes with an OK result, while the close icon
 * reports a cancel.
 */
package fensalix.utils.stuikit.core.dialog.legacy

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import coil.imageLoader
import coil.request.ImageRequest
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.view.clicks
import common.CustomMovementMethod
import common.DialogInfoBinding
import common.DialogMode
import common.ImageTransformation
import common.ViewUtils
import kotlin.math.max
import fensalix.utils.stuikit.R
import fensalix.utils.stuikit.core.button.GeneralButton

/**
 * The binding and buttonList are lateinit, so they can only be read once onCreateView and
 * onActivityCreated have run.
 */
class STInfoDialog : STDialogOld() {
    private lateinit var binding: DialogInfoBinding
    private lateinit var buttonList: List<GeneralButton>

    private val styleResId: Int = R.style.Fensalix_UIKit_Dialog_TouchOutsideNotClose
    private var textColor = Color.parseColor("#454545")

    private var borderButtonFlags = Pair(false, false)
        set(value) {
            field = value
        }

    private var imageButtonFlags = Pair(false, false)
        set(value) {
            field = value
        }

    /**
     * Holds one button image per button slot; DEFAULT_VALUE fills both slots until a value is set.
     */
    private var buttonImageIds = Pair(DEFAULT_VALUE, DEFAULT_VALUE)
        set(value) {
            field = value
        }

    private var dialogMode = DialogMode.DEFAULT

    override fun getThemeResource(): Int = styleResId

    /**
     * The width is dialog_width, plus twice the close-button space unless "show_close_button" is
     * explicitly false. If there are no arguments, the space is still added. The height stays
     * null.
     */
    override fun getDialogSize(): Pair<Int, Int?> =
            Pair((ViewUtils.getDimension(requireContext().resources, R.dimen.dialog_width) + if (arguments?.getBoolean("show_close_button")?.not() ?: false) 0f else ViewUtils.getDimension(requireContext().resources, R.dimen.dialog_left_top_cancel_button_space) * 2).toInt(), null)

    companion object {
        // An Int image or button image equal to this value counts as none, so loadImageCover hides
        // the cover for it.
        const val DEFAULT_VALUE = 0

        // Only ROUND_COVER changes the request, adding a circle crop; every other mode loads the
        // image unchanged.
        private fun configureImageRequest(builder: ImageRequest.Builder, dialog: STInfoDialog) {
            when (dialog.dialogMode) {
                DialogMode.ROUND_COVER -> {
                    builder.transformations(ImageTransformation.CIRCLE_CROP)
                }
            }
        }
    }

    /**
     * The inflated view is both the binding's root and the returned view, because run hands back
     * binding.root, which is the same view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_info, container, false).also {
                // Every view of the layout is required; a missing one fails with its resource name
                fun <T : View> requireChild(id: Int): T =
                        it.findViewById<T>(id)
                                ?: throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(id))

                val animationCover = requireChild<LottieAnimationView>(R.id.animation_cover)
                // The barrier and the button containers are checked but not kept, so a layout that
                // lacks them still fails early.
                requireChild<Barrier>(R.id.barrier_button_top)
                val buttonBottom = requireChild<GeneralButton>(R.id.button_bottom)
                val buttonClose = requireChild<AppCompatImageView>(R.id.button_close)
                val buttonLeft = requireChild<GeneralButton>(R.id.button_left)
                val buttonRight = requireChild<GeneralButton>(R.id.button_right)
                val buttonTop = requireChild<GeneralButton>(R.id.button_top)
                val imageBackground = requireChild<AppCompatImageView>(R.id.image_background)
                val imageCover = requireChild<AppCompatImageView>(R.id.image_cover)
                val rootCardContainer = requireChild<MaterialCardView>(R.id.root_card_container)
                requireChild<ConstraintLayout>(R.id.root_container)
                val rootCoverImage = requireChild<ConstraintLayout>(R.id.root_cover_image)
                requireChild<ConstraintLayout>(R.id.root_horizontal_button)
                requireChild<ConstraintLayout>(R.id.root_vertical_button)
                val scrollContent = requireChild<ScrollView>(R.id.scroll_content)
                val textContent = requireChild<AppCompatTextView>(R.id.text_content)
                val textLabel = requireChild<AppCompatTextView>(R.id.text_label)
                val textNeverShowAgain = requireChild<AppCompatTextView>(R.id.text_never_show_again)
                val textTitle = requireChild<MaterialTextView>(R.id.text_title)
                // The cast assumes the layout's root is a ConstraintLayout; any other root throws
                // here.
                binding = DialogInfoBinding(
                        it as ConstraintLayout,
                        animationCover,
                        buttonBottom,
                        buttonClose,
                        buttonLeft,
                        buttonRight,
                        buttonTop,
                        imageBackground,
                        imageCover,
                        rootCardContainer,
                        rootCoverImage,
                        scrollContent,
                        textContent,
                        textLabel,
                        textNeverShowAgain,
                        textTitle
                )
            }.run {
                binding.root
            }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // Bundle.getBoolean returns false for a missing key, so the icon shows only when the key
        // is true or there are no arguments at all.
        binding.buttonClose.visibility = if (arguments?.getBoolean("show_close_button") ?: true) View.VISIBLE else View.GONE

        arguments?.apply {
            // Without the close icon, the card drops its margins, which matches getDialogSize
            // leaving out the extra space in that case.
            if (getBoolean("show_close_button").not()) {
                binding.rootCardContainer.layoutParams = (binding.rootCardContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 0
                    leftMargin = 0
                    rightMargin = 0
                    bottomMargin = 0
                }
            }
        }

        binding.rootCoverImage.layoutParams = (binding.rootCoverImage.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The "H" prefix makes ConstraintLayout compute the height from the width using the
            // mode's ratio; for example, 16:9 on a 320-pixel width gives 180.
            this.dimensionRatio = "H, ${dialogMode.widthRatio}:${dialogMode.heightRatio}"
        }

        if (dialogMode == DialogMode.CANCELABLE) {
            this.dialog?.setCanceledOnTouchOutside(true)
        }

        // This must run before the visibility check below, because that check reads the cover
        // visibility that loadImageCover sets.
        this.loadImageCover(arguments?.get("image_info"))

        binding.animationCover.visibility = View.GONE

        // Since the animation is hidden just above, the cover area shows only when loadImageCover
        // made the image visible.
        binding.rootCoverImage.visibility = if ((binding.imageCover.visibility == View.VISIBLE) or (binding.animationCover.visibility == View.VISIBLE)) View.VISIBLE else View.GONE

        (arguments?.getCharSequence("title")).also {
            binding.textTitle.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.textTitle.text = it
        }

        binding.textContent.apply {
            // The movement method is a shared instance, created once with the textColor of
            // whichever dialog gets here first and then reused by later dialogs.
            if (CustomMovementMethod.instance == null) {
                CustomMovementMethod.instance = CustomMovementMethod(textColor)
            }
            movementMethod = CustomMovementMethod.instance!!
            text = arguments?.getCharSequence("content") ?: ""
        }

        var isVerticalButtons = arguments?.getBoolean("is_vertical_buttons") ?: false
        if (isVerticalButtons.not()) {
            // Titles too wide to sit side by side switch to the vertical buttons
            val buttonWidth1 = arguments?.getString("button1_title")?.let { measureTextWidth(it) } ?: 0
            val buttonWidth2 = arguments?.getString("button2_title")?.let { measureTextWidth(it) } ?: 0
            if (max(buttonWidth1, buttonWidth2) > ViewUtils.dp(100, requireContext())) {
                isVerticalButtons = true
            }
        }
        binding.buttonLeft.visibility = if (isVerticalButtons) View.GONE else View.VISIBLE
        binding.buttonRight.visibility = if (isVerticalButtons) View.GONE else View.VISIBLE
        binding.buttonTop.visibility = if (isVerticalButtons) View.VISIBLE else View.GONE
        binding.buttonBottom.visibility = if (isVerticalButtons) View.VISIBLE else View.GONE
        // The list order fixes which view gets button1: in vertical mode it is the bottom button,
        // and side by side it is the left one.
        buttonList = if (isVerticalButtons) listOf(binding.buttonBottom, binding.buttonTop) else listOf(binding.buttonLeft, binding.buttonRight)

        buttonList[0].also { button ->
            arguments?.getString("button1_title").also {
                // A blank or missing title hides that button, so the dialog can show one button or
                // none.
                button.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
                button.setButtonText(it)
            }
        }
        buttonList[1].also { button ->
            arguments?.getString("button2_title").also {
                button.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
                button.setButtonText(it)
            }
        }

        // Index 0 of each Pair configures button1's view and index 1 configures button2's,
        // matching the order of buttonList.
        buttonList.forEachIndexed { index, button ->
            button.setBorderButton(borderButtonFlags.toList()[index])
            button.setImageButton(imageButtonFlags.toList()[index])
            button.setButtonImage(buttonImageIds.toList()[index])
        }

        arguments?.getString("never_show_again").also {
            binding.textNeverShowAgain.visibility = if (it.isNullOrBlank()) View.GONE else View.VISIBLE
            // The text is wrapped in <u> to underline it; a null value becomes an empty, hidden
            // link.
            binding.textNeverShowAgain.text = HtmlCompat.fromHtml("<u>${it ?: ""}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        (arguments?.getCharSequence("label") ?: "").also {
            binding.textLabel.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
            binding.textLabel.text = it
        }

        // When only the content is visible, its scroll view gets a vertical margin of
        // ViewUtils.dp(24, …) at the top and at the bottom.
        if ((binding.textTitle.visibility == View.GONE) and (binding.textNeverShowAgain.visibility == View.GONE) and (binding.textLabel.visibility == View.GONE) and (binding.textContent.visibility == View.VISIBLE)) {
            binding.scrollContent.layoutParams = (binding.scrollContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = ViewUtils.dp(24, requireContext()).toInt()
                bottomMargin = ViewUtils.dp(24, requireContext()).toInt()
            }
        }

        // Each subscription is tied to this fragment's lifecycle through ViewUtils.bindLifecycle,
        // and the close icon reports a cancel instead of a result.
        ViewUtils.bindLifecycle(binding.buttonClose.clicks(), this).subscribe { notifyCancel() }
        // A click passes the argument key of the pressed element to notify, then finishes with OK;
        // the two buttons report "button1_title" and "button2_title".
        ViewUtils.bindLifecycle(buttonList[0].clicks(), this).subscribe {
            notify("button1_title")
            finishWithResultOk()
        }
        ViewUtils.bindLifecycle(buttonList[1].clicks(), this).subscribe {
            notify("button2_title")
            finishWithResultOk()
        }
        ViewUtils.bindLifecycle(binding.textNeverShowAgain.clicks(), this).subscribe {
            notify("never_show_again")
            finishWithResultOk()
        }
    }

    /**
     * A temporary text view supplies a Paint set to the button text size in pixels. getTextBounds
     * then returns the tight pixel width of the glyphs, which is what gets compared with the
     * layout limit.
     */
    private fun measureTextWidth(text: String): Int {
        val textView = AppCompatTextView(requireContext())
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(requireContext().resources, R.dimen.text_size_dialog_button_min))
        val paint: Paint = textView.paint
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * A String, a Uri or an Int resource id is loaded into imageCover through Coil's enqueue, so
     * the image arrives asynchronously after the view is made visible. Empty values of each type
     * hide the cover instead.
     */
    private fun loadImageCover(imageInfo: Any?) {
        when (imageInfo) {
            is String -> {
                if (imageInfo.isNotBlank()) {
                    binding.imageCover.also { imageView ->
                        imageView.visibility = View.VISIBLE
                        imageView.context
                                .imageLoader
                                .enqueue(
                                        ImageRequest.Builder(imageView.context)
                                                .data(imageInfo)
                                                .target(imageView)
                                                .also { configureImageRequest(it, this) }
                                                .build()
                                )
                    }
                } else {
                    binding.imageCover.visibility = View.GONE
                }
            }
            is Uri -> {
                // A Uri counts as present only if its path is non-blank.
                if (imageInfo.path.isNullOrBlank().not()) {
                    binding.imageCover.also { imageView ->
                        imageView.visibility = View.VISIBLE
                        imageView.context
                                .imageLoader
                                .enqueue(
                                        ImageRequest.Builder(imageView.context)
                                                .data(imageInfo)
                                                .target(imageView)
                                                .also { configureImageRequest(it, this) }
                                                .build()
                                )
                    }
                } else {
                    binding.imageCover.visibility = View.GONE
                }
            }
            is Int -> {
                // Any Int other than DEFAULT_VALUE is passed to Coil as the image data.
                if (imageInfo != DEFAULT_VALUE) {
                    binding.imageCover.also { imageView ->
                        imageView.visibility = View.VISIBLE
                        imageView.context
                                .imageLoader
                                .enqueue(
                                        ImageRequest.Builder(imageView.context)
                                                .data(imageInfo)
                                                .target(imageView)
                                                .also { configureImageRequest(it, this) }
                                                .build()
                                )
                    }
                } else {
                    binding.imageCover.visibility = View.GONE
                }
            }
            is Pair<*, *> -> this.loadImageCover(null)
            else -> binding.imageCover.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
