/*
 * Declares a receiver for media samples. It takes a format, sample bytes read from an
 * ExtractorInput or copied from a ParsableByteArray, and per-sample metadata that can carry a
 * SampleChunk.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import java.io.IOException;
import java.util.Arrays;

public interface SampleSink {

    // Metadata passed along with a written sample; compared by content.
    public static final class SampleChunk {
        public final byte[] data;

        public final int flags;

        public final int offset;

        public final int size;

        /**
         * The key argument is stored as data by reference, so later changes to that array show
         * through the chunk and its hash.
         */
        public SampleChunk(
                int flags,
                byte[] key,
                int offset,
                int size) {
            this.flags = flags;
            this.data = key;
            this.offset = offset;
            this.size = size;
        }

        @Override
        public int hashCode() {
            // Combines flags, the content hash of data, offset and size with multiplier 31, the
            // same fields equals compares. A null data array hashes as 0 and equals another null.
            int result = flags;
            result = 31 * result + Arrays.hashCode(data);
            result = 31 * result + offset;
            result = 31 * result + size;
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SampleChunk other = (SampleChunk) o;
            return (flags == other.flags
                    && offset == other.offset
                    && size == other.size
                    && Arrays.equals(data, other.data));
        }
    }

    int read(ExtractorInput extractorInput, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

    void setFormat(Format format);

    void writeSampleData(ParsableByteArray data, int size);

    void writeSampleMetadata(
            long timeUs, int flags, int offset, int size, SampleChunk cryptoData);

}
