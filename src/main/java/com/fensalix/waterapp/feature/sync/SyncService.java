package com.fensalix.waterapp.feature.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.util.LongSparseArray;

import com.fensalix.waterapp.api.model.CharacterRestModel;
import com.fensalix.waterapp.api.model.CharacterSkinRestModel;
import com.fensalix.waterapp.api.model.ChecklistRestModel;
import com.fensalix.waterapp.api.model.ChecklistsRestModel;
import com.fensalix.waterapp.api.model.CollectableRestModel;
import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.api.model.TagRestModel;
import com.fensalix.waterapp.api.model.TagsRestModel;
import com.fensalix.waterapp.api.model.TaskRestModel;
import com.fensalix.waterapp.api.model.TasksRestModel;
import com.fensalix.waterapp.api.model.ThemeRestModel;
import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.CharacterEntity;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.payment.Action;
import com.fensalix.waterapp.feature.payment.BehaviorSubject;
import com.fensalix.waterapp.feature.payment.CdnApi;
import com.fensalix.waterapp.feature.payment.CharacterDao;
import com.fensalix.waterapp.feature.payment.CharacterSkinDao;
import com.fensalix.waterapp.feature.payment.ChecklistDao;
import com.fensalix.waterapp.feature.payment.CollectableDao;
import com.fensalix.waterapp.feature.payment.CollectionsKt;
import com.fensalix.waterapp.feature.payment.Completable;
import com.fensalix.waterapp.feature.payment.CompletableEmitter;
import com.fensalix.waterapp.feature.payment.CompletableEmitterSource;
import com.fensalix.waterapp.feature.payment.CompletableObserver;
import com.fensalix.waterapp.feature.payment.CompletableSource;
import com.fensalix.waterapp.feature.payment.CompositeDisposable;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import com.fensalix.waterapp.feature.payment.Consumer;
import com.fensalix.waterapp.feature.payment.ContentDownloader;
import com.fensalix.waterapp.feature.payment.Function;
import com.fensalix.waterapp.feature.payment.Intrinsics;
import com.fensalix.waterapp.feature.payment.Lambda;
import com.fensalix.waterapp.feature.payment.Lazy;
import com.fensalix.waterapp.feature.payment.LazyKt;
import com.fensalix.waterapp.feature.payment.LocalDataCleaner;
import com.fensalix.waterapp.feature.payment.LocationDao;
import com.fensalix.waterapp.feature.payment.LogTree;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.Maybe;
import com.fensalix.waterapp.feature.payment.MaybeZipper;
import com.fensalix.waterapp.feature.payment.Observable;
import com.fensalix.waterapp.feature.payment.ObservableZipper;
import com.fensalix.waterapp.feature.payment.Pair;
import com.fensalix.waterapp.feature.payment.PaymentManager;
import com.fensalix.waterapp.feature.payment.Predicate;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.PropertyReference1Impl;
import com.fensalix.waterapp.feature.payment.Reflection;
import com.fensalix.waterapp.feature.payment.RestApi;
import com.fensalix.waterapp.feature.payment.ServiceLocator;
import com.fensalix.waterapp.feature.payment.Single;
import com.fensalix.waterapp.feature.payment.SingleCombiner;
import com.fensalix.waterapp.feature.payment.SingleZipper;
import com.fensalix.waterapp.feature.payment.TagDao;
import com.fensalix.waterapp.feature.payment.TaskDao;
import com.fensalix.waterapp.feature.payment.ThemeDao;
import com.fensalix.waterapp.feature.payment.Timestamp;
import com.fensalix.waterapp.feature.payment.TimestampHolder;
import com.fensalix.waterapp.feature.payment.Transform2;
import com.fensalix.waterapp.feature.payment.Triple;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.HttpException;

/**
 * A {@link IntentService} for syncing data with the WaterDo! REST API.
 */
public final class SyncService extends IntentService {
    /**
     * Reflection handles for the four lazily created properties, in this order: database, restApi,
     * cdnApi, preferenceManager.
     */
    public static final Transform2[] properties;

    public static final Companion Companion;

    /**
     * Static, so every instance of the service reports to the same subject. The static block gives
     * it Idle before it is published.
     */
    public static final BehaviorSubject<SyncState> stateSubject;

    public final Lazy databaseLazy = LazyKt.a(new DatabaseProvider());

    public final Lazy restApiLazy = LazyKt.a(new RestApiProvider());

    public final Lazy cdnApiLazy = LazyKt.a(new CdnApiProvider());

    public final Lazy preferenceManagerLazy = LazyKt.a(new PreferenceManagerProvider());

    public final CompositeDisposable disposables = new CompositeDisposable();

    static {
        Transform2[] refs = new Transform2[4];
        PropertyReference1Impl databaseRef = new PropertyReference1Impl(Reflection.a(SyncService.class), "database",
                "getDatabase()Lcom/fensalix/waterapp/data/db/WaterDoDatabase;");
        Reflection.a(databaseRef);
        refs[0] = databaseRef;
        PropertyReference1Impl restApiRef = new PropertyReference1Impl(Reflection.a(SyncService.class), "restApi",
                "getRestApi()Lcom/fensalix/waterapp/api/RestApi;");
        Reflection.a(restApiRef);
        refs[1] = restApiRef;
        PropertyReference1Impl cdnApiRef = new PropertyReference1Impl(Reflection.a(SyncService.class), "cdnApi",
                "getCdnApi()Lcom/fensalix/waterapp/api/CdnApi;");
        Reflection.a(cdnApiRef);
        refs[2] = cdnApiRef;
        PropertyReference1Impl preferenceManagerRef = new PropertyReference1Impl(Reflection.a(SyncService.class),
                "preferenceManager", "getPreferenceManager()Lcom/fensalix/waterapp/data/PreferenceManager;");
        Reflection.a(preferenceManagerRef);
        refs[3] = preferenceManagerRef;
        properties = refs;
        Companion = new Companion((ConstructorMarker) null);

        BehaviorSubject<SyncState> subject = BehaviorSubject.i();
        subject.a(SyncState.Idle);
        Intrinsics.a(subject, "BehaviorSubject.create<S\u2026e.Idle)\n                }");
        stateSubject = subject;
    }

    public SyncService() {
        super("SyncService");
    }

    /**
     * Supplies the database for databaseLazy, using this service as the context.
     */
    private final class DatabaseProvider extends Lambda<WaterDoDatabase> implements ValueSupplier<WaterDoDatabase> {
        DatabaseProvider() {
            super(0);
        }

        @Override
        public final WaterDoDatabase invoke() {
            return WaterDoDatabase.Companion.getInstance(SyncService.this);
        }
    }

    private final class RestApiProvider extends Lambda<RestApi> implements ValueSupplier<RestApi> {
        RestApiProvider() {
            super(0);
        }

        @Override
        public final RestApi invoke() {
            return ServiceLocator.Companion.getInstance(SyncService.this).getRestApi();
        }
    }

    private final class CdnApiProvider extends Lambda<CdnApi> implements ValueSupplier<CdnApi> {
        CdnApiProvider() {
            super(0);
        }

        @Override
        public final CdnApi invoke() {
            return ServiceLocator.Companion.getInstance(SyncService.this).getCdnApi();
        }
    }

    private final class PreferenceManagerProvider extends Lambda<PreferenceManager> implements ValueSupplier<PreferenceManager> {
        PreferenceManagerProvider() {
            super(0);
        }

        @Override
        public final PreferenceManager invoke() {
            return new PreferenceManager(SyncService.this);
        }
    }

    public final WaterDoDatabase getDatabase() {
        Lazy lazy = this.databaseLazy;
        return (WaterDoDatabase) lazy.getValue();
    }

    public final RestApi getRestApi() {
        Lazy lazy = this.restApiLazy;
        return (RestApi) lazy.getValue();
    }

    public final CdnApi getCdnApi() {
        Lazy lazy = this.cdnApiLazy;
        return (CdnApi) lazy.getValue();
    }

