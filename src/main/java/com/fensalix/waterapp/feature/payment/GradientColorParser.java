package com.fensalix.waterapp.feature.payment;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GradientColorParser implements ValueParser<GradientColor> {

  public int colorPoints;

  /**
   * -1 means the count is derived from the first parsed array as size / 4.
   */
  public GradientColorParser(int points) {
    colorPoints = points;
  }

  @Override public GradientColor parse(JsonReader reader, float scale) throws IOException {
    List<Float> array = new ArrayList<>();

    // Accepts either a bracketed array or bare numbers at the current level.
    final boolean inArray = reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY;
    if (inArray) {
      reader.beginArray();
    }

    while (reader.hasNext()) {
      array.add((float) reader.nextDouble());
    }

    if (inArray) {
      reader.endArray();
    }

    // This overwrites colorPoints, so the first parse fixes the count for every later parse on
    // this instance. For example, 14 values give 3 color stops and leave 2 values for one opacity
    // pair.
    if (colorPoints == -1) {
      colorPoints = array.size() / 4;
    }

    float[] positions = new float[colorPoints];
    int[] colors = new int[colorPoints];
    int r = 0;
    int g = 0;
    // Each color stop is four values: position, then r, g, b in 0..1, scaled and truncated to
    // 0..255. For example, 0.5 becomes 127.
    for (int i = 0; i < colorPoints * 4; i++) {
      int colorIndex = i / 4;
      // Fewer than colorPoints * 4 values throws IndexOutOfBoundsException.
      double value = array.get(i);
      int mod = i % 4;
      switch (mod) {
        case 0:
          positions[colorIndex] = (float) value;
          break;
        case 1:
          r = (int) (value * 255);
          break;
        case 2:
          g = (int) (value * 255);
          break;
        case 3:
          int b = (int) (value * 255);
          colors[colorIndex] = Color.argb(255, r, g, b);
          break;
      }
    }

    GradientColor gradientColor = new GradientColor(positions, colors);
    addOpacityStopsToGradientIfNeeded(gradientColor, array);
    return gradientColor;
  }

  /**
   * This cheats a little bit.
   * Opacity stops can be at arbitrary intervals independent of color stops.
   * This uses the existing color stops and modifies the opacity at each existing color stop
   * based on what the opacity would be.
   *
   * This should be a reasonable approximation in nearly all cases. However, if there are many more
   * opacity stops than color stops, information will be lost.
   */
  public final void addOpacityStopsToGradientIfNeeded(GradientColor gradientColor,
      List<Float> array) {
    int startIndex = colorPoints * 4;
    if (array.size() <= startIndex) {
      // Only color stops are contained, return here.
      return;
    }
    // The values after the color stops are (position, opacity) pairs.
    int opacityStops = (array.size() - startIndex) / 2;
    double[] opacityStopInputPositions = new double[opacityStops];
    double[] opacityStopOutputPositions = new double[opacityStops];

    int j = 0;
    for (int i = startIndex; i < array.size(); i++) {
      // startIndex is a multiple of 4 and so even, which makes even absolute indices the stop
      // positions.
      if (i % 2 == 0) {
        opacityStopInputPositions[j] = array.get(i);
      } else {
        opacityStopOutputPositions[j] = array.get(i);
        j++;
      }
    }

    for (int i = 0; i < gradientColor.getSize(); i++) {
      int color = gradientColor.getColors()[i];
      int alpha = getOpacityAtPosition(gradientColor.getPositions()[i], opacityStopInputPositions,
          opacityStopOutputPositions);
      gradientColor.getColors()[i] = Color.argb(alpha, Color.red(color), Color.green(color),
          Color.blue(color));
    }
  }

  public final int getOpacityAtPosition(double position, double[] xPositions, double[] yPositions) {
    int opacity = 255;
    boolean foundPosition = false;
    // Interpolates between the first stop at or past position and the one before it. For example,
    // stops (0, 1) and (1, 0.5) at 0.5 give 0.75 * 255 = 191. A position past the last stop, or a
    // single stop, uses the last opacity.
    for (int i = 1; i < xPositions.length; i++) {
      double tempX = xPositions[i - 1];
      double tempX2 = xPositions[i];
      if (xPositions[i] >= position) {
        double percentage = Math.max(0d, (position - tempX) / (tempX2 - tempX));
        double tempY = yPositions[i - 1];
        double tempY2 = yPositions[i];
        opacity = (int) (MiscUtils.lerp(tempY, tempY2, percentage) * 255);
        foundPosition = true;
        break;
      }
    }
    if (!foundPosition) {
      opacity = (int) (yPositions[yPositions.length - 1] * 255);
    }
    return opacity;
  }
}
