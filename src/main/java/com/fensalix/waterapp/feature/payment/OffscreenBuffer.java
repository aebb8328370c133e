/*
 * Wraps a libGDX FrameBuffer with an RGB888 color buffer and no depth attachment. bind and unbind
 * forward to the buffer, and getColorTexture exposes the texture it renders into.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class OffscreenBuffer {
    public final FrameBuffer frameBuffer;

    public final void bind() {
        this.frameBuffer.bind();
    }

    public final void unbind() {
        this.frameBuffer.unbind();
    }

    public final Texture getColorTexture() {
        Texture colorTexture = this.frameBuffer.getColorBufferTexture();
        // The Kotlin intrinsic throws if the frame buffer reports a null color texture.
        Intrinsics.checkExpressionValueIsNotNull(colorTexture, "fbo.colorBufferTexture");
        return colorTexture;
    }

    public OffscreenBuffer(float _fboWidth, float _fboHeight) {
        // The float sizes are truncated by the cast, so 799.9 by 480.5 becomes 799 by 480 pixels.
        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, (int) _fboWidth, (int) _fboHeight, false);
    }
}
