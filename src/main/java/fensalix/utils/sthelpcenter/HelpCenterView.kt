/*
 * Hosts a help-center screen: a vertical layout with a WebView and a navigation bar of back, close
 * and menu buttons, all taken from one inflated layout into a binding. Each click reads listener
 * and webClient at the moment it happens, so both can be set or swapped after construction. While
 * either is null, the buttons that use it do nothing. setupStyle recolors the bar and its icons
 * and stores the style in config, but only when a config has already been assigned.
 */
package fensalix.utils.sthelpcenter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import common.HelpCenterBinding
import common.HelpCenterWebClient

class HelpCenterView : LinearLayout {
    /**
     * Built once in the constructor, so a layout that lacks any of the six IDs fails there rather
     * than on later use.
     */
    private val binding: HelpCenterBinding

    /**
     * Only the menu button reads this; while it is null, tapping the menu does nothing.
     */
    var webClient: HelpCenterWebClient? = null

    var listener: Listener? = null

    /**
     * Within this class only setupStyle writes this, and only to replace the style of a value that
     * is already set.
     */
    var config: Config? = null

    companion object {
        /**
         * Passed as defStyleAttr; 0 means no theme attribute is used for default styling.
         */
        const val DEFAULT_FLAGS = 0
    }
    data class Style(
        val navigationBarColor: Int = Color.parseColor("#276E87"),

        val navigationBarButtonColor: Int = Color.WHITE,

        @DrawableRes
        val backButtonDrawableResId: Int = R.drawable.ic_faq_icon_back,

        @DrawableRes
        val closeButtonDrawableResId: Int = R.drawable.ic_faq_icon_cross,

        @DrawableRes
        val menuButtonDrawableResId: Int = R.drawable.ic_faq_icon_menu,
    )

    data class Config(
        val baseUrl: String,
        val appName: String,
        val language: String,
        val jailedNavigation: Boolean,
        val prefersDarkMode: Boolean,
        val isGooglePlayAndroid: Boolean,
        val style: Style,
    )

    interface Listener {
        fun onClose()
        fun onBackClick()
        fun onLinkOpened(url: String)
    }

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that Java callers and
     * XML inflation need, and fills in the defaults for the missing arguments.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = DEFAULT_FLAGS,
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's children become children of this view, which is
        // why the lookups below search this.
        LayoutInflater.from(context).inflate(R.layout.view_help_center, this, true)

        // Looks up a child of the inflated layout, failing with the missing view's resource name
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

        binding =
            HelpCenterBinding(
                findRequiredView<AppCompatImageView>(R.id.image_back_button),
                findRequiredView<AppCompatImageView>(R.id.image_close_button),
                findRequiredView<AppCompatImageView>(R.id.image_menu_button),
                findRequiredView<ConstraintLayout>(R.id.root_nav_bar),
                findRequiredView<AppCompatTextView>(R.id.text_title),
                findRequiredView<WebView>(R.id.webview_faq),
            ).apply {
                imageBackButton.setOnClickListener {
                    listener?.onBackClick()
                }
                imageCloseButton.setOnClickListener {
                    listener?.onClose()
                }
                imageMenuButton.setOnClickListener {
                    // The tapped menu image becomes the anchor, and the current listener is passed
                    // on with it.
                    webClient?.showNavMenu(
                        context = context,
                        menuAnchorView = it,
                        listener = listener,
                    )
                }
            }
    }

    fun setupStyle(
        style: Style,
    ) {
        // copy keeps the other fields; with no config yet this stays null, while the views below
        // are restyled anyway.
        config = config?.copy(style = style)
        binding.run {
            rootNavBar.setBackgroundColor(style.navigationBarColor)
            val buttonTintColor = style.navigationBarButtonColor
            imageBackButton.also {
                // The tint stays on the view when the next line changes the image, so the new icon
                // is tinted too.
                it.setColorFilter(buttonTintColor)
                it.setImageResource(style.backButtonDrawableResId)
            }
            imageCloseButton.also {
                it.setColorFilter(buttonTintColor)
                it.setImageResource(style.closeButtonDrawableResId)
            }
            imageMenuButton.also {
                it.setColorFilter(buttonTintColor)
                it.setImageResource(style.menuButtonDrawableResId)
            }
        }
    }
}
