package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.concurrent.TimeUnit;

public final class AudioPlayer {
   public final Context context;
   public final CompositeDisposable disposables;
   public MediaSource mediaSource;
   public final SimpleExoPlayer player;
   public float volume;

   static {
      new AudioPlayer.Companion((ConstructorMarker)null);
   }

   public AudioPlayer(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
      SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this.context);
      Intrinsics.checkExpressionValueIsNotNull(player, "ExoPlayerFactory.newSimpleInstance(context)");
      this.player = player;
      this.volume = 1.0F;
      this.disposables = new CompositeDisposable();
   }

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
      if (difference == 0.0F) {
         if (onFinished != null) {
            onFinished.invoke();
         }
         return;
      }

      final float step = difference / 100L;
      this.disposables.c(Observable.a(duration / 100L, TimeUnit.MILLISECONDS).b(100L).a(AndroidSchedulers.mainThread()).a(new Action() {
         @Override
         public final void run() {
            ValueSupplier<Unit> callback = onFinished;
            if (callback != null) {
               callback.invoke();
            }

            AudioPlayer.access$setVolume$p(AudioPlayer.this, target);
         }
      }).b(new Consumer<Long>() {
         @Override
         public final void accept(Long tick) {
            AudioPlayer audioPlayer = AudioPlayer.this;
            Intrinsics.checkExpressionValueIsNotNull(tick, "");
            AudioPlayer.access$setVolume$p(audioPlayer, startVolume + step * tick.longValue());
            AudioPlayer.access$getPlayer$p(AudioPlayer.this).a(AudioPlayer.access$getVolume$p(AudioPlayer.this));
         }
      }));
   }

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
      this.player.b(playWhenReady);
   }

   public static void setPlayWhenReady$default(AudioPlayer audioPlayer, boolean playWhenReady, int defaults, Object marker) {
      if ((defaults & 1) != 0) {
         playWhenReady = false;
      }

      audioPlayer.setPlayWhenReady(playWhenReady);
   }

   public final void fadeOut(final ValueSupplier<Unit> onFinished) {
      final class FadeOutCallback extends Lambda implements ValueSupplier<Unit> {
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

   public final boolean isPlaying() {
      return this.player.i() && this.player.j() == 3;
   }

   public final void pause() {
      this.player.a(false);
   }

   public final void playRawResource(int resourceId, boolean loop) {
      try {
         if (this.mediaSource == null) {
            RawResourceDataSource source = new RawResourceDataSource(this.context);
            source.open(new DataSpec(RawResourceDataSource.buildRawResourceUri(resourceId)));
            this.mediaSource = new ProgressiveMediaSource.Factory(new ResourceSourceFactory(source)).createMediaSource(source.getUri());
         }

         this.player.a(this.mediaSource);
         if (loop) {
            this.player.a(2);
         } else {
            this.player.a(0);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions of the data source without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final void release() {
      this.player.k();
   }

   public final void resume() {
      this.disposables.b();
      this.player.a(true);
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }
   }
}
