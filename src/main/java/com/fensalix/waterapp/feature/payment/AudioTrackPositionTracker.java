/*
 * Estimates how far an AudioTrack has played, in microseconds, for code that writes audio into it.
 * setAudioTrack binds a track and clears the per-track state. getPlaybackHeadPosition turns the
 * track's 32-bit head reading into a 64-bit frame count, and after handleEndOfStream it
 * extrapolates that count from the wall clock. getCurrentPositionUs prefers an accepted timestamp
 * from the TimestampPoller; otherwise it uses a smoothed offset built from up to ten head samples,
 * less the reported latency. setAudioTrack must run before any method that checks the track or
 * poller for null, and reset undoes it.
 */
package com.fensalix.waterapp.feature.payment;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Tracks the playback position of an {@link AudioTrack}, using the play head position,
 * polled timestamps and, where available, the reported latency.
 */
public final class AudioTrackPositionTracker {
    public AudioTrack audioTrack;
    public int outputPcmFrameSize;
    public int bufferSize;
    public TimestampPoller timestampPoller;
    public int outputSampleRate;
    public boolean passthroughWorkaroundsNeeded;
    public long bufferSizeUs;
    /**
     * Average of the filled playheadOffsets entries, each being head position minus system time in
     * microseconds, so adding system time gives a position estimate.
     */
    public long smoothedPlayheadOffsetUs;
    public long lastPlayheadSampleTimeUs;
    public long latencyUs;
    public boolean hasData;
    public boolean isOutputPcm;
    public long lastLatencySampleTimeUs;
    public long lastRawPlaybackHeadPosition;
    /**
     * Number of times the unsigned 32-bit raw head reading has wrapped, added as the high 32 bits
     * of the returned frame count.
     */
    public long rawPlaybackHeadWrapCount;
    /**
     * Last raw head value held when the head read zero while paused under the passthrough
     * workaround, added to later raw readings.
     */
    public long passthroughWorkaroundPauseOffset;
    public int nextPlayheadOffsetIndex;
    public int playheadOffsetCount;
    /**
     * Wall-clock time of handleEndOfStream in microseconds, or the not-set marker; while set, the
     * head position is extrapolated instead of read from the track.
     */
    public long stopTimestampUs;
    /**
     * Elapsed-realtime millisecond time at which the head first read zero after a positive value,
     * or the not-set marker; isStalled compares it against 200 ms.
     */
    public long forceResetWorkaroundTimeMs;
    public long stopPlaybackHeadPosition;
    public long endPlaybackHeadPosition;
    public final Listener listener;
    public Method getLatencyMethod;
    /**
     * Ring buffer of the last ten playhead offsets, written at nextPlayheadOffsetIndex, with
     * playheadOffsetCount holding how many entries are valid.
     */
    public final long[] playheadOffsets;

    public AudioTrackPositionTracker(Listener listener) {
        Checks.checkNotNull(listener);
        this.listener = listener;
        if (PlatformUtils.SDK_INT >= 18) {
            try {
                // A null parameter-type array means the no-argument overload; if the lookup fails
                // the field stays null and maybeUpdateLatency does nothing.
                getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            } catch (NoSuchMethodException e) {
                // Latency is then not taken into account.
            }
        }
        playheadOffsets = new long[10];
    }

    public void setAudioTrack(AudioTrack audioTrack, int outputEncoding, int outputPcmFrameSize, int bufferSize) {
        this.audioTrack = audioTrack;
        this.outputPcmFrameSize = outputPcmFrameSize;
        this.bufferSize = bufferSize;
        timestampPoller = new TimestampPoller(audioTrack);
        outputSampleRate = audioTrack.getSampleRate();
        passthroughWorkaroundsNeeded = needsPassthroughWorkarounds(outputEncoding);
        isOutputPcm = PlatformUtils.isLinearPcm(outputEncoding);
        // Buffer duration applies to PCM only. For example, 17640 bytes with a 4-byte frame gives
        // 4410 frames, which at 44100 Hz is 100000 µs; other encodings get the not-set marker.
        bufferSizeUs = isOutputPcm ? framesToDurationUs((long) (bufferSize / outputPcmFrameSize)) : -9223372036854775807L;
        lastRawPlaybackHeadPosition = 0L;
        rawPlaybackHeadWrapCount = 0L;
        passthroughWorkaroundPauseOffset = 0L;
        hasData = false;
        // Clearing both markers switches the head position back to live track readings and disarms
        // the stall timer.
        stopTimestampUs = -9223372036854775807L;
        forceResetWorkaroundTimeMs = -9223372036854775807L;
        latencyUs = 0L;
    }

