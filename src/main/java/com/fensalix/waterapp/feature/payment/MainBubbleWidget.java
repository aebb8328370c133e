/*
 * Draws a bubble with a title centred in the widget and, below it, a vertical group holding a row
 * with an optional icon and the date, then the time. Each text setter swaps in a label style whose
 * font comes from fontGenerator for that exact text, keeping the old colour, and then sets the
 * text. Nothing is drawn until the shared asset manager reports its queued loading done, and
 * setIcon loads its texture synchronously through that same manager.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A bubble showing a title, a date, a time and an optional icon
 */
public final class MainBubbleWidget extends WidgetGroup {

  public enum BubbleIcon {
    None, Today, Expired
  }

  public final AssetLoader assetManager;

  public final FontGenerator fontGenerator;

  /**
   * The icon image, placed before the date
   */
  public Image bubbleImage;

  /**
   * Starts as None, matching the empty icon slot, so an early setIcon(None) does nothing.
   */
  public BubbleIcon icon = BubbleIcon.None;

  public final VerticalGroup contentGroup;

  public final HorizontalGroup labelGroup;

  public final Label titleLabel;

  public final Label dateLabel;

  public final Label timeLabel;

  public MainBubbleWidget(AssetLoader universalAssetManager, FontGenerator fontGenerator) {
    this.assetManager = universalAssetManager;
    this.fontGenerator = fontGenerator;

    Label titleLabel = new Label("", new Label.LabelStyle(fontGenerator.getDefaultFont(), Color.WHITE));
    // Alignment 1 is centre in libGDX's Align constants.
    titleLabel.setAlignment(1);
    titleLabel.setWrap(true);
    titleLabel.setEllipsis(true);
    this.titleLabel = titleLabel;

    Label dateLabel = new Label("", new Label.LabelStyle(fontGenerator.getDefaultFont(), Color.WHITE));
    dateLabel.setFontScale(0.6f);
    this.dateLabel = dateLabel;

    Label timeLabel = new Label("", new Label.LabelStyle(fontGenerator.getDefaultFont(), Color.WHITE));
    timeLabel.setFontScale(0.6f);
    this.timeLabel = timeLabel;

    HorizontalGroup labelGroup = new HorizontalGroup();
    labelGroup.addActor(dateLabel);
    // The date goes in first; setIcon inserts the icon at index 0, in front of it.
    this.labelGroup = labelGroup;

    VerticalGroup contentGroup = new VerticalGroup();
    contentGroup.addActor(labelGroup);
    contentGroup.addActor(timeLabel);
    this.contentGroup = contentGroup;

    addActor(titleLabel);
    addActor(contentGroup);
  }

  @Override
  public void layout() {
    super.layout();

    //title: Place at the center of the bubble
    titleLabel.setSize(getWidth() * 0.6f, getHeight() * 0.6f);
    // Alignment 1 puts the label's centre, not its corner, at the middle of the bubble, so
    // wrapping and ellipsis happen within a box 60% of the bubble's size.
    titleLabel.setPosition(getWidth() / 2f, getHeight() / 2f, 1);

    // Resized to its preferred size on every layout, so visibility changes that invalidate the
    // group take effect here; it is centred a quarter of the way up.
    contentGroup.setSize(contentGroup.getPrefWidth(), contentGroup.getPrefHeight());
    contentGroup.setPosition(getWidth() / 2f, getHeight() * 0.25f, 1);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    Intrinsics.checkNotNullParameter(batch, "batch");
    // AssetManager.update() advances queued loads and returns true only once all are finished, so
    // the bubble stays invisible while any asset of the shared manager is still loading.
    if (assetManager.getManager().update()) {
      super.draw(batch, parentAlpha);
    }
  }

  public final void setTimeText(String timeText) {
    Intrinsics.checkNotNullParameter(timeText, "timeText");
    // getFont is given the text itself; the colour of the current style is kept.
    timeLabel.setStyle(new Label.LabelStyle(fontGenerator.getFont((CharSequence) timeText), timeLabel.getStyle().fontColor));
    timeLabel.setText(timeText);
  }

  public final void setDateVisible(boolean visible) {
    if (visible) {
      // The parent check prevents a second add; a re-added date goes at the end of the row, after
      // any icon.
      if (dateLabel.getParent() == null) {
        labelGroup.addActor(dateLabel);
      }
    } else {
      dateLabel.remove();
    }
  }

