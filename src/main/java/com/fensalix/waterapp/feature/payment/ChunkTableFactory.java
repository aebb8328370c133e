/*
 * Builds a table of sample chunks, splitting each input chunk into pieces that hold at most as
 * many samples as fit in 8192 bytes. A first pass counts the output pieces so the parallel arrays
 * can be sized exactly. A second pass fills each piece's offset, byte size, start timestamp and
 * flag. ChunkTable bundles these arrays with the largest piece size and the total duration.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.util.Util;

public final class ChunkTableFactory {
    public static final class ChunkTable {
        public final long[] offsets;
        public final int[] sizes;
        public final int maximumSize;
        public final long[] timestamps;
        public final int[] flags;
        public final long duration;

        public ChunkTable(long[] offsets, int[] sizes, int maximumSize, long[] timestamps, int[] flags, long duration) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maximumSize = maximumSize;
            this.timestamps = timestamps;
            this.flags = flags;
            this.duration = duration;
        }
    }

    public static ChunkTable create(int sampleSize, long[] chunkOffsets, int[] chunkSampleCounts, long timestampDelta) {
        // Split chunks so that no resulting chunk exceeds 8192 bytes
        int maxSamplesPerChunk = 8192 / sampleSize;
        int chunkCount = 0;
        // Example: sampleSize 4 allows 2048 samples per piece, so a chunk of 5000 samples counts
        // as ceil(5000/2048) = 3 pieces.
        for (int sampleCount : chunkSampleCounts) {
            chunkCount += Util.ceilDivide(sampleCount, maxSamplesPerChunk);
        }
        long[] offsets = new long[chunkCount];
        int[] sizes = new int[chunkCount];
        long[] timestamps = new long[chunkCount];
        int[] flags = new int[chunkCount];
        int index = 0;
        int maximumSize = 0;
        int totalSamples = 0;
        for (int chunkIndex = 0; chunkIndex < chunkSampleCounts.length; chunkIndex++) {
            int remainingSamples = chunkSampleCounts[chunkIndex];
            long offset = chunkOffsets[chunkIndex];
            // Continuing the example, the pieces hold 2048, 2048 and 904 samples, and each offset
            // is the previous offset plus the previous piece's 8192 bytes.
            while (remainingSamples > 0) {
                int samples = Math.min(maxSamplesPerChunk, remainingSamples);
                offsets[index] = offset;
                sizes[index] = sampleSize * samples;
                maximumSize = Math.max(maximumSize, sizes[index]);
                // The sample count runs on across all input chunks, so each piece starts at
                // timestampDelta times the samples already emitted.
                timestamps[index] = timestampDelta * ((long) totalSamples);
                flags[index] = 1;
                offset += (long) sizes[index];
                totalSamples += samples;
                remainingSamples -= samples;
                index++;
            }
        }
        ChunkTable chunkTable = new ChunkTable(offsets, sizes, maximumSize, timestamps, flags, ((long) totalSamples) * timestampDelta);
        return chunkTable;
    }
}
