package com.fensalix.waterapp.feature.payment;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

/**
 * Receives playback events. Every callback gets an EventTime as its first argument.
 */
public interface PlaybackListener {

    /**
     * Keeps none of its constructor arguments, so the event's time and position cannot be read
     * back from an instance.
     */
    final class EventTime {

        // The values passed in are not stored.
        public EventTime(
                long realtimeMs,
                MediaTimeline timeline,
                int windowIndex,
                PlaybackSource.PeriodId mediaPeriodId,
                long eventPlaybackPositionMs,
                long currentPlaybackPositionMs,
                long totalBufferedDurationMs) {
        }

    }

    void onStarted(EventTime eventTime);

    void onStopped(EventTime eventTime);

    void onTracksChanged(
            EventTime eventTime, TrackGroups trackGroups, TrackSelections trackSelections);

    void onPlayerStateChangedExtra(EventTime eventTime, StreamMetadata metadata);

    void onPositionDiscontinuity(EventTime eventTime, int reason);

    void onRenderedFirstFrame(EventTime eventTime, Surface surface);

    void onDroppedFrames(EventTime eventTime, int count, long elapsedMs);

    void onBandwidthSample(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    void onDecoderInitialized(
            EventTime eventTime, int trackType, DecoderStats decoderCounters);

    void onDecoderInputFormatChanged(EventTime eventTime, int trackType, TrackFormat format);

    void onDecoderInitializedWithName(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs);

    void onDecoderDisabled(EventTime eventTime, int trackType, DecoderStats decoderCounters);

    void onVolumeChanged(EventTime eventTime, float volume);

    void onDrmSessionManagerError(EventTime eventTime);

    void onMediaItemTransition(EventTime eventTime);

    void onTimelineChanged(EventTime eventTime, int reason);

    void onLoadingChanged(EventTime eventTime, boolean isPlaying);

    void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState);

    void onRepeatModeStateChanged(EventTime eventTime, int repeatMode);

    void onRepeatModeChanged(EventTime eventTime, int repeatMode);

    void onIdle(EventTime eventTime);

    void onPlaybackParametersChanged(EventTime eventTime, PlaybackParams playbackParameters);

    void onSeekStarted(EventTime eventTime);

    void onSeekProcessed(EventTime eventTime, int windowIndex, long elapsedRealtimeMs, long positionUs);

    void onLoadStarted(
            EventTime eventTime,
            SourceEvents.LoadInfo loadEventInfo,
            SourceEvents.LoadData mediaLoadData);

    void onLoadCompleted(
            EventTime eventTime,
            SourceEvents.LoadInfo loadEventInfo,
            SourceEvents.LoadData mediaLoadData);

    void onLoadCanceled(
            EventTime eventTime,
            SourceEvents.LoadInfo loadEventInfo,
            SourceEvents.LoadData mediaLoadData);

    void onLoadError(
            EventTime eventTime,
            SourceEvents.LoadInfo loadEventInfo,
            SourceEvents.LoadData mediaLoadData,
            IOException error,
            boolean wasCanceled);

    void onUpstreamDiscarded(
            EventTime eventTime, SourceEvents.LoadData mediaLoadData);

    void onMediaPeriodCreated(EventTime eventTime);

    void onMediaPeriodReleased(EventTime eventTime);

    /**
     * Takes the player's ExoPlaybackException, while onErrorWithException accepts any Exception.
     */
    void onPlayerError(EventTime eventTime, ExoPlaybackException error);

    void onErrorWithException(EventTime eventTime, Exception error);

    void onSizeChanged(EventTime eventTime, int width, int height);

    void onVideoSizeChanged(
            EventTime eventTime,
            int width,
            int height,
            int unappliedRotationDegrees,
            float pixelWidthHeightRatio);
}
