/*
 * Reads one shape-fill JSON object into a ShapeFill, mapping short keys to name, colour, opacity,
 * enabled flag, fill rule and hidden flag, and skipping any other key.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Path;

import java.io.IOException;

public class ShapeFillParser {

  public static final JsonReader.Options JSON_NAMES = JsonReader.Options.of(
      "nm", "c", "o", "fillEnabled", "r", "hd");

  /**
   * The caller must already have opened the object: the loop reads names until hasNext is false
   * and never begins or ends the object. Missing keys keep the defaults below: null name, colour
   * and opacity, rule 1, and both flags false.
   */
  public static ShapeFill parse(JsonReader reader, Composition composition)
      throws IOException {
    String name = null;
    IntegerPagedFactory color = null;
    AnimatableIntegerValue opacity = null;
    int rule = 1;
    boolean hidden = false;
    boolean fillEnabled = false;

    while (reader.hasNext()) {
      // selectName gives the index of the matched name in JSON_NAMES, so the case numbers follow
      // that order; any unmatched result falls to default.
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          color = ShapeValueParser.parseColor(reader, composition);
          break;
        case 2:
          opacity = ShapeValueParser.parseOpacity(reader, composition);
          break;
        case 3:
          fillEnabled = reader.nextBoolean();
          break;
        case 4:
          rule = reader.nextInt();
          break;
        case 5:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // Rule 1 maps to WINDING, and every other value, such as 2, maps to EVEN_ODD.
    Path.FillType colorTypeEnum = rule == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
    return new ShapeFill(name, fillEnabled, colorTypeEnum, color, opacity, hidden);
  }
}
