/*
 * Wraps one sound id that was loaded into a SoundPool and frees it on dispose by unloading that
 * id; the AudioManager argument is not stored.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.utils.IntArray;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundEffectPlayer implements OggExtractorComponent {
   public final int soundId;
   public final SoundPool soundPool;

   public SoundEffectPlayer(SoundPool soundPool, AudioManager audioManager, int soundId) {
      new IntArray(8);
      this.soundId = soundId;
      this.soundPool = soundPool;
   }

    @Override
    public void dispose() {
        this.soundPool.unload(this.soundId);
    }
}
