/*
 * Wraps one ExoPlayer to play an Android raw resource, optionally looped, and to fade its volume
 * over time. playRawResource builds a media source, caches it by resource id and prepares the
 * player, so it comes before setPlayWhenReady or resume starts sound. fadeVolume schedules 100 Rx
 * interval ticks, observed on the main thread; each tick writes the stored volume and pushes it to
 * the player. Fade subscriptions are collected in disposables, which resume clears, so resuming
 * stops any fade still in progress. fadeOut chains a fade to zero with pause.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.TimeUnit;

public final class AudioPlayer {
   public final Context context;
   /**
    * Collects fade subscriptions so resume can cancel them all in one call.
    */
   public final CompositeDisposable disposables;
   /**
    * Reused by playRawResource for as long as the same resource id is requested.
    */
   public MediaSource mediaSource;
   // The raw resource that mediaSource plays
   public int mediaSourceId;
   public final SimpleExoPlayer player;
   /**
    * Starts at 1.0 and is only changed by fades; the next fade starts from this stored value, not
    * from a value read back from the player.
    */
   public float volume;

   static {
      new AudioPlayer.Companion((ConstructorMarker)null);
   }

   /**
    * The context builds the player here and every RawResourceDataSource that playRawResource
    * creates later.
    */
   public AudioPlayer(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
      SimpleExoPlayer player = new SimpleExoPlayer.Builder(this.context).build();
      Intrinsics.checkExpressionValueIsNotNull(player, "ExoPlayerFactory.newSimpleInstance(context)");
      this.player = player;
      this.volume = 1.0F;
      this.disposables = new CompositeDisposable();
   }

   /**
    * These static accessors are how the anonymous fade callbacks read and write player and volume.
    */
   public static final SimpleExoPlayer access$getPlayer$p(AudioPlayer audioPlayer) {
      return audioPlayer.player;
   }

   public static final float access$getVolume$p(AudioPlayer audioPlayer) {
      return audioPlayer.volume;
   }

   public static final void access$setVolume$p(AudioPlayer audioPlayer, float volume) {
      audioPlayer.volume = volume;
   }

   // moves the volume to target in 100 steps spread over duration milliseconds
   public final void fadeVolume(final float target, long duration, final ValueSupplier<Unit> onFinished) {
      final float startVolume = this.volume;
      float difference = target - startVolume;
      // With no difference, no ticks are scheduled and onFinished runs at once, on the calling
      // thread.
      if (difference == 0.0F) {
         if (onFinished != null) {
            onFinished.invoke();
         }
         return;
      }

      // Per-tick increment; fading from 1.0 to 0.0 gives a step of -0.01.
      final float step = difference / 100L;
      // The period is duration / 100 in integer milliseconds, so 1000 ms gives 10 ms ticks and any
      // duration under 100 gives 0; take(100) stops after 100 ticks, which then fires
      // doOnComplete.
      this.disposables.add(Observable.interval(duration / 100L, TimeUnit.MILLISECONDS).take(100L).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
         @Override
         public final void run() {
            ValueSupplier<Unit> callback = onFinished;
            if (callback != null) {
               callback.invoke();
            }

            // Runs after onFinished has been called, so the callback still sees the volume from
            // the last tick in the field.
            AudioPlayer.access$setVolume$p(AudioPlayer.this, target);
         }
      }).subscribe(new Consumer<Long>() {
         @Override
         public final void accept(Long tick) {
            AudioPlayer audioPlayer = AudioPlayer.this;
            Intrinsics.checkExpressionValueIsNotNull(tick, "");
            // Ticks count from 0, so the first tick writes startVolume again and the 100th writes
            // start + 99 steps; fading 1.0 to 0.0, that is 0.01.
            AudioPlayer.access$setVolume$p(audioPlayer, startVolume + step * tick.longValue());
            AudioPlayer.access$getPlayer$p(AudioPlayer.this).setVolume(AudioPlayer.access$getVolume$p(AudioPlayer.this));
         }
      }));
   }

   /**
    * Bit 2 makes duration 1000 ms and bit 4 makes onFinished null; target has no default.
    */
   public static void fadeVolume$default(AudioPlayer audioPlayer, float target, long duration, ValueSupplier onFinished, int defaults, Object marker) {
      if ((defaults & 2) != 0) {
         duration = 1000L;
      }

      if ((defaults & 4) != 0) {
         onFinished = null;
      }

      audioPlayer.fadeVolume(target, duration, onFinished);
   }

   public final void setPlayWhenReady(boolean playWhenReady) {
      this.player.setPlayWhenReady(playWhenReady);
   }

   /**
    * Bit 1 makes playWhenReady false.
    */
   public static void setPlayWhenReady$default(AudioPlayer audioPlayer, boolean playWhenReady, int defaults, Object marker) {
      if ((defaults & 1) != 0) {
         playWhenReady = false;
      }

      audioPlayer.setPlayWhenReady(playWhenReady);
   }

   /**
    * Fades to 0 over 1000 ms, then pauses and calls onFinished; the stored volume is left at 0, so
    * a later fade starts from silence.
    */
   public final void fadeOut(final ValueSupplier<Unit> onFinished) {
      final class FadeOutCallback extends Lambda<Unit> implements ValueSupplier<Unit> {
         FadeOutCallback() {
            super(0);
         }

         @Override
         public Unit invoke() {
            AudioPlayer.this.pause();
            ValueSupplier<Unit> callback = onFinished;
            if (callback != null) {
               callback.invoke();
            }
            return Unit.INSTANCE;
         }
      }

      this.fadeVolume(0.0F, 1000L, new FadeOutCallback());
   }

   public static void fadeOut$default(AudioPlayer audioPlayer, ValueSupplier onFinished, int defaults, Object marker) {
      if ((defaults & 1) != 0) {
         onFinished = null;
      }

      audioPlayer.fadeOut(onFinished);
   }

   /**
    * Playback must be requested and the player must report STATE_READY; buffering or ended states
    * count as not playing.
    */
   public final boolean isPlaying() {
      return this.player.getPlayWhenReady() && this.player.getPlaybackState() == Player.STATE_READY;
   }

   public final void pause() {
      this.player.setPlayWhenReady(false);
   }

   /**
    * A new source is built only when none is cached or a different id is asked for; in either case
    * the source is set and prepared again, and loop picks REPEAT_MODE_ALL or REPEAT_MODE_OFF.
    */
   public final void playRawResource(int resourceId, boolean loop) {
      try {
         if (this.mediaSource == null || this.mediaSourceId != resourceId) {
            RawResourceDataSource source = new RawResourceDataSource(this.context);
            // The source is opened here so that its uri can be read for the MediaItem on the next
            // line.
            source.open(new DataSpec(RawResourceDataSource.buildRawResourceUri(resourceId)));
            // The factory returns this same opened source each time the media source asks for one.
            this.mediaSource = new ProgressiveMediaSource.Factory(new ResourceSourceFactory(source)).createMediaSource(MediaItem.fromUri(source.getUri()));
            this.mediaSourceId = resourceId;
         }

         this.player.setMediaSource(this.mediaSource);
         this.player.prepare();
         if (loop) {
            this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
         } else {
            this.player.setRepeatMode(Player.REPEAT_MODE_OFF);
         }
      } catch (Throwable thrown) {
         // Failures from opening or preparing the source, checked or not, reach the caller
         // unchanged.
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions of the data source without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final void release() {
      this.player.release();
   }

   /**
    * Clearing disposables first stops a running fade at its current volume before playback
    * restarts.
    */
   public final void resume() {
      this.disposables.clear();
      this.player.setPlayWhenReady(true);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }
   }
}
