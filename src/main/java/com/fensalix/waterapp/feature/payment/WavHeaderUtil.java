package com.fensalix.waterapp.feature.payment;

public final class WavHeaderUtil {

    public static final int RIFF_ID = AudioUtil.fourCc("RIFF");
    public static final int WAVE_ID = AudioUtil.fourCc("WAVE");
    public static final int FMT_ID = AudioUtil.fourCc("fmt ");

    static {
        AudioUtil.fourCc("data");
    }

    /**
     * Returns 0 for any tag and bit depth it does not handle.
     */
    public static int getPcmEncoding(int wavFormatTag, int bitsPerSample) {
        switch (wavFormatTag) {
            // Tag 3 maps to 4 only at 32 bits.
            case 3:
                return bitsPerSample == 32 ? 4 : 0;
            case 6:
                return 536870912;
            case 7:
                return 268435456;
            // Both tags take the integer path, chosen by bit depth.
            case 65534:
            case 1:
                return AudioUtil.pcmBytesPerSample(bitsPerSample);
            default:
                return 0;
        }
    }
}
