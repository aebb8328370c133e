/*
 * Reads one JSON object into a RectangleShape. Each key is dispatched by its index in the names
 * list to a string, a point value, a size value, a float value or a boolean. Keys outside those
 * indexes are skipped, and fields that never appear stay null or false.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

import java.io.IOException;

public class LayerParser2 {
    /**
     * The order of these entries fixes which branch of parse each key takes.
     */
    public static JsonReader.Options names = JsonReader.Options.of("", "", "", "", "");

    public static RectangleShape parse(JsonReader jsonReader, LottieComposition lottieComposition) throws IOException {
        String str = null;
        AnimatableValue<PointF, PointF> pointValue = null;
        AnimatableSizeValue sizeValue = null;
        AnimatableFloatValue floatValue = null;
        boolean booleanValue = false;
        while (jsonReader.hasNext()) {
            int selectName = jsonReader.selectName(names);
            if (selectName == 0) {
                str = jsonReader.nextString();
            } else if (selectName == 1) {
                pointValue = PointFParser.b(jsonReader, lottieComposition);
            } else if (selectName == 2) {
                sizeValue = AnimatableValueParser.e(jsonReader, lottieComposition);
            } else if (selectName == 3) {
                floatValue = AnimatableValueParser.c(jsonReader, lottieComposition);
            } else if (selectName != 4) {
                jsonReader.skipValue();
            } else {
                booleanValue = jsonReader.nextBoolean();
            }
        }
        return new RectangleShape(str, pointValue, sizeValue, floatValue, booleanValue);
    }
}
