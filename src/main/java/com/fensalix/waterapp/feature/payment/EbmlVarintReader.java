/*
 * Reads variable-length integers from an ExtractorInput, where the first set bit of the leading
 * byte gives the total byte count. readVarint reads the first byte, gets the length from
 * parseVintLength, reads the remaining bytes into the shared buffer and combines them with
 * parseVintValue. readState and vintLength last between calls, so a read that fails after the
 * first byte can resume; reset clears them.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import java.io.IOException;

public final class EbmlVarintReader {
    public static final long[] lengthMasks = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] buffer = new byte[8];
    public int readState;
    public int vintLength;

    public void reset() {
        readState = 0;
        vintLength = 0;
    }

    public int getVintLength() {
        return vintLength;
    }

    /**
     * Returns -1 if the input ends before the first byte and allowEndOfInput permits that. Returns
     * -2 when the length exceeds maximumAllowedLength. If reading the remaining bytes throws,
     * readState stays 1, so a retry reuses the first byte already in the buffer.
     */
    public long readVarint(ExtractorInput extractorInput, boolean allowEndOfInput, boolean removeLengthMask, int maximumAllowedLength) throws IOException, InterruptedException {
        if (readState == 0) {
            if (!extractorInput.readFully(buffer, 0, 1, allowEndOfInput)) {
                return -1;
            }
            vintLength = parseVintLength(buffer[0] & 255);
            if (this.vintLength != -1) {
                readState = 1;
            } else {
                throw new IllegalStateException("No valid varint length mask found");
            }
        }
        int length = this.vintLength;
        // The state is cleared before returning -2, so the next call starts on a fresh first byte
        // and the oversized bytes stay unread.
        if (length > maximumAllowedLength) {
            readState = 0;
            return -2;
        }
        if (length != 1) {
            extractorInput.readFully(buffer, 1, length - 1);
        }
        readState = 0;
        return parseVintValue(buffer, vintLength, removeLengthMask);
    }

    /**
     * Returns the 1-based position of the highest set bit, or -1 for a zero byte; 0x40 fails the
     * 128 mask and matches 64, giving 2.
     */
    public static int parseVintLength(int firstByte) {
        for (int i = 0; i < lengthMasks.length; i++) {
            if ((firstByte & lengthMasks[i]) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public static long parseVintValue(byte[] varintBytes, int varintLength, boolean removeLengthMask) {
        long value = (long) (varintBytes[0] & 255);
        if (removeLengthMask) {
            value &= lengthMasks[varintLength - 1] ^ -1;
        }
        // Appends the following bytes big-endian: 0x40 0x05 with the marker removed gives (0 << 8)
        // | 5 = 5, and without removal gives 0x4005.
        for (int i = 1; i < varintLength; i++) {
            value = (value << 8) | ((long) (varintBytes[i] & 255));
        }
        return value;
    }
}
