/*
 * Declares the callbacks a playback observer receives from an ExoPlayer-based player: start and
 * stop, state and track changes, seeks, media loading, decoders, rendering, sizes and errors. Each
 * callback takes an EventTime first and returns nothing. The interface has no default methods, so
 * every implementer has to supply a body for every callback, even the ones it ignores.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

public interface PlaybackListener {

    /**
     * Holds no fields, so an implementer can read nothing from the EventTime passed to a callback;
     * any timing or position data has to come from elsewhere.
     */
    final class EventTime {

        // The values passed in are not stored.
        public EventTime(
                long realtimeMs,
                Timeline timeline,
                int windowIndex,
                MediaSource.MediaPeriodId mediaPeriodId,
                long eventPlaybackPositionMs,
                long currentPlaybackPositionMs,
                long totalBufferedDurationMs) {
        }

    }

    void onStarted(EventTime eventTime);

    void onStopped(EventTime eventTime);

    void onTracksChanged(
            EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onPlayerStateChangedExtra(EventTime eventTime, Metadata metadata);

    void onPositionDiscontinuity(EventTime eventTime, int reason);

    void onRenderedFirstFrame(EventTime eventTime, Surface surface);

    void onDroppedFrames(EventTime eventTime, int count, long elapsedMs);

    /**
     * Reports a bandwidth sample as a load time in int milliseconds, plus bytes loaded and a
     * bitrate estimate as longs.
     */
    void onBandwidthSample(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    void onDecoderInitialized(
            EventTime eventTime, int trackType, DecoderCounters decoderCounters);

    void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format);

    void onDecoderInitializedWithName(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs);

    void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters);

    void onVolumeChanged(EventTime eventTime, float volume);

    void onDrmSessionManagerError(EventTime eventTime);

    void onMediaItemTransition(EventTime eventTime);

    void onTimelineChanged(EventTime eventTime, int reason);

    void onLoadingChanged(EventTime eventTime, boolean isPlaying);

    void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState);

    /**
     * Has the same parameters as onRepeatModeChanged below, and both have to be implemented.
     */
    void onRepeatModeStateChanged(EventTime eventTime, int repeatMode);

    void onRepeatModeChanged(EventTime eventTime, int repeatMode);

    void onIdle(EventTime eventTime);

    void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters);

    void onSeekStarted(EventTime eventTime);

    /**
     * The position is named in microseconds while the elapsed time is named in milliseconds, so
     * the two must not be compared without converting units.
     */
    void onSeekProcessed(EventTime eventTime, int windowIndex, long elapsedRealtimeMs, long positionUs);

    void onLoadStarted(
            EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    void onLoadCompleted(
            EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    void onLoadCanceled(
            EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData);

    /**
     * Carries the IOException that ended the load, plus whether the load was also canceled.
     */
    void onLoadError(
            EventTime eventTime,
            LoadEventInfo loadEventInfo,
            MediaLoadData mediaLoadData,
            IOException error,
            boolean wasCanceled);

    void onUpstreamDiscarded(
            EventTime eventTime, MediaLoadData mediaLoadData);

    void onMediaPeriodCreated(EventTime eventTime);

    void onMediaPeriodReleased(EventTime eventTime);

    /**
     * Receives ExoPlayer's own playback exception type, whereas onErrorWithException accepts any
     * Exception.
     */
    void onPlayerError(EventTime eventTime, ExoPlaybackException error);

    void onErrorWithException(EventTime eventTime, Exception error);

    void onSizeChanged(EventTime eventTime, int width, int height);

    /**
     * Unlike onSizeChanged, also passes a pending rotation in degrees and a float pixel aspect
     * ratio.
     */
    void onVideoSizeChanged(
            EventTime eventTime,
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio);
}
