/*
 * Provides static methods that each take a Player.Listener receiver plus the arguments of a player
 * event: seek processed, position discontinuity, error, track change, playback parameters,
 * timeline, repeat mode and state change. Every body is empty, so calling any of them has no
 * effect on the receiver or the player. They can serve wherever one of these callbacks must be
 * supplied but nothing should happen.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ExoPlaybackException;

public final class PlayerEventsKt {
    public static void onSeekProcessed(Player.Listener receiver) {
    }

    public static void onPositionDiscontinuity(Player.Listener receiver, int reason) {
    }

    public static void onPlayerError(Player.Listener receiver, ExoPlaybackException error) {
    }

    public static void onTracksChanged(Player.Listener receiver, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public static void onPlaybackParametersChanged(Player.Listener receiver, PlaybackParameters parameters) {
    }

    public static void onTimelineChanged(Player.Listener receiver, Timeline timeline, Object manifest, int reason) {
    }

    public static void onRepeatModeChanged(Player.Listener receiver, int repeatMode) {
    }

    public static void onPlayerStateChanged(Player.Listener receiver, boolean playWhenReady, int playbackState) {
    }
}
