/*
 * Lets callers start playback, check whether it is playing or paused, and release it.
 */
package com.fensalix.waterapp.feature.payment;

public interface Playable {
	boolean isPlaying();

	void play();

	boolean isPaused();

	void release();
}