    public int getAvailableBufferSize(long writtenBytes) {
        // Bytes written minus bytes played. For example, 20000 bytes written with the head at 3000
        // four-byte frames leaves 8000 pending, so a 17640-byte buffer has 9640 bytes free.
        int bytesPending = (int) (writtenBytes - getPlaybackHeadPosition() * outputPcmFrameSize);
        return bufferSize - bytesPending;
    }

    public void handleEndOfStream(long writtenFrames) {
        // Records where and when the head stood, so getPlaybackHeadPosition can later advance from
        // here by elapsed time, capped at writtenFrames.
        stopPlaybackHeadPosition = getPlaybackHeadPosition();
        stopTimestampUs = SystemClock.elapsedRealtime() * 1000L;
        endPlaybackHeadPosition = writtenFrames;
    }

    public boolean isPlaying() {
        AudioTrack track = this.audioTrack;
        Checks.checkNotNull(track);
        return track.getPlayState() == 3;
    }

    public boolean isStalled(long writtenFrames) {
        // True only while a zero head reading is being held back and data has been written, once
        // that state has lasted at least 200 ms.
        return forceResetWorkaroundTimeMs != -9223372036854775807L && writtenFrames > 0L
                && SystemClock.elapsedRealtime() - forceResetWorkaroundTimeMs >= 200L;
    }

    /**
     * Under the passthrough workaround, play state 2 clears hasData and refuses the buffer, and
     * state 1 with the head at zero also refuses. Otherwise hasData is refreshed, and the listener
     * hears of an underrun when pending data runs out in any state but 1.
     */
    public boolean mayHandleBuffer(long writtenFrames) {
        AudioTrack track = this.audioTrack;
        Checks.checkNotNull(track);
        int playState = track.getPlayState();
        if (passthroughWorkaroundsNeeded) {
            if (playState == 2) {
                this.hasData = false;
                return false;
            }
            if (playState == 1 && getPlaybackHeadPosition() == 0L) {
                return false;
            }
        }
        boolean hadData = this.hasData;
        this.hasData = hasPendingData(writtenFrames);
        if (hadData && !this.hasData && playState != 1) {
            Listener listener = this.listener;
            if (listener != null) {
                listener.onUnderrun(bufferSize, TimeUnits.usToMs(bufferSizeUs));
            }
        }
        return true;
    }

    public void reset() {
        resetSyncParams();
        // After this, methods that check the track or poller for null fail until setAudioTrack is
        // called again.
        audioTrack = null;
        timestampPoller = null;
    }

    public final void resetSyncParams() {
        smoothedPlayheadOffsetUs = 0L;
        playheadOffsetCount = 0;
        nextPlayheadOffsetIndex = 0;
        lastPlayheadSampleTimeUs = 0L;
    }

    public void start() {
        TimestampPoller poller = this.timestampPoller;
        Checks.checkNotNull(poller);
        poller.reset();
    }

    public boolean hasPendingData(long writtenFrames) {
        return writtenFrames > getPlaybackHeadPosition() || forceHasPendingData();
    }

    public final long getPlaybackHeadPosition() {
        AudioTrack track = this.audioTrack;
        Checks.checkNotNull(track);
        if (stopTimestampUs != -9223372036854775807L) {
            // Extrapolates from the stop point. For example, 50 ms after stopping at 48000 Hz
            // gives 50000 × 48000 / 1000000 = 2400 frames, never past endPlaybackHeadPosition.
            long elapsedFrames = (SystemClock.elapsedRealtime() * 1000L - stopTimestampUs) * outputSampleRate / 1000000L;
            return Math.min(endPlaybackHeadPosition, stopPlaybackHeadPosition + elapsedFrames);
        }
        int playState = track.getPlayState();
        if (playState == 1) {
            // Returns before the wrap bookkeeping, so a reading in state 1 does not disturb the
            // wrap count or the last raw value.
            return 0L;
        }
        long rawPlaybackHeadPosition = 0xffffffffL & track.getPlaybackHeadPosition();
        if (passthroughWorkaroundsNeeded) {
            // A zero reading while paused is replaced by the last raw value held in the offset, so
            // the position continues instead of dropping to zero.
            if (playState == 2 && rawPlaybackHeadPosition == 0L) {
                passthroughWorkaroundPauseOffset = lastRawPlaybackHeadPosition;
            }
            rawPlaybackHeadPosition += passthroughWorkaroundPauseOffset;
        }
        if (PlatformUtils.SDK_INT <= 29) {
            // On SDK 29 and below, a zero after a positive reading in play state 3 is treated as
            // spurious: the last value is returned and the stall timer starts once. Any other
            // reading disarms the timer.
            if (rawPlaybackHeadPosition == 0L && lastRawPlaybackHeadPosition > 0L && playState == 3) {
                if (forceResetWorkaroundTimeMs == -9223372036854775807L) {
                    forceResetWorkaroundTimeMs = SystemClock.elapsedRealtime();
                }
                return lastRawPlaybackHeadPosition;
            }
            forceResetWorkaroundTimeMs = -9223372036854775807L;
        }
        // The raw position is an unsigned 32-bit value, so count wrap-arounds.
        if (lastRawPlaybackHeadPosition > rawPlaybackHeadPosition) {
            // For example, last 0xFFFFFF00 and now 0x10 gives wrap count 1, so the result is
            // 0x1_00000010 frames.
            rawPlaybackHeadWrapCount += 1L;
        }
        lastRawPlaybackHeadPosition = rawPlaybackHeadPosition;
        return rawPlaybackHeadPosition + (rawPlaybackHeadWrapCount << 32);
    }

