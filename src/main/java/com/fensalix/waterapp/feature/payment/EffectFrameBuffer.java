/*
 * Owns an offscreen RGBA frame buffer, scaled down from the given size, and a batch whose
 * projection spans the full size. Callers draw between begin and end. render then stretches the
 * buffer's texture over the whole width and height with linear filtering. dispose frees both.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;

/**
 * An effect drawn at a fraction of the screen's resolution (scale) and stretched over the screen by
 * render.
 */
public final class EffectFrameBuffer implements Disposable {
    private final FrameBuffer frameBuffer;
    private final SpriteBatch batch = new SpriteBatch();
    private final int width;
    private final int height;

    public EffectFrameBuffer(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        // Each side is at least one pixel; for example, 1080x1920 at scale 0.25 gives 270x480.
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), false);
        frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    public void begin() {
        frameBuffer.begin();
    }

    public void end() {
        frameBuffer.end();
    }

    public void render() {
        batch.begin();
        // Covers the full size given to the constructor, not the buffer's smaller one.
        batch.draw(frameBuffer.getColorBufferTexture(), 0, 0, width, height, 0, 0, 1, 1);
        batch.end();
    }

    @Override
    public void dispose() {
        frameBuffer.dispose();
        batch.dispose();
    }
}
