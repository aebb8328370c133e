package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.util.Util;
import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Tracks the progression of audio playback time.
 * 追踪声音播放的进度
 */
public final class AudioPositionTracker {

  /**
   * Polls {@link AudioTrack#getTimestamp} and unwraps the 32-bit frame position it reports.
   */
  @TargetApi(19)
  public static final class AudioTimestampPoller {

    public final AudioTrack audioTrack;

    public long lastFramePosition;
    public long unwrappedFramePosition;
    /**
     * Counts how often the raw frame position was seen moving backwards. Each count adds 2^32
     * frames to the unwrapped position.
     */
    public long wrapCount;

    public final AudioTimestamp timestamp;

    /**
     * Creates a new AudioTimestampPoller.
     *
     * @param audioTrack The audio track that will provide timestamps.
     */
    public AudioTimestampPoller(AudioTrack audioTrack) {
      this.audioTrack = audioTrack;
      timestamp = new AudioTimestamp();
    }

    public long getUnwrappedFramePosition() {
      return unwrappedFramePosition;
    }

    /**
     * Returns the {@link AudioTimestamp#nanoTime} of the last timestamp read from the audio track.
     *
     * @return The {@link AudioTimestamp#nanoTime}, in microseconds.
     */
    public long getTimestampUs() {
      // Converts nanoseconds to microseconds by integer division, e.g. 2,500,999 ns gives 2,500
      // us.
      return timestamp.nanoTime / 1000;
    }

    /**
     * Attempts to update the audio track timestamp. Returns true if a timestamp was retrieved from
     * the audio track, in which case {@link #getUnwrappedFramePosition()} and
     * {@link #getTimestampUs()} may be used.
     *
     * @return True if the timestamp was retrieved from the audio track.
     */
    public boolean updateTimestamp() {
      boolean updated = audioTrack.getTimestamp(timestamp);
      if (updated) {
        long rawPosition = timestamp.framePosition;
        // Any drop in the raw position is taken as one wrap. Two reads that both go backwards
        // count as two wraps.
        if (lastFramePosition > rawPosition) {
          // The value must have wrapped around.
          wrapCount++;
        }
        lastFramePosition = rawPosition;
        // Example: last raw 4,294,967,290, new raw 10 gives wrapCount 1 and an unwrapped position
        // of 10 + 4,294,967,296 = 4,294,967,306.
        unwrappedFramePosition = rawPosition + (wrapCount << 32);
      }
      return updated;
    }
  }

  /**
   * Timestamp polling states.
   */
  private static final int STATE_INITIALIZING = 0;
  private static final int STATE_PLAYING = 1;
  private static final int STATE_STALLED = 2;
  private static final int STATE_NO_TIMESTAMP = 3;
  private static final int STATE_PLAYING_PAUSED = 4;

  /**
   * The minimum interval in microseconds between timestamp polls.
   */
  private static final long MIN_TIMESTAMP_SAMPLE_INTERVAL_US = 5 * 1000;

  /**
   * The interval in microseconds between timestamp polls in the stalled and no-timestamp states.
   */
  private static final long INVALID_TIMESTAMP_RESET_INTERVAL_US = 10 * 1000 * 1000;

  /**
   * How long to wait for a first timestamp before giving up, in microseconds.
   */
  private static final long NO_TIMESTAMP_TIMEOUT_US = 500 * 1000;

  public final AudioTimestampPoller timestampPoller;

  public long startTimeUs;
  public long referenceFrame;
  public long lastPollUs;

  // 位置还原的时间检测间隔
  public long pollIntervalUs;

  // 当前状态
  public int state;

  /**
   * Creates a new audio track position tracker.
   *
   * @param audioTrack The audio track that will provide timestamps.
   */
  public AudioPositionTracker(AudioTrack audioTrack) {
    // Below SDK 19 there is no poller. The tracker stays in the no-timestamp state and update()
    // always returns false.
    if (Util.SDK_INT >= 19) {

      // 使用 TIME 采样和时间位置获取
      timestampPoller = new AudioTimestampPoller(audioTrack);
      reset();
    } else {

      timestampPoller = null;
      setState(STATE_NO_TIMESTAMP);
    }
  }