    public final void maybeSampleSyncParams() {
        long playbackPositionUs = getPlaybackHeadPositionUs();
        // A zero position yields no sample, so the offsets only fill once the head has moved.
        if (playbackPositionUs == 0L) {
            return;
        }
        long systemTimeUs = System.nanoTime() / 1000L;
        // Samples at most once every 30 ms; each sample replaces the oldest once ten are stored.
        if (systemTimeUs - lastPlayheadSampleTimeUs >= 30000L) {
            long[] offsets = this.playheadOffsets;
            int index = this.nextPlayheadOffsetIndex;
            offsets[index] = playbackPositionUs - systemTimeUs;
            this.nextPlayheadOffsetIndex = (index + 1) % 10;
            int count = this.playheadOffsetCount;
            if (count < 10) {
                count++;
                this.playheadOffsetCount = count;
            }
            lastPlayheadSampleTimeUs = systemTimeUs;
            smoothedPlayheadOffsetUs = 0L;
            for (int i = 0; i < this.playheadOffsetCount; i++) {
                // Each offset is divided before summing. For example, offsets -1000 and -1003 with
                // count 2 give -500 + -501 = -1001.
                smoothedPlayheadOffsetUs += this.playheadOffsets[i] / this.playheadOffsetCount;
            }
        }
        // Passthrough output skips the timestamp checks and the latency query; only the head
        // samples are kept.
        if (passthroughWorkaroundsNeeded) {
            return;
        }
        maybePollAndCheckTimestamp(systemTimeUs, playbackPositionUs);
        maybeUpdateLatency(systemTimeUs);
    }

    public final long getPlaybackHeadPositionUs() {
        return framesToDurationUs(getPlaybackHeadPosition());
    }

    public final void maybeUpdateLatency(long systemTimeUs) {
        if (this.isOutputPcm) {
            Method method = this.getLatencyMethod;
            // Queries latency at most once per 500 ms, and only for PCM output with the reflective
            // method available.
            if (method != null && systemTimeUs - this.lastLatencySampleTimeUs >= 500000L) {
                try {
                    AudioTrack track = this.audioTrack;
                    Checks.checkNotNull(track);
                    Integer latencyMs = (Integer) method.invoke(track);
                    PlatformUtils.castNonNull(latencyMs);
                    // Reported latency includes the buffer, so its duration is taken off. For
                    // example, 150 ms with a 100000 µs buffer gives 50000 µs; negative results
                    // clamp to zero.
                    latencyUs = latencyMs.intValue() * 1000L - bufferSizeUs;
                    latencyUs = Math.max(latencyUs, 0L);
                    // Values above 5 s are passed to the listener and then ignored by zeroing the
                    // latency.
                    if (latencyUs > 5000000L) {
                        listener.onInvalidLatency(latencyUs);
                        latencyUs = 0L;
                    }
                } catch (Exception e) {
                    // Any failure drops the method for good, so later calls skip the query.
                    this.getLatencyMethod = null;
                }
                // Updated on failure as well, so the 500 ms spacing also holds after an error.
                this.lastLatencySampleTimeUs = systemTimeUs;
            }
        }
    }

