package com.fensalix.waterapp.feature.payment;

public final class GameScreen implements TiltDetector.TiltListener, Disposable2 {

  public final WaterWorld background;
  public final WaterBallWorld foreground;
  public final NoOpHolder inputMultiplexer = new NoOpHolder();

  public final WaterWorld getBackground() {
    return this.background;
  }

  public final WaterBallWorld getForeground() {
    return this.foreground;
  }

  @Override
  public void onTilt(float x, float y) {
    this.inputMultiplexer.b(x, y);
  }

  public final void update(float delta) {
    this.background.step(delta, this.inputMultiplexer);
    this.foreground.stepWorld(delta, this.inputMultiplexer);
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
      return (float) Gdx.graphics.getHeight() * 100.0F / (float) Gdx.graphics.b() / 568.0F;
    }

    public final int toPixelInt(float value) {
      return ul2.a(value * (float) Gdx.graphics.getHeight() / this.unitScale());
    }

    public final float toWidthUnits(float value) {
      float scale = value * (float) Gdx.graphics.b() * this.unitScale();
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
