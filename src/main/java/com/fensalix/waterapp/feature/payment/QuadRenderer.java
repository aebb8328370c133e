/*
 * Renders a scene offscreen and then lays it over the screen at a fixed opacity. The calls must
 * run in order: beginFrame, the drawing, endFrame, then drawQuad; calling drawQuad before endFrame
 * would draw the buffer into itself. The buffer and its batch are sized once in the constructor,
 * and dispose frees both GL resources.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;

/**
 * An offscreen pass: what is drawn between beginFrame and endFrame goes into its own buffer, which
 * drawQuad then lays over the screen as one quad at the given opacity.
 */
public final class QuadRenderer implements Disposable {
    private final FrameBuffer frameBuffer;
    private final SpriteBatch batch = new SpriteBatch();
    private final float alpha;

    public QuadRenderer(int width, int height, float alpha) {
        // Colour only, with no depth attachment, at the given pixel size.
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        this.alpha = alpha;
        // The batch maps one unit to one buffer pixel, so the quad covers exactly width by height
        // from the origin.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    public void beginFrame() {
        frameBuffer.begin();
    }

    public void endFrame() {
        frameBuffer.end();
    }

    public void drawQuad() {
        batch.begin();
        // Applies the opacity to the whole quad: alpha 0.5 lets half of what is already on screen
        // show through.
        batch.setColor(1f, 1f, 1f, alpha);
        // The full texture, u and v from 0 to 1, stretched over the buffer's own size.
        batch.draw(frameBuffer.getColorBufferTexture(), 0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(),
                0, 0, 1, 1);
        batch.end();
    }

    @Override
    public void dispose() {
        frameBuffer.dispose();
        batch.dispose();
    }
}