    public boolean pause() {
        resetSyncParams();
        // Returns true and restarts timestamp polling only when end of stream has not been
        // handled; the sync samples are cleared in both cases.
        if (stopTimestampUs == -9223372036854775807L) {
            TimestampPoller poller = this.timestampPoller;
            Checks.checkNotNull(poller);
            poller.reset();
            return true;
        }
        return false;
    }

    public long getCurrentPositionUs(boolean sourceEnded) {
        AudioTrack track = this.audioTrack;
        Checks.checkNotNull(track);
        // Sync samples and timestamps are gathered only in play state 3.
        if (track.getPlayState() == 3) {
            maybeSampleSyncParams();
        }
        long systemTimeUs = System.nanoTime() / 1000L;
        TimestampPoller poller = this.timestampPoller;
        Checks.checkNotNull(poller);
        if (poller.hasTimestamp()) {
            long timestampPositionUs = framesToDurationUs(poller.getTimestampPositionFrames());
            if (!poller.isTimestampAdvancing()) {
                return timestampPositionUs;
            }
            // An advancing timestamp is moved forward by the system time elapsed since it was
            // taken; a timestamp that is not advancing is returned as is.
            return timestampPositionUs + (systemTimeUs - poller.getTimestampSystemTimeUs());
        }
        long positionUs;
        if (playheadOffsetCount == 0) {
            positionUs = getPlaybackHeadPositionUs();
        } else {
            positionUs = systemTimeUs + smoothedPlayheadOffsetUs;
        }
        // Latency is taken off only in the head-based path and only while the source has not
        // ended.
        return !sourceEnded ? positionUs - latencyUs : positionUs;
    }

    public final void maybePollAndCheckTimestamp(long systemTimeUs, long playbackPositionUs) {
        TimestampPoller poller = this.timestampPoller;
        Checks.checkNotNull(poller);
        if (!poller.maybePollTimestamp(systemTimeUs)) {
            return;
        }
        long timestampSystemTimeUs = poller.getTimestampSystemTimeUs();
        long timestampPositionFrames = poller.getTimestampPositionFrames();
        // A timestamp is rejected if its system time or its position differs by more than 5 s from
        // the current values, with the first check reported before the second; otherwise it is
        // accepted.
        if (Math.abs(timestampSystemTimeUs - systemTimeUs) > 5000000L) {
            listener.onSystemTimeUsMismatch(timestampPositionFrames, timestampSystemTimeUs, systemTimeUs, playbackPositionUs);
            poller.rejectTimestamp();
        } else if (Math.abs(framesToDurationUs(timestampPositionFrames) - playbackPositionUs) > 5000000L) {
            listener.onPositionFramesMismatch(timestampPositionFrames, timestampSystemTimeUs, systemTimeUs, playbackPositionUs);
            poller.rejectTimestamp();
        } else {
            poller.acceptTimestamp();
        }
    }

    public final long framesToDurationUs(long frameCount) {
        // Multiplies before dividing to keep precision. For example, 22050 frames at 44100 Hz
        // gives 500000 µs.
        return frameCount * 1000000L / outputSampleRate;
    }

    public final boolean forceHasPendingData() {
        if (passthroughWorkaroundsNeeded) {
            AudioTrack track = this.audioTrack;
            Checks.checkNotNull(track);
            // Under the passthrough workaround, a paused track whose head reads zero counts as
            // still holding data.
            if (track.getPlayState() == 2 && getPlaybackHeadPosition() == 0L) {
                return true;
            }
        }
        return false;
    }

    public static boolean needsPassthroughWorkarounds(int outputEncoding) {
        // Passthrough workarounds apply only below SDK 23 and only for output encodings 5 and 6.
        return PlatformUtils.SDK_INT < 23 && (outputEncoding == 5 || outputEncoding == 6);
    }

    /**
     * Listener for position tracker events.
     */
    public interface Listener {
        /**
         * Called from mayHandleBuffer with the buffer size in bytes and its duration in
         * milliseconds.
         */
        void onUnderrun(int bufferSize, long bufferSizeMs);

        /**
         * Receives a latency above 5 s, which is then discarded.
         */
        void onInvalidLatency(long latencyUs);

        /**
         * Receives the timestamp frame, the timestamp's system time, the current system time and
         * the head position in µs when the positions differ by over 5 s.
         */
        void onPositionFramesMismatch(long framePosition, long systemTimeUs, long currentSystemTimeUs, long playbackPositionUs);

        void onSystemTimeUsMismatch(long framePosition, long systemTimeUs, long currentSystemTimeUs, long playbackPositionUs);
    }
}
