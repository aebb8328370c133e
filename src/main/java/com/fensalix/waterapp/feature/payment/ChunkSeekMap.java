/*
 * Maps between playback time and byte offset by linear interpolation over a table of chunk offsets
 * and chunk times, with times held in milliseconds and converted to microseconds at the edges.
 * create turns a ChunkTable of steps and deltas into running sums, and the constructor takes the
 * duration from the last time entry. getSeekPoints and getTimeUs both go through interpolate,
 * swapping which array is searched and which supplies the result.
 */
package com.fensalix.waterapp.feature.payment;

import android.util.Pair;

/**
 * A seeker that interpolates linearly between a table of chunk offsets and chunk times.
 */
public final class ChunkSeekMap implements StreamExtractor.Seeker {

  public final long[] chunkOffsets;
  public final long[] chunkTimes;
  public final long durationUs;

  /**
   * <p>Creates a seeker backed by a chunk offset/time table.
   *
   * @param chunkOffsets Offset of each chunk.
   * @param chunkTimes   Time of each chunk.
   */
  public ChunkSeekMap(long[] chunkOffsets, long[] chunkTimes) {
    this.chunkOffsets = chunkOffsets;
    this.chunkTimes = chunkTimes;
    // chunkTimes must hold at least one entry; an empty array throws here.
    durationUs = TimeConversions.msToUs(chunkTimes[chunkTimes.length - 1]);
  }

  /**
   * Builds a seeker from the chunk table.
   *
   * @param firstChunkOffset The starting offset to build cumulative value.
   * @param chunkTable       chunk table
   */
  static public ChunkSeekMap create(long firstChunkOffset, ChunkTable chunkTable) {
    int chunkCount = chunkTable.byteDeltas.length;
    long[] chunkOffsets = new long[chunkCount + 1];
    long[] chunkTimes = new long[chunkCount + 1];
    chunkOffsets[0] = firstChunkOffset;
    chunkTimes[0] = 0;
    long cumulativeTimeDelta = 0;
    // Entry i adds the step plus delta i-1 to entry i-1, so a first offset of 100, byteStep 50 and
    // byteDeltas {10, 0} give offsets {100, 160, 210}; timeDeltas must be at least as long as
    // byteDeltas.
    for (int iterationIndex = 1; iterationIndex <= chunkCount; ++iterationIndex) {
      firstChunkOffset += chunkTable.byteStep + chunkTable.byteDeltas[iterationIndex - 1];
      cumulativeTimeDelta += chunkTable.timeStep + chunkTable.timeDeltas[iterationIndex - 1];
      chunkOffsets[iterationIndex] = firstChunkOffset;
      chunkTimes[iterationIndex] = cumulativeTimeDelta;
    }
    return new ChunkSeekMap(chunkOffsets, chunkTimes);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap2.SeekResult getSeekPoints(long seekTimeUs) {
    // The request is clamped to [0, durationUs], then converted to milliseconds to match
    // chunkTimes.
    long clampedUs = AudioUtil.constrainValue(seekTimeUs, 0, durationUs);
    Pair<Long, Long> unscaledTimeAndOffset =
        interpolate(TimeConversions.usToMs(clampedUs), chunkTimes, chunkOffsets);
    long timeUs = TimeConversions.msToUs(unscaledTimeAndOffset.first);
    long offset = unscaledTimeAndOffset.second;
    return new SeekMap2.SeekResult(new SeekPosition(timeUs, offset));
  }

  @Override
  public long getTimeUs(long offset) {
    // Searches offsets and returns the matching time, e.g. offsets {100, 200, 400} with times {0,
    // 1000, 3000} turn offset 300 into 0.5 of the way from 1000 to 3000, which is 2000 ms or
    // 2,000,000 µs.
    return TimeConversions.msToUs(interpolate(offset, chunkOffsets, chunkTimes).second);
  }

  @Override
  public long getFirstTimeUs() {
    return -1L;
  }

  public static Pair<Long, Long> interpolate(long keyFrame, long[] keynodes, long[] zipped) {
    int index = AudioUtil.binarySearchFloor(keynodes, keyFrame, true, true);
    long keyFrameUs = keynodes[index];
    long key = zipped[index];
    // At the last entry there is no next node, so that entry's own key and value are returned
    // rather than the requested key.
    if (index + 1 == keynodes.length)
      return Pair.create(keyFrameUs, key);
    double keyFrameUsScale;
    long keyFrameScaleNext = keynodes[index + 1];
    // Equal neighbouring keys would divide by zero, so the fraction is forced to 0 and the lower
    // value is used.
    if (keyFrameScaleNext == keyFrameUs)
      keyFrameUsScale = 0.0;
    else
      keyFrameUsScale = ((double) keyFrame - keyFrameUs) / (keyFrameScaleNext - keyFrameUs);
    long interpolated = (long) (keyFrameUsScale * (zipped[index + 1] - key)) + key;
    return Pair.create(keyFrame, interpolated);
  }

}
