/*
 * Holds the game's shared state (coins, water, character skin, theme and a list of gids) in static
 * Rx subjects, so any screen can observe the latest value. restoreState fills these subjects at
 * startup from the server when a user is logged in and the network is up, and from preferences
 * otherwise; it then loads the skin and theme from the database. The save methods emit a new value
 * and write it to preferences. Every subscription goes into the shared disposables container.
 */
package com.fensalix.waterapp.feature.game;

import android.content.Context;

import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import org.joda.time.format.DateTimeFormat;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.NetworkChecker;
import kotlin.Pair;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import io.reactivex.subjects.PublishSubject;
import com.fensalix.waterapp.feature.payment.Resource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.subjects.Subject;
import org.joda.time.DateTime;
import com.fensalix.waterapp.feature.payment.ApiService;
import com.fensalix.waterapp.feature.payment.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public final class GamePropertyManager {
    public static final GamePropertyManager INSTANCE;

    /**
     * The pair holds the displayed coin amount first and an actual amount second. Only the first
     * is persisted, and every path shown here sets the second to 0.
     */
    public static final BehaviorSubject<Pair<Integer, Integer>> coinSubject;
    public static final BehaviorSubject<Integer> waterSubject;
    /**
     * Plain field, not part of waterSubject. restoreState fills it with the count of today's
     * tasks, and it emits nothing when it changes.
     */
    public static int waterAmount;
    public static final Subject<Resource.CharacterSkinResource> characterSkinSubject;
    public static final Subject<Resource.ThemeResource> themeSubject;
    /**
     * Mutable list that gidListSubject emits itself, so every subscriber holds the same instance
     * and sees later additions and removals.
     */
    public static final ArrayList<Long> gidList;
    public static final PublishSubject<List<Long>> gidListSubject;
    public static final CompositeDisposable disposables;

    public final int getCoinAmount() {
        // Before any emission the subject has no value, so the method returns 0.
        Pair<Integer, Integer> coinPair = coinSubject.getValue();
        if (coinPair != null) {
            Integer coinAmount = coinPair.getFirst();
            if (coinAmount != null) {
                return coinAmount;
            }
        }
        return 0;
    }

    public static void saveCoinAmount$default(final GamePropertyManager manager, Context context, int amount, int actualAmount, int defaultsMask, Object unused) {
        int defaultActualAmount = 0;

        // Bit 4 of the mask means actualAmount was left to its default.
        if ((defaultsMask & 4) != 0) {
            actualAmount = defaultActualAmount;
        }

        manager.saveCoinAmount(context, amount, actualAmount);
    }

    public final BehaviorSubject<Pair<Integer, Integer>> getCoinSubject() {
        return coinSubject;
    }

    public final PublishSubject<List<Long>> getGidListSubject() {
        return gidListSubject;
    }

    public final Subject<Resource.ThemeResource> getThemeSubject() {
        return themeSubject;
    }

    public final int getWaterAmount() {
        return waterAmount;
    }

    public final BehaviorSubject<Integer> getWaterSubject() {
        return waterSubject;
    }

    public final Subject<Resource.CharacterSkinResource> getCharacterSkinSubject() {
        return characterSkinSubject;
    }

    /**
     * Returns before the theme has loaded. On success ThemeSaver stores the gid and emits the
     * theme. On failure ThemeErrorLogger only logs; nothing is thrown, in the callback or from this
     * method.
     */
    public final void setTheme(final Context context, WaterDoDatabase database, final long gid) throws SettingThemeException {
        GamePropertyManager.disposables.add(loadTheme(context, database, gid).subscribeOn(Schedulers.io()).subscribe((Consumer)(new ThemeSaver(context, gid)), (Consumer)(new ThemeErrorLogger(gid))));
    }

    public final void restoreState(final Context context, WaterDoDatabase database, PreferenceManager preferenceManager, ApiService api) {
        // Both a network connection and a logged-in user are needed for the server path; if either
        // is missing, the stored values are used.
        if(NetworkChecker.INSTANCE.isAvailable(context) && UserSessionManager.instance.isLoggedIn()){
            Single<UserRestModel> fetchUserSingle = api.fetchUser(UserSessionManager.instance.getLoggedInUser().getToken());
            // If the server fetch fails, ErrorLogger logs it and the saved coin and water values
            // are loaded instead, with actual coins set to 0.
            disposables.add(
                    fetchUserSingle.flatMap((Function)(new UserSyncMapper(context, api))).subscribeOn(Schedulers.io()).subscribe((Consumer)(new CoinSaver(context)), (Consumer<Throwable>) throwable -> {
                        ((Consumer) ErrorLogger.INSTANCE).accept(throwable);
                        coinSubject.onNext(new Pair<Integer, Integer>(preferenceManager.getInt("coin_amount", 0), 0));
                        waterSubject.onNext(preferenceManager.getInt("water_amount", 0));
                    }));
        }else
        {
            int coinAmount = preferenceManager.getInt("coin_amount", 0);
            int actualCoinAmount = 0;
            Pair coinPair = new Pair(coinAmount, actualCoinAmount);
            coinSubject.onNext(coinPair);
            waterSubject.onNext(preferenceManager.getInt("water_amount", 0));
        }

        // The stored skin gid defaults to 1; a lookup that fails is dropped silently and leaves
        // the skin subject unchanged.
        disposables.add(Single.just(preferenceManager.getLong("character_skin_gid", 1L))
                .flatMap((Function)(new CharacterSkinQuery(database)))
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer)(CharacterSkinPublisher.INSTANCE), (Consumer)(SkinErrorIgnorer.INSTANCE)));
        PreferenceManager preferenceManager2 = new PreferenceManager(context);
        // The theme gid also defaults to 1. setTheme only persists a gid after that theme has
        // loaded.
        setTheme(context, database, preferenceManager2.getLong("theme_gid", 1L));

        String today = DateTimeFormat.forPattern("yyyyMMdd").print(DateTime.now());
        Intrinsics.checkNotNullExpressionValue(today, "DateTimeFormat.forPatter\u2026d\").print(DateTime.now())");
        // The date is printed as eight digits in year, month, day order and parsed as an int for
        // the DAO query. Errors are ignored, which leaves waterAmount at its previous value.
        disposables.add(database.getTaskDao().getCountByDate(Integer.parseInt(today)).subscribe((Consumer)(WaterAmountSetter.INSTANCE), (Consumer)(WaterErrorIgnorer.INSTANCE)));
    }

    public final void setWaterAmount(int amount) {
        this.waterAmount = amount;
    }

    public final void saveWaterAmount(Context context, int amount) {
        // The value is emitted before it is stored, so observers see it even if the preference
        // write fails.
        waterSubject.onNext(amount);
        PreferenceManager preferences = new PreferenceManager(context);
        preferences.putInt("water_amount", amount);
    }

    public final void saveCoinAmount(Context context, int coinAmount, int actualCoinAmount) {
        Pair coinPair = new Pair(coinAmount, actualCoinAmount);
        coinSubject.onNext(coinPair);
        PreferenceManager preferences = new PreferenceManager(context);
        preferences.putInt("coin_amount", coinAmount);
    }

    /**
     * Adds coins and water to what the user holds (the onboarding's reward), and stores them.
     */
    public final void addProperties(Context context, int coins, int water) {
        // For example, 100 held plus 50 earned stores 150 and resets the actual amount to 0. A
        // water subject with no value counts as 0.
        saveCoinAmount(context, getCoinAmount() + coins, 0);
        Integer currentWater = waterSubject.getValue();
        saveWaterAmount(context, (currentWater != null ? currentWater : 0) + water);
    }

    public final void saveCharacterSkin(Context context, Resource.CharacterSkinResource characterSkinResource) {
        ((Subject)characterSkinSubject).onNext((Object)characterSkinResource);
        (new PreferenceManager(context)).putLong("character_skin_gid", characterSkinResource.getEntity().getGid());
    }

    public final void addGid(long gid) {
        // Duplicates are allowed. removeGids uses removeAll, which drops every occurrence of each
        // given gid.
        gidList.add(gid);
        gidListSubject.onNext((List<Long>) gidList);
    }

    public final void removeGids(List<Long> gids) {
        gidList.removeAll(gids);
        gidListSubject.onNext((List<Long>) gidList);
    }

    public final Single<Resource.ThemeResource> loadTheme(final Context context, WaterDoDatabase database, long gid) {
        // The theme row is looked up by gid and wrapped in a resource whose configuration is
        // loaded. A failure in either step fails the returned Single.
        Single themeSingle = Single.just(gid).flatMap(new ThemeQuery(database)).flatMap((Function)(new ThemeResourceMapper(context)));
        Intrinsics.checkNotNullExpressionValue(themeSingle, "Single.just(gid)\n       \u2026ext) })\n                }");
        return themeSingle;
    }

    public static final class SettingThemeException extends RuntimeException {
        public SettingThemeException(long gid) {
            super("Failed to set theme (gid = " + gid);
        }
    }

    static {
        GamePropertyManager manager = new GamePropertyManager();
        INSTANCE = manager;
        // Skin and theme are also BehaviorSubjects, so a late subscriber gets the latest skin and
        // theme. gidListSubject is a PublishSubject and delivers only changes made after
        // subscribing.
        BehaviorSubject coinBehaviorSubject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(coinBehaviorSubject, "BehaviorSubject.create()");
        coinSubject = coinBehaviorSubject;
        BehaviorSubject behaviorSubject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(behaviorSubject, "BehaviorSubject.create()");
        waterSubject = behaviorSubject;
        behaviorSubject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(behaviorSubject, "BehaviorSubject.create()");
        characterSkinSubject = (Subject)behaviorSubject;
        behaviorSubject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(behaviorSubject, "BehaviorSubject.create()");
        themeSubject = (Subject)behaviorSubject;
        gidList = new ArrayList();
        PublishSubject publishSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(publishSubject, "PublishSubject.create<List<Long>>()");
        gidListSubject = publishSubject;
        disposables = new CompositeDisposable();
    }
}
