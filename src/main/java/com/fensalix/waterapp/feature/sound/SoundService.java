/*
 * Plays looping background music and short sound effects while the app's activities are visible.
 * onCreate registers a receiver for the "main_activity_destroyed" broadcast, starts the music,
 * loads the effect channels and subscribes to three streams. Changes to the visible activities or
 * to the music setting call refreshPlayback, which sets the volume or fades the music out.
 * Analytics events are played as effects on an IO thread. The broadcast fades the music out and
 * then stops the service, and onDestroy undoes all of this setup.
 */
package com.fensalix.waterapp.feature.sound;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.AudioPlayer;
import com.fensalix.waterapp.feature.payment.FeatureFlags;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.SoundPlayer;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SoundService extends Service {
	/**
	 * Returning null means clients cannot bind, so the service runs only when started.
	 */
	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY keeps the system from restarting the service after it kills it.
		return START_NOT_STICKY;
	}

	/**
	 * Stop this service when the `MainActivity` is about to be destroyed.
	 */
	public final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		// stopSelf is called from the fade-out callback, so the service stops only after the music
		// has faded.
		@Override public void onReceive(Context context, Intent intent) {
			/*
			 * Destroy the sound service after the fade-out animation complete.
			 */
			getBgmPlayerOf(SoundService.this).fadeOut(new ValueSupplier<Unit>() {
				@Override public Unit invoke() {
					stopService();
					return Unit.INSTANCE;
				}

				public final void stopService() {
					stopSelf();
				}
			});
		}
	};

	/**
	 * These are set in onCreate, and getBgmPlayerOf throws if bgmPlayer is still null.
	 */
	public AudioPlayer bgmPlayer;
	public SoundPlayer soundPlayer;
	public FeatureFlags settings;
	public final CompositeDisposable disposables = new CompositeDisposable();

	@Override public void onCreate() {
		super.onCreate();

		/*
		 * Register the [stopReceiver] so the sound service stops when the `MainActivity`
		 * is destroyed.
		 */
		IntentFilter stopFilter = new IntentFilter("main_activity_destroyed");
		// From Android 13 a receiver for the app's own broadcast must say it isn't exported.
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(stopReceiver, stopFilter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(stopReceiver, stopFilter);
		bgmPlayer = new AudioPlayer(this);

		bgmPlayer.playRawResource(R.raw.sound_bgm, true);
		soundPlayer = new SoundPlayer(this);
		soundPlayer.loadSounds(new Analytics.SoundEffectChannel(1), new Analytics.SoundEffectChannel(2), new Analytics.SoundEffectChannel(1));
		settings = FeatureFlags.Companion.getInstance(this);

		// There is no observeOn here, so refreshPlayback runs on whatever thread the subject emits
		// on.
		disposables.add(
			LocalizedActivity.Companion
				.getVisibleActivitiesSubject()
				.subscribe(new Consumer<List<? extends String>>() {
					@Override public final void accept(List<? extends String> list) {
						refreshPlayback();
					}
				}));

		// Setting changes are moved to the main thread before the player is touched.
		disposables.add(
			settings.observeBgmEnabled()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override public final void accept(Boolean it) {
						refreshPlayback();
					}
				}));

		// Effects are played on an IO scheduler thread, away from the main thread.
		disposables.add(
			Analytics.Companion
				.observeEvents()
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<Analytics>() {
					@Override public final void accept(Analytics up) {
						Intrinsics.checkNotNullExpressionValue(up, "it");
						playEffect(up);
					}
				}));
	}

	/**
	 * Returns false both when the subject has no value yet and when its list is empty.
	 */
	public final boolean hasRunningActivities() {
		List activities = (List) LocalizedActivity.Companion.getVisibleActivitiesSubject().getValue();
		if (activities != null) {
			return !activities.isEmpty();
		} else {
			return false;
		}
	}

	/**
	 * Compares the last name in the list with MainActivity's simple name. For example,
	 * ["SettingsActivity", "MainActivity"] gives true.
	 */
	public final boolean isMainActivityOnTop() {
		List activities = (List) LocalizedActivity.Companion.getVisibleActivitiesSubject().getValue();
		String top = activities != null ? (String) CollectionsKt.last(activities) : null;
		return Intrinsics.areEqual(top, MainActivity.class.getSimpleName());
	}

	/**
	 * Music plays only while it is enabled and some activity is visible. For example, with it
	 * enabled and only a settings screen on top, the volume fades to 0.3, and it fades back to 1.0
	 * once MainActivity is last again. If music is disabled or no activity is visible, it fades
	 * out.
	 */
	public final void refreshPlayback() {
		if (settings.isBgmEnabled() && hasRunningActivities()) {
			if (!bgmPlayer.isPlaying()) bgmPlayer.resume();
			if (isMainActivityOnTop()) {
				// Only the target volume is given here, and the other fade arguments take their
				// defaults.
				AudioPlayer.fadeVolume$default(bgmPlayer, 1.0F, 0L, null, 6, null);
			} else {
				AudioPlayer.fadeVolume$default(bgmPlayer, 0.3F, 0L, null, 6, null);
			}
		} else {
			AudioPlayer.fadeOut$default(bgmPlayer, null, 1, null);
		}
	}

	/**
	 * Effects are dropped silently while sound is disabled.
	 */
	public final void playEffect(Analytics data) {
		if (settings.isSoundEnabled()) {
			soundPlayer.play(data);
		}
	}

	/**
	 * The receiver and the subscriptions are removed first, so no callback can reach the players
	 * after they are released below.
	 */
	@Override public void onDestroy() {
		unregisterReceiver(stopReceiver);
		disposables.dispose();
		AudioPlayer.setPlayWhenReady$default(bgmPlayer, false, 1, null);
		bgmPlayer.release();
		soundPlayer.release();
		soundPlayer.stop();
		stopSelf();

		super.onDestroy();
	}

	public static final AudioPlayer getBgmPlayerOf(SoundService soundService) {
		AudioPlayer bgmPlayer = soundService.bgmPlayer;
		if (bgmPlayer == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bgmPlayer");
		}
		return bgmPlayer;
	}

	/**
	 * These are static forwarders to the instance methods of the same purpose.
	 */
	public static final void refreshPlaybackFor(SoundService soundService) {
		soundService.refreshPlayback();
	}

	public static final void playEffectFor(SoundService soundService, Analytics data) {
		soundService.playEffect(data);
	}
}
