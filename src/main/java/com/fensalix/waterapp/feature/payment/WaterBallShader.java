/*
 * Compiles the water ball shader from two internal GLSL files and feeds it a texture, a transform,
 * a selected flag and a stroke width. setState only stores values and applyUniforms sends them to
 * the GPU, so setState must run before the uniforms are applied for a draw.
 */
package com.fensalix.waterapp.feature.payment;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

import kotlin.jvm.internal.Intrinsics;

public final class WaterBallShader extends BaseShader {

  public boolean selected;
  public float strokeWidth;

  public WaterBallShader() {
    super(vertexShaderFile(), fragmentShaderFile());
  }

  private static FileHandle vertexShaderFile() {
    FileHandle file = Gdx.files.internal("shaders/water_ball_v.glsl");
    Intrinsics.checkNotNullExpressionValue(file, "Gdx.files.internal(\"shaders/water_ball_v.glsl\")");
    return file;
  }

  private static FileHandle fragmentShaderFile() {
    FileHandle file = Gdx.files.internal("shaders/water_ball_f.glsl");
    Intrinsics.checkNotNullExpressionValue(file, "Gdx.files.internal(\"shaders/water_ball_f.glsl\")");
    return file;
  }

  public final void bindTexture(Texture texture) {
    Intrinsics.checkNotNullParameter(texture, "texture");
    texture.bind();
    // The sampler reads from unit 0, so the texture must be bound while unit 0 is the active unit.
    setUniformInt("u_diffuseTexture", 0);
  }

  public final void setTransform(Matrix4 transform) {
    Intrinsics.checkNotNullParameter(transform, "transform");
    setUniformMatrix("u_transform", transform);
  }

  public final void setState(boolean selected, float strokeWidth) {
    this.selected = selected;
    this.strokeWidth = strokeWidth;
  }

  @Override
  public void applyUniforms() {
    super.applyUniforms();
    setUniformInt("u_selected", this.selected ? 1 : 0);
    // World width times 140 over the stroke width, e.g. width 10 and stroke 700 give 2; a stroke
    // of 0 gives infinity under float division.
    float strokeScale = ScreenMetrics.INSTANCE.getWorldWidth() * 140 / this.strokeWidth;
    setUniformFloat("u_stroke_width_scale", strokeScale);
  }

  @Override
  public void unbind() {
    Gdx.gl.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    super.unbind();
  }

}
