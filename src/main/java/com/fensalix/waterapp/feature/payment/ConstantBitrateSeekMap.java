package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

/** {@link SeekMap} implementation that assumes a constant bitrate. */
public class ConstantBitrateSeekMap implements SeekMap {

  public final long inputLength;
  public final long firstFramePosition;
  public final int frameSize;
  public final long dataSize;
  public final long durationUs;
  public final int bitrate;

  public ConstantBitrateSeekMap(
      long inputLength, long firstFramePosition, int bitrate, int frameSize) {
    this.inputLength = inputLength;
    this.firstFramePosition = firstFramePosition;
    // An unknown frame size (-1) becomes 1, which aligns seeks to single bytes.
    this.frameSize = frameSize == -1 ? 1 : frameSize;
    this.bitrate = bitrate;
    // An unknown input length makes the map unseekable and leaves the duration at the fixed
    // sentinel.
    if (inputLength == -1) {
      dataSize = -1;
      durationUs = -9223372036854775807L;
    } else {
      dataSize = inputLength - firstFramePosition;
      durationUs = computeDurationUs(inputLength, firstFramePosition, bitrate);
    }
  }

  @Override
  public boolean isSeekable() {
    return dataSize != -1;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Unseekable streams always restart from the first frame at time 0.
    if (dataSize == -1) {
      return new SeekMap.SeekPoints(new SeekPoint(0, firstFramePosition));
    }

    long position = getFramePosition(timeUs);
    long timeAtPosition = getTimeUsAtPosition(position);
    SeekPoint firstSeekPoint = new SeekPoint(timeAtPosition, position);
    // A second, later point is offered when the aligned frame starts before the requested time and
    // a further frame starts inside the input.
    if (timeAtPosition < timeUs && (position + frameSize) < inputLength) {
      long secondPosition = position + frameSize;
      long secondTimeUs = getTimeUsAtPosition(secondPosition);
      SeekPoint secondSeekPoint = new SeekPoint(secondTimeUs, secondPosition);
      return new SeekMap.SeekPoints(firstSeekPoint, secondSeekPoint);
    } else {
      return new SeekMap.SeekPoints(firstSeekPoint);
    }
  }

  /**
   * Returns the approximate time position of the stream being played corresponding to the given byte
   * position.
   *
   * @param position A position in the stream.
   * @return The corresponding time position, in microseconds.
   */
  public long getTimeUsAtPosition(long position) {
    // position counts from the start of the input, so bytes before the first frame count as time
    // 0.
    return computeDurationUs(position, firstFramePosition, bitrate);
  }

  /**
   * Returns the position of the first byte of the frame that contains the sample at the given time.
   *
   * @param timeUs A time in microseconds.
   * @return The position of the frame to which that time corresponds.
   */
  public final long getFramePosition(long timeUs) {
    // bitrate is in bits per second. At 128000 and 1 s this is 16000 bytes; with 417-byte frames
    // it aligns to 38 * 417 = 15846. The clamp keeps seeks on the last full frame.
    long bytePosition = (timeUs * bitrate) / 8000000L;
    long alignedPosition = (bytePosition / frameSize) * frameSize;
    alignedPosition = Util.constrainValue(alignedPosition, 0, dataSize - frameSize);
    return firstFramePosition + alignedPosition;
  }

  /**
   * Returns the duration in microseconds.
   *
   * @param dataSize Size of the data in bytes.
   * @param firstFramePosition Position of the first frame of the section to be played.
   * @param bitrate Bitrate used to calculate the duration.
   */
  public static long computeDurationUs(long dataSize, long firstFramePosition, int bitrate) {
    // Example: 1,000,000 bytes at 128000 bit/s gives 62,500,000 us. A bitrate of 0 throws
    // ArithmeticException, and a data size above about 1.15e12 bytes overflows the multiplication.
    return (Math.max(0, dataSize - firstFramePosition) * 8 * 1000000L) / bitrate;
  }
}
