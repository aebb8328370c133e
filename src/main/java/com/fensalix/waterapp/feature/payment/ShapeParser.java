/*
 * Reads the entries of one object from reader into a SourceConfig, matching each key by its index
 * in nameKeys. Index 0 gives the name, 1 the size, 2 the position, 3 the rotation via
 * LayerParser3, and 4 the reversed flag. Any other key is handed to reader.m().
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class ShapeParser {
  public static dp.a nameKeys = dp.a.a("", "", "", "", "");

  public static SourceConfig parse(
      dp reader,
      qj composition)
      throws IOException {
    String name = null;
    cm size = null;
    cm position = null;
    mm rotation = null;
    boolean isReversed = false;

    // A key that never appears leaves its value null, or false for isReversed.
    while (reader.e()) {
      switch (reader.a(nameKeys)) {
        case 0:
          name = reader.j();
          break;
        case 1:
          size = un.a(reader, composition, false);
          break;
        case 2:
          position = un.a(reader, composition, false);
          break;
        case 3:
          rotation = LayerParser3.parseLayer(reader, composition);
          break;
        case 4:
          isReversed = reader.f();
          break;
        default:
          reader.m();
      }
    }

    return new SourceConfig(name, size, position, rotation, isReversed);
  }
}
