/*
 * Reads bit fields from a byte array, taking bits from the least significant end of each byte,
 * with the cursor kept as a byte position plus a bit offset inside that byte. Every read moves the
 * cursor through skipBits, which keeps the offset within 0 to 7 and asserts that the cursor has
 * not passed the end.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.util.Assertions;

public final class BitReader {
   public final byte[] data;
   public final int limit;
   public int bitOffset;
   public int bytePosition;

   public BitReader(byte[] bytes) {
      this.data = bytes;
      this.limit = bytes.length;
   }

   public final void assertValidPosition() {
      // The cursor may equal the limit only on a byte boundary, which is where it stands after the
      // last bit is consumed.
      boolean valid = this.bytePosition >= 0 && (this.bytePosition < this.limit || (this.bytePosition == this.limit && this.bitOffset == 0));
      Assertions.checkArgument(valid);
   }

   public int getBitPosition() {
      // Example: byte 3 at bit offset 5 gives bit position 29.
      return (this.bytePosition * 8) + this.bitOffset;
   }

   public boolean readBit() {
      boolean isHigh = (((this.data[this.bytePosition] & 255) >> this.bitOffset) & 1) == 1;
      skipBits(1);
      return isHigh;
   }

   // Bits are read starting from the least significant bit of each byte.
   public int readBits(int numBits) {
      int position = this.bytePosition;
      // Example: with bitOffset 6 and numBits 4, the top 2 bits of the current byte are taken, the
      // loop ORs in the next byte shifted left by 2, and the final mask keeps 4 bits.
      int min = Math.min(numBits, 8 - this.bitOffset);
      byte[] bytes = this.data;
      int nextIndex = position + 1;
      int value = ((bytes[position] & 255) >> this.bitOffset) & (255 >> (8 - min));
      while (min < numBits) {
         value |= (this.data[nextIndex] & 255) << min;
         min += 8;
         nextIndex++;
      }
      skipBits(numBits);
      return value & (-1 >>> (32 - numBits));
   }

   public void skipBits(int numBits) {
      this.bitOffset += numBits;
      // Whole bytes are moved first, and an offset left above 7 carries one more byte; for
      // example, offset 6 plus 4 bits ends at the next byte, offset 2.
      int byteCount = numBits / 8;
      this.bytePosition += byteCount;
      this.bitOffset -= byteCount * 8;
      if (this.bitOffset > 7) {
         this.bytePosition++;
         this.bitOffset -= 8;
      }
      assertValidPosition();
   }
}
