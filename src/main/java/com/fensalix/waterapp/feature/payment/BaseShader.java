/*
 * Wraps a libGDX shader program with its own blend function. setBlendFunction only stores the
 * pair, and applyUniforms binds the program and applies it, so a new pair takes effect at the next
 * applyUniforms. Calls belong on the GL thread.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** A shader program of the game: applyUniforms binds it with its blending, unbind releases it. */
public class BaseShader extends ShaderProgram {
    /**
     * The defaults give ordinary alpha blending: output = source × sourceAlpha + destination × (1
     * − sourceAlpha).
     */
    private int sourceBlend = GL20.GL_SRC_ALPHA;
    private int destinationBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;

    public BaseShader(FileHandle vertexShader, FileHandle fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public final void setBlendFunction(int source, int destination) {
        this.sourceBlend = source;
        this.destinationBlend = destination;
    }

    public void applyUniforms() {
        bind();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(sourceBlend, destinationBlend);
    }

    /**
     * Only the program is released; GL_BLEND stays on, with this shader's function, until other
     * code changes it.
     */
    public void unbind() {
        Gdx.gl.glUseProgram(0);
    }

    public final void setUniformInt(String name, int value) {
        setUniformi(name, value);
    }

    public final void setUniformFloat(String name, float value) {
        setUniformf(name, value);
    }
}
