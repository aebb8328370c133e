package com.fensalix.waterapp.feature.payment;

import java.io.EOFException;
import java.io.IOException;

public final class Id3Parser {

  public final ParsableBuffer buffer;

  public Id3Parser() {
    // 10 bytes is the size of one ID3 header.
    buffer = new ParsableBuffer(10);
  }

  /**
   * Peeks the consecutive ID3 tags at the current peek position and decodes the first one.
   *
   * <p>Afterwards the peek position is reset and advanced past all tags that were found.
   *
   * @param input The input from which data is peeked.
   * @param id3FramePredicate Passed to the decoder of the first tag.
   * @return The first decoded tag, or null if no ID3 tag was found.
   */
  public TagMetadata parse(PeekableInput input, Id3TagDecoder.FrameFilter id3FramePredicate)
      throws IOException, InterruptedException {
    TagMetadata result = null;
    int totalFramesLength = 0;
    while (true) {
      try {
        input.peekFully(buffer.data, 0, 10);
      } catch (EOFException e) {
        // If input has less than a full header, ignore the rest.
        break;
      }
      buffer.setPosition(0);
      if (buffer.readUnsignedInt24() != Id3TagDecoder.ID3_TAG) {
        // Not an ID3 tag.
        break;
      }
      buffer.skipBytes(3); // Skip the three bytes after the tag marker.
      // The size excludes the header, so a framesLength of 1000 means a tag of 1010 bytes.
      int framesLength = buffer.readSynchSafeInt();
      int tagLength = 10 + framesLength;
      // Only the first tag is copied, with its header, and decoded. Later tags are only skipped.
      if (result == null) {
        byte[] frames = new byte[tagLength];
        System.arraycopy(buffer.data, 0, frames, 0, 10);
        input.peekFully(frames, 10, framesLength);
        result = new Id3TagDecoder(id3FramePredicate).decode(frames, tagLength);
      } else {
        input.advancePeekPosition(framesLength);
      }
      totalFramesLength += tagLength;
    }
    // Reset, then advance, so the peek position ends just after the last tag found. With no tag,
    // it ends at the start.
    input.resetPeekPosition();
    input.advancePeekPosition(totalFramesLength);
    return result;
  }

}
