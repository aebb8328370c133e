/*
 * Supplies Typefaces for a family and style, caching each family and each (family, style) pair in
 * separate maps. A family is loaded from the delegate's fetchFont, then from the delegate's font
 * path, and otherwise from "fonts/<family>" plus the default extension in the assets.
 * typefaceForStyle then derives the requested style from that family's Typeface. Asset loading
 * needs the View-derived AssetManager set in the constructor.
 */
package com.fensalix.waterapp.feature.payment;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FontProvider {
    public final AssetManager assetManager;
    /**
     * One key object reused for every lookup, so that getTypeface does not allocate a pair per
     * call.
     */
    public final MutablePair<String> tempKey = new MutablePair<>();
    public final Map<MutablePair<String>, Typeface> fontMap;
    public final Map<String, Typeface> fontFamilies;
    public String defaultFontFileExtension;
    public FontAssetDelegate delegate;

    public void setDelegate(FontAssetDelegate fontDelegate) {
        this.delegate = fontDelegate;
    }

    public Typeface getTypeface(String fontFamily, String fontStyle) {
        // Both parts of the key are set before the lookup, so a hit requires the family and the
        // style to match.
        tempKey.set(fontFamily, fontStyle);
        Typeface typeface = fontMap.get(tempKey);
        if (typeface != null) {
            return typeface;
        }
        Typeface styledTypeface = typefaceForStyle(getFontFamily(fontFamily), fontStyle);
        fontMap.put(tempKey, styledTypeface);
        return styledTypeface;
    }

    public final Typeface getFontFamily(String fontFamily) {
        Typeface typeface = fontFamilies.get(fontFamily);
        if (typeface != null) {
            return typeface;
        }
        FontAssetDelegate delegate = this.delegate;
        if (delegate != null) {
            typeface = delegate.fetchFont(fontFamily);
        }
        // The delegate's asset path is tried only when fetchFont returned null.
        if (delegate != null && typeface == null) {
            String delegatePath = delegate.getFontPath(fontFamily);
            if (delegatePath != null) {
                typeface = Typeface.createFromAsset(assetManager, delegatePath);
            }
        }
        if (typeface != null) {
            fontFamilies.put(fontFamily, typeface);
            return typeface;
        }
        // Fallback asset path; for example, family "Roboto" with the default ".ttf" gives
        // "fonts/Roboto.ttf".
        String path = "fonts/" + fontFamily + defaultFontFileExtension;
        Typeface loadedTypeface = Typeface.createFromAsset(assetManager, path);
        fontFamilies.put(fontFamily, loadedTypeface);
        return loadedTypeface;
    }

    public final Typeface typefaceForStyle(Typeface typeface, String style) {
        // Matches substrings, so a style such as "Bold Italic" or "BoldItalic" maps to
        // BOLD_ITALIC.
        boolean containsItalic = style.contains("Italic");
        boolean containsBold = style.contains("Bold");
        int styleInt;
        if (containsItalic && containsBold) {
            styleInt = Typeface.BOLD_ITALIC;
        } else if (containsItalic) {
            styleInt = Typeface.ITALIC;
        } else if (containsBold) {
            styleInt = Typeface.BOLD;
        } else {
            styleInt = Typeface.NORMAL;
        }
        // Returns the loaded Typeface itself when it already has the wanted style, and derives a
        // new one only otherwise.
        if (typeface.getStyle() == styleInt) {
            return typeface;
        }
        return Typeface.create(typeface, styleInt);
    }

    public FontProvider(Drawable.Callback callback, FontAssetDelegate delegate) {
        this.defaultFontFileExtension = ".ttf";
        this.fontMap = new HashMap<>();
        this.fontFamilies = new HashMap<>();
        this.delegate = delegate;
        // Only a View callback yields a Context for assets; any other callback leaves the
        // AssetManager null, and asset-based loading then has no manager to read from.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
        } else {
            this.assetManager = ((View) callback).getContext().getAssets();
        }

    }
}
