package com.fensalix.waterapp.feature.payment;

import java.nio.ByteBuffer;

public final class Ac3Util {

  public static final int[] numBlocksTable = {1, 2, 3, 6};

  @SuppressWarnings("WeakerAccess")
  public static final int[] sampleRateTable = {48000, 44100, 32000};

  public static final int[] halfSampleRateTable = {24000, 22050, 16000};

  public static final int[] channelCountTable = {2, 1, 2, 3, 3, 4, 4, 5};

  public static final int[] frameSizeTable = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};

  public static final int[] frameSizeTable44100 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};

  /** Returns an AC-3 format parsed from data. */
  public static TrackFormat createAc3Format(
      ByteReader data, String trackId, String language, DrmInitInfo drmInitData) {
    int fscod = (data.readUnsignedByte() & 0xC0) >> 6;
    int sampleRate = sampleRateTable[fscod];
    int nextByte = data.readUnsignedByte();
    int channelCountMod = channelCountTable[(nextByte & 0x38) >> 3];
    if ((nextByte & 0x04) != 0) {
      channelCountMod++;
    }
    return TrackFormat.createAudioFormat(
        trackId, "audio/ac3", null, -1, -1, channelCountMod, sampleRate, null,
        drmInitData, 0, language);
  }

  /** Returns an E-AC3 format parsed from data. */
  public static TrackFormat createEac3Format(
      ByteReader data, String trackId, String language, DrmInitInfo drmInitData) {
    data.skipBytes(2);
    int fscod = (data.readUnsignedByte() & 0xC0) >> 6;
    int sampleRate = sampleRateTable[fscod];
    int nextByte = data.readUnsignedByte();
    int channelCountMod = channelCountTable[(nextByte & 0x0E) >> 1];
    if ((nextByte & 0x01) != 0) {
      channelCountMod++;
    }

    int numDepSub = (data.readUnsignedByte() & 0x1E) >> 1;
    if (numDepSub > 0) {
      int lowByteChanLoc = data.readUnsignedByte();
      if ((lowByteChanLoc & 0x02) != 0) {
        channelCountMod += 2;
      }
    }

    String mimeType =
        data.bytesLeft() > 0 && (data.readUnsignedByte() & 0x01) != 0
            ? "" : "audio/eac3";
    return TrackFormat.createAudioFormat(
        trackId, mimeType, null, -1, -1, channelCountMod, sampleRate, null,
        drmInitData, 0, language);
  }

  /**
   * Returns the syncframe information parsed from data at the reader's position.
   *
   * @param data The reader positioned at the start of the syncframe.
   */
  public static Ac3SyncInfo parseSyncframeInfo(BitReader data) {
    int initialPosition = data.getPosition();
    data.skipBits(40);
    boolean isEac3 = data.readBits(5) == 16;
    data.setPosition(initialPosition);
    int streamType = -1;
    String mimeType;
    int frameSize;
    int sampleRate;
    int sampleCount;
    int channelCount;
    if (isEac3) {
      data.skipBits(16);
      switch (data.readBits(2)) {
        case 0:
          streamType = 0;
          break;
        case 1:
          streamType = 1;
          break;
        case 2:
          streamType = 2;
          break;
        default:
          break;
      }
      data.skipBits(3);
      frameSize = (data.readBits(11) + 1) * 2;
      int fscod = data.readBits(2);
      int blocksCode;
      int audioBlocks;
      if (fscod == 3) {
        sampleRate = halfSampleRateTable[data.readBits(2)];
        blocksCode = 3;
        audioBlocks = 6;
      } else {
        blocksCode = data.readBits(2);
        audioBlocks = numBlocksTable[blocksCode];
        sampleRate = sampleRateTable[fscod];
      }
      sampleCount = audioBlocks * 256;
      int channelMode = data.readBits(3);
      boolean extraChannel = data.readBit();
      channelCount = channelCountTable[channelMode] + (extraChannel ? 1 : 0);
      data.skipBits(10);
      if (data.readBit()) {
        data.skipBits(8);
      }
      if (channelMode == 0) {
        data.skipBits(5);
        if (data.readBit()) {
          data.skipBits(8);
        }
      }
      if (streamType == 1 && data.readBit()) {
        data.skipBits(16);
      }
      if (data.readBit()) {
        if (channelMode > 2) {
          data.skipBits(2);
        }
        if ((channelMode & 1) != 0 && channelMode > 2) {
          data.skipBits(6);
        }
        if ((channelMode & 4) != 0) {
          data.skipBits(6);
        }
        if (extraChannel && data.readBit()) {
          data.skipBits(5);
        }
        if (streamType == 0) {
          if (data.readBit()) {
            data.skipBits(6);
          }
          if (channelMode == 0 && data.readBit()) {
            data.skipBits(6);
          }
          if (data.readBit()) {
            data.skipBits(6);
          }
          int mixMode = data.readBits(2);
          if (mixMode == 1) {
            data.skipBits(5);
          } else if (mixMode == 2) {
            data.skipBits(12);
          } else if (mixMode == 3) {
            int mixDataLength = data.readBits(5);
            if (data.readBit()) {
              data.skipBits(5);
              // Seven optional 4-bit fields.
              for (int field = 0; field < 7; field++) {
                if (data.readBit()) {
                  data.skipBits(4);
                }
              }
              if (data.readBit()) {
                if (data.readBit()) {
                  data.skipBits(4);
                }
                if (data.readBit()) {
                  data.skipBits(4);
                }
              }
            }
            if (data.readBit()) {
              data.skipBits(5);
              if (data.readBit()) {
                data.skipBits(7);
                if (data.readBit()) {
                  data.skipBits(8);
                }
              }
            }
            data.skipBits((mixDataLength + 2) * 8);
            data.byteAlign();
          }
          if (channelMode < 2) {
            if (data.readBit()) {
              data.skipBits(14);
            }
            if (channelMode == 0 && data.readBit()) {
              data.skipBits(14);
            }
          }
          if (data.readBit()) {
            if (blocksCode == 0) {
              data.skipBits(5);
            } else {
              for (int block = 0; block < audioBlocks; block++) {
                if (data.readBit()) {
                  data.skipBits(5);
                }
              }
            }
          }
        }
      }
      if (data.readBit()) {
        data.skipBits(5);
        if (channelMode == 2) {
          data.skipBits(4);
        }
        if (channelMode >= 6) {
          data.skipBits(2);
        }
        if (data.readBit()) {
          data.skipBits(8);
        }
        if (channelMode == 0 && data.readBit()) {
          data.skipBits(8);
        }
        if (fscod < 3) {
          data.skipBit();
        }
      }
      if (streamType == 0 && blocksCode != 3) {
        data.skipBit();
      }
      if (streamType == 2 && (blocksCode == 3 || data.readBit())) {
        data.skipBits(6);
      }
      mimeType = data.readBit() && data.readBits(6) == 1 && data.readBits(8) == 1
          ? "" : "audio/eac3";
    } else {
      data.skipBits(32);
      int fscod = data.readBits(2);
      mimeType = fscod == 3 ? null : "audio/ac3";
      frameSize = getAc3FrameSize(fscod, data.readBits(6));
      data.skipBits(8);
      int channelMode = data.readBits(3);
      if ((channelMode & 1) != 0 && channelMode != 1) {
        data.skipBits(2);
      }
      if ((channelMode & 4) != 0) {
        data.skipBits(2);
      }
      if (channelMode == 2) {
        data.skipBits(2);
      }
      sampleRate = fscod < sampleRateTable.length ? sampleRateTable[fscod] : -1;
      boolean extraChannel = data.readBit();
      channelCount = channelCountTable[channelMode] + (extraChannel ? 1 : 0);
      streamType = -1;
      sampleCount = 1536;
    }
    return new Ac3SyncInfo(mimeType, streamType, channelCount, sampleRate, frameSize, sampleCount);
  }

  /**
   * Returns the number of audio samples in the syncframe at the buffer's position. Does not modify
   * the position of {@code buffer}.
   *
   * @param buffer The {@link ByteBuffer} whose data is parsed.
   */
  public static int getSyncframeSampleCount(ByteBuffer buffer) {
    int fscod = (buffer.get(buffer.position() + 4) & 0xC0) >> 6;
    int blocks = fscod != 3 ? numBlocksTable[(buffer.get(buffer.position() + 4) & 0x30) >> 4] : 6;
    return blocks * 256;
  }

  /**
   * Returns 40 shifted left by the 3-bit value read from {@code header}, or 0 if the header does
   * not start with the expected sync bytes.
   */
  public static int getFrameSizeFromHeader(byte[] header) {
    byte byte4 = header[4];
    byte byte5 = header[5];
    byte byte6 = header[6];
    byte byte7 = header[7];
    if (byte4 == (byte) 0xF8 && byte5 == (byte) 0x72 && byte6 == (byte) 0x6F
        && ((byte7 & 0xFE) == 0xBA)) {
      int type = ((byte7 & 0xFF) == 0xBB) ? 1 : 0;
      return 40 << ((header[type != 0 ? 9 : 8] >> 4) & 0x7);
    }
    return 0;
  }

  /**
   * Returns the AC-3 frame size in bytes, or -1 if the frame size could not be determined.
   *
   * @param data At least six bytes of AC-3 data. There may be additional following bytes, but
   *     these are ignored.
   * @return The frame size in bytes, or -1 if the frame size could not be determined.
   */
  public static int getFrameSize(byte[] data) {
    if (data.length < 6) {
      return -1;
    }

    boolean isEac3 = ((data[5] & 0xFF) >> 3) == 16;
    return isEac3 ? (((data[2] & 0x07) << 8) | (data[3] & 0xFF)) + 1 << 1
        : getAc3FrameSize(((data[4] & 0xC0) >> 6), (data[4] & 0x3F));
  }

  /** Returns the number of audio samples in an AC-3 syncframe. */
  public static int getSampleCountPerFrame() {
    return 6 * 256;
  }

  /**
   * Returns the offset of the first sync word relative to the buffer's position, or -1 if the
   * buffer doesn't contain a sync word.
   *
   * <p>The buffer's position is not modified.
   */
  public static int findSyncWordOffset(ByteBuffer buffer) {
    int offset = buffer.position();
    int limit = buffer.limit() - 10;
    for (int i = offset; i <= limit; i++) {
      if ((buffer.getInt(i + 4) & 0xfeffffff) == 0xba6f72f8) {
        return i - offset;
      }
    }
    return -1;
  }

  /**
   * Reads the value encoded in the header at {@code position} in {@code buffer}. Does not modify
   * the {@link ByteBuffer#position() position} of {@code buffer}.
   *
   * @param buffer The buffer to read from.
   * @param position The position in {@code buffer} to read the header from.
   * @return 40 shifted left by the 3-bit value read from the header.
   */
  public static int getFrameSizeAt(ByteBuffer buffer, int position) {
    int type = ((buffer.get(buffer.position() + position + 7) & 0xFF) == 0xBB) ? 1 : 0;
    return 40 << ((buffer.get(buffer.position() + position + (type != 0 ? 9 : 8)) >> 4) & 0x7);
  }

  /** Returns the frame size in bytes of an AC-3 frame header with the specified characteristics. */
  @SuppressWarnings({"PointlessArithmeticExpression", "PointlessBitwiseExpression"})
  public static int getAc3FrameSize(int fscod, int frmsizecod) {
    int halfFrmsizecod = frmsizecod / 2;
    if (fscod < 0 || fscod >= sampleRateTable.length || frmsizecod < 0
        || halfFrmsizecod >= frameSizeTable44100.length) {
      // Invalid values.
      return -1;
    }
    int sampleRate = sampleRateTable[fscod];

    if (sampleRate == 44100) {
      return (frameSizeTable44100[halfFrmsizecod] + (frmsizecod % 2)) * 2;
    }

    int frameSize = frameSizeTable[halfFrmsizecod];

    if (sampleRate == 32000) {
      frameSize *= 6;
    } else {
      frameSize *= 4;
    }

    return frameSize;
  }

  /** AC-3 or E-AC3 syncframe information. */
  public static final class Ac3SyncInfo {

    /** The mime type of the stream. */
    public final String mimeType;

    /** The number of channels in the stream. */
    public final int channelCount;

    /** The sampling rate of the stream. */
    public final int sampleRate;

    /** The size of the frame. */
    public final int frameSize;

    /** The sample count of the frame. */
    public final int sampleCount;

    public Ac3SyncInfo(
        String mimeType, int streamType, int channelCount, int sampleRate, int frameSize,
        int sampleCount) {
      this.mimeType = mimeType;
      this.channelCount = channelCount;
      this.sampleRate = sampleRate;
      this.frameSize = frameSize;
      this.sampleCount = sampleCount;
    }
  }
}
