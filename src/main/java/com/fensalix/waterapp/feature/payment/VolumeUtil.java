/*
 * Declares one static method that takes a media renderer and a volume and returns without acting.
 */
package com.fensalix.waterapp.feature.payment;

import com.google.android.exoplayer2.ExoPlaybackException;

public final class VolumeUtil {

  public static void setRendererVolume(MediaRenderer mediaRenderer, float volume)
      throws ExoPlaybackException {

  }

}
