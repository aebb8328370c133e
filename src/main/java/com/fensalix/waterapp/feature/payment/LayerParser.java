/*
 * Reads a sequence of keyed entries from reader and builds one xm from them. The loop runs while
 * reader.e() returns true. Each pass looks the next key up in NM_V_PROPERTIES_NAMES, and the
 * returned index picks which local to fill, mostly through the un and rn helpers, which also
 * receive composition. When the loop ends, all collected values go to the xm constructor.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

import java.io.IOException;

public class LayerParser {

  /**
   * Ten entries, one for each switch case 0 through 9 in parse, so reordering them changes which
   * case each key reaches.
   */
  public static final dp.a NM_V_PROPERTIES_NAMES = dp.a.a("", "", "", "", "", "", "", "", "", "");

  public static xm parse(dp reader, qj composition)
      throws IOException {

    String name = null;
    xm.a layerBuilder = null;
    cm trPosition = null;
    nm<PointF, PointF> trScale = null;
    cm trAnchor = null;
    cm trRotation = null;
    cm trOpacity = null;
    cm trStart = null;
    cm trEnd = null;
    boolean hidden = false;

    while (reader.e()) {
      switch (reader.a(NM_V_PROPERTIES_NAMES)) {
        case 0:
          name = reader.j();
          break;
        case 1:
          layerBuilder = xm.a.d(reader.h());
          break;
        case 2:
          trPosition = un.a(reader, composition, false);
          break;
        case 3:
          trScale = rn.b(reader, composition);
          break;
        case 4:
          trAnchor = un.a(reader, composition, false);
          break;
        case 5:
          trRotation = un.c(reader, composition);
          break;
        case 6:
          trOpacity = un.a(reader, composition, false);
          break;
        case 7:
          trStart = un.c(reader, composition);
          break;
        case 8:
          trEnd = un.a(reader, composition, false);
          break;
        case 9:
          hidden = reader.f();
          break;
        // Any index outside 0 to 9 runs reader.l() and then reader.m() and fills nothing.
        default:
          reader.l();
          reader.m();
      }
    }

    // Values that are never read stay null, and hidden stays false. The argument order differs
    // from the case order: trStart is passed before trRotation, and trEnd after it.
    return new xm(name, layerBuilder, trPosition, trScale, trAnchor, trStart, trRotation, trEnd, trOpacity, hidden);
  }
}
