/*
 * Reads a point from JSON and scales both coordinates. Arrays and objects go to
 * JsonUtils.jsonToPoint. A bare number is taken as x followed by y, so with scale 2 the values 3,
 * 4 give (6, 8). Any other token throws.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  @Override public PointF parse(JsonReader reader, float scale)
      throws IOException {
    JsonReader.Token token = reader.peek();
    if (token == JsonReader.Token.BEGIN_ARRAY) {
      return JsonUtils.jsonToPoint(reader, scale);
    }

    if (token == JsonReader.Token.BEGIN_OBJECT) {
      return JsonUtils.jsonToPoint(reader, scale);
    }

    if (token == JsonReader.Token.NUMBER) {
      PointF point = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
      // Discard any further values so the reader stops at the end of the enclosing container.
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    }

    throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
  }
}
