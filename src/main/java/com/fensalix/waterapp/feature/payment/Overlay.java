/*
 * Draws a translucent black rectangle over its whole area on a libGDX stage. setSelectMode shows
 * or hides it; it starts hidden. It draws by stretching a single white pixel texture tinted by the
 * batch colour, and dispose frees that texture.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/** Dims the ball stage behind the balls while tasks are being selected (edit mode). */
public final class Overlay extends Actor implements Disposable {
    /**
     * Made on the first draw, while the GL context is current, rather than in the constructor.
     */
    private Texture pixel;

    public Overlay(float width, float height) {
        setSize(width, height);
        setVisible(false);
    }

    public void setSelectMode(boolean selectMode) {
        setVisible(selectMode);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            // The texture holds its own copy of the pixels, so the pixmap can be freed right away.
            pixmap.dispose();
        }
        // Copied because getColor returns the batch's own Color object, which the next setColor
        // would overwrite.
        Color previous = batch.getColor().cpy();
        // 40% black, scaled by the parent's fade: a parent at alpha 0.5 gives 0.2.
        batch.setColor(0f, 0f, 0f, 0.4f * parentAlpha);
        batch.draw(pixel, getX(), getY(), getWidth(), getHeight());
        // Puts the tint back so actors drawn after this one are not darkened.
        batch.setColor(previous);
    }

    @Override
    public void dispose() {
        if (pixel != null) {
            pixel.dispose();
        }
    }
}
