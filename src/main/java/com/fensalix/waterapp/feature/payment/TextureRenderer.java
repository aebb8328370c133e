/*
 * One static call stretches a texture over the full screen size that Gdx reports, to put an
 * offscreen frame buffer's result on screen.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/** Draws a frame buffer's texture over the whole screen (frame buffer textures are upside down). */
public final class TextureRenderer {
    private TextureRenderer() {
    }

    public static void draw(Batch batch, Texture texture) {
        batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, 0, 1, 1);
    }
}
