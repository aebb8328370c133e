/*
 * Creates one BitmapFont lazily and hands it out for every text; getFont ignores its argument.
 * dispose frees the font and clears the field, so a later call makes a new one.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Disposable;

/**
 * The fonts of the ball labels. Every text is drawn with libGDX's bundled font, made on first use
 * (it needs the GL context) and shared by all the balls of a stage.
 */
public final class FontGenerator implements Disposable {
    private BitmapFont defaultFont;

    public BitmapFont getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new BitmapFont();
        }
        return defaultFont;
    }

    public BitmapFont getFont(CharSequence text) {
        return getDefaultFont();
    }

    @Override
    public void dispose() {
        if (defaultFont != null) {
            defaultFont.dispose();
            defaultFont = null;
        }
    }
}
