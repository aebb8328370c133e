/*
 * Two quarter-size frame buffers are made once. blur draws into them in turn, each pass reading
 * what the previous pass wrote, and returns the last one's texture. That texture belongs to the
 * filter: the next blur overwrites it and dispose frees it.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;

/**
 * Blurs a texture by drawing it into a buffer a quarter of its size with linear filtering, once per
 * pass; the result is that buffer's texture.
 */
public final class BlurFilter implements Disposable {
    private final FrameBuffer[] buffers = new FrameBuffer[2];

    public BlurFilter(int width, int height) {
        for (int i = 0; i < buffers.length; i++) {
            // Each side is divided by 4 with integer division and kept at least 1, so 1080×1920
            // gives 270×480 and a width of 3 gives 1.
            buffers[i] = new FrameBuffer(Pixmap.Format.RGBA8888, Math.max(1, width / 4), Math.max(1, height / 4), false);
            buffers[i].getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /** The batch must be open; it is open again on return. */
    public Texture blur(Batch batch, Texture source, int passes, Color clearColor) {
        Texture result = source;
        // passes below 1 still run once. The buffers alternate, so no pass reads the texture it
        // draws into: 3 passes go source→0, 0→1, 1→0, and buffers[0]'s texture is returned.
        for (int pass = 0; pass < Math.max(1, passes); pass++) {
            FrameBuffer target = buffers[pass % 2];
            // Flushing first sends draws already queued to the previous target rather than into
            // this buffer.
            batch.flush();
            target.begin();
            Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            TextureRenderer.draw(batch, result);
            // Must come before end(), or the queued draw would land in the next target.
            batch.flush();
            target.end();
            result = target.getColorBufferTexture();
        }
        return result;
    }

    @Override
    public void dispose() {
        for (FrameBuffer buffer : buffers) {
            buffer.dispose();
        }
    }
}
