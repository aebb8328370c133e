/*
 * Runs SoundService under Robolectric and checks that background music and tap effects follow the
 * app's screens and settings. Each test starts from a freshly reset database, builds the service
 * directly, and waits with idleUntil for the player state to change. The io scheduler is swapped
 * for trampoline so effect playback happens on the tapping thread. tearDown destroys the settings
 * screen and the service, resets RxJava's hooks and closes the database.
 */
package com.fensalix.waterapp.feature.sound;

import static com.fensalix.waterapp.AppScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;

import com.fensalix.waterapp.AppScreens;
import com.fensalix.waterapp.app.MainActivity;
import com.fensalix.waterapp.backend.BackendServer;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.setting.FreshApp;
import com.fensalix.waterapp.feature.setting.SettingActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Background music and sound effects, played by SoundService while the settings allow. */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceTest {
    private ServiceController<SoundService> service;
    /** Closed after the test: its view model would go on following later tests' sessions. */
    private ActivityController<SettingActivity> settings;

    @Before
    public void setUp() throws Exception {
        FreshApp.reset(RuntimeEnvironment.getApplication());
        // Effects are played on the io scheduler: here on the tapping thread, so a tap's sound is settled after it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        if (settings != null) settings.destroy();
        service.destroy();
        // Restoring the default schedulers keeps the trampoline from carrying over into later
        // tests.
        RxJavaPlugins.reset();
        FreshApp.close();
    }

    @Test
    public void theAppStartsTheMusicAndItStopsWithTheMainScreen() throws Exception {
        BackendServer backend = AppScreens.startBackend();
        try {
            AppScreens.launch();
            // Launching the app is expected to start this service first; its own intent is then
            // used to build the service.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(SoundService.class.getName(), started.getComponent().getClassName());
            service = Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1);
            // The main activity is built from the next intent the app starts, waited for up to 10
            // s.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppScreens.nextStarted(10_000)).setup();
            idleUntil(() -> service.get().bgmPlayer.isPlaying());
            // With the main screen on top, the music is expected at full volume.
            assertEquals(1.0F, service.get().bgmPlayer.player.getVolume(), 0.0F);

            main.pause().stop().destroy();
            // Closing the main screen is expected to make the service stop itself.
            idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void musicPlaysUnderAScreenWhileOnAndStopsWhenTurnedOffInSettings() {
        // Settings is opened first, so a screen other than the main one is on top when the music
        // starts.
        settings = Robolectric.buildActivity(SettingActivity.class).setup();
        service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        ExoPlayer player = service.get().bgmPlayer.player;

        idleUntil(() -> service.get().bgmPlayer.isPlaying());
        // The player's current item must be the bgm raw resource.
        assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.sound_bgm), player.getCurrentMediaItem().localConfiguration.uri);
        // Quieter while a screen other than the main one is on top.
        idleUntil(() -> player.getVolume() < 0.31F);

        settings.get().findViewById(ViewIds.musicSw).performClick();
        // Switching music off in settings clears the player's play-when-ready flag.
        idleUntil(() -> !player.getPlayWhenReady());
    }

    @Test
    public void aTapPlaysItsEffectOnlyWhileSoundIsOn() {
        service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        // The SoundPool is read from soundPlayer's private "soundPool" field by name, so renaming
        // that field breaks this test.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(service.get().soundPlayer, "soundPool"));
        SettingActivity screen = (settings = Robolectric.buildActivity(SettingActivity.class).setup()).get();
        TestObserver<Analytics> events = Analytics.Companion.observeEvents().test();

        screen.findViewById(ViewIds.guideLo).performClick();
        // The first guide tap gives one analytics event, on channel 1, and one click sound.
        assertEquals(1, events.values().get(0).getChannel());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.sound_click).size());

        screen.findViewById(ViewIds.soundSw).performClick();
        // The played list is cleared after the switch tap, so only the next guide tap is checked.
        pool.clearPlayed();
        screen.findViewById(ViewIds.guideLo).performClick();
        // Three clicks so far give three events, so analytics goes on while sound is off, yet no
        // click sound plays.
        events.assertValueCount(3);
        assertFalse(pool.wasResourcePlayed(R.raw.sound_click));
    }
}
