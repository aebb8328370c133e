/*
 * Sound ids are cached per channel in soundIds, so events that share a channel share one loaded
 * sound. Once release has ended the pool, neither loadSounds nor play can use it again.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.fensalix.waterapp.china.R;

/**
 * Plays the short sound of each sound event through a SoundPool: loadSounds loads the sound of each
 * given event's channel, play plays the loaded sound of an event's channel.
 */
public final class SoundPlayer {
   /** The sound of each channel, by channel number. */
   private static final int[] SOUNDS = {0, R.raw.sound_click, R.raw.sound_slide};

   private final Context context;
   private final SoundPool soundPool;
   private final SparseIntArray soundIds = new SparseIntArray();

   public SoundPlayer(Context context) {
      this.context = context;
      // At most three of these sounds play at once; game usage and the sonification content type
      // tell the system how to route them.
      this.soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
              .build();
   }

   public void loadSounds(Analytics... events) {
      for (Analytics event : events) {
         int channel = event.getChannel();
         // Channel 0 and channels past the end of SOUNDS are skipped, and a channel already loaded
         // is not loaded again.
         if (channel > 0 && channel < SOUNDS.length && soundIds.indexOfKey(channel) < 0) {
            soundIds.put(channel, soundPool.load(context, SOUNDS[channel], 1));
         }
      }
   }

   public void play(Analytics event) {
      // SparseIntArray.get gives 0 for a channel never loaded, so such events play nothing;
      // otherwise the sound plays once, not looped, at full volume and normal rate.
      int soundId = soundIds.get(event.getChannel());
      if (soundId != 0) {
         soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
      }
   }

   public void stop() {
      soundPool.autoPause();
   }

   public void release() {
      soundPool.release();
   }
}
