package com.fensalix.waterapp.feature.payment;

/**
 * A bubble showing a title, a date, a time and an optional icon
 */
public final class MainBubbleWidget extends WidgetContainer {

  public enum BubbleIcon {
    None, Today, Expired
  }

  public final UniversalAssetManager assetManager;

  public final FontGenerator fontGenerator;

  /**
   * The icon image, placed before the date
   */
  public ImageActor bubbleImage;

  public BubbleIcon icon = BubbleIcon.None;

  public final ColumnGroup contentGroup;

  public final RowGroup labelGroup;

  public final TextLabel titleLabel;

  public final TextLabel dateLabel;

  public final TextLabel timeLabel;

  public MainBubbleWidget(UniversalAssetManager universalAssetManager, FontGenerator fontGenerator) {
    this.assetManager = universalAssetManager;
    this.fontGenerator = fontGenerator;

    TextLabel titleLabel = new TextLabel(new BaseLabel.Style(fontGenerator.getDefaultFont(), Tint.PRIMARY));
    titleLabel.setAlignment(1);
    titleLabel.setWrap(true);
    titleLabel.setEllipsis(true);
    this.titleLabel = titleLabel;

    TextLabel dateLabel = new TextLabel(new BaseLabel.Style(fontGenerator.getDefaultFont(), Tint.valueOf("")));
    dateLabel.setFontScale(0.6f);
    this.dateLabel = dateLabel;

    TextLabel timeLabel = new TextLabel(new BaseLabel.Style(fontGenerator.getDefaultFont(), Tint.valueOf("")));
    timeLabel.setFontScale(0.6f);
    this.timeLabel = timeLabel;

    RowGroup labelGroup = new RowGroup();
    labelGroup.initLayout();
    labelGroup.addChild(dateLabel);
    this.labelGroup = labelGroup;

    ColumnGroup contentGroup = new ColumnGroup();
    contentGroup.initLayout();
    contentGroup.addChild(labelGroup);
    contentGroup.addChild(timeLabel);
    this.contentGroup = contentGroup;

    addChild(titleLabel);
    addChild(contentGroup);
  }

  @Override
  public void layoutChildren() {
    super.layoutChildren();

    //title: Place at the center of the bubble
    titleLabel.setSize(getWidth() * 0.6f, getHeight() * 0.6f);
    titleLabel.setPosition(getWidth() / 2f, getHeight() / 2f, 1);

    contentGroup.setSize(contentGroup.getPrefWidth(), contentGroup.getPrefHeight());
    contentGroup.setPosition(getWidth() / 2f, getHeight() * 0.25f, 1);
  }

  @Override
  public void draw(DrawBatch batch, float parentAlpha) {
    NullChecks.checkParameter(batch, "batch");
    if (assetManager.getManager().update()) {
      super.draw(batch, parentAlpha);
    }
  }

  public final void setTimeText(String timeText) {
    NullChecks.checkParameter(timeText, "timeText");
    timeLabel.setStyle(new BaseLabel.Style(fontGenerator.getFont((CharSequence) timeText), timeLabel.getStyle().fontColor));
    timeLabel.setText(timeText);
  }

  public final void setDateVisible(boolean visible) {
    if (visible) {
      if (dateLabel.getParent() == null) {
        labelGroup.addChild(dateLabel);
      }
    } else {
      dateLabel.remove();
    }
  }

  public final void setTimeVisible(boolean visible) {
    if (visible) {
      if (timeLabel.getParent() == null) {
        contentGroup.addChild(timeLabel);
      }
    } else {
      timeLabel.remove();
    }
    contentGroup.invalidate();
  }

  public final void setTitle(String title, WaterBallActor3.WaterLevel size) {
    NullChecks.checkParameter(title, "title");
    NullChecks.checkParameter(size, "size");

    this.titleLabel.setStyle(new BaseLabel.Style(fontGenerator.getFont((CharSequence) title), this.titleLabel.getStyle().fontColor));

    if (size instanceof WaterBallActor3.WaterLevel.WaterLevelHigh) {
      titleLabel.setMaxLines(3);
      titleLabel.setFontScale(1.0f);
    } else if (size instanceof WaterBallActor3.WaterLevel.WaterLevelMedium) {
      titleLabel.setMaxLines(3);
      titleLabel.setFontScale(0.9f);
    } else if (size instanceof WaterBallActor3.WaterLevel.WaterLevelLow) {
      titleLabel.setMaxLines(2);
      titleLabel.setFontScale(0.8f);
    }

    this.titleLabel.setText(title);
  }

  public final void setDateText(String dateText) {
    NullChecks.checkParameter(dateText, "dateText");
    dateLabel.setStyle(new BaseLabel.Style(fontGenerator.getFont((CharSequence) dateText), dateLabel.getStyle().fontColor));
    dateLabel.setText(dateText);
  }

  public final void setIcon(BubbleIcon icon) {
    NullChecks.checkParameter(icon, "icon");
    if (this.icon == icon) {
      return;
    }
    this.icon = icon;
    ImageActor _bubbleImage = this.bubbleImage;
    if (_bubbleImage != null) {
      _bubbleImage.remove();
    }

    if (icon == BubbleIcon.None) {
      bubbleImage = null;
    } else if (icon == BubbleIcon.Today || icon == BubbleIcon.Expired) {
      String imagePath = icon == BubbleIcon.Today ? "icons/main_bubble_today.png"
          : "icons/main_bubble_expired.png";
      AssetStore _assetManager = this.assetManager.getManager();
      _assetManager.load(imagePath, GpuTexture.class);
      _assetManager.finishLoading();
      GpuTexture entireTexture = _assetManager.get(imagePath, GpuTexture.class);
      RegionDrawable textureRegionDrawable = new RegionDrawable(
          new ImageRegion(entireTexture));
      ImageRegion region = textureRegionDrawable.getRegion();
      NullChecks.checkValue(region, "textureRegionDrawable.region");
      int divideBy = 4;
      float bubbleImageWidth = region.getRegionWidth() * Engine.graphics.getDensity() / divideBy;
      ImageRegion region2 = textureRegionDrawable.getRegion();
      NullChecks.checkValue(region2, "textureRegionDrawable.region");
      float bubbleImageHeight = region2.getRegionHeight() * Engine.graphics.getDensity() / divideBy;

      labelGroup.addChildAt(0,
          bubbleImage = new SizedTextureDrawable(textureRegionDrawable, bubbleImageWidth,
              bubbleImageHeight));
    } else {
      throw MainBubbleWidget.<RuntimeException>rethrowUnchecked(new IllegalAccessException());
    }
  }

  /**
   * Throws the given exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(ConstructorMarker defaultConstructorMarker) {
      this();
    }
  }

  static {
    new MainBubbleWidget.Companion(null);
  }


}
