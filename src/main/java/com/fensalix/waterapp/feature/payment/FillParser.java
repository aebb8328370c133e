/*
 * Reads one fill object from a JSON stream into a ShapeFill2. The loop asks the reader which key
 * comes next, handles it by its index in FILL_OPTIONS, and skips any key it does not know. Fields
 * missing from the input stay null, except the fill type (WINDING) and the hidden flag (false).
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Path;

import java.io.IOException;

public class FillParser {
    /**
     * The position of each entry is the index that selectName returns, so the case numbers below
     * depend on this order.
     */
    public static final LottieJsonReader.Options FILL_OPTIONS = LottieJsonReader.Options.of("", "", "", "", "", "", "", "");
    public static final LottieJsonReader.Options COLOR_OPTIONS = LottieJsonReader.Options.of("", "");

    public static ShapeFill2 parse(LottieJsonReader reader, ParseContext context)
            throws IOException {
        String name = null;
        GradientStyle gradientType = null;
        GradientColors color = null;
        OpacityValue opacity = null;
        PointValue startPoint = null;
        PointValue endPoint = null;
        Path.FillType fillType = Path.FillType.WINDING;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(FILL_OPTIONS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    reader.beginObject();
                    // Stays -1 unless the channel count key comes before the color key inside this
                    // nested object.
                    int colorChannels = -1;
                    while (reader.hasNext()) {
                        switch (reader.selectName(COLOR_OPTIONS)) {
                            case 0:
                                colorChannels = reader.nextInt();
                                break;
                            case 1:
                                // The channel count read so far is passed along, so if the color
                                // key is listed first the parser receives -1.
                                color = ValueParsers.parseGradientColors(reader, context, colorChannels);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    opacity = ValueParsers.parseOpacity(reader, context);
                    break;
                case 3:
                    // Only the value 1 gives LINEAR; any other integer, including 0, gives RADIAL.
                    gradientType = reader.nextInt() == 1 ? GradientStyle.LINEAR : GradientStyle.RADIAL;
                    break;
                case 4:
                    startPoint = ValueParsers.parsePoint(reader, context);
                    break;
                case 5:
                    endPoint = ValueParsers.parsePoint(reader, context);
                    break;
                case 6:
                    // Only the value 1 gives WINDING; any other value gives EVEN_ODD, while a
                    // missing key leaves the WINDING default.
                    fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                // The unknown key and its whole value are both skipped, so the reader stays in
                // step for the next hasNext.
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }

        // The two null arguments are never filled by this parser.
        return new ShapeFill2(name, gradientType, fillType, color, opacity, startPoint, endPoint, null, null,
                hidden);
    }

}
