package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Base class for audio processors that keep an output buffer. */
public abstract class BaseAudioProcessor implements AudioProcessor {

  /** The configured sample rate, -1 while unset. */
  public int sampleRateHz;
  /** The configured channel count, -1 while unset. */
  public int channelCount;
  /** The configured encoding, -1 while unset. */
  public int encoding;
  /** The buffer handed out by {@link #b()}. */
  public ByteBuffer outputBuffer;
  /** The reusable buffer handed out by {@link #replaceOutputBuffer(int)}. */
  public ByteBuffer emptyBuffer;
  /** Whether input has ended. */
  public boolean inputEnded;

  public BaseAudioProcessor() {
    outputBuffer = a;
    emptyBuffer = a;
    channelCount = -1;
    sampleRateHz = -1;
    encoding = -1;
  }

  @Override
  public boolean e() {
    return sampleRateHz != -1;
  }

  @Override
  public int f() {
    return channelCount;
  }

  @Override
  public int g() {
    return sampleRateHz;
  }

  @Override
  public int h() {
    return encoding;
  }

  @Override
  public final void d() {
    inputEnded = true;
    onQueueEndOfStream();
  }

  @Override
  public ByteBuffer b() {
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = a;
    return outputBuffer;
  }

  @Override
  public boolean c() {
    return inputEnded && outputBuffer == a;
  }

  @Override
  public final void flush() {
    outputBuffer = a;
    inputEnded = false;
    onFlush();
  }

  @Override
  public final void a() {
    flush();
    emptyBuffer = a;
    channelCount = -1;
    sampleRateHz = -1;
    encoding = -1;
    onReset();
  }

  /**
   * Stores the given format.
   *
   * @return True if the configuration has changed, false otherwise.
   */
  public final boolean configure(int sampleRateHz, int channelCount, int encoding) {
    if (sampleRateHz == this.sampleRateHz
        && channelCount == this.channelCount
        && encoding == this.encoding) {
      return false;
    }
    this.sampleRateHz = sampleRateHz;
    this.channelCount = channelCount;
    this.encoding = encoding;
    return true;
  }

  /** Returns whether there is data pending for output. */
  public final boolean hasPendingOutput() {
    return outputBuffer.hasRemaining();
  }

  /**
   * Replaces the current output buffer with one of at least {@code size} bytes and returns it for
   * population.
   *
   * @param size The required output buffer size, in bytes.
   * @return The replacement output buffer.
   */
  public final ByteBuffer replaceOutputBuffer(int size) {
    if (emptyBuffer.capacity() < size) {
      emptyBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    } else {
      ((Buffer) emptyBuffer).clear();
    }
    outputBuffer = emptyBuffer;
    return emptyBuffer;
  }

  /** Called from {@link #d()} once the end of the input has been queued. */
  public void onQueueEndOfStream() {
    // Do nothing.
  }

  /** Called when the processor is flushed. */
  public void onFlush() {
    // Do nothing.
  }

  /** Called when the processor is reset. */
  public void onReset() {
    // Do nothing.
  }

}
