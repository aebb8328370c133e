/*
 * Maps WAV format tags and bit depths to ExoPlayer PCM encoding values, and holds four-character
 * chunk ids converted to integers.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.util.Util;

public final class WavHeaderUtil {

    public static final int RIFF_ID = Util.getIntegerCodeForString("RIFF");
    public static final int WAVE_ID = Util.getIntegerCodeForString("WAVE");
    public static final int FMT_ID = Util.getIntegerCodeForString("fmt ");

    static {
        Util.getIntegerCodeForString("data");
    }

    public static int getPcmEncoding(int wavFormatTag, int bitsPerSample) {
        switch (wavFormatTag) {
            case 3:
                // Tag 3 maps to 4 only at 32 bits per sample; other depths give 0, the same as
                // unknown tags.
                return bitsPerSample == 32 ? 4 : 0;
            case 6:
                return 536870912;
            case 7:
                return 268435456;
            // Tag 65534 shares tag 1's path, so the encoding comes from the bit depth alone.
            case 65534:
            case 1:
                return Util.getPcmEncoding(bitsPerSample);
            default:
                return 0;
        }
    }
}
