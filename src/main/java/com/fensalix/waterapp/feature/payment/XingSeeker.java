package com.fensalix.waterapp.feature.payment;

/**
 * Seeker built from the metadata of a XING frame.
 */
public final class XingSeeker implements jq0.a {

  public final long dataStart;
  public final int frameSize;
  public final long durationUs;

  /**
   * Null if the XING header didn't contain a table of contents
   */
  public final long[] seekTable;

  /**
   * The data size in bytes, or -1 if unknown.
   */
  public final long dataSize;

  /**
   * The end of the data section, or -1 if unknown
   */
  public final long dataEnd;

  /**
   * Here dataSize is -1, but b(timeUs) and a(position) return before reading it because there is
   * no table.
   */
  public XingSeeker(long dataStart, int frameSize, long durationUs) {
    this(dataStart, frameSize, durationUs, -1, null);
  }

  /**
   * Constructs a new {@code XingSeeker}.
   *
   * @param dataStart  Byte offset of the start of the data.
   * @param frameSize  Frame size in bytes.
   * @param durationUs Duration of the stream in us.
   * @param dataSize   Data size in bytes, or -1 if unknown.
   * @param seekTable  XING seek table.
   */
  public XingSeeker(long dataStart, int frameSize, long durationUs, long dataSize, long[] seekTable) {
    super();
    this.dataStart = dataStart;
    this.frameSize = frameSize;
    this.durationUs = durationUs;
    this.seekTable = seekTable;
    this.dataSize = dataSize;
    // dataEnd is -1 whenever dataSize is -1.
    this.dataEnd = dataSize != -1 ? dataStart + dataSize : -1;
  }

  /**
   * Parses an XING frame, returning a new {@code XingSeeker} built from the obtained metadata.
   *
   * @param inputLength The input length in bytes, or -1 if the input length is unknown.
   * @param position    The position of the start of the XING frame in the stream.
   * @param mpegHeader  The MPEG frame header.
   * @param frame       The data in this audio frame.
   * @return A new {@code XingSeeker}, or null if the frame doesn't contain the required
   * metadata.
   */
  public static XingSeeker parseXing(
      long inputLength, long position, mp0 mpegHeader, jz0 frame) {
    int samplesPerFrame = mpegHeader.g;
    int sampleRate = mpegHeader.d;
    int flags = frame.h();
    // Bit 0x01 must be set for the frame count to be read. Without a count there is no duration,
    // so no seeker is returned.
    if ((flags & 0x01) != 0x01) {
      return null;
    }
    int frameCount = frame.x();
    // A zero count would give a zero durationUs, which b(timeUs) divides by.
    if (frameCount == 0) {
      return null;
    }

    long durationUs = sz0.c(frameCount, samplesPerFrame * 1000000L, sampleRate);
    // Both 0x02 and 0x04 must be set before the data size and table are read. Otherwise the seeker
    // has no table and dataSize stays -1.
    if ((flags & 0x06) != 0x06) {
      return new XingSeeker(position, mpegHeader.c, durationUs);
    }

    // Read the seek table.
    long dataSize = frame.x();
    // Exactly 100 entries, one per whole percent of duration. Their values lie on a 0 to 256 scale
    // of dataSize.
    long[] tableOfContents = new long[100];
    for (int i = 0; i < 100; i++) {
      tableOfContents[i] = frame.t();
    }

    // A mismatch is only logged. The dataSize from the frame is kept.
    if (inputLength != -1 && inputLength != position + dataSize) {
      dz0.d("XingSeeker", "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
    }
    return new XingSeeker(position, mpegHeader.c, durationUs, dataSize, tableOfContents);
  }

  /**
   * Returns the seek points for the given time in microseconds.
   */
  @Override
  public op0.a b(long timeUs) {
    if (!c()) {
      // Without a table, every time maps to time 0 at the first byte after the XING frame.
      return new op0.a(new pp0(0, dataStart + frameSize));
    }
    long clampedTimeUs = sz0.b(timeUs, 0, durationUs);
    double percent = (clampedTimeUs * 100.0) / durationUs;
    double positionPercent;
    // Both ends are handled here, so prevTableIndex below is always between 0 and 99.
    if (percent <= 0.0) {
      positionPercent = 0.0;
    } else if (percent >= 100.0) {
      positionPercent = 256.0;
    } else {
      int prevTableIndex = (int) percent;
      uy0.a(seekTable);
      long[] seekTable = this.seekTable;
      double prevPointPositionPercent = seekTable[prevTableIndex];
      // Entry 99 has no successor, so 256, the end of the scale, is used in its place.
      double nextPointPositionPercent = prevTableIndex == 99 ? 256.0 : seekTable[prevTableIndex
          + 1];

      // Linearly interpolate between the two surrounding points.
      double interpolateRatio = percent - prevTableIndex;
      positionPercent = prevPointPositionPercent
          + (interpolateRatio * (nextPointPositionPercent - prevPointPositionPercent));
    }
    // For example, percent 25.4 between entries 60 and 64 gives 61.6. With dataSize 1,000,000 that
    // is round(61.6 / 256 * 1,000,000) = 240,625.
    long position = Math.round((positionPercent / 256.0) * dataSize);
    position = sz0.b(position, frameSize, dataSize - 1);

    return new op0.a(new pp0(clampedTimeUs, dataStart + position));
  }

  /**
   * Returns whether a seek table is available.
   */
  @Override
  public boolean c() {
    return seekTable != null;
  }

  /**
   * Returns the time in microseconds for the given byte position.
   */
  @Override
  public long a(long position) {
    long positionOffset = position - dataStart;
    // Positions inside the XING frame, and any position when there is no table, map to time 0.
    if (!c() || positionOffset <= frameSize) {
      return 0L;
    }
    uy0.a(seekTable);
    long[] tableOfContents = seekTable;
    double scaledPosition = (positionOffset * 256.0) / dataSize;
    int prevTableIndex = sz0
        .b(tableOfContents, (long) scaledPosition, true, true);
    long prevSeekTimeUs = percentToPosition(prevTableIndex);
    long prevSeekPosition = tableOfContents[prevTableIndex];
    int nextTableIndex = prevTableIndex + 1;
    // For index 99 this is percentToPosition(100), which equals durationUs.
    long nextSeekTimeUs = percentToPosition(nextTableIndex);
    // If the two neighbouring entries are equal, the ratio below is 0, which avoids a zero
    // divisor.
    long nextSeekPosition = (prevTableIndex == 99 ? 256 : tableOfContents[nextTableIndex]);

    // Linearly interpolate between the two surrounding entries.
    double interpolatedRatio = prevSeekPosition == nextSeekPosition ? 0.0
        : (scaledPosition - prevSeekPosition) / (nextSeekPosition - prevSeekPosition);
    return prevSeekTimeUs + Math.round(interpolatedRatio * (nextSeekTimeUs - prevSeekTimeUs));
  }

  /**
   * Returns the end of the data section, or -1 if unknown.
   */
  @Override
  public long b() {
    return dataEnd;
  }

  /**
   * Returns the duration in microseconds.
   */
  @Override
  public long d() {
    return durationUs;
  }

  public final long percentToPosition(int i) {
    // Multiplying before dividing keeps precision. durationUs 150 and i 25 give 3750 / 100 = 37,
    // not 150 * 0.
    return durationUs * i / 100L;
  }

}
