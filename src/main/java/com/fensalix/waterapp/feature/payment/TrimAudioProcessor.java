package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;

/**
 * Drops trimStartFrames frames from the start of the input and holds back the last trimEndFrames
 * frames in endBuffer. The held frames are released only once the stream has ended.
 */
public final class TrimAudioProcessor extends BaseAudioProcessor {

  public int trimStartFrames;
  public int trimEndFrames;
  public int bytesPerFrame;

  public boolean active;
  public boolean receivedInputSinceConfigure;
  public int remainingTrimFrameCount;
  public long trimmedFrameCount;
  public byte[] endBuffer;
  public int endBufferSize;

  public TrimAudioProcessor() {
    endBuffer = Util.EMPTY_BYTE_ARRAY;
  }

  public void setTrimFrameCount(
      int trimStartFrames,
      int trimEndFrames) {
    this.trimStartFrames = trimStartFrames;
    this.trimEndFrames = trimEndFrames;
  }

  @Override
  public boolean configure(int sampleRateHz, int channelCount, int encoding)
      throws AudioProcessor.UnhandledFormatException {
    // Only 16-bit PCM is accepted.
    if (encoding != 2) {
      throw new AudioProcessor.UnhandledFormatException(sampleRateHz, channelCount, encoding);
    }
    if (endBufferSize > 0) {
      // Bytes still held count as trimmed. They must be converted with the old frame size, so this
      // runs before bytesPerFrame is replaced.
      trimmedFrameCount += endBufferSize / bytesPerFrame;
    }
    bytesPerFrame = Util.getPcmFrameSize(2, channelCount);
    endBuffer = new byte[trimEndFrames * bytesPerFrame];
    endBufferSize = 0;
    // This is a byte count. For example, stereo 16-bit gives 4 bytes per frame, so 100 frames give
    // 400.
    remainingTrimFrameCount = bytesPerFrame * trimStartFrames;
    boolean wasActive = active;
    active = trimStartFrames != 0 || trimEndFrames != 0;
    receivedInputSinceConfigure = false;
    setInputFormat(sampleRateHz, channelCount, encoding);
    // Reports a change only when the active state flips.
    return wasActive != active;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  protected void onFlush() {
    // The start trim applies only until input arrives. A flush after that cancels any start trim
    // still outstanding.
    if (receivedInputSinceConfigure) {
      remainingTrimFrameCount = 0;
    }
    endBufferSize = 0;
  }

  @Override
  public ByteBuffer getOutput() {
    if (super.isEnded() && endBufferSize > 0) {
      // The stream has ended: output what is still held in the end buffer.
      sendEndBuffer();
    }
    return super.getOutput();
  }

  @Override
  public boolean isEnded() {
    // Stays not ended while bytes are held, so getOutput is still called and releases them.
    return super.isEnded() && endBufferSize == 0;
  }

  @Override
  protected void onReset() {
    endBuffer = Util.EMPTY_BYTE_ARRAY;
  }

  /**
   * Returns the number of audio frames trimmed since the last call to {@link
   * #resetTrimmedFrameCount()}.
   */
  public long getTrimmedFrameCount() {
    return trimmedFrameCount;
  }

  /** Resets the count returned by {@link #getTrimmedFrameCount()}. */
  public void resetTrimmedFrameCount() {
    trimmedFrameCount = 0;
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    int position = inputBuffer.position();
    int limit = inputBuffer.limit();
    int remaining = limit - position;
    if (remaining == 0) {
      // Do nothing.
      return;
    }
    receivedInputSinceConfigure = true;

    // Example: 300 bytes arrive with 400 still to drop. All 300 are skipped and 100 remain.
    int trimmedBytes = Math.min(remaining, remainingTrimFrameCount);
    trimmedFrameCount += trimmedBytes / bytesPerFrame;
    remainingTrimFrameCount -= trimmedBytes;
    inputBuffer.position(position + trimmedBytes);

    if (remainingTrimFrameCount > 0) {
      // Waiting for more trimming.
      return;
    }

    // Remaining bytes are what should be written.
    int nonTrimmedRemaining = remaining - trimmedBytes;

    // If we have an end buffer, we need to fill it and then use it.
    int pendingTrimmedBytes =
        endBufferSize + nonTrimmedRemaining - endBuffer.length;
    ByteBuffer outputBuffer = replaceOutputBuffer(pendingTrimmedBytes);

    // First flush pending trimmed data.
    int endBufferBytesToOutput = Util.constrainValue(pendingTrimmedBytes, 0, endBufferSize);
    outputBuffer.put(endBuffer, 0, endBufferBytesToOutput);
    // Next output data from this input.
    int inputDataToOutput = Util.constrainValue(pendingTrimmedBytes - endBufferBytesToOutput, 0,
        nonTrimmedRemaining);
    inputBuffer.limit(inputBuffer.position() + inputDataToOutput);
    outputBuffer.put(inputBuffer);
    inputBuffer.limit(limit);

    // Hang on to end of this input as new pending trimmed data.
    int inputDataUsed = nonTrimmedRemaining - inputDataToOutput;
    endBufferSize -= endBufferBytesToOutput;
    // Shifts the kept bytes to the front so the buffer stays in stream order before new bytes are
    // appended.
    System.arraycopy(endBuffer, endBufferBytesToOutput, endBuffer, 0, endBufferSize);
    inputBuffer.get(endBuffer, endBufferSize, inputDataUsed);
    endBufferSize += inputDataUsed;

    outputBuffer.flip();
  }

  private void sendEndBuffer() {
    ByteBuffer outputBuffer = replaceOutputBuffer(endBufferSize);
    outputBuffer.put(endBuffer, 0, endBufferSize);
    endBufferSize = 0;
    outputBuffer.flip();
  }

}