  // 获取计算好的进度状态
  public boolean update(long currentTimeUs) {
    // Skips polling until pollIntervalUs has passed. A reset sets lastPollUs to 0, so the next
    // call polls at once for any time at or above the interval.
    if (timestampPoller == null || (currentTimeUs - lastPollUs < pollIntervalUs)) {
      return false;
    }
    lastPollUs = currentTimeUs;

    boolean updatedTimestamp = timestampPoller.updateTimestamp();

    switch (state) {
      case STATE_INITIALIZING:
        if (updatedTimestamp) {
          final AudioTimestampPoller timestampPoller = this.timestampPoller;
          // Ignores timestamps taken before startTimeUs, the moment of the last reset.
          if (timestampPoller.getTimestampUs() >= startTimeUs) {

            referenceFrame = timestampPoller.getUnwrappedFramePosition();
            setState(STATE_PLAYING);

          } else {


            // Reported as not updated so the caller does not use the stale timestamp.
            updatedTimestamp = false;

          }
        } else {

          // After 500,000 us (0.5 s) with no timestamp since the reset, the tracker gives up and
          // polls only every 10 s.
          if (currentTimeUs - startTimeUs > NO_TIMESTAMP_TIMEOUT_US) {
            setState(STATE_NO_TIMESTAMP);
          }
        }
        break;
      case STATE_PLAYING:
        if (updatedTimestamp) {
          if (timestampPoller.getUnwrappedFramePosition() > referenceFrame) {
            setState(STATE_STALLED);
          }
          //销毁重建
        } else {
          // Losing the timestamp while playing restarts from the initializing state.
          reset();
        }
        break;

      // 出现故障需要重置
      case STATE_STALLED:

        if (!updatedTimestamp) {
          // Stalled restarts only when a poll fails to return a timestamp.
          reset();
        }
        break;
      case STATE_PLAYING_PAUSED:

        // Paused does nothing here. Only resume() leaves this state.
        break;
      case STATE_NO_TIMESTAMP:

        if (updatedTimestamp) {
          // A timestamp appearing again restarts the tracker from the initializing state.
          reset();
        }
        break;
      default:
        throw new IllegalStateException();
    }
    return updatedTimestamp;
  }

  /**
   * Restarts timestamp polling from the initializing state, if timestamps are supported.
   */
  public void reset() {
    if (timestampPoller != null) {
      setState(STATE_INITIALIZING);
    }
  }

  //获取最新帧
  public long getFramePosition() {
    // Returns -1 when timestamps are unsupported.
    return timestampPoller != null ? timestampPoller.getUnwrappedFramePosition() : -1;
  }

  // 获取位置的当前时间
  public long getPlaybackTimeUs() {
    // Fixed sentinel (Long.MIN_VALUE + 1) when timestamps are unsupported.
    return timestampPoller != null ? timestampPoller.getTimestampUs() : -9223372036854775807L;
  }

  // 是否播放中
  public boolean isActive() {
    return state == STATE_PLAYING || state == STATE_STALLED;
  }

  // 是否故障待修复
  public boolean isStalled() {
    return state == STATE_STALLED;
  }

  // 播放暂停
  public void pause() {
    setState(STATE_PLAYING_PAUSED);
  }

  // 暂停后重置
  public void resume() {
    // Has no effect unless paused.
    if (state == STATE_PLAYING_PAUSED) {
      reset();
    }
  }

  // 状态设置
  public final void setState(int state) {
    this.state = state;
    switch (state) {
      case STATE_INITIALIZING:
        // Zero forces the next update to poll at once. referenceFrame stays -1 until a timestamp
        // from after this reset arrives.
        lastPollUs = 0;
        referenceFrame = -1;
        startTimeUs = System.nanoTime() / 1000;
        pollIntervalUs = MIN_TIMESTAMP_SAMPLE_INTERVAL_US;
        break;
      case STATE_PLAYING:
        pollIntervalUs = MIN_TIMESTAMP_SAMPLE_INTERVAL_US;
        break;
      case STATE_STALLED:
      case STATE_NO_TIMESTAMP:
        pollIntervalUs = INVALID_TIMESTAMP_RESET_INTERVAL_US;
        break;
      case STATE_PLAYING_PAUSED:
        // Poll less often while the playback is paused.
        pollIntervalUs = MIN_TIMESTAMP_SAMPLE_INTERVAL_US * 100;
        break;
      default:
        throw new IllegalStateException();
    }
  }
}
