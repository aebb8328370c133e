/*
 * Reads one float through JsonValues.readFloat and returns it times scale; since the class has no
 * fields, one INSTANCE can be shared.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class FloatInterpolator implements ValueReader<Float> {
    public static final FloatInterpolator INSTANCE = new FloatInterpolator();

    @Override
    public Float read(JsonTokenReader reader, float scale) throws IOException {
        return JsonValues.readFloat(reader) * scale;
    }
}
