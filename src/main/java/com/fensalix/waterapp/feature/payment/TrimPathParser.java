/*
 * Parses a trim path from reader into a KeyframePair. parse opens an object with b() and looks for
 * the single key in nameKey. For that key, parseContent opens a nested object and reads start and
 * end with un.a and offset and endHandle with un.c, matched by index in contentKeys. Unmatched
 * keys go through l() and then m(), and each object is closed with d().
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class TrimPathParser {
  public static dp.a nameKey = dp.a.a("");
  public static dp.a contentKeys = dp.a.a("", "", "", "");

  public static KeyframePair parse(dp reader, qj composition)
      throws IOException {
    KeyframePair trimPath = null;

    reader.b();
    while (reader.e()) {
      switch (reader.a(nameKey)) {
        case 0:
          trimPath = parseContent(reader, composition);
          break;
        default:
          reader.l();
          reader.m();
      }
    }
    reader.d();
    // If the key was absent, an all-null KeyframePair is returned, so callers never get null.
    if (trimPath == null) {
      return new KeyframePair(null, null, null, null);
    }
    return trimPath;
  }

  public static KeyframePair parseContent(dp reader, qj composition)
      throws IOException {
    IntegerPagedFactory start = null;
    IntegerPagedFactory end = null;
    cm offset = null;
    cm endHandle = null;

    reader.b();
    while (reader.e()) {
      switch (reader.a(contentKeys)) {
        case 0:
          start = un.a(reader, composition);
          break;
        case 1:
          end = un.a(reader, composition);
          break;
        case 2:
          offset = un.c(reader, composition);
          break;
        case 3:
          endHandle = un.c(reader, composition);
          break;
        default:
          reader.l();
          reader.m();
      }
    }
    reader.d();
    return new KeyframePair(start, end, offset, endHandle);
  }

}