  public final void setTimeVisible(boolean visible) {
    if (visible) {
      if (timeLabel.getParent() == null) {
        contentGroup.addActor(timeLabel);
      }
    } else {
      timeLabel.remove();
    }
    // Invalidation makes the group recompute its preferred size, which layout then applies.
    contentGroup.invalidate();
  }

  public final void setTitle(String title, WaterBallActor3.WaterLevel size) {
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(size, "size");

    this.titleLabel.setStyle(new Label.LabelStyle(fontGenerator.getFont((CharSequence) title), this.titleLabel.getStyle().fontColor));

    // High, Medium and Low map to font scales 1.0, 0.9 and 0.8; any other WaterLevel keeps the
    // previous scale and wrap.
    if (size instanceof WaterBallActor3.WaterLevel.WaterLevelHigh) {
      titleLabel.setWrap(true);
      titleLabel.setFontScale(1.0f);
    } else if (size instanceof WaterBallActor3.WaterLevel.WaterLevelMedium) {
      titleLabel.setWrap(true);
      titleLabel.setFontScale(0.9f);
    } else if (size instanceof WaterBallActor3.WaterLevel.WaterLevelLow) {
      titleLabel.setWrap(true);
      titleLabel.setFontScale(0.8f);
    }

    this.titleLabel.setText(title);
  }

  public final void setDateText(String dateText) {
    Intrinsics.checkNotNullParameter(dateText, "dateText");
    dateLabel.setStyle(new Label.LabelStyle(fontGenerator.getFont((CharSequence) dateText), dateLabel.getStyle().fontColor));
    dateLabel.setText(dateText);
  }

  public final void setIcon(BubbleIcon icon) {
    Intrinsics.checkNotNullParameter(icon, "icon");
    // Setting the same icon again returns here, so the texture is not reloaded and the image not
    // re-added.
    if (this.icon == icon) {
      return;
    }
    this.icon = icon;
    Image _bubbleImage = this.bubbleImage;
    if (_bubbleImage != null) {
      // The old image leaves the row before a new one is made, so the row never holds two icons.
      _bubbleImage.remove();
    }

    if (icon == BubbleIcon.None) {
      bubbleImage = null;
    } else if (icon == BubbleIcon.Today || icon == BubbleIcon.Expired) {
      String imagePath = icon == BubbleIcon.Today ? "icons/main_bubble_today.png"
          : "icons/main_bubble_expired.png";
      AssetManager _assetManager = this.assetManager.getManager();
      _assetManager.load(imagePath, Texture.class);
      // finishLoading blocks until every queued asset, not only this one, has loaded, so the get
      // call below finds the texture ready.
      _assetManager.finishLoading();
      Texture entireTexture = _assetManager.get(imagePath, Texture.class);
      TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(
          new TextureRegion(entireTexture));
      TextureRegion region = textureRegionDrawable.getRegion();
      Intrinsics.checkNotNullExpressionValue(region, "textureRegionDrawable.region");
      int divideBy = 4;
      // Size is the texture size times screen density divided by 4, e.g. a 64-pixel-wide icon at
      // density 2 is drawn 32 units wide.
      float bubbleImageWidth = region.getRegionWidth() * Gdx.graphics.getDensity() / divideBy;
      TextureRegion region2 = textureRegionDrawable.getRegion();
      Intrinsics.checkNotNullExpressionValue(region2, "textureRegionDrawable.region");
      float bubbleImageHeight = region2.getRegionHeight() * Gdx.graphics.getDensity() / divideBy;

      labelGroup.addActorAt(0,
          bubbleImage = new Image(new SizedTextureDrawable(textureRegionDrawable, bubbleImageWidth,
              bubbleImageHeight)));
    } else {
      throw MainBubbleWidget.<RuntimeException>rethrowUnchecked(new IllegalAccessException());
    }
  }

  /**
   * Throws the given exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // Erasure makes the cast unchecked, so a checked exception passes out of a method with no
    // matching throws clause.
    throw (T) thrown;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  static {
    // Creates a Companion instance when the class loads and discards it.
    new MainBubbleWidget.Companion(null);
  }


}
