/*
 * Builds a background WaterWorld and a foreground WaterBallWorld sized from the screen through
 * SizeHelper. Tilt callbacks store the latest x and y in a shared vector, and each update steps
 * the background and then the foreground with that same vector. dispose releases both worlds.
 * SizeHelper converts between pixels and world units, with a scale based on screen height and
 * density.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import kotlin.math.MathKt;

public final class GameScreen implements TiltSensor.TiltListener, Disposable {

  public final WaterWorld background;
  public final WaterBallWorld foreground;
  /**
   * Holds the last tilt reading; it starts at zero until the first onTilt call.
   */
  public final Vector2 inputMultiplexer = new Vector2();

  public final WaterWorld getBackground() {
    return this.background;
  }

  public final WaterBallWorld getForeground() {
    return this.foreground;
  }

  @Override
  public void onTilt(float x, float y) {
    this.inputMultiplexer.set(x, y);
  }

  public final void update(float delta) {
    this.background.step(delta, this.inputMultiplexer);
    this.foreground.step(delta, this.inputMultiplexer);
  }

  @Override
  public void dispose() {
    this.background.dispose();
    this.foreground.dispose();
  }

  public GameScreen() {
    super();
    WaterWorld.WaterWorldSpec worldSpec =
        new WaterWorld.WaterWorldSpec(
        null,
        sizes.toHeightUnits(Gdx.graphics.getWidth()),
        sizes.unitScale(),
        0.0F,
        0.0F,
        0.0F,
        0.0F,
        0.0F,
        249,
        null);
    this.background = new WaterWorld(worldSpec);
    WaterBallWorld.WaterBallWorldSpec foregroundSpec =
        new WaterBallWorld.WaterBallWorldSpec(
        ((float) Gdx.graphics.getWidth() * sizes.unitScale())
            / (float) Gdx.graphics.getHeight(),
        sizes.unitScale(),
        sizes.unitScale() * (float) 5,
        sizes.toWidthUnits(60.0F));
    this.foreground = new WaterBallWorld(foregroundSpec);
  }

  public static final class SizeHelper {
    public final float unitScale() {
      // Height times 100, divided by density and then by 568; for example a height of 1136 at
      // density 2 gives 100.
      return (float) Gdx.graphics.getHeight() * 100.0F / (float) Gdx.graphics.getDensity() / 568.0F;
    }

    public final int toPixelInt(float value) {
      // Converts world units back to pixels, rounded; with height 1136 and unitScale 100, a value
      // of 50 gives 568.
      return MathKt.roundToInt(value * (float) Gdx.graphics.getHeight() / this.unitScale());
    }

    public final float toWidthUnits(float value) {
      // Scales by density as well as unitScale; with density 2, unitScale 100 and height 1136, 60
      // becomes about 10.56.
      float scale = value * (float) Gdx.graphics.getDensity() * this.unitScale();
      return scale / (float) Gdx.graphics.getHeight();
    }

    public final float toHeightUnits(int value) {
      float scale = (float) value * this.unitScale();
      return scale / (float) Gdx.graphics.getHeight();
    }

    public SizeHelper() {}
  }

    public static final SizeHelper sizes = new SizeHelper();
}
