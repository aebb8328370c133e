package com.fensalix.waterapp.feature.payment;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * A buffered reader for extractor inputs.
 */
public final class BufferedStreamReader implements StreamInput {

  public final UpstreamDataSource dataSource;
  public final long streamLength;

  public long position;
  public byte[] buffer;
  public int bufferOffset;
  public int bufferLength;

  /**
   * @param dataSource The wrapped {@link UpstreamDataSource}.
   * @param position The initial position in the stream.
   * @param length The length of the stream.
   */
  public BufferedStreamReader(UpstreamDataSource dataSource, long position, long length) {
    this.dataSource = dataSource;
    this.position = position;
    streamLength = length;
    buffer = new byte[BUFFER_SIZE];
    peekBuffer = new byte[PEEK_MAX_FREE_SPACE];
  }

  @Override
  public long getLength() {
    return streamLength;
  }

  @Override
  public long getPeekPosition() {
    return position + bufferOffset;
  }

  @Override
  public long getPosition() {
    return position;
  }

  /**
   * Ensures {@code buffer} is not too full to accommodate {@code extraLength} bytes beyond
   * {@code bufferOffset}.
   */
  public final void ensureBufferCapacity(int extraLength) {
    int requiredCapacity = bufferOffset + extraLength;
    if (requiredCapacity > buffer.length) {
      int newBufferSize =
          AudioUtil.constrainValue(buffer.length * 2, BUFFER_SIZE + requiredCapacity,
              requiredCapacity + EXPAND_ADDITIONAL_SPACE);
      buffer = Arrays.copyOf(buffer, newBufferSize);
    }
  }

  /**
   * Skips up to {@code length} bytes from the buffer.
   *
   * @return The number of bytes skipped.
   */
  public final int skipBuffered(int length) {
    int bytesSkipped = Math.min(bufferLength, length);
    discardBuffered(bytesSkipped);
    return bytesSkipped;
  }

  /**
   * Discards {@code discardLength} bytes from {@code buffer}.
   */
  public final void discardBuffered(int discardLength) {
    bufferLength -= discardLength;
    bufferOffset = 0;
    byte[] newBuffer = buffer;
    if (bufferLength < buffer.length - BUFFER_TRIM_TO_SIZE) {
      newBuffer = new byte[bufferLength + BUFFER_SIZE];
    }
    System.arraycopy(buffer, discardLength, newBuffer, 0, bufferLength);
    buffer = newBuffer;
  }

  public boolean skipInternal(int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    int bytesSkipped = skipBuffered(length);
    while (bytesSkipped < length && bytesSkipped != -1) {
      int bytesToSkip = Math.min(length, peekBuffer.length + bytesSkipped);
      bytesSkipped = readFromSource(peekBuffer, -bytesSkipped, bytesToSkip, bytesSkipped,
          allowEndOfInput);
    }
    advancePosition(bytesSkipped);
    return bytesSkipped != -1;
  }

  @Override
  public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
    int bytesRead = readBuffered(target, offset, length);
    if (bytesRead == 0) {
      bytesRead = readFromSource(target, offset, length, 0, true);
    }
    advancePosition(bytesRead);
    return bytesRead;
  }

  @Override
  public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    int remainingBytes = length;
    int bytesRead = readBuffered(target, offset, length);
    while (bytesRead < length && bytesRead != -1) {
      bytesRead = readFromSource(target, offset, remainingBytes, bytesRead, allowEndOfInput);
    }
    advancePosition(bytesRead);
    return bytesRead != -1;
  }

  @Override
  public void readFully(byte[] target, int offset, int length)
      throws IOException, InterruptedException {
    readFully(target, offset, length, false);
  }

  @Override
  public void advancePeekPosition(int length) throws IOException, InterruptedException {
    advancePeekPosition(length, false);
  }

  @Override
  public int skip(int length) throws IOException, InterruptedException {
    int bytesSkipped = skipBuffered(length);
    if (bytesSkipped == 0) {
      bytesSkipped = readFromSource(peekBuffer, 0, Math.min(length, peekBuffer.length), 0, true);
    }
    advancePosition(bytesSkipped);
    return bytesSkipped;
  }

  @Override
  public boolean advancePeekPosition(int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    ensureBufferCapacity(length);
    int remainingBytes = bufferLength - bufferOffset;
    while (remainingBytes < length) {
      remainingBytes = readFromSource(buffer, bufferOffset, length, remainingBytes,
          allowEndOfInput);
      if (remainingBytes == -1) {
        return false;
      }
      bufferLength = bufferOffset + remainingBytes;
    }
    bufferOffset += length;
    return true;
  }

  @Override
  public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    if (!advancePeekPosition(length, allowEndOfInput)) {
      return false;
    }
    System.arraycopy(buffer, bufferOffset - length, target, offset, length);
    return true;
  }

  @Override
  public void peekFully(byte[] target, int offset, int length)
      throws IOException, InterruptedException {
    peekFully(target, offset, length, false);
  }

  @Override
  public void skipFully(int length) throws IOException, InterruptedException {
    skipInternal(length, false);
  }

  @Override
  public void resetPeekPosition() {
    bufferOffset = 0;
  }

  /**
   * Reads from the data source.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset of the target array at which to write.
   * @param length The maximum number of bytes to read from the input.
   * @param bytesAlreadyRead The number of bytes already read.
   * @param allowEndOfInput True if encountering the end of the input having read no data is
   *     allowed, and should result in -1 being returned. False if it should be considered an
   *     error, causing an {@link EOFException} to be thrown.
   * @return The number of bytes read, or -1 if the input has ended.
   * @throws IOException If an error occurs reading from the input.
   * @throws InterruptedException If the thread is interrupted.
   */
  public final int readFromSource(byte[] target, int offset, int length, int bytesAlreadyRead,
      boolean allowEndOfInput) throws InterruptedException, IOException {
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    int bytesRead = dataSource.read(target, offset + bytesAlreadyRead,
        length - bytesAlreadyRead);
    if (bytesRead == -1) {
      if (bytesAlreadyRead == 0 && allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    return bytesAlreadyRead + bytesRead;
  }

  public final void advancePosition(int bytesRead) {
    if (bytesRead != -1) {
      position += bytesRead;
    }
  }

  /**
   * Reads from the input by copying bytes from the {@code buffer} to the target byte array.
   *
   * @param target A target array into which data should be written.
   * @param offset The offset of the target array at which to write.
   * @param length The maximum number of bytes to read from the input.
   * @return The number of bytes read.
   */
  public final int readBuffered(byte[] target, int offset, int length) {
    if (bufferLength == 0) {
      return 0;
    }
    int bytesRead = Math.min(bufferLength, length);
    System.arraycopy(buffer, 0, target, offset, bytesRead);
    discardBuffered(bytesRead);
    return bytesRead;
  }

  private static final int PEEK_MAX_FREE_SPACE = 4096;
  private static final int BUFFER_SIZE = 64 * 1024;
  private static final int BUFFER_TRIM_TO_SIZE = 512 * 1024;
  private static final int EXPAND_ADDITIONAL_SPACE = 512 * 1024;

  public final byte[] peekBuffer;

}
