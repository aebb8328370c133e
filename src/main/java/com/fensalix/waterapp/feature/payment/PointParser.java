/*
 * Reads two numbers, either bracketed or bare, and divides each by 100 before multiplying by
 * scale; for example [50, 200] with scale 2 gives (1.0, 4.0). Any numbers after the second are
 * skipped.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class PointParser implements ValueParser<Vector2f> {
   public static final PointParser PARSER = new PointParser();

   @Override
   public Vector2f parse(JsonReader reader, float scale) throws IOException {
      boolean isArray;
      if (reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY) {
         isArray = true;
      } else {
         isArray = false;
      }

      if (isArray) {
         reader.beginArray();
      }

      float x = (float)reader.nextDouble();
      float y = (float)reader.nextDouble();

      while(reader.hasNext()) {
         reader.skipValue();
      }

      if (isArray) {
         reader.endArray();
      }

      return new Vector2f(x / 100.0F * scale, y / 100.0F * scale);
   }
}
