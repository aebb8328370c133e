/*
 * Parses an FLV stream as a four-state machine driven by read: file header, skip bytes, 11-byte
 * tag header, tag payload, then back to skipping the 4-byte previous-tag-size field. Audio and
 * video payloads go to their tag readers, which are created from the output when the file header
 * first reports each stream. The first script tag that yields a duration publishes an unseekable
 * seek map. The first media tag fixes timestampOffsetUs, which is added to every later media
 * timestamp. init must come before read, because header and payload handling use the stored
 * output.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public final class FlvExtractor implements Extractor {

  /**
   * Packed code for the three-byte signature, compared in sniff with the first 24 bits of the
   * stream.
   */
  public static final int FLV_TAG;
  private static final int FLV_HEADER_SIZE = 9;

  private static final int TAG_TYPE_AUDIO = 8;
  private static final int TAG_TYPE_VIDEO = 9;
  private static final int TAG_TYPE_SCRIPT_DATA = 18;

  private static final int STATE_READING_FLV_HEADER = 1;
  private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
  private static final int STATE_READING_TAG_HEADER = 3;
  private static final int STATE_READING_TAG_DATA = 4;

  static {
    ExtractorsFactory factory = () -> new Extractor[] {new FlvExtractor()};
    FLV_TAG = AudioUtil.toIntegerCode("FLV");
  }

  /**
   * Four bytes covers the largest peek in sniff; the other scratch buffers match the 9-byte file
   * header and the 11-byte tag header.
   */
  public final ParsableByteArray fileHeaderScratch;
  public final ParsableByteArray tagHeaderScratch;
  public final ParsableByteArray tagPrefixScratch;
  public final ParsableByteArray tagDataBuffer;
  public final ScriptTagPayloadReader metadataReader;

  public CharacterProvider extractorOutput;

  public int state;
  /**
   * Bytes still to skip before the next tag header: what is left of the declared header size after
   * the file header, or 4 after each tag.
   */
  public int pendingSkipBytes;

  public int tagType;
  public int tagDataSize;
  public long tagTimestampUs;
  public AudioTagPayloadReader audioTrack;
  public VideoTagPayloadReader videoTrack;

  /**
   * Set once a seek map has been published, either from a script-tag duration or by prepareOutputs
   * before the first media tag; script tags that come after that are skipped unread.
   */
  public boolean metadataSent;

  /**
   * The large negative value is a sentinel for "not yet chosen"; prepareOutputs replaces it on the
   * first media tag.
   */
  public long timestampOffsetUs = -9223372036854775807L;

  public FlvExtractor() {
    fileHeaderScratch = new ParsableByteArray(4);
    tagHeaderScratch = new ParsableByteArray(9);
    tagPrefixScratch = new ParsableByteArray(11);
    tagDataBuffer = new ParsableByteArray();
    metadataReader = new ScriptTagPayloadReader();
    state = STATE_READING_FLV_HEADER;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
    // Consecutive peeks move through the header: the 3-byte signature, then the version and flags,
    // then the 4-byte header size.
    input.peekFully(fileHeaderScratch.data, 0, 3);
    fileHeaderScratch.setPosition(0);
    if (fileHeaderScratch.readUnsignedInt24() != FLV_TAG) {
      return false;
    }
    input.peekFully(fileHeaderScratch.data, 0, 2);
    fileHeaderScratch.setPosition(0);
    // 0xFA keeps every flag bit except 0x4 (audio) and 0x1 (video), so any other set bit rejects
    // the stream.
    if ((fileHeaderScratch.readUnsignedShort() & 0xFA) != 0) {
      return false;
    }
    input.peekFully(fileHeaderScratch.data, 0, 4);
    fileHeaderScratch.setPosition(0);
    int dataOffset = fileHeaderScratch.readInt();
    // Jumps from the start to the declared header size; the first previous-tag-size field there
    // must be zero.
    input.resetPeekPosition();
    input.advancePeekPosition(dataOffset);
    input.peekFully(fileHeaderScratch.data, 0, 4);
    fileHeaderScratch.setPosition(0);
    return fileHeaderScratch.readInt() == 0;
  }

  @Override
  public void init(CharacterProvider output) {
    this.extractorOutput = output;
  }

  @Override
  public void seek(long position, long timeUs) {
    // The next read expects a file header again; existing track readers survive because
    // readFileHeader only creates missing ones, and metadataSent is kept.
    state = STATE_READING_FLV_HEADER;
    timestampOffsetUs = -9223372036854775807L;
    pendingSkipBytes = 0;
  }

  @Override
  public void release() {
    // Do nothing
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException, InterruptedException {
    // Loops until one payload is delivered (0) or the input ends at a header boundary (-1);
    // skipped payloads keep the loop going.
    while (true) {
      switch (state) {
        case STATE_READING_FLV_HEADER:
          if (!readFileHeader(input)) {
            return -1;
          }
          break;
        case STATE_SKIPPING_TO_TAG_HEADER:
          skipTagData(input);
          break;
        case STATE_READING_TAG_HEADER:
          if (!readTagHeader(input)) {
            return -1;
          }
          break;
        case STATE_READING_TAG_DATA:
          if (readTagPayload(input)) {
            return 0;
          }
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  public boolean readFileHeader(ExtractorInput input) throws IOException, InterruptedException {
    if (!input.readFully(tagHeaderScratch.data, 0, FLV_HEADER_SIZE, true)) {
      // We've reached the end of the stream.
      return false;
    }

    tagHeaderScratch.setPosition(0);
    tagHeaderScratch.skipBytes(4); // Skip FLV signature
    int flags = tagHeaderScratch.readUnsignedByte();
    boolean hasAudio = (flags & 0x4) != 0;
    boolean hasVideo = (flags & 0x1) != 0;

    // Readers are created only once, on the output tracks with ids 8 and 9, so a header read again
    // after a seek reuses them.
    if (hasAudio && audioTrack == null) {
      audioTrack = new AudioTagPayloadReader(extractorOutput.getCharacter(TAG_TYPE_AUDIO, 1));
    }
    if (hasVideo && videoTrack == null) {
      videoTrack =
          new VideoTagPayloadReader(extractorOutput.getCharacter(TAG_TYPE_VIDEO, 2));
    }

    extractorOutput.clear();
    // The header's last int is its total size: the usual 9 gives 9 - 9 + 4 = 4, which skips just
    // the first previous-tag-size field.
    pendingSkipBytes = tagHeaderScratch.readInt() - FLV_HEADER_SIZE + 4;
    state = STATE_SKIPPING_TO_TAG_HEADER;
    return true;
  }

  public void skipTagData(ExtractorInput input) throws IOException, InterruptedException {
    input.skipFully(pendingSkipBytes);
    pendingSkipBytes = 0;
    state = STATE_READING_TAG_HEADER;
  }

  public boolean readTagHeader(ExtractorInput input) throws IOException, InterruptedException {
    // Tag header layout: type (1 byte), data size (3), timestamp low 24 bits (3), timestamp high
    // byte (1), stream id (3).
    if (!input.readFully(tagPrefixScratch.data, 0, 11, true)) {
      // We've reached the end of the stream.
      return false;
    }

    tagPrefixScratch.setPosition(0);
    tagType = tagPrefixScratch.readUnsignedByte();
    tagDataSize = tagPrefixScratch.readUnsignedInt24();
    tagTimestampUs = tagPrefixScratch.readUnsignedInt24();
    // Milliseconds become microseconds, with the extended byte placed on top: low 0x0003E8 and
    // high 0 give 1000 ms, that is 1,000,000 us.
    tagTimestampUs = (tagPrefixScratch.readUnsignedByte() << 24 | tagTimestampUs) * 1000L;
    tagPrefixScratch.skipBytes(3); // stream id
    state = STATE_READING_TAG_DATA;
    return true;
  }

  /** Returns whether the tag payload was read rather than skipped. */
  public boolean readTagPayload(ExtractorInput input) throws IOException, InterruptedException {
    boolean wasConsumed = true;
    if (tagType == TAG_TYPE_AUDIO && audioTrack != null) {
      prepareOutputs();
      audioTrack.consume(readTagData(input), timestampOffsetUs + tagTimestampUs);
    } else if (tagType == TAG_TYPE_VIDEO && videoTrack != null) {
      prepareOutputs();
      videoTrack.consume(readTagData(input), timestampOffsetUs + tagTimestampUs);
    } else if (tagType == TAG_TYPE_SCRIPT_DATA && !metadataSent) {
      metadataReader.consume(readTagData(input), tagTimestampUs);
      long durationUs = metadataReader.getDurationUs();
      if (durationUs != -9223372036854775807L) {
        extractorOutput.setListener(new SeekMap.Unseekable(durationUs));
        metadataSent = true;
      }
    } else {
      // Unknown tag types, and media tags whose stream flag was absent from the file header, are
      // skipped so that read keeps looping.
      input.skipFully(tagDataSize);
      wasConsumed = false;
    }
    pendingSkipBytes = 4; // There's a 4 byte previous tag size before the next tag.
    state = STATE_SKIPPING_TO_TAG_HEADER;
    return wasConsumed;
  }

  public ParsableByteArray readTagData(ExtractorInput input) throws IOException, InterruptedException {
    // Grows to at least double the capacity: capacity 300 and a 400-byte tag give a 600-byte
    // array. Otherwise the buffer is reused from position 0, and the limit hides bytes left over
    // from a larger earlier tag.
    if (tagDataSize > tagDataBuffer.capacity()) {
      tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
    } else {
      tagDataBuffer.setPosition(0);
    }
    tagDataBuffer.setLimit(tagDataSize);
    input.readFully(tagDataBuffer.data, 0, tagDataSize);
    return tagDataBuffer;
  }

  public void prepareOutputs() {
    // A media tag seen before any duration-bearing script tag forces an unseekable map with
    // unknown duration, and this also stops later script tags from being read.
    if (!metadataSent) {
      // We haven't seen a metadata tag, so generate a seek map and register it with the output.
      extractorOutput.setListener(new SeekMap.Unseekable(-9223372036854775807L));
      metadataSent = true;
    }
    if (timestampOffsetUs == -9223372036854775807L) {
      // Without a known duration the first media tag is shifted to zero, so a first tag at 5000 ms
      // gives an offset of -5,000,000 us. With a duration, timestamps stay as written.
      timestampOffsetUs = metadataReader.getDurationUs() == -9223372036854775807L ? -tagTimestampUs : 0;
    }
  }

}