    public final PreferenceManager getPreferenceManager() {
        Lazy lazy = this.preferenceManagerLazy;
        return (PreferenceManager) lazy.getValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.b();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Intrinsics.b(intent, "intent");
        // The log tree is planted for every action. Only syncAll's end action uproots and flushes
        // it.
        LogTree logTree = LocalDataCleaner.instance.getLogTree();
        if (logTree != null) {
            Logger.plant(logTree);
        }
        this.disposables.c(UserSessionManager.instance.getSessionEvents().b(new Consumer<UserSessionManager.SessionState>() {
            @Override
            public final void a(UserSessionManager.SessionState sessionState) {
                if (sessionState instanceof UserSessionManager.SessionState.LoggedOut) {
                    SyncService.this.disposables.b();
                }
            }
        }));
        String action = intent.getAction();
        if (action != null) {
            // Switching on hashCode and then calling equals is how a string switch works. The
            // equals check guards against another string with the same hash. A null or unknown
            // action does nothing.
            switch (action.hashCode()) {
                case -1824484478: {
                    if (!action.equals("ACTION_FULL_SYNC")) {
                        break;
                    }
                    SyncService.syncAll$default(this, false, 1, null);
                    break;
                }
                case -224090057: {
                    if (!action.equals("ACTION_SYNC_WITH_DATA_MIGRATION")) {
                        break;
                    }
                    this.syncAll(true);
                    break;
                }
                case -32149591: {
                    if (!action.equals("ACTION_SINGLE_SYNC")) {
                        break;
                    }
                    String stringExtra = intent.getStringExtra("EXTRA_ENTITY");
                    // EXTRA_ID is -1 when absent and is passed on as is. An EXTRA_ENTITY other
                    // than "task" or "tag", or a missing one, does nothing.
                    long id = intent.getLongExtra("EXTRA_ID", -1L);
                    if (stringExtra != null) {
                        switch (stringExtra.hashCode()) {
                            case 3552645: {
                                if (!stringExtra.equals("task")) {
                                    break;
                                }
                                this.pushSingleTask(id);
                                break;
                            }
                            case 114586: {
                                if (!stringExtra.equals("tag")) {
                                    break;
                                }
                                this.pushSingleTag(id);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports each stored theme that passes UnlockedThemesFilter and ThemeListValidator to the
     * server by gid. Runs only during migration.
     */
    public final Completable pushThemes() {
        ThemeDao localDao = this.getDatabase().getThemeDao();
        Completable v0 = localDao.getAll().a(UnlockedThemesFilter.INSTANCE).d(ThemeListValidator.INSTANCE).b(new Function<ThemeEntity, CompletableSource>() {
            @Override
            public final Completable a(ThemeEntity themeEntity) {
                Intrinsics.b(themeEntity, "it");
                return SyncService.this.getRestApi().unlockTheme(themeEntity.getGid());
            }
        });
        Intrinsics.a(v0, "database.themeDao.getAll\u2026it.gid)\n                }");
        return v0;
    }

    /**
     * Merges the remote skin list with the server's unlocked ids and the stored skins, then saves
     * every remote skin.
     */
    public final Completable pullCharacterSkins() {
        Completable v0 = this.getCdnApi().getAllCharacterSkins().a(this.getCdnApi().characterSkinsTransformer()).a(this.getRestApi().characterSkinsTransformer()).a(new Function() {
            @Override
            public Object a(Object value) {
                return combineSkins((List) value);
            }

            public final Single combineSkins(List list) {
                Intrinsics.b(list, "it");
                SingleCombiner singleCombiner = SingleCombiner.INSTANCE;
                Single v01 = Single.a(list);
                Intrinsics.a(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedCharacterSkinIds(), SyncService.this.getDatabase().getCharacterSkinDao().getAll());
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return saveSkins((Triple) value);
            }

            public final Completable saveSkins(Triple<? extends List<CharacterSkinRestModel>, ? extends List<Long>, ? extends List<CharacterSkinEntity>> triple) {
                Intrinsics.b(triple, "it");
                for (CharacterSkinRestModel skinModel : triple.getFirst()) {
                    // unlocked comes only from the server's id list.
                    boolean unlocked = triple.getSecond().contains(skinModel.getGid());
                    boolean found = false;
                    // Every local skin with this gid is updated, not just the first. found stays
                    // false only when none matches.
                    for (CharacterSkinEntity characterSkinEntity : triple.getThird()) {
                        if (skinModel.getGid() == characterSkinEntity.getGid()) {
                            found = true;
                            // seen is reset only on a change from locked to unlocked, so a newly
                            // unlocked skin is marked unseen. The local entity is saved rather
                            // than rebuilt, so its other fields are kept.
                            if (!characterSkinEntity.isUnlocked() && unlocked) {
                                characterSkinEntity.setSeen(false);
                            }
                            characterSkinEntity.setUnlocked(unlocked);
                            SyncService.this.getDatabase().getCharacterSkinDao().save(characterSkinEntity);
                        }
                    }
                    if (!found) {
                        CharacterSkinDao skinDao = SyncService.this.getDatabase().getCharacterSkinDao();
                        CharacterSkinEntity newEntity = CharacterSkinEntity.Companion.from(skinModel);
                        newEntity.setUnlocked(unlocked);
                        skinDao.save(newEntity);
                    }
                }
                return Completable.f();
            }
        }).b(PullSkinsStartLogger.INSTANCE).a(PullSkinsEndLogger.INSTANCE).a(PullSkinsErrorLogger.INSTANCE);
        Intrinsics.a(v0, "cdnApi.getAllCharacterSk\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Stores every remote character. An existing row is updated; a new one is inserted.
     */
    public final Completable pullCharacters() {
        Completable v0 = this.getCdnApi().getAllCharactersInGzip().a(this.getCdnApi().charactersTransformer()).a(this.getRestApi().charactersTransformer()).d(CharacterListIdentity.INSTANCE).d(new Function() {
            @Override
            public Object a(Object value) {
                return saveCharacter((CharacterRestModel) value);
            }

            // The update's row count decides below whether the character already exists.
            public final Single saveCharacter(CharacterRestModel characterRestModel) {
                Intrinsics.b(characterRestModel, "it");
                CharacterEntity characterEntity = CharacterEntity.Companion.from(characterRestModel);
                Single<Integer> updated = SyncService.this.getDatabase().getCharacterDao().update(characterEntity);
                Single v1 = Single.a(characterEntity);
                Intrinsics.a(v1, "Single.just(characterEntity)");
                return SingleZipper.zip(updated, v1);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return insertIfNew((Pair) value);
            }

            public final Completable insertIfNew(Pair<Integer, CharacterEntity> pair) {
                Intrinsics.b(pair, "it");
                // Zero rows updated means no stored row matched, so the character is inserted. Any
                // count above zero means the update already saved it.
                if (((Number) pair.getFirst()).intValue() == 0) {
                    CharacterDao characterDao = SyncService.this.getDatabase().getCharacterDao();
                    Object characterEntity = pair.getSecond();
                    Intrinsics.a(characterEntity, "it.second");
                    characterDao.insert((CharacterEntity) characterEntity);
                }
                return Completable.f();
            }
        });
        Intrinsics.a(v0, "cdnApi.getAllCharactersI\u2026plete()\n                }");
        return v0;
    }

    /**
     * Merges the remote collectables with the server's unlocked ids and the stored rows, then
     * updates or inserts each one.
     */
    public final Completable pullCollectables() {
        Completable v0 = this.getCdnApi().getAllCollectables().a(this.getCdnApi().collectablesTransformer()).a(this.getRestApi().collectablesTransformer()).a(new Function() {
            @Override
            public Object a(Object value) {
                return combineCollectables((List) value);
            }

            public final Single combineCollectables(List list) {
                Intrinsics.b(list, "it");
                SingleCombiner singleCombiner = SingleCombiner.INSTANCE;
                Single v01 = Single.a(list);
                Intrinsics.a(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedCollectableIds(), SyncService.this.getDatabase().getCollectableDao().getAll());
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return saveCollectables((Triple) value);
            }

            public final Completable saveCollectables(Triple<? extends List<CollectableRestModel>, ? extends List<Long>, ? extends List<CollectableEntity>> triple) {
                Intrinsics.b(triple, "it");
                for (CollectableRestModel collectableModel : triple.getFirst()) {
                    boolean unlocked = triple.getSecond().contains(collectableModel.getGid());
                    boolean found = false;
                    Iterator<? extends CollectableEntity> iterator = triple.getThird().iterator();
                    // Only the first local entity with the same gid gets updated.
                    while (iterator.hasNext()) {
                        CollectableEntity collectableEntity = iterator.next();
                        if (collectableModel.getGid() != collectableEntity.getGid()) {
                            continue;
                        }
                        found = true;
                        // Unlike skins, the saved row is rebuilt from the remote model. The stored
                        // row only decides whether seen is reset.
                        CollectableEntity updatedEntity = CollectableEntity.Companion.from(collectableModel);
                        if (!collectableEntity.isUnlocked() && unlocked) {
                            updatedEntity.setSeen(false);
                        }
                        updatedEntity.setUnlocked(unlocked);
                        SyncService.this.getDatabase().getCollectableDao().update(updatedEntity);
                        break;
                    }
                    if (!found) {
                        CollectableDao collectableDao = SyncService.this.getDatabase().getCollectableDao();
                        CollectableEntity newEntity = CollectableEntity.Companion.from(collectableModel);
                        newEntity.setUnlocked(unlocked);
                        collectableDao.insert(newEntity);
                    }
                }
                return Completable.f();
            }
        }).b(CollectableStartLogger.INSTANCE).a(CollectableEndLogger.INSTANCE).a(CollectableErrorLogger.INSTANCE);
        Intrinsics.a(v0, "cdnApi.getAllCollectable\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Merges the remote locations with the server's unlocked ids and the stored rows, then updates
     * or inserts each one.
     */
    public final Completable pullLocations() {
        Completable v0 = this.getCdnApi().getAllLocationsInGzip().a(this.getCdnApi().locationsTransformer()).a(this.getRestApi().locationsTransformer()).a(new Function() {
            @Override
            public Object a(Object value) {
                return combineLocations((List) value);
            }

            public final Single combineLocations(List list) {
                Intrinsics.b(list, "it");
                SingleCombiner singleCombiner = SingleCombiner.INSTANCE;
                Single v01 = Single.a(list);
                Intrinsics.a(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedLocationIds(), SyncService.this.getDatabase().getLocationDao().getAll());
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return saveLocations((Triple) value);
            }

            public final Completable saveLocations(Triple<? extends List<LocationRestModel>, ? extends List<Long>, ? extends List<LocationEntity>> triple) {
                Intrinsics.b(triple, "it");
                for (LocationRestModel locationRestModel : triple.getFirst()) {
                    boolean unlocked = triple.getSecond().contains(locationRestModel.getGid());
                    // The location is always rebuilt from the remote model, with unlocked taken
                    // from the server's id list.
                    LocationEntity locationEntity = LocationEntity.Companion.from(locationRestModel);
                    locationEntity.setUnlocked(unlocked);
                    Iterable<LocationEntity> localEntities = triple.getThird();
                    Intrinsics.a(localEntities, "it.third");
                    LocationEntity localEntity = null;
                    for (LocationEntity candidate : localEntities) {
                        if (candidate.getGid() == locationRestModel.getGid()) {
                            localEntity = candidate;
                            break;
                        }
                    }
                    if (localEntity != null) {
                        LocationDao locationDao = SyncService.this.getDatabase().getLocationDao();
                        // An existing location keeps its stored seen flag.
                        locationEntity.setSeen(localEntity.isSeen());
                        locationDao.update(locationEntity);
                    } else {
                        LocationDao locationDao = SyncService.this.getDatabase().getLocationDao();
                        // A location not yet stored starts unseen.
                        locationEntity.setSeen(false);
                        locationDao.insert(locationEntity);
                    }
                }
                return Completable.f();
            }
        }).b(LocationStartLogger.INSTANCE).a(LocationEndLogger.INSTANCE).a(LocationErrorLogger.INSTANCE);
        Intrinsics.a(v0, "cdnApi.getAllLocationsIn\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Saves every remote theme with unlocked set from the server's id list. Stored themes are not
     * read first.
     */
    public final Completable pullThemes() {
        Completable v0 = this.getCdnApi().getAllThemesInGzip().a(this.getCdnApi().themesTransformer()).a(this.getRestApi().themesTransformer()).a(new Function() {
            @Override
            public Object a(Object value) {
                return combineThemes((List) value);
            }

            public final Single combineThemes(List list) {
                Intrinsics.b(list, "it");
                SingleCombiner singleCombiner = SingleCombiner.INSTANCE;
                Single v01 = Single.a(list);
                Intrinsics.a(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedThemeIds());
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return saveThemes((Pair) value);
            }

            public final Completable saveThemes(Pair<? extends List<ThemeRestModel>, ? extends List<Long>> pair) {
                Intrinsics.b(pair, "it");
                // Every remote theme is saved, and unlocked comes only from the server's id list.
                // A local unlock the server lacks is cleared here.
                for (ThemeRestModel themeRestModel : pair.getFirst()) {
                    ThemeDao themeDao = SyncService.this.getDatabase().getThemeDao();
                    ThemeEntity themeEntity = ThemeEntity.Companion.from(themeRestModel);
                    themeEntity.setUnlocked(pair.getSecond().contains(themeRestModel.getGid()));
                    themeDao.save(themeEntity);
                }
                return Completable.f();
            }
        }).b(ThemesStartLogger.INSTANCE).a(ThemesEndAction.INSTANCE).a(ThemesErrorHandler.INSTANCE);
        Intrinsics.a(v0, "cdnApi.getAllThemesInGzi\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Unlocks freemium skins 1 and 2, in that order.
     */
    public final Completable unlockFreemiumItems() {
        Completable v0 = this.getRestApi().unlockFreemiumCharacterSkin(1L).a(this.getRestApi().unlockFreemiumCharacterSkin(2L)).b();
        Intrinsics.a(v0, "restApi.unlockFreemiumCh\u2026       .onErrorComplete()");
        return v0;
    }

    /**
     * Unlocks freemium location 1 and then location 2.
     */
    public final Completable unlockFreemiumLocations() {
        Completable v0 = this.getRestApi().unlockFreemiumLocation(1L).a(new Function() {
            @Override
            public Object a(Object value) {
                return unlockLocationsAfter((WaterAmountRestModel) value);
            }

            // Location 2 is requested only after the call for location 1 has produced its
            // response.
            public final Single unlockLocationsAfter(WaterAmountRestModel waterAmountRestModel) {
                Intrinsics.b(waterAmountRestModel, "it");
                return SyncService.this.getRestApi().unlockFreemiumLocation(2L);
            }
        }).b(LocationUnlockErrorHandler.INSTANCE).b();
        Intrinsics.a(v0, "restApi.unlockFreemiumLo\u2026       .onErrorComplete()");
        return v0;
    }

    public final Completable unlockTheme() {
        Completable v0 = this.getRestApi().unlockTheme(1L).b();
        Intrinsics.a(v0, "restApi.unlockTheme(1)\n \u2026       .onErrorComplete()");
        return v0;
    }

    /**
     * Reads the coin amount with the current user's token and hands it to CoinSaveMapper.
     */
    public final Completable pullCoinAmount(Context context) {
        Completable v0 = this.getRestApi().getCoinAmount(UserSessionManager.instance.getCurrentUser().getToken()).b(new CoinSaveMapper(context));
        Intrinsics.a(v0, "restApi.getCoinAmount(Ac\u2026plete()\n                }");
        return v0;
    }

    /**
     * Reads the water amount with the current user's token and hands it to WaterAmountSaver.
     */
    public final Completable pullWaterAmount(Context context) {
        Completable v0 = this.getRestApi().getWaterAmount(UserSessionManager.instance.getCurrentUser().getToken()).b(new WaterAmountSaver(context));
        Intrinsics.a(v0, "restApi.getWaterAmount(A\u2026plete()\n                }");
        return v0;
    }

    public final Completable restorePurchases() {
        // 0 when no user_id is stored.
        long userId = this.getPreferenceManager().getLong("user_id", 0L);
        return PaymentManager.Companion.getInstance(this).uploadReceipt(userId);
    }

    /**
     * Runs removeUnnecessaryData on tasks first, then on tags.
     */
    public final Completable loadNecessaryData() {
        Completable v0 = Completable.a(new Runnable() {
            @Override
            public final void run() {
                SyncService.this.getDatabase().getTaskDao().removeUnnecessaryData();
                SyncService.this.getDatabase().getTagDao().removeUnnecessaryData();
            }
        });
        Intrinsics.a(v0, "Completable.fromRunnable\u2026necessaryData()\n        }");
        return v0;
    }

    /**
     * Pulls tags changed since the given time and stores them, matching stored tags by server id.
     */
    public final Single<Long> pullTags(long since) {
        Map tagMap = new HashMap<>();
        TimestampHolder lastUpdated = new TimestampHolder();
        lastUpdated.timestamp = 0L;
        Single v0 = this.getDatabase().getTagDao().getAll().f().d(new Function() {
            @Override
            public Object a(Object value) {
                return pullTagList((List) value);
            }

            public final Single pullTagList(List tags) {
                Intrinsics.b(tags, "tags");
                for (TagEntity tagEntity : (List<TagEntity>) tags) {
                    Map map = tagMap;
                    Long serverId = tagEntity.getServerId();
                    // Every stored tag needs a server id here. A tag without one fails the whole
                    // pull before the request is sent.
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    map.put(serverId, tagEntity);
                }
                RestApi restApi = SyncService.this.getRestApi();
                String timestampString = new Timestamp(since).toString();
                Intrinsics.a(timestampString, "DateTime(since).toString()");
                return restApi.getTags(timestampString).a(new Function() {
                    @Override
                    public Object a(Object value) {
                        return storeTagsResponse((TagsRestModel) value);
                    }

                    public final Single storeTagsResponse(TagsRestModel tagsResponse) {
                        Intrinsics.b(tagsResponse, "it");
                        // The holder is written when the response arrives, before any tag is
                        // saved. Every saved tag therefore gets the server's lastUpdatedAt as its
                        // sync time.
                        lastUpdated.timestamp = tagsResponse.getLastUpdatedAt().getMillis();
                        return Single.a(tagsResponse.getTags());
                    }
                });
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return saveTags((List) value);
            }

            public final Completable saveTags(List<TagEntity> remoteTags) {
                Intrinsics.b(remoteTags, "remoteTags");
                // Remote tags are saved in the order given by TagModifiedTimeComparator.
                for (Iterator iterator = CollectionsKt.a((Iterable) remoteTags, (Comparator) TagModifiedTimeComparator.INSTANCE).iterator(); iterator.hasNext();) {
                    TagEntity remoteTag = (TagEntity) iterator.next();
                    remoteTag.setSyncTime(new Timestamp(lastUpdated.timestamp));
                    // Stored tags are matched by server id and keep their local id, so the update
                    // hits the same row. Unmatched tags are inserted. Unlike tasks and checklists,
                    // a remote tag is stored even when it is marked deleted.
                    TagEntity localTag = (TagEntity) tagMap.get(remoteTag.getServerId());
                    if (localTag != null) {
                        remoteTag.setId(localTag.getId());
                    }
                    Logger.d("Pull tag (id=" + remoteTag.getId() + ", serverId=" + remoteTag.getServerId() + ")", new Object[0]);
                    if (localTag != null) {
                        SyncService.this.getDatabase().getTagDao().update(remoteTag);
                        continue;
                    }
                    SyncService.this.getDatabase().getTagDao().insert(remoteTag);
                }
                return Completable.f();
            }
        }).a(new TagsTimestampCallable(lastUpdated)).b(PullTagsEndConsumer.INSTANCE).c(PullTagsEndAction.INSTANCE).a(PullTagsErrorConsumer.INSTANCE);
        Intrinsics.a(v0, "database.tagDao.getAllTo\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pulls tasks changed since the given time. Local ids are kept by server id, and tag links are
     * rebuilt from stored tags.
     */
    public final Single<Long> pullTasks(long since) {
        Map taskMap = new HashMap<>();
        HashMap tagServerIdMap = new HashMap<>();
        TimestampHolder lastUpdated = new TimestampHolder();
        lastUpdated.timestamp = 0L;
        Single v0 = SingleZipper.zip(this.getDatabase().getTaskDao().getAll(), this.getDatabase().getTagDao().getAll()).c(new Function() {
            @Override
            public Object a(Object value) {
                return pullTaskList((Pair) value);
            }

            public final Observable pullTaskList(Pair pair) {
                Intrinsics.b(pair, "it");
                List localTasks = (List) pair.getFirst();
                for (TagEntity tagEntity : (List<TagEntity>) pair.getSecond()) {
                    Map map = tagServerIdMap;
                    Long localTagIdKey = tagEntity.getServerId();
                    // Every stored tag needs both a server id and a local id here. A null in
                    // either fails the pull before the request is sent.
                    if (localTagIdKey == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    Long localTagIdValue = tagEntity.getId();
                    if (localTagIdValue == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    map.put(localTagIdKey, localTagIdValue);
                }
                for (TaskEntity localTask : (List<TaskEntity>) localTasks) {
                    Map map = taskMap;
                    Long serverId = localTask.getServerId();
                    // Every stored task needs a server id here. A null one fails the pull before
                    // the request is sent.
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    map.put(serverId, localTask);
                }
                RestApi api = SyncService.this.getRestApi();
                String sinceTimeStamp = new Timestamp(since).toString();
                Intrinsics.a(sinceTimeStamp, "DateTime(since).toString()");
                return api.getTasks(sinceTimeStamp).a(new Function() {
                    @Override
                    public Object a(Object value) {
                        return storeTasksResponse((TasksRestModel) value);
                    }

                    public final Single storeTasksResponse(TasksRestModel tasksResponse) {
                        Intrinsics.b(tasksResponse, "it");
                        lastUpdated.timestamp = tasksResponse.getLastUpdatedAt().getMillis();
                        return Single.a(tasksResponse);
                    }
                }).d(TasksFromResponseMapper.INSTANCE);
            }
        }).b(new Function<TaskEntity, CompletableSource>() {
            @Override
            public final Completable a(TaskEntity task) {
                Intrinsics.b(task, "task");
                // Every pulled task is stamped with the server's lastUpdatedAt from the response,
                // not the device clock.
                task.setSyncTime(new Timestamp(lastUpdated.timestamp));
                TaskEntity existingTask = (TaskEntity) taskMap.get(task.getServerId());
                if (existingTask != null) {
                    // Reusing the stored task's local id makes the update below hit the existing
                    // row instead of creating a second one.
                    task.setId(existingTask.getId());
                }
                Logger.tag("SYNC").d("Pull task (id=" + task.getId() + ", serverId=" + task.getServerId() + ", tagId="
                        + task.getTagId() + ", tagServerId=" + task.getTagServerId() + ")", new Object[0]);
                Long newTaskTagId = (Long) tagServerIdMap.get(task.getTagServerId());
                // tagId is rebuilt from the server's tagServerId through the stored tags. Example:
                // tagServerId 42 held locally by tag id 5 gives tagId 5. An unknown 99, or a null
                // tagServerId, gives 0.
                task.setTagId(newTaskTagId != null ? newTaskTagId.longValue() : 0L);
                // An existing task is updated even when the server marks it deleted, so the local
                // row takes the deleted flag. A deleted task not stored locally is never inserted.
                if (existingTask != null) {
                    SyncService.this.getDatabase().getTaskDao().update(task);
                } else if (!task.isDeleted()) {
                    SyncService.this.getDatabase().getTaskDao().insert(task);
                }
                return Completable.f();
            }
        }).a(new TaskIdCallable(lastUpdated)).b(PullTasksStartConsumer.INSTANCE).c(PullTaskEndConsumer.INSTANCE).a(PullTaskErrorConsumer.INSTANCE);
        Intrinsics.a(v0, "database.taskDao.getAllT\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pulls checklists changed since the given time and attaches each to its parent task's local
     * id.
     */
    public final Single<Long> pullChecklists(long since) {
        Map checklistMap = new HashMap<>();
        LongSparseArray taskServerIdToTaskIdMap = new LongSparseArray<>();
        TimestampHolder lastUpdated = new TimestampHolder();
        lastUpdated.timestamp = 0L;
        Single v0 = SingleZipper.zip(this.getDatabase().getChecklistDao().getAll(), this.getDatabase().getTaskDao().getAll()).c(new Function() {
            @Override
            public Object a(Object value) {
                return pullChecklistList((Pair) value);
            }

            public final Observable pullChecklistList(Pair pair) {
                Intrinsics.b(pair, "it");
                Iterable checklists = (List) pair.getFirst();
                Iterable tasks = (List) pair.getSecond();
                Intrinsics.a(tasks, "tasks");
                for (TaskEntity taskEntity : (Iterable<TaskEntity>) tasks) {
                    LongSparseArray longSparseArray = taskServerIdToTaskIdMap;
                    Long serverId = taskEntity.getServerId();
                    // Every stored task needs a server id to be mapped. A null one fails the pull
                    // before the request is sent.
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    longSparseArray.put(serverId, taskEntity.getId());
                }
                for (ChecklistEntity checklistEntity : (Iterable<ChecklistEntity>) checklists) {
                    // Local-only checklists are keyed by their negated local id.
                    if (checklistEntity.getServerId() == null) {
                        checklistEntity.setServerId(-checklistEntity.getId());
                    }
                    Map map = checklistMap;
                    Long serverId = checklistEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    // A local-only checklist with id 7 and no serverId is stored in the map under
                    // -7. Only the in-memory entity is changed here; nothing is written back to
                    // the database.
                    map.put(serverId, checklistEntity);
                }
                RestApi api = SyncService.this.getRestApi();
                String sinceTimeStamp = new Timestamp(since).toString();
                Intrinsics.a(sinceTimeStamp, "DateTime(since).toString()");
                return api.getChecklists(sinceTimeStamp).a(new Function() {
                    @Override
                    public Object a(Object value) {
                        return storeChecklistsResponse((ChecklistsRestModel) value);
                    }

                    public final Single storeChecklistsResponse(ChecklistsRestModel checklistsResponse) {
                        Intrinsics.b(checklistsResponse, "it");
                        lastUpdated.timestamp = checklistsResponse.getLastUpdatedAt().getMillis();
                        return Single.a(checklistsResponse);
                    }
                }).d(ChecklistsFromResponseMapper.INSTANCE);
            }
        }).b(new Function<ChecklistEntity, CompletableSource>() {
            @Override
            public final Completable a(ChecklistEntity checklist) {
                Intrinsics.b(checklist, "checklist");
                checklist.setSyncTime(new Timestamp(lastUpdated.timestamp));
                // Checklists are matched by server id. A match reuses the local id so the update
                // hits the existing row.
                ChecklistEntity existingChecklist = (ChecklistEntity) checklistMap.get(checklist.getServerId());
                if (existingChecklist != null) {
                    checklist.setId(existingChecklist.getId());
                }
                Logger.tag("SYNC").d("Pull checklist (" + checklist + ")", new Object[0]);
                LongSparseArray longSparseArray = taskServerIdToTaskIdMap;
                Long taskServerId = checklist.getTaskServerId();
                if (taskServerId == null) {
                    Intrinsics.a();
                    throw null;
                }
                // The parent task must already be stored locally. If its taskServerId has no
                // entry, get returns null and the unboxing below throws, failing the whole pull.
                Object newTaskId = longSparseArray.get(taskServerId.longValue());
                Intrinsics.a(newTaskId, "taskServerIdToTaskIdMap[checklist.taskServerId!!]");
                checklist.setTaskId(((Number) newTaskId).longValue());
                // An existing checklist is updated even when the server marks it deleted, so the
                // local row takes the deleted flag. A deleted checklist that is not stored locally
                // is skipped.
                if (existingChecklist != null) {
                    SyncService.this.getDatabase().getChecklistDao().update(checklist);
                } else if (!checklist.isDeleted()) {
                    SyncService.this.getDatabase().getChecklistDao().insert(checklist);
                }
                return Completable.f();
            }
        }).a(new ChecklistIdCallable(lastUpdated)).b(PullChecklistsStartConsumer.INSTANCE).c(PullChecklistsEndConsumer.INSTANCE).a(PullChecklistsErrorHandler.INSTANCE);
        Intrinsics.a(v0, "database.checklistDao.ge\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pushes tags from getAllToSync(since). Depending on serverId and the deleted flag, each is
     * deleted, updated or created, and the server id is then linked back.
     */
    public final Completable pushTags(long since) {
        Completable v0 = this.getDatabase().getTagDao().getAllToSync(since).d(TagListValidator.INSTANCE).a(TagNeedsSyncFilter.INSTANCE).c(new Function() {
            @Override
            public Object a(Object value) {
                return syncTag((TagEntity) value);
            }

            public final Maybe syncTag(TagEntity tagEntity) {
                Intrinsics.b(tagEntity, "tag");
                Logger.tag("SYNC").d("Push tag (id=" + tagEntity.getId() + ", serverId=" + tagEntity.getServerId() + ")", new Object[0]);
                Maybe localTag = Maybe.a(tagEntity);
                Intrinsics.a(localTag, "Maybe.just(tag)");
                Maybe remoteTag;
                if (tagEntity.getServerId() != null) {
                    Long serverId = tagEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    // Only a non-negative serverId counts as known to the server. A null or
                    // negative one falls through to the create branch below.
                    if (serverId >= 0L) {
                        if (tagEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = tagEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            remoteTag = restApi.deleteTag(deleteId.longValue()).d().a(Maybe.b());
                            Intrinsics.a(remoteTag, "when {\n                 \u2026                        }");
                            return MaybeZipper.zip(localTag, remoteTag);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = tagEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        remoteTag = restApi.updateTag(updateId.longValue(), new TagRestModel(tagEntity)).e()
                                .d(new Function<Throwable, Maybe<TagEntity>>() {
                            @Override
                            public final Maybe<TagEntity> a(Throwable t) {
                                Intrinsics.b(t, "t");
                                Logger.tag("SYNC").e(t, "Failed to update a tag.");
                                // A 404 on update means the server no longer has this tag, so the
                                // local row is deleted as well. Any other failure leaves the row
                                // untouched.
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                                    Long id = tagEntity.getId();
                                    if (id == null) {
                                        Intrinsics.a();
                                        throw null;
                                    }
                                    tagDao.delete(id.longValue());
                                }
                                return Maybe.b();
                            }
                        });
                        Intrinsics.a(remoteTag, "when {\n                 \u2026                        }");
                        return MaybeZipper.zip(localTag, remoteTag);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteTag = SyncService.this.getRestApi().createTag(new TagRestModel(tagEntity)).e()
                        .d(new Function<Throwable, Maybe<TagEntity>>() {
                    @Override
                    public final Maybe<TagEntity> a(Throwable t) {
                        Intrinsics.b(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a tag.");
                        // A 422 on create deletes the local tag. Any other failure keeps it.
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                            Long id = tagEntity.getId();
                            if (id == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            tagDao.delete(id.longValue());
                        }
                        return Maybe.b();
                    }
                });
                Intrinsics.a(remoteTag, "when {\n                 \u2026                        }");
                return MaybeZipper.zip(localTag, remoteTag);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return linkTag((Pair) value);
            }

            // first is the local tag and second the server's copy. The server's id is written onto
            // the local row, and its sync time is set from the device clock, unlike pulls, which
            // use the server's lastUpdatedAt.
            public final Completable linkTag(Pair<TagEntity, TagEntity> tagPair) {
                Intrinsics.b(tagPair, "tagPair");
                try {
                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                    Long id = tagPair.getFirst().getId();
                    if (id == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    Long serverId = tagPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    tagDao.updateServerId(id.longValue(), serverId.longValue());
                    TagDao syncTimeDao = SyncService.this.getDatabase().getTagDao();
                    Long syncedId = tagPair.getFirst().getId();
                    if (syncedId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    Timestamp now = Timestamp.now();
                    Intrinsics.a(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId.longValue(), now);
                } catch (SQLiteConstraintException e) {
                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                    Long id = tagPair.getFirst().getId();
                    if (id == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    tagDao.delete(id.longValue());
                }
                return Completable.f();
            }
        }).b(TagPushStartConsumer.INSTANCE).a(TagPushEndAction.INSTANCE).a(TagPushErrorConsumer.INSTANCE);
        Intrinsics.a(v0, "database.tagDao.getAllTo\u2026      }\n                }");
        return v0;
    }

    /**
     * Pushes tasks from getAllToSync(since), paired with all stored tags. The steps are the same
     * as in pushTags, plus the empty-title delete.
     */
    public final Completable pushTasks(long since) {
        Completable v0 = SingleZipper.zip(this.getDatabase().getTaskDao().getAllToSync(since), this.getDatabase().getTagDao().getAll()).a(TaskSyncMapper.INSTANCE).d(TaskSyncFilter.INSTANCE).a(new Predicate<TaskEntity>() {
            @Override
            public final boolean a(TaskEntity taskEntity) {
                Intrinsics.b(taskEntity, "it");
                // A task with an empty title is hard-deleted locally and dropped from the push. It
                // never reaches the server.
                if (taskEntity.getTitle().length() == 0) {
                    Logger.tag("SYNC").d("Empty title, hard delete it.", new Object[0]);
                    SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                    return false;
                }
                // Only tasks whose sync time is before their modified time are pushed.
                return taskEntity.getSyncTime().isBefore(taskEntity.getModifiedTime());
            }
        }).c(new Function() {
            @Override
            public Object a(Object value) {
                return syncTask((TaskEntity) value);
            }

            public final Maybe syncTask(TaskEntity taskEntity) {
                Intrinsics.b(taskEntity, "task");
                Logger.tag("SYNC").d("Push task (id=" + taskEntity.getId() + ", serverId=" + taskEntity.getServerId() + ", title=" + taskEntity.getTitle()
                        + ", isDone=" + taskEntity.isDone() + ", isRepeating=" + taskEntity.isRepeating() + ", seriesId="
                        + taskEntity.getSeriesId() + ", sequenceNum=" + taskEntity.getSequenceNum() + ", tagId=" + taskEntity.getTagId()
                        + ", tagServerId=" + taskEntity.getTagServerId() + ")", new Object[0]);
                Maybe localTask = Maybe.a(taskEntity);
                Intrinsics.a(localTask, "Maybe.just(task)");
                Maybe remoteTask;
                if (taskEntity.getServerId() != null) {
                    Long serverId = taskEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (taskEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = taskEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            remoteTask = restApi.deleteTask(deleteId.longValue()).d().d(new Function<Throwable, Maybe<TaskEntity>>() {
                                @Override
                                public final Maybe<TaskEntity> a(Throwable t) {
                                    Intrinsics.b(t, "t");
                                    // Only a 404 removes the local task, since the server no
                                    // longer has it. Other delete failures keep the row.
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a task remotely.");
                                        SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                                    }
                                    return Maybe.b();
                                }
                            });
                            Intrinsics.a(remoteTask, "when {\n                 \u2026                        }");
                            return MaybeZipper.zip(localTask, remoteTask);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = taskEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        remoteTask = restApi.updateTask(updateId.longValue(), new TaskRestModel(taskEntity)).e()
                                .d(new Function<Throwable, Maybe<TaskEntity>>() {
                            @Override
                            public final Maybe<TaskEntity> a(Throwable t) {
                                Intrinsics.b(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                                }
                                return Maybe.b();
                            }
                        });
                        Intrinsics.a(remoteTask, "when {\n                 \u2026                        }");
                        return MaybeZipper.zip(localTask, remoteTask);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteTask = SyncService.this.getRestApi().createTask(new TaskRestModel(taskEntity)).e()
                        .d(new Function<Throwable, Maybe<TaskEntity>>() {
                    @Override
                    public final Maybe<TaskEntity> a(Throwable t) {
                        Intrinsics.b(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a task.");
                        // A 422 on create deletes the local task. Any other failure keeps it.
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                        }
                        return Maybe.b();
                    }
                });
                Intrinsics.a(remoteTask, "when {\n                 \u2026                        }");
                return MaybeZipper.zip(localTask, remoteTask);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return linkTask((Pair) value);
            }

            public final Completable linkTask(Pair<TaskEntity, TaskEntity> taskPair) {
                Intrinsics.b(taskPair, "taskPair");
                try {
                    TaskDao taskDao = SyncService.this.getDatabase().getTaskDao();
                    long id = taskPair.getFirst().getId();
                    Long serverId = taskPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    taskDao.updateServerId(id, serverId.longValue());
                    TaskDao syncTimeDao = SyncService.this.getDatabase().getTaskDao();
                    long syncedId = taskPair.getFirst().getId();
                    Timestamp now = Timestamp.now();
                    Intrinsics.a(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException e) {
                    SyncService.this.getDatabase().getTaskDao().delete(taskPair.getFirst().getId());
                }
                return Completable.f();
            }
        }).b(TaskPushStartConsumer.INSTANCE).a(TaskPushEndAction.INSTANCE).a(TaskPushErrorConsumer.INSTANCE);
        Intrinsics.a(v0, "database.taskDao.getAllT\u2026      }\n                }");
        return v0;
    }

    /**
     * Pushes checklists from getAllToSync(since), paired with all stored tasks. The steps are the
     * same as in pushTasks.
     */
    public final Completable pushChecklists(long since) {
        Completable v0 = SingleZipper.zip(this.getDatabase().getChecklistDao().getAllToSync(since), this.getDatabase().getTaskDao().getAll()).a(ChecklistSyncPass.INSTANCE).d(ChecklistSyncValidator.INSTANCE).a(ChecklistSyncNeededPredicate.INSTANCE)
                .c(new Function() {
            @Override
            public Object a(Object value) {
                return syncChecklist((ChecklistEntity) value);
            }

            public final Maybe syncChecklist(ChecklistEntity checklistEntity) {
                Intrinsics.b(checklistEntity, "checklist");
                Logger.tag("SYNC").d("Push checklist (" + checklistEntity + ")", new Object[0]);
                Maybe localChecklist = Maybe.a(checklistEntity);
                Intrinsics.a(localChecklist, "Maybe.just(checklist)");
                Maybe remoteChecklist;
                if (checklistEntity.getServerId() != null) {
                    Long serverId = checklistEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    // Null and negative serverIds both fall through to the create branch below.
                    // pullChecklists keys local-only checklists by their negated local id, so a
                    // negative value means the row was never uploaded.
                    if (serverId >= 0L) {
                        if (checklistEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = checklistEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            remoteChecklist = restApi.deleteChecklist(deleteId.longValue()).d().d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                                @Override
                                public final Maybe<ChecklistEntity> a(Throwable t) {
                                    Intrinsics.b(t, "t");
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a checklist remotely.");
                                        SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                                    }
                                    return Maybe.b();
                                }
                            });
                            Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                            return MaybeZipper.zip(localChecklist, remoteChecklist);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = checklistEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        remoteChecklist = restApi.updateChecklist(updateId.longValue(), new ChecklistRestModel(checklistEntity)).e()
                                .d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                            @Override
                            public final Maybe<ChecklistEntity> a(Throwable t) {
                                Intrinsics.b(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                                }
                                return Maybe.b();
                            }
                        });
                        Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                        return MaybeZipper.zip(localChecklist, remoteChecklist);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteChecklist = SyncService.this.getRestApi().createChecklist(new ChecklistRestModel(checklistEntity)).e()
                        .d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                    @Override
                    public final Maybe<ChecklistEntity> a(Throwable t) {
                        Intrinsics.b(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a checklist.");
                        // A 422 on create deletes the local checklist. Any other failure keeps it.
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                        }
                        return Maybe.b();
                    }
                });
                Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                return MaybeZipper.zip(localChecklist, remoteChecklist);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return linkChecklist((Pair) value);
            }

            public final Completable linkChecklist(Pair<ChecklistEntity, ChecklistEntity> checklistPair) {
                Intrinsics.b(checklistPair, "checklistPair");
                try {
                    ChecklistDao checklistDao = SyncService.this.getDatabase().getChecklistDao();
                    long id = checklistPair.getFirst().getId();
                    Long serverId = checklistPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    checklistDao.updateServerId(id, serverId.longValue());
                    ChecklistDao syncTimeDao = SyncService.this.getDatabase().getChecklistDao();
                    long syncedId = checklistPair.getFirst().getId();
                    Timestamp now = Timestamp.now();
                    Intrinsics.a(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException e) {
                    SyncService.this.getDatabase().getChecklistDao().delete(checklistPair.getFirst().getId());
                }
                return Completable.f();
            }
        }).b(ChecklistPushStartConsumer.INSTANCE).a(ChecklistPushEndAction.INSTANCE).a(ChecklistPushErrorConsumer.INSTANCE);
        Intrinsics.a(v0, "database.checklistDao.ge\u2026      }\n                }");
        return v0;
    }

    /**
     * Migration step: sends every stored skin passing UnlockedSkinsMapper to
     * unlockFreemiumCharacterSkin by gid.
     */
    public final Completable getCharacterSkinsCompletable() {
        Completable v0 = this.getDatabase().getCharacterSkinDao().getAll().a(UnlockedSkinsMapper.INSTANCE).d(SkinListIdentity.INSTANCE).b(new Function<CharacterSkinEntity, CompletableSource>() {
            @Override
            public final Completable a(CharacterSkinEntity characterSkinEntity) {
                Intrinsics.b(characterSkinEntity, "it");
                return SyncService.this.getRestApi().unlockFreemiumCharacterSkin(characterSkinEntity.getGid());
            }
        }).b(MigrateSkinsStartConsumer.INSTANCE).a(MigrateSkinsEndAction.INSTANCE).a(MigrateSkinsErrorHandler.INSTANCE);
        Intrinsics.a(v0, "database.characterSkinDa\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Migration step: sends every stored collectable passing UnlockedCollectablesFilter to
     * unlockCollectable by gid.
     */
    public final Completable getCollectablesCompletable() {
        Completable v0 = this.getDatabase().getCollectableDao().getAll().a(UnlockedCollectablesFilter.INSTANCE).d(CollectableListValidator.INSTANCE).b(new Function<CollectableEntity, CompletableSource>() {
            @Override
            public final Completable a(CollectableEntity collectableEntity) {
                Intrinsics.b(collectableEntity, "it");
                return SyncService.this.getRestApi().unlockCollectable(collectableEntity.getGid());
            }
        }).b(CollectablesPushStartLogger.INSTANCE).a(CollectablesPushEndAction.INSTANCE).a(CollectablesPushErrorHandler.INSTANCE);
        Intrinsics.a(v0, "database.collectableDao.\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pushes the tag with local id id on its own, outside syncAll. Processing is passed to the
     * state subject at the start and Idle at the end.
     */
    public final void pushSingleTag(long id) {
        Completable v0 = Completable.a(new CompletableEmitterSource() {
            @Override
            public final void subscribe(CompletableEmitter completableEmitter) throws SQLException {
                Intrinsics.b(completableEmitter, "it");
                SyncService.Companion.getStateSubject().a(SyncState.Processing);
                // beginSync errors are only logged. onComplete sits in finally, so the push still
                // goes ahead when beginSync throws.
                try {
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    completableEmitter.onComplete();
                }
            }
        });

        this.disposables.c(v0.a(new Callable<Single<TagEntity>>() {
            @Override
            public final Single<TagEntity> call() {
                return SyncService.this.getDatabase().getTagDao().getById(id);
            }
        }).a(TagIdentityMapper.INSTANCE).a(TagSyncNeededPredicate.INSTANCE).a(new Function() {
            @Override
            public Object a(Object value) {
                return syncSingleTag((TagEntity) value);
            }

            public final Observable syncSingleTag(TagEntity tagEntity) {
                Intrinsics.b(tagEntity, "tag");
                Observable localTagObservable = Observable.b(tagEntity);
                Intrinsics.a(localTagObservable, "Observable.just(tag)");
                Observable tagObservable;
                if (tagEntity.getServerId() != null) {
                    Long serverId = tagEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (tagEntity.isDeleted()) {
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = tagEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            tagObservable = restApi.deleteTag(deleteId.longValue()).b().e();
                            Intrinsics.a(tagObservable, "when {\n                 \u2026                        }");
                            return ObservableZipper.zip(localTagObservable, tagObservable);
                        }
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = tagEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        tagObservable = restApi.updateTag(updateId.longValue(), new TagRestModel(tagEntity)).e(new Function() {
                            @Override
                            public Object a(Object value) {
                                removeIfNotFound((Throwable) value);
                                throw null;
                            }

                            public final Void removeIfNotFound(Throwable it) {
                                try {
                                    Intrinsics.b(it, "it");
                                    if (it instanceof HttpException && ((HttpException) it).code() == 404) {
                                        TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                                        Long localId = tagEntity.getId();
                                        if (localId == null) {
                                            Intrinsics.a();
                                            throw null;
                                        }
                                        tagDao.delete(localId.longValue());
                                    }
                                    // The error is rethrown after the optional delete. Unlike
                                    // pushTags, a failed update still fails this push.
                                    throw it;
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }

                            // Rethrows any throwable without declaring it.
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        }).f();
                        Intrinsics.a(tagObservable, "when {\n                 \u2026                        }");
                        return ObservableZipper.zip(localTagObservable, tagObservable);
                    }
                }
                tagObservable = SyncService.this.getRestApi().createTag(new TagRestModel(tagEntity)).f();
                Intrinsics.a(tagObservable, "when {\n                 \u2026                        }");
                return ObservableZipper.zip(localTagObservable, tagObservable);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return linkTag((Pair) value);
            }

            public final Completable linkTag(Pair<TagEntity, TagEntity> tagPair) {
                Intrinsics.b(tagPair, "tagPair");
                // No constraint handler here, unlike pushTags. A clash while writing the server id
                // fails the push.
                TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                Long localId = tagPair.getFirst().getId();
                if (localId == null) {
                    Intrinsics.a();
                    throw null;
                }
                long localIdValue = localId;
                Long serverId = tagPair.getSecond().getServerId();
                if (serverId == null) {
                    Intrinsics.a();
                    throw null;
                }
                tagDao.updateServerId(localIdValue, serverId.longValue());
                TagDao syncTimeDao = SyncService.this.getDatabase().getTagDao();
                Long syncedId = tagPair.getFirst().getId();
                if (syncedId == null) {
                    Intrinsics.a();
                    throw null;
                }
                long syncedIdValue = syncedId;
                Timestamp now = Timestamp.now();
                Intrinsics.a(now, "DateTime.now()");
                syncTimeDao.updateSyncTime(syncedIdValue, now);
                return Completable.f();
            }
        }).b(new PushTagStartConsumer(id)).a(new PushTagEndAction(id)).a(new PushTagErrorConsumer(id)).b(new Action() {
            @Override
            public final void run() throws SQLException {
                try {
                    // endSync errors are only logged, so Idle is still passed to the state subject
                    // afterwards.
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                SyncService.Companion.getStateSubject().a(SyncState.Idle);
            }
        }).a(EmptyAction.INSTANCE, TagSyncFailureLogger.INSTANCE));
    }

    /**
     * Pushes one task by local id, then its checklists, then pulls coin and water amounts.
     * Processing is passed to the state subject at the start and Idle at the end.
     */
    public final void pushSingleTask(long id) {
        CompositeDisposable dis = this.disposables;
        Completable v0 = Completable.a(new CompletableEmitterSource() {
            @Override
            public final void subscribe(CompletableEmitter completableEmitter) throws SQLException {
                Intrinsics.b(completableEmitter, "it");
                SyncService.Companion.getStateSubject().a(SyncState.Processing);
                try {
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    completableEmitter.onComplete();
                }
            }
        });
        Completable v07 = v0.a(new Callable<Single<TaskEntity>>() {
            @Override
            public final Single<TaskEntity> call() {
                return SyncService.this.getDatabase().getTaskDao().getById(id);
            }
        }).a(TaskPassThrough.INSTANCE).a(TaskSyncPredicate.INSTANCE).b(new Function() {
            @Override
            public Object a(Object value) {
                return pairWithTag((TaskEntity) value);
            }

            public final Single pairWithTag(TaskEntity task) {
                Intrinsics.b(task, "it");
                Single taskSingle = Single.a(task);
                Intrinsics.a(taskSingle, "Single.just(it)");
                // The task is paired with its tag, read by the local tagId, before
                // TaskTagServerIdLinker runs.
                return SingleZipper.zip(taskSingle, SyncService.this.getDatabase().getTagDao().getById(task.getTagId()));
            }
        }).a(TaskTagServerIdLinker.INSTANCE).c(new Function() {
            @Override
            public Object a(Object value) {
                return syncTask((TaskEntity) value);
            }

            public final Observable syncTask(TaskEntity task) {
                Intrinsics.b(task, "task");
                Observable localTaskObservable = Observable.b(task);
                Intrinsics.a(localTaskObservable, "Observable.just(task)");
                Observable taskObservable;
                if (task.getServerId() != null) {
                    Long serverId = task.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (task.isDeleted()) {
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = task.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            taskObservable = restApi.deleteTask(deleteId.longValue()).b().e();
                            Intrinsics.a(taskObservable, "when {\n                 \u2026                        }");
                            return ObservableZipper.zip(localTaskObservable, taskObservable);
                        }
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = task.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        taskObservable = restApi.updateTask(updateId.longValue(), new TaskRestModel(task)).e(new Function() {
                            @Override
                            public Object a(Object value) {
                                removeIfNotFound((Throwable) value);
                                throw null;
                            }

                            public final Void removeIfNotFound(Throwable it) {
                                try {
                                    Intrinsics.b(it, "it");
                                    // A 404 on update deletes the local task. The error is then
                                    // rethrown in every case, so the push fails.
                                    if (it instanceof HttpException && ((HttpException) it).code() == 404) {
                                        SyncService.this.getDatabase().getTaskDao().delete(task.getId());
                                    }
                                    throw it;
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }

                            // Rethrows any throwable without declaring it.
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        }).f();
                        Intrinsics.a(taskObservable, "when {\n                 \u2026                        }");
                        return ObservableZipper.zip(localTaskObservable, taskObservable);
                    }
                }
                taskObservable = SyncService.this.getRestApi().createTask(new TaskRestModel(task)).f();
                Intrinsics.a(taskObservable, "when {\n                 \u2026                        }");
                return ObservableZipper.zip(localTaskObservable, taskObservable);
            }
        }).d(new Function() {
            @Override
            public Object a(Object value) {
                return saveTaskPair((Pair) value);
            }

            public final Single saveTaskPair(Pair taskPair) {
                Intrinsics.b(taskPair, "taskPair");
                TaskDao taskDao = SyncService.this.getDatabase().getTaskDao();
                // first is the local task and second the server's copy. The server id is written
                // back and the sync time is set from the device clock before checklists are
                // handled.
                long localId = ((TaskEntity) taskPair.getFirst()).getId();
                Long serverId = ((TaskEntity) taskPair.getSecond()).getServerId();
                if (serverId == null) {
                    Intrinsics.a();
                    throw null;
                }
                taskDao.updateServerId(localId, serverId.longValue());
                TaskDao syncTimeDao = SyncService.this.getDatabase().getTaskDao();
                long syncedId = ((TaskEntity) taskPair.getFirst()).getId();
                Timestamp now = Timestamp.now();
                Intrinsics.a(now, "DateTime.now()");
                syncTimeDao.updateSyncTime(syncedId, now);
                Single syncedTask = Single.a(taskPair.getSecond());
                Intrinsics.a(syncedTask, "Single.just(taskPair.second)");
                // Checklists are read by the method's id argument, the task's local id, and paired
                // with the server's copy of the task.
                return SingleZipper.zip(syncedTask, SyncService.this.getDatabase().getChecklistDao().getByTaskId(id));
            }
        }).d(ChecklistTaskServerIdAssigner.INSTANCE).a().c(ChecklistListIdentity.INSTANCE).a(ChecklistNeedsSyncFilter.INSTANCE).c(new Function() {
            @Override
            public Object a(Object value) {
                return syncChecklist((ChecklistEntity) value);
            }

            public final Maybe syncChecklist(ChecklistEntity checklist) {
                Intrinsics.b(checklist, "checklist");
                Logger.tag("SYNC").d("Push checklist (" + checklist + ")", new Object[0]);
                Maybe localChecklist = Maybe.a(checklist);
                Intrinsics.a(localChecklist, "Maybe.just(checklist)");
                Maybe remoteChecklist;
                if (checklist.getServerId() != null) {
                    Long serverId = checklist.getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (checklist.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            RestApi restApi = SyncService.this.getRestApi();
                            Long deleteId = checklist.getServerId();
                            if (deleteId == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            remoteChecklist = restApi.deleteChecklist(deleteId.longValue()).d().d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                                @Override
                                public final Maybe<ChecklistEntity> a(Throwable t) {
                                    Intrinsics.b(t, "t");
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a checklist remotely.");
                                        SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                                    }
                                    return Maybe.b();
                                }
                            });
                            Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                            return MaybeZipper.zip(localChecklist, remoteChecklist);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        RestApi restApi = SyncService.this.getRestApi();
                        Long updateId = checklist.getServerId();
                        if (updateId == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        remoteChecklist = restApi.updateChecklist(updateId.longValue(), new ChecklistRestModel(checklist)).e()
                                .d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                            @Override
                            public final Maybe<ChecklistEntity> a(Throwable t) {
                                Intrinsics.b(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                                }
                                return Maybe.b();
                            }
                        });
                        Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                        return MaybeZipper.zip(localChecklist, remoteChecklist);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteChecklist = SyncService.this.getRestApi().createChecklist(new ChecklistRestModel(checklist)).e()
                        .d(new Function<Throwable, Maybe<ChecklistEntity>>() {
                    @Override
                    public final Maybe<ChecklistEntity> a(Throwable t) {
                        Intrinsics.b(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a checklist.");
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                        }
                        return Maybe.b();
                    }
                });
                Intrinsics.a(remoteChecklist, "when {\n                 \u2026                        }");
                return MaybeZipper.zip(localChecklist, remoteChecklist);
            }
        }).b(new Function() {
            @Override
            public Object a(Object value) {
                return linkChecklist((Pair) value);
            }

            public final Completable linkChecklist(Pair<ChecklistEntity, ChecklistEntity> checklistPair) {
                Intrinsics.b(checklistPair, "checklistPair");
                // A constraint error while linking deletes the local checklist row, as in
                // pushChecklists.
                try {
                    ChecklistDao checklistDao = SyncService.this.getDatabase().getChecklistDao();
                    long localId = checklistPair.getFirst().getId();
                    Long serverId = checklistPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    checklistDao.updateServerId(localId, serverId.longValue());
                    ChecklistDao syncTimeDao = SyncService.this.getDatabase().getChecklistDao();
                    long syncedId = checklistPair.getFirst().getId();
                    Timestamp now = Timestamp.now();
                    Intrinsics.a(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException sQLiteConstraintException) {
                    SyncService.this.getDatabase().getChecklistDao().delete(checklistPair.getFirst().getId());
                }
                return Completable.f();
            }
        });

        Context context = getApplicationContext();
        Intrinsics.a(context, "applicationContext");
        // Coin and water amounts are pulled only after the task and its checklists have been
        // pushed.
        Completable v1 = v07.a(pullCoinAmount(context));
        Context context2 = getApplicationContext();
        Intrinsics.a(context2, "applicationContext");
        dis.c(v1.a(pullWaterAmount(context2)).b(new PushTaskStartConsumer(id)).a(new PushTaskEndAction(id)).a(new PushTaskErrorConsumer(id)).b(new Action() {
            @Override
            public final void run() throws SQLException {
                try {
                    // endSync errors are only logged, so Idle is still passed to the state subject
                    // afterwards.
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                SyncService.Companion.getStateSubject().a(SyncState.Idle);
            }
        }).a(EmptyAction2.INSTANCE, LogErrorConsumer.INSTANCE));
    }

    /**
     * Runs a full sync as one chain held in disposables. fresh forces a data migration. endSync
     * and the log flush run when the chain ends.
     */
    public final void syncAll(boolean fresh) {
        boolean migration = false;
        // Migration runs when the caller asks for it, or when an earlier run left
        // migration_processing set. The flag is removed only in the success action, so an
        // interrupted migration is repeated on the next sync.
        if (fresh || this.getPreferenceManager().getBoolean("migration_processing", false)) {
            migration = true;
        }
        if (migration) {
            this.getPreferenceManager().putBoolean("migration_processing", true);
        }
        // 0 when no sync has been stored yet, so the first run pushes and pulls everything changed
        // since 0.
        long lastSyncAt = this.getPreferenceManager().getLong("last_sync_time", 0L);
        TimestampHolder syncStartTime = new TimestampHolder();
        // Starts at Long.MAX_VALUE and is handed to the start consumers chained below. Whatever it
        // holds when the chain succeeds is stored as last_sync_time.
        syncStartTime.timestamp = Long.MAX_VALUE;
        CompositeDisposable dis = this.disposables;
        // The steps are chained in this order: beginSync, purchase restore, local cleanup,
        // freemium locations, locations, characters, freemium skins, optional skin migration,
        // skins, optional collectable migration, collectables, theme 1, optional theme push,
        // themes, content download, then tags, tasks and checklists, then coin and water amounts.
        // Tags come before tasks and tasks before checklists. pullTasks turns each task's
        // tagServerId into a local tag id through the stored tags. pullChecklists needs the parent
        // task stored locally to find its local id.
        Completable v0 = Completable.a(new CompletableEmitterSource() {
            @Override
            public final void subscribe(CompletableEmitter emitter) throws SQLException {
                Intrinsics.b(emitter, "emitter");
                SyncService.Companion.getStateSubject().a(SyncState.Processing);
                try {
                    // beginSync errors are only logged. onComplete in finally lets the rest of the
                    // sync run anyway.
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    emitter.onComplete();
                }
            }
        }).a(this.restorePurchases().a(ErrorToCompletable.INSTANCE))
                .a(this.loadNecessaryData())
                .a(this.unlockFreemiumLocations())
                .a(this.pullLocations())
                .a(this.pullCharacters())
                .a(this.unlockFreemiumItems())
                .a(new SyncFlagCallable(migration))
                .b(new Function<Boolean, CompletableSource>() {
                    @Override
                    public final CompletableSource a(Boolean it) {
                        Intrinsics.b(it, "it");
                        // Local skins are pushed before pullCharacterSkins runs, and the order
                        // matters. That pull sets unlocked from the server's id list alone, so a
                        // local unlock the server has not seen would be turned back to false.
                        return it.booleanValue() ? SyncService.this.getCharacterSkinsCompletable() : Completable.f();
                    }
                })
                .a(this.pullCharacterSkins())
                .a(new PullFlagCallable(migration))
                .b(new Function<Boolean, CompletableSource>() {
                    @Override
                    public final CompletableSource a(Boolean it) {
                        Intrinsics.b(it, "it");
                        // Same reason as for skins: pullCollectables sets unlocked only from the
                        // server's list. Local unlocks must reach the server first.
                        return it.booleanValue() ? SyncService.this.getCollectablesCompletable() : Completable.f();
                    }
                })
                .a(this.pullCollectables())
                .a(this.unlockTheme())
                .a(new PushFlagCallable(migration))
                .b(new Function<Boolean, CompletableSource>() {
                    @Override
                    public final CompletableSource a(Boolean it) {
                        Intrinsics.b(it, "it");
                        // pullThemes saves every theme with unlocked taken from the server's list.
                        // Pushing local unlocks first keeps them from being cleared.
                        return it.booleanValue() ? SyncService.this.pushThemes() : Completable.f();
                    }
                })
                .a(this.pullThemes())
                .a(ContentDownloader.INSTANCE.download(this, this.getDatabase(), this.getRestApi()))
                .a(this.pushTags(lastSyncAt))
                .a(this.pullTags(lastSyncAt))
                .b(new PullTagsStartConsumer(syncStartTime))
                .a(this.pushTasks(lastSyncAt))
                .a(this.pullTasks(lastSyncAt))
                .b(new PushTasksStartConsumer(syncStartTime))
                .a(this.pushChecklists(lastSyncAt))
                .a(this.pullChecklists(lastSyncAt))
                .b(new PushSkinsStartConsumer(syncStartTime))
                .a(new CompletableSource() {
                    @Override
                    public final void a(CompletableObserver completable) {
                        Intrinsics.b(completable, "completable");
                        // This wall-clock write happens inside the chain. The success action later
                        // overwrites last_sync_time with syncStartTime.timestamp, so the stored
                        // value after a good run comes from the holder, not from this line.
                        SyncService.this.getPreferenceManager().putLong("last_sync_time", System.currentTimeMillis());
                        completable.onComplete();
                    }
                });

        Context context = getApplicationContext();
        Intrinsics.a(context, "applicationContext");
        Completable v1 = v0.a(this.pullCoinAmount(context));
        Context context2 = getApplicationContext();
        Intrinsics.a(context2, "applicationContext");
        // migration is assigned twice, so it is not effectively final and the anonymous Action
        // below cannot capture it. This copy can be captured.
        boolean migrationFlag = migration;
        dis.c(v1.a(this.pullWaterAmount(context2)).b(new Action() {
            @Override
            public final void run() throws IOException, SQLException {
                try {
                    // endSync errors are only logged, so the log tree is still uprooted and
                    // flushed.
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                LogTree logTree = LocalDataCleaner.instance.getLogTree();
                if (logTree != null) {
                    Logger.uproot(logTree);
                    logTree.flush();
                }
            }
        }).a(new Action() {
            @Override
            public final void run() {
                // This is the only place migration_processing is removed. A failed sync keeps it
                // set, so the next run migrates again.
                if (migrationFlag) {
                    SyncService.this.getPreferenceManager().remove("migration_processing");
                }
                SyncService.this.getPreferenceManager().putLong("last_sync_time", syncStartTime.timestamp);
                SyncService.Companion.getStateSubject().a(SyncState.Success);
                SyncService.Companion.getStateSubject().a(SyncState.Idle);
            }
        }, SyncAllErrorConsumer.INSTANCE));
    }

    /**
     * Bit 0 of mask selects the default for fresh. Example: mask 1 forces fresh to false, and mask
     * 0 keeps the caller's value. obj is ignored.
     */
    public static void syncAll$default(SyncService service, boolean fresh, int mask, Object obj) {
        if ((mask & 1) != 0) {
            fresh = false;
        }

        service.syncAll(fresh);
    }

    public static final class Companion {
        public Companion() {}

        public final BehaviorSubject<SyncState> getStateSubject() {
            return SyncService.stateSubject;
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public enum SyncState {
        Idle,
        Processing,
        Success,
        Failure;

        SyncState() {
        }
    }
}
