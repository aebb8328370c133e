/*
 * Finds positions in an MPEG program stream from the clock values in its pack headers, so that a
 * binary seeker can home in on a target time. search copies a window from the input's current
 * position into a reused buffer and passes it to searchForTimestamp. That method walks the pack
 * headers, adjusts each clock value through StreamInfo and compares it with the target.
 * skipPacketHeader moves the scan past the rest of each pack.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public final class PsExtractor extends BinarySeeker {
   public PsExtractor(StreamInfo streamInfo, long duration, long inputLength) {
      super(new TimestampConverter(), new PsReader(streamInfo), duration, 0, duration + 1, 0, inputLength, 188, 1000);
   }

   public static int peekInt(byte[] bytes, int offset) {
      return readInt(bytes, offset);
   }

   // Big-endian 32-bit value.
   public static int readInt(byte[] bytes, int offset) {
      return ((bytes[offset + 3] & 255) << 0) | ((bytes[offset] & 255) << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8);
   }

   public static final class PsReader implements TimestampSearcher {
      public final ParsableByteArray packetBuffer;
      public final StreamInfo timestampAdjuster;

      public PsReader(StreamInfo streamInfo) {
         this.timestampAdjuster = streamInfo;
         this.packetBuffer = new ParsableByteArray();
      }

      public final SearchResult searchForTimestamp(ParsableByteArray buffer, long targetTimestamp, long bufferStart) {
         // This is updated after every pack, even one whose clock value could not be read, so the
         // final result points past the last pack scanned.
         int lastPacketEnd = -1;
         // -9223372036854775807L marks an unset timestamp.
         long lastTimestamp = -9223372036854775807L;
         int lastTimestampPosition = -1;
         while (true) {
            if (buffer.bytesLeft() < 4) {
               break;
            } else if (peekInt(buffer.data, buffer.getPosition()) != 442) {
               // 442 (0x000001BA) is the pack header start code.
               buffer.skipBytes(1);
            } else {
               buffer.skipBytes(4);
               long readScr = ScrReader.readScr(buffer);
               if (readScr != -9223372036854775807L) {
                  long adjustTimestamp = this.timestampAdjuster.adjustTimestamp(readScr);
                  if (adjustTimestamp > targetTimestamp) {
                     // This is the first pack already past the target, and there is no earlier
                     // value to fall back on, so the adjusted value and the buffer start are
                     // passed.
                     if (lastTimestamp == -9223372036854775807L) {
                        return SearchResult.seekTo(adjustTimestamp, bufferStart);
                     }
                     // Otherwise the position passed is the one just after the previous clock
                     // value, which was at or below the target.
                     return SearchResult.seekTo(bufferStart + ((long) lastTimestampPosition));
                  } else if (100000 + adjustTimestamp > targetTimestamp) {
                     return SearchResult.seekTo(bufferStart + ((long) buffer.getPosition()));
                  } else {
                     lastTimestampPosition = buffer.getPosition();
                     lastTimestamp = adjustTimestamp;
                  }
               }
               skipPacketHeader(buffer);
               lastPacketEnd = buffer.getPosition();
            }
         }
         // The buffer ran out with every value below the target, so the last value and the end of
         // the last pack are reported; if no value was read, the result is NO_TIMESTAMP.
         if (lastTimestamp != -9223372036854775807L) {
            return SearchResult.found(lastTimestamp, bufferStart + ((long) lastPacketEnd));
         }
         return SearchResult.NO_TIMESTAMP;
      }

      public static void skipPacketHeader(ParsableByteArray buffer) {
         int limit = buffer.getLimit();
         // Any shortage in this method moves the position to the limit, so the caller's scan ends
         // instead of reading a cut-off header.
         if (buffer.bytesLeft() < 10) {
            buffer.setPosition(limit);
            return;
         }
         buffer.skipBytes(9);
         // The low 3 bits give the number of stuffing bytes; for example, 0xFA gives 2.
         int stuffingLength = buffer.readUnsignedByte() & 7;
         if (buffer.bytesLeft() < stuffingLength) {
            buffer.setPosition(limit);
            return;
         }
         buffer.skipBytes(stuffingLength);
         if (buffer.bytesLeft() < 4) {
            buffer.setPosition(limit);
            return;
         }
         // 443 (0x000001BB) is the system header start code.
         if (PsExtractor.peekInt(buffer.data, buffer.getPosition()) == 443) {
            buffer.skipBytes(4);
            int headerLength = buffer.readUnsignedShort();
            if (buffer.bytesLeft() < headerLength) {
               buffer.setPosition(limit);
               return;
            }
            buffer.skipBytes(headerLength);
         }
         while (buffer.bytesLeft() >= 4) {
            int startCode = PsExtractor.peekInt(buffer.data, buffer.getPosition());
            // The loop stops at the next pack start, at 441, or at any word without the 00 00 01
            // prefix; any other start code is followed by a 16-bit length and is skipped whole.
            if (startCode == 442 || startCode == 441 || (startCode >>> 8) != 1) {
                break;
            }
            buffer.skipBytes(4);
            if (buffer.bytesLeft() < 2) {
               buffer.setPosition(limit);
               return;
            }
            int packetLength = buffer.readUnsignedShort();
            buffer.setPosition(Math.min(buffer.getLimit(), buffer.getPosition() + packetLength));
         }
      }

      @Override
      public SearchResult search(ExtractorInput extractorInput, long targetTimestamp, SearchOutput searchOutput) throws IOException, InterruptedException {
         long position = extractorInput.getPosition();
         // At most 20000 bytes are read, and fewer near the end of the input; the buffer's limit
         // is set to the count actually read.
         int min = (int) Math.min(20000L, extractorInput.getLength() - position);
         this.packetBuffer.ensureCapacity(min);
         this.packetBuffer.setPosition(0);
         this.packetBuffer.setLimit(min);
         extractorInput.readFully(this.packetBuffer.data, 0, min);
         return searchForTimestamp(this.packetBuffer, targetTimestamp, position);
      }

      @Override
      public void reset() {
         this.packetBuffer.reset(AudioUtil.EMPTY_BYTE_ARRAY);
      }
   }
}
