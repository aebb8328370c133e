package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * A media player.
 */
public
interface MediaPlayback {

  /**
   * A listener for discrete media player events.
   */
   interface EventListener {

    /**
     * Called when the timeline and/or manifest has changed.
     */
    void onTimelineChanged(
        Timeline timeline,
        Object manifest,
        int reason);

    /**
     * Called when the available or selected tracks change.
     */
    void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    /**
     * Called when the player starts or stops loading the source.
     */
    void onLoadingChanged(boolean isLoading);

    /**
     * Called when the play-when-ready flag or the playback state changes.
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /**
     * Called when the repeat mode changes.
     */
    void onRepeatModeChanged(int repeatMode);

    /**
     * Called when an error occurs.
     */
    void onPlayerError(ExoPlaybackException error);

    /**
     * Called when a position discontinuity occurs.
     */
    void onPositionDiscontinuity(int reason);

    /**
     * Called when the current playback parameters change.
     */
    void onPlaybackParametersChanged(
        PlaybackParameters playbackParameters);

    /**
     * Called when all pending seek requests have been processed by the player.
     */
    void onSeekProcessed();
  }

  /**
   * AudioComponent, VideoComponent, TextComponent and PlaybackComponent declare no members, so
   * implementing them adds no methods. EventListener has no default methods, so implementers must
   * supply all nine callbacks.
   */
  interface AudioComponent {}

  interface VideoComponent {}

  interface TextComponent {}

  /**
   * getPlaybackState and getRepeatMode return int codes, not enums.
   */
  interface PlaybackComponent {}

  /**
   * Returns the index of the period currently being played.
   */
  int getCurrentPeriodIndex();

  /**
   * Returns the duration of the current period.
   */
  long getDuration();

  /**
   * Returns the playback position in the current period.
   */
  long getCurrentPosition();

  /**
   * Returns the position in the current period up to which data is buffered.
   */
  long getBufferedPosition();

  /**
   * Returns the current timeline.
   */
  Timeline getCurrentTimeline();

  /**
   * Returns the state of the player.
   */
  int getPlaybackState();

  /**
   * Returns the repeat mode used for playback.
   */
  int getRepeatMode();
}
