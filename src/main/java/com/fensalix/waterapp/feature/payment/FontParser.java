/*
 * Reads one JSON font object from a JsonStreamReader into a FontInfo, matching keys against
 * FONT_KEYS and skipping any others.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class FontParser {

    /**
     * Each key's position here is the case number that parseFont switches on, so reordering these
     * names would fill the wrong fields.
     */
    public static final JsonStreamReader.KeyOptions FONT_KEYS = JsonStreamReader.KeyOptions.of("fFamily", "fName", "fStyle", "ascent");
    public static FontInfo parseFont(JsonStreamReader reader) throws IOException {
        // A key absent from the object leaves its default: null for the three strings and 0 for
        // ascent.
        String fontFamily = null;
        String fontName = null;
        String fontStyle = null;
        float ascent = 0f;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(FONT_KEYS)) {
                case 0:
                    fontFamily = reader.nextString();
                    break;
                case 1:
                    fontName = reader.nextString();
                    break;
                case 2:
                    fontStyle = reader.nextString();
                    break;
                case 3:
                    ascent = (float) reader.nextDouble();
                    break;
                default:
                    // Consumes both the name and the value of an unknown key, so the loop stays
                    // aligned on the next key.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new FontInfo(fontFamily, fontName, fontStyle, ascent);
    }
}
