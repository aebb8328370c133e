package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * Every player event callback here has an empty body, so calling any of them has no effect.
 */
public final class PlayerEventsKt {
    public static void onSeekProcessed(pm0.b receiver) {
    }

    public static void onPositionDiscontinuity(pm0.b receiver, int reason) {
    }

    public static void onPlayerError(pm0.b receiver, ExoPlaybackException error) {
    }

    public static void onTracksChanged(pm0.b receiver, kv0 trackGroups, ox0 trackSelections) {
    }

    public static void onPlaybackParametersChanged(pm0.b receiver, om0 parameters) {
    }

    public static void onTimelineChanged(pm0.b receiver, zm0 timeline, Object manifest, int reason) {
    }

    public static void onRepeatModeChanged(pm0.b receiver, int repeatMode) {
    }

    public static void onPlayerStateChanged(pm0.b receiver, boolean playWhenReady, int playbackState) {
    }
}
