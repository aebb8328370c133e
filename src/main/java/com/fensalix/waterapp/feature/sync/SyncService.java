/*
 * Runs the app's background sync between the REST API, the CDN API and the local database, driven
 * by intent actions. onHandleIntent either calls syncAll or pushes one tag or task. syncAll chains
 * every step into one RxJava pipeline: purchases, freemium unlocks and content pulls, then
 * push-then-pull for tags, tasks and checklists, then coin and water amounts. The database, both
 * APIs and the preference manager are built lazily on first use and shared by all steps. Every
 * subscription goes into one CompositeDisposable, which logout and onDestroy clear. Progress is
 * published on a static BehaviorSubject of SyncState that starts at Idle.
 */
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
import com.fensalix.waterapp.feature.payment.ApiService;
import com.fensalix.waterapp.feature.payment.CdnApi;
import com.fensalix.waterapp.feature.payment.CharacterDao;
import com.fensalix.waterapp.feature.payment.CharacterSkinDao;
import com.fensalix.waterapp.feature.payment.ChecklistDao;
import com.fensalix.waterapp.feature.payment.CollectableDao;
import com.fensalix.waterapp.feature.payment.ContentDownloader;
import com.fensalix.waterapp.feature.payment.LocalDataSync;
import com.fensalix.waterapp.feature.payment.LocationDao;
import com.fensalix.waterapp.feature.payment.LogTree;
import com.fensalix.waterapp.feature.payment.Logger;
import com.fensalix.waterapp.feature.payment.PaymentManager;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.RetrofitClient;
import com.fensalix.waterapp.feature.payment.TagDao;
import com.fensalix.waterapp.feature.payment.TaskDao;
import com.fensalix.waterapp.feature.payment.ThemeDao;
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

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.rxkotlin.Maybes;
import io.reactivex.rxkotlin.Observables;
import io.reactivex.rxkotlin.Singles;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.joda.time.DateTime;
import retrofit2.HttpException;

/**
 * A {@link IntentService} for syncing data with the WaterDo! REST API.
 */
public final class SyncService extends IntentService {
    /**
     * Kotlin property references for the four lazily built members, in the order database,
     * restApi, cdnApi, preferenceManager. The static block fills slots 0 to 3 in that order, so
     * index i always belongs to the i-th of those members.
     */
    public static final KProperty[] properties;

    /**
     * Holder for static access to the state subject. It is created in the static block before
     * stateSubject is assigned, but its getter reads stateSubject at call time, so it returns the
     * subject once the block has finished.
     */
    public static final Companion Companion;

    /**
     * Shared by every sync run in the process. syncAll and the single pushes move it through
     * Processing and Idle, and syncAll also sends Success. As a BehaviorSubject, it hands each new
     * subscriber the latest state at once.
     */
    public static final BehaviorSubject<SyncState> stateSubject;

    /**
     * Kotlin's lazy in its default mode computes the value once, under a lock, on the first
     * getDatabase call, and returns the cached instance afterwards. The provider passes the
     * service as a Context, so deferring the call means the service is already running when it
     * happens.
     */
    public final Lazy databaseLazy = LazyKt.lazy(new DatabaseProvider());

    /**
     * Yields the ApiService of the RetrofitClient instance for this service, fetched on the first
     * getRestApi call and cached after that.
     */
    public final Lazy restApiLazy = LazyKt.lazy(new RestApiProvider());

    /**
     * Built on the first getCdnApi call from the same RetrofitClient.getInstance call as the REST
     * API, then cached for this service object.
     */
    public final Lazy cdnApiLazy = LazyKt.lazy(new CdnApiProvider());

    /**
     * Unlike the other three members, this one constructs a new PreferenceManager instead of
     * fetching a singleton. The single instance is then reused for every preference read and write
     * in this service, including migration_processing, last_sync_time and user_id.
     */
    public final Lazy preferenceManagerLazy = LazyKt.lazy(new PreferenceManagerProvider());

    /**
     * Holds the subscriptions made by onHandleIntent, pushSingleTag, pushSingleTask and syncAll.
     * clear() disposes them but leaves the container usable, so the service can keep adding to it
     * after a logout has cleared it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    static {
        KProperty[] refs = new KProperty[4];
        PropertyReference1Impl databaseRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SyncService.class), "database",
                "getDatabase()Lcom/fensalix/waterapp/data/db/WaterDoDatabase;");
        Reflection.property1(databaseRef);
        refs[0] = databaseRef;
        PropertyReference1Impl restApiRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SyncService.class), "restApi",
                "getRestApi()Lcom/fensalix/waterapp/feature/payment/ApiService;");
        Reflection.property1(restApiRef);
        refs[1] = restApiRef;
        PropertyReference1Impl cdnApiRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SyncService.class), "cdnApi",
                "getCdnApi()Lcom/fensalix/waterapp/feature/payment/CdnApi;");
        Reflection.property1(cdnApiRef);
        refs[2] = cdnApiRef;
        PropertyReference1Impl preferenceManagerRef = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SyncService.class),
                "preferenceManager", "getPreferenceManager()Lcom/fensalix/waterapp/feature/payment/PreferenceManager;");
        Reflection.property1(preferenceManagerRef);
        refs[3] = preferenceManagerRef;
        properties = refs;
        Companion = new Companion((DefaultConstructorMarker) null);

        // Seeding Idle before the subject is published means a subscriber that attaches before any
        // sync has run still gets Idle at once instead of waiting.
        BehaviorSubject<SyncState> subject = BehaviorSubject.create();
        subject.onNext(SyncState.Idle);
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create<S\u2026e.Idle)\n                }");
        stateSubject = subject;
    }

    /**
     * IntentService needs a worker name. The constructor takes no arguments so the platform can
     * create the service itself.
     */
    public SyncService() {
        super("SyncService");
    }

    /**
     * Supplier for databaseLazy. As an inner class it captures the service, and invoke passes that
     * service as the Context for the database singleton.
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

    private final class RestApiProvider extends Lambda<ApiService> implements ValueSupplier<ApiService> {
        RestApiProvider() {
            super(0);
        }

        @Override
        public final ApiService invoke() {
            // Each lazy runs its provider only once, so the REST and CDN providers each ask
            // RetrofitClient for its instance only once per service object.
            return RetrofitClient.Companion.getInstance(SyncService.this).getApiService();
        }
    }

    private final class CdnApiProvider extends Lambda<CdnApi> implements ValueSupplier<CdnApi> {
        CdnApiProvider() {
            super(0);
        }

        @Override
        public final CdnApi invoke() {
            return RetrofitClient.Companion.getInstance(SyncService.this).getCdnApi();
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

    /**
     * Every database access in the pipelines goes through this getter. The first call triggers the
     * lazy build, and later calls return the same instance.
     */
    public final WaterDoDatabase getDatabase() {
        Lazy lazy = this.databaseLazy;
        return (WaterDoDatabase) lazy.getValue();
    }

    public final ApiService getRestApi() {
        Lazy lazy = this.restApiLazy;
        return (ApiService) lazy.getValue();
    }

    public final CdnApi getCdnApi() {
        Lazy lazy = this.cdnApiLazy;
        return (CdnApi) lazy.getValue();
    }

    public final PreferenceManager getPreferenceManager() {
        Lazy lazy = this.preferenceManagerLazy;
        return (PreferenceManager) lazy.getValue();
    }

    /**
     * The superclass shuts down first, then clear() disposes every chain still subscribed,
     * including the logout listener. A disposed chain's doFinally step still runs on disposal, so
     * endSync and the state reset happen even when a sync is cut short here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. It plants the shared log
     * tree, starts listening for logout, then dispatches on the action. A null or unknown action
     * does nothing beyond those first two steps.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        LogTree logTree = LocalDataSync.instance.getLogTree();
        if (logTree != null) {
            Logger.plant(logTree);
        }
        // Each handled intent adds one more listener. When the session reports LoggedOut, clearing
        // the container disposes every chain in it, including any sync still running and this
        // listener itself.
        this.disposables.add(UserSessionManager.instance.getStateSubject().subscribe(new Consumer<UserSessionManager.SessionState>() {
            @Override
            public final void accept(UserSessionManager.SessionState sessionState) {
                if (sessionState instanceof UserSessionManager.SessionState.LoggedOut) {
                    SyncService.this.disposables.clear();
                }
            }
        }));
        // The string switch compares hash codes first and then the exact literal. An action that
        // only shares a hash with one of these fails the equals check and does nothing.
        String action = intent.getAction();
        if (action != null) {
            switch (action.hashCode()) {
                case -1824484478: {
                    if (!action.equals("ACTION_FULL_SYNC")) {
                        break;
                    }
                    // Goes through the defaults helper with mask 1, which forces fresh to false. A
                    // plain full sync therefore migrates only if an earlier migration is still
                    // marked as processing.
                    SyncService.syncAll$default(this, false, 1, null);
                    break;
                }
                case -224090057: {
                    if (!action.equals("ACTION_SYNC_WITH_DATA_MIGRATION")) {
                        break;
                    }
                    // A fresh sync always runs the migration steps and marks migration_processing
                    // before it starts.
                    this.syncAll(true);
                    break;
                }
                case -32149591: {
                    if (!action.equals("ACTION_SINGLE_SYNC")) {
                        break;
                    }
                    // Both extras are optional. A missing EXTRA_ENTITY skips the push, and a
                    // missing EXTRA_ID gives -1, which is passed on unchanged as the local id to
                    // look up.
                    String stringExtra = intent.getStringExtra("EXTRA_ENTITY");
                    long id = intent.getLongExtra("EXTRA_ID", -1L);
                    if (stringExtra != null) {
                        // Only the literals task and tag are handled; any other entity name is
                        // ignored.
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
     * Sends the local theme unlocks to the server. The stored theme list is narrowed by
     * UnlockedThemesFilter and flattened by ThemeListValidator. Each remaining theme becomes one
     * unlockTheme request by gid. flatMapCompletable runs those requests as they come and fails
     * the whole result on the first error. syncAll calls this only when migrating.
     */
    public final Completable pushThemes() {
        ThemeDao localDao = this.getDatabase().getThemeDao();
        Completable v0 = localDao.getAll().flatMap(UnlockedThemesFilter.INSTANCE).flattenAsObservable(ThemeListValidator.INSTANCE).flatMapCompletable(new Function<ThemeEntity, CompletableSource>() {
            @Override
            public final Completable apply(ThemeEntity themeEntity) {
                Intrinsics.checkParameterIsNotNull(themeEntity, "it");
                return SyncService.this.getRestApi().unlockTheme(themeEntity.getGid());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.themeDao.getAll\u2026it.gid)\n                }");
        return v0;
    }

    /**
     * Rebuilds the local skin rows from the CDN catalogue and the server's unlock list. The CDN
     * list passes through the CDN transformer and then the REST transformer. It is then zipped
     * with the unlocked skin ids and the stored skins, so all three arrive together in one Triple.
     */
    public final Completable pullCharacterSkins() {
        Completable v0 = this.getCdnApi().getAllCharacterSkins().compose(this.getCdnApi().characterSkinsTransformer()).compose(this.getRestApi().characterSkinsTransformer()).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return combineSkins((List) value);
            }

            public final Single combineSkins(List list) {
                Intrinsics.checkParameterIsNotNull(list, "it");
                Singles singleCombiner = Singles.INSTANCE;
                Single v01 = Single.just(list);
                Intrinsics.checkExpressionValueIsNotNull(v01, "Single.just(it)");
                // Singles.zip subscribes to all three sources and waits for every one of them; if
                // any of them fails, the skin pull fails.
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedCharacterSkinIds(), SyncService.this.getDatabase().getCharacterSkinDao().getAll());
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return saveSkins((Triple) value);
            }

            public final Completable saveSkins(Triple<? extends List<CharacterSkinRestModel>, ? extends List<Long>, ? extends List<CharacterSkinEntity>> triple) {
                Intrinsics.checkParameterIsNotNull(triple, "it");
                // For each catalogue skin, unlocked is true only if its gid is in the server list.
                // The inner loop has no break, so every stored skin with that gid is updated and
                // saved. A skin with no stored match is created from the catalogue and saved with
                // that unlocked value.
                for (CharacterSkinRestModel skinModel : triple.getFirst()) {
                    boolean unlocked = triple.getSecond().contains(skinModel.getGid());
                    boolean found = false;
                    for (CharacterSkinEntity characterSkinEntity : triple.getThird()) {
                        if (skinModel.getGid() == characterSkinEntity.getGid()) {
                            found = true;
                            // Resets seen only on a change from locked to unlocked, so a newly
                            // unlocked skin shows as unseen. Example: a stored locked skin that
                            // the server now lists gets seen false and unlocked true. A stored
                            // skin that was already unlocked keeps its seen value.
                            if (!characterSkinEntity.isUnlocked() && unlocked) {
                                characterSkinEntity.setSeen(false);
                            }
                            // Unlocked follows the server either way, so a stored skin missing
                            // from the server list is locked again locally.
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
                // All writes happen synchronously inside this function, so the returned
                // Completable is already done. An exception from a save escapes the function
                // instead and fails the pull.
                return Completable.complete();
            }
        }).doOnSubscribe(PullCharactersStartConsumer.INSTANCE).doOnComplete(PullCharactersEndAction.INSTANCE).doOnError(PullCharactersErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "cdnApi.getAllCharacterSk\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Upserts every character from the CDN. The list passes through both transformers and is
     * flattened. For each character an update is tried first, and the row is inserted only when
     * that update reports zero rows changed.
     */
    public final Completable pullCharacters() {
        Completable v0 = this.getCdnApi().getAllCharactersInGzip().compose(this.getCdnApi().charactersTransformer()).compose(this.getRestApi().charactersTransformer()).flattenAsObservable(CharacterListIdentity.INSTANCE).flatMapSingle(new Function() {
            @Override
            public Object apply(Object value) {
                return saveCharacter((CharacterRestModel) value);
            }

            public final Single saveCharacter(CharacterRestModel characterRestModel) {
                Intrinsics.checkParameterIsNotNull(characterRestModel, "it");
                // The entity is zipped with the update's row count, so the next step knows both
                // which character was written and whether any stored row matched.
                CharacterEntity characterEntity = CharacterEntity.Companion.from(characterRestModel);
                Single<Integer> updated = SyncService.this.getDatabase().getCharacterDao().update(characterEntity);
                Single v1 = Single.just(characterEntity);
                Intrinsics.checkExpressionValueIsNotNull(v1, "Single.just(characterEntity)");
                return Singles.INSTANCE.zip(updated, v1);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return insertIfNew((Pair) value);
            }

            public final Completable insertIfNew(Pair<Integer, CharacterEntity> pair) {
                Intrinsics.checkParameterIsNotNull(pair, "it");
                // Zero rows means no stored character matched, so the character is new. Example: a
                // character seen for the first time gives a count of 0 and is inserted; one
                // already stored gives 1 and keeps the update.
                if (((Number) pair.getFirst()).intValue() == 0) {
                    CharacterDao characterDao = SyncService.this.getDatabase().getCharacterDao();
                    Object characterEntity = pair.getSecond();
                    Intrinsics.checkExpressionValueIsNotNull(characterEntity, "it.second");
                    characterDao.insert((CharacterEntity) characterEntity);
                }
                return Completable.complete();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(v0, "cdnApi.getAllCharactersI\u2026plete()\n                }");
        return v0;
    }

    /**
     * Same shape as the skin pull, but for collectables. The CDN list is zipped with the server's
     * unlocked collectable ids and the stored collectables, and then each catalogue item is
     * updated or inserted.
     */
    public final Completable pullCollectables() {
        Completable v0 = this.getCdnApi().getAllCollectables().compose(this.getCdnApi().collectablesTransformer()).compose(this.getRestApi().collectablesTransformer()).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return combineCollectables((List) value);
            }

            public final Single combineCollectables(List list) {
                Intrinsics.checkParameterIsNotNull(list, "it");
                Singles singleCombiner = Singles.INSTANCE;
                Single v01 = Single.just(list);
                Intrinsics.checkExpressionValueIsNotNull(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedCollectableIds(), SyncService.this.getDatabase().getCollectableDao().getAll());
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return saveCollectables((Triple) value);
            }

            public final Completable saveCollectables(Triple<? extends List<CollectableRestModel>, ? extends List<Long>, ? extends List<CollectableEntity>> triple) {
                Intrinsics.checkParameterIsNotNull(triple, "it");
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
                        // The row written is rebuilt from the catalogue model rather than taken
                        // from the stored row, so catalogue fields replace stored ones. The stored
                        // row is read only for its unlocked flag.
                        CollectableEntity updatedEntity = CollectableEntity.Companion.from(collectableModel);
                        // Seen is cleared only on a change from locked to unlocked. Otherwise the
                        // rebuilt entity keeps whatever seen value from() gave it, not the stored
                        // one.
                        if (!collectableEntity.isUnlocked() && unlocked) {
                            updatedEntity.setSeen(false);
                        }
                        updatedEntity.setUnlocked(unlocked);
                        SyncService.this.getDatabase().getCollectableDao().update(updatedEntity);
                        break;
                    }
                    // No stored collectable has this gid, so it is inserted with the server's
                    // unlocked value.
                    if (!found) {
                        CollectableDao collectableDao = SyncService.this.getDatabase().getCollectableDao();
                        CollectableEntity newEntity = CollectableEntity.Companion.from(collectableModel);
                        newEntity.setUnlocked(unlocked);
                        collectableDao.insert(newEntity);
                    }
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PullCollectablesStartLogger.INSTANCE).doOnComplete(PullCollectablesEndLogger.INSTANCE).doOnError(PullCollectablesErrorLogger.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "cdnApi.getAllCollectable\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Location pull: the catalogue list, the server's unlock ids and the stored locations are
     * combined, then one write is made per catalogue location. Unlike skins and collectables, the
     * stored seen flag is carried over on update, and a new unlock does not reset it.
     */
    public final Completable pullLocations() {
        Completable v0 = this.getCdnApi().getAllLocationsInGzip().compose(this.getCdnApi().locationsTransformer()).compose(this.getRestApi().locationsTransformer()).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return combineLocations((List) value);
            }

            public final Single combineLocations(List list) {
                Intrinsics.checkParameterIsNotNull(list, "it");
                Singles singleCombiner = Singles.INSTANCE;
                Single v01 = Single.just(list);
                Intrinsics.checkExpressionValueIsNotNull(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedLocationIds(), SyncService.this.getDatabase().getLocationDao().getAll());
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return saveLocations((Triple) value);
            }

            public final Completable saveLocations(Triple<? extends List<LocationRestModel>, ? extends List<Long>, ? extends List<LocationEntity>> triple) {
                Intrinsics.checkParameterIsNotNull(triple, "it");
                for (LocationRestModel locationRestModel : triple.getFirst()) {
                    boolean unlocked = triple.getSecond().contains(locationRestModel.getGid());
                    // Built before the lookup, so both branches write the same catalogue data and
                    // server unlock state; only seen differs between them.
                    LocationEntity locationEntity = LocationEntity.Companion.from(locationRestModel);
                    locationEntity.setUnlocked(unlocked);
                    Iterable<LocationEntity> localEntities = triple.getThird();
                    Intrinsics.checkExpressionValueIsNotNull(localEntities, "it.third");
                    LocationEntity localEntity = null;
                    // Linear search for the first stored location with the same gid. With n
                    // catalogue items and m stored rows, this takes up to n times m comparisons.
                    for (LocationEntity candidate : localEntities) {
                        if (candidate.getGid() == locationRestModel.getGid()) {
                            localEntity = candidate;
                            break;
                        }
                    }
                    if (localEntity != null) {
                        LocationDao locationDao = SyncService.this.getDatabase().getLocationDao();
                        locationEntity.setSeen(localEntity.isSeen());
                        // blockingGet waits for the update to finish before the next location is
                        // handled; its result is not used.
                        locationDao.update(locationEntity).blockingGet();
                    } else {
                        LocationDao locationDao = SyncService.this.getDatabase().getLocationDao();
                        // A location with no stored row always starts unseen.
                        locationEntity.setSeen(false);
                        locationDao.insert(locationEntity);
                    }
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PullLocationsStartLogger.INSTANCE).doOnComplete(PullLocationsEndLogger.INSTANCE).doOnError(PullLocationsErrorLogger.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "cdnApi.getAllLocationsIn\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Theme pull: the catalogue is zipped only with the server's unlocked theme ids, with no
     * stored list, so seen is never touched here. Each theme is saved with unlocked taken from the
     * server list.
     */
    public final Completable pullThemes() {
        Completable v0 = this.getCdnApi().getAllThemesInGzip().compose(this.getCdnApi().themesTransformer()).compose(this.getRestApi().themesTransformer()).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return combineThemes((List) value);
            }

            public final Single combineThemes(List list) {
                Intrinsics.checkParameterIsNotNull(list, "it");
                Singles singleCombiner = Singles.INSTANCE;
                Single v01 = Single.just(list);
                Intrinsics.checkExpressionValueIsNotNull(v01, "Single.just(it)");
                return singleCombiner.zip(v01, SyncService.this.getRestApi().getUnlockedThemeIds());
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return saveThemes((Pair) value);
            }

            public final Completable saveThemes(Pair<? extends List<ThemeRestModel>, ? extends List<Long>> pair) {
                Intrinsics.checkParameterIsNotNull(pair, "it");
                for (ThemeRestModel themeRestModel : pair.getFirst()) {
                    ThemeDao themeDao = SyncService.this.getDatabase().getThemeDao();
                    ThemeEntity themeEntity = ThemeEntity.Companion.from(themeRestModel);
                    // Example: with server unlock ids 4 and 9, a catalogue theme with gid 4 is
                    // saved unlocked, and a theme with gid 5 is saved locked.
                    themeEntity.setUnlocked(pair.getSecond().contains(themeRestModel.getGid()));
                    themeDao.save(themeEntity);
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PullThemesStartConsumer.INSTANCE).doOnComplete(PullThemesEndAction.INSTANCE).doOnError(PullThemesErrorHandler.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "cdnApi.getAllThemesInGzi\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Requests the freemium unlock of character skins 1 and 2 in turn; andThen starts the second
     * request only after the first completes. onErrorComplete turns any failure into completion,
     * so the sync goes on. If the first request fails, the second is not sent.
     */
    public final Completable unlockFreemiumItems() {
        Completable v0 = this.getRestApi().unlockFreemiumCharacterSkin(1L).andThen(this.getRestApi().unlockFreemiumCharacterSkin(2L)).onErrorComplete();
        Intrinsics.checkExpressionValueIsNotNull(v0, "restApi.unlockFreemiumCh\u2026       .onErrorComplete()");
        return v0;
    }

    /**
     * Two freemium location unlocks, 1 then 2. The second request starts only after the first
     * returns its water-amount response, and the value of that first response is not used. The
     * second response goes to WaterAmountIgnorer to become a Completable, and any error completes
     * quietly.
     */
    public final Completable unlockFreemiumLocations() {
        Completable v0 = this.getRestApi().unlockFreemiumLocation(1L).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return unlockLocationsAfter((WaterAmountRestModel) value);
            }

            public final Single unlockLocationsAfter(WaterAmountRestModel waterAmountRestModel) {
                Intrinsics.checkParameterIsNotNull(waterAmountRestModel, "it");
                return SyncService.this.getRestApi().unlockFreemiumLocation(2L);
            }
        }).flatMapCompletable(WaterAmountIgnorer.INSTANCE).onErrorComplete();
        Intrinsics.checkExpressionValueIsNotNull(v0, "restApi.unlockFreemiumLo\u2026       .onErrorComplete()");
        return v0;
    }

    /**
     * Single freemium unlock request for theme 1; a failure completes quietly, so the sync
     * continues.
     */
    public final Completable unlockTheme() {
        Completable v0 = this.getRestApi().unlockTheme(1L).onErrorComplete();
        Intrinsics.checkExpressionValueIsNotNull(v0, "restApi.unlockTheme(1)\n \u2026       .onErrorComplete()");
        return v0;
    }

    /**
     * The token is read when this method is called, not when the request is subscribed. In syncAll
     * and pushSingleTask it is therefore read while the chain is being built. The response goes to
     * CoinSaveMapper with the given context.
     */
    public final Completable pullCoinAmount(Context context) {
        Completable v0 = this.getRestApi().getCoinAmount(UserSessionManager.instance.getLoggedInUser().getToken()).flatMapCompletable(new CoinSaveMapper(context));
        Intrinsics.checkExpressionValueIsNotNull(v0, "restApi.getCoinAmount(Ac\u2026plete()\n                }");
        return v0;
    }

    /**
     * The token timing matches pullCoinAmount, and the water amount response is handed to
     * WaterAmountSaver with the given context.
     */
    public final Completable pullWaterAmount(Context context) {
        Completable v0 = this.getRestApi().getWaterAmount(UserSessionManager.instance.getLoggedInUser().getToken()).flatMapCompletable(new WaterAmountSaver(context));
        Intrinsics.checkExpressionValueIsNotNull(v0, "restApi.getWaterAmount(A\u2026plete()\n                }");
        return v0;
    }

    /**
     * Reads user_id at once, with 0 when nothing is stored, and returns whatever upload
     * Completable PaymentManager builds for it. In syncAll, any error from it is passed to
     * ErrorToCompletable, whose result replaces the failure.
     */
    public final Completable restorePurchases() {
        long userId = this.getPreferenceManager().getLong("user_id", 0L);
        return PaymentManager.Companion.getInstance(this).uploadReceipt(userId);
    }

    /**
     * fromRunnable defers both clean-ups until subscription. They therefore run in chain order
     * after the purchase restore, tasks first and then tags. An exception from either fails the
     * sync.
     */
    public final Completable loadNecessaryData() {
        Completable v0 = Completable.fromRunnable(new Runnable() {
            @Override
            public final void run() {
                SyncService.this.getDatabase().getTaskDao().removeUnnecessaryData();
                SyncService.this.getDatabase().getTagDao().removeUnnecessaryData();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(v0, "Completable.fromRunnable\u2026necessaryData()\n        }");
        return v0;
    }

    /**
     * Pulls tags changed on the server since the given epoch millis and merges them into the
     * database. The returned Single's value comes from TagIdCallable, which is given the
     * lastUpdated holder. The map and the holder are created per call and shared by the nested
     * steps.
     */
    public final Single<Long> pullTags(long since) {
        Map tagMap = new HashMap<>();
        // LongRef lets the anonymous classes store the server's lastUpdatedAt. It stays 0 until
        // the tag response arrives.
        LongRef lastUpdated = new LongRef();
        lastUpdated.element = 0L;
        Single v0 = this.getDatabase().getTagDao().getActive().flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return pullTagList((List) value);
            }

            // Runs once the active stored tags have arrived. It indexes them by server id and then
            // sends the tag request.
            public final Single pullTagList(List tags) {
                Intrinsics.checkParameterIsNotNull(tags, "tags");
                for (TagEntity tagEntity : (List<TagEntity>) tags) {
                    Map map = tagMap;
                    Long serverId = tagEntity.getServerId();
                    // A stored tag without a server id is not on the server yet, so it is left out
                    // of the match.
                    if (serverId == null) {
                        continue;
                    }
                    map.put(serverId, tagEntity);
                }
                ApiService restApi = SyncService.this.getRestApi();
                // Joda's DateTime.toString gives ISO-8601 text with the default zone's offset; a
                // since value of 0 yields the epoch instant.
                String timestampString = new DateTime(since).toString();
                Intrinsics.checkExpressionValueIsNotNull(timestampString, "DateTime(since).toString()");
                return restApi.getTags(timestampString).flatMap(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return storeTagsResponse((TagsRestModel) value);
                    }

                    public final Single storeTagsResponse(TagsRestModel tagsResponse) {
                        Intrinsics.checkParameterIsNotNull(tagsResponse, "it");
                        // Recorded before any tag is saved, so every tag from this response is
                        // stamped with the same sync time.
                        lastUpdated.element = tagsResponse.getLastUpdatedAt().getMillis();
                        return Single.just(tagsResponse.getTags());
                    }
                });
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return saveTags((List) value);
            }

            public final Completable saveTags(List<TagEntity> remoteTags) {
                Intrinsics.checkParameterIsNotNull(remoteTags, "remoteTags");
                // Tags are written one at a time, in the order TagModifiedTimeComparator gives.
                for (Iterator iterator = CollectionsKt.sortedWith((Iterable) remoteTags, (Comparator) TagModifiedTimeComparator.INSTANCE).iterator(); iterator.hasNext();) {
                    TagEntity remoteTag = (TagEntity) iterator.next();
                    remoteTag.setSyncTime(new DateTime(lastUpdated.element));
                    // A pulled tag whose server id matches an active stored tag takes that tag's
                    // local id and is updated in place; otherwise it is inserted. Example: stored
                    // tag id 3 with server id 40 and a pulled server id 40 give an update of row
                    // 3. A pulled server id 41 with no match gives an insert.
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
                return Completable.complete();
            }
        }).toSingle(new TagIdCallable(lastUpdated)).doOnSubscribe(PullTagsStartConsumer.INSTANCE).doOnSuccess(PullTagsEndConsumer.INSTANCE).doOnError(PullTagsErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.tagDao.getAllTo\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pulls tasks changed since the given epoch millis. It first loads all stored tasks and the
     * active tags and builds two maps from them. It then requests the tasks and merges each one,
     * turning its tag reference from a server tag id into a local tag id. TaskIdCallable supplies
     * the returned value from lastUpdated.
     */
    public final Single<Long> pullTasks(long since) {
        Map taskMap = new HashMap<>();
        // Maps a tag's server id to its local id, so a pulled task's tagServerId can be turned
        // into a local tagId.
        HashMap tagServerIdMap = new HashMap<>();
        LongRef lastUpdated = new LongRef();
        lastUpdated.element = 0L;
        Single v0 = Singles.INSTANCE.zip(this.getDatabase().getTaskDao().getAll(), this.getDatabase().getTagDao().getActive()).flatMapObservable(new Function() {
            @Override
            public Object apply(Object value) {
                return pullTaskList((Pair) value);
            }

            public final Observable pullTaskList(Pair pair) {
                Intrinsics.checkParameterIsNotNull(pair, "it");
                List localTasks = (List) pair.getFirst();
                for (TagEntity tagEntity : (List<TagEntity>) pair.getSecond()) {
                    Map map = tagServerIdMap;
                    Long localTagIdKey = tagEntity.getServerId();
                    // A stored tag without a server id is skipped. Every other stored tag needs a
                    // local id here, and a null one fails the pull before the request is sent.
                    if (localTagIdKey == null) {
                        continue;
                    }
                    Long localTagIdValue = tagEntity.getId();
                    if (localTagIdValue == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    map.put(localTagIdKey, localTagIdValue);
                }
                for (TaskEntity localTask : (List<TaskEntity>) localTasks) {
                    Map map = taskMap;
                    Long serverId = localTask.getServerId();
                    // A stored task without a server id is not on the server yet, so it is left
                    // out of the match.
                    if (serverId == null) {
                        continue;
                    }
                    map.put(serverId, localTask);
                }
                ApiService api = SyncService.this.getRestApi();
                String sinceTimeStamp = new DateTime(since).toString();
                Intrinsics.checkExpressionValueIsNotNull(sinceTimeStamp, "DateTime(since).toString()");
                return api.getTasks(sinceTimeStamp).flatMap(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return storeTasksResponse((TasksRestModel) value);
                    }

                    public final Single storeTasksResponse(TasksRestModel tasksResponse) {
                        Intrinsics.checkParameterIsNotNull(tasksResponse, "it");
                        // The response's lastUpdatedAt becomes the sync time stamped on every task
                        // in that response.
                        lastUpdated.element = tasksResponse.getLastUpdatedAt().getMillis();
                        return Single.just(tasksResponse);
                    }
                }).flattenAsObservable(TasksFromResponseMapper.INSTANCE);
            }
        }).flatMapCompletable(new Function<TaskEntity, CompletableSource>() {
            @Override
            public final Completable apply(TaskEntity task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                task.setSyncTime(new DateTime(lastUpdated.element));
                // Lookup by server id among the stored tasks; a match gives the pulled task the
                // stored row's local id.
                TaskEntity existingTask = (TaskEntity) taskMap.get(task.getServerId());
                if (existingTask != null) {
                    task.setId(existingTask.getId());
                }
                Logger.tag("SYNC").d("Pull task (id=" + task.getId() + ", serverId=" + task.getServerId() + ", tagId="
                        + task.getTagId() + ", tagServerId=" + task.getTagServerId() + ")", new Object[0]);
                // Example: a pulled task with tagServerId 42, where the active stored tag with
                // server id 42 has local id 7, gets tagId 7. No matching tag, or a null
                // tagServerId, gives tagId 0.
                Long newTaskTagId = (Long) tagServerIdMap.get(task.getTagServerId());
                task.setTagId(newTaskTagId != null ? newTaskTagId.longValue() : 0L);
                // A known task is always updated, whether deleted or not. An unknown task is
                // inserted only if it is not deleted, so a deletion for a task never stored here
                // creates nothing.
                if (existingTask != null) {
                    SyncService.this.getDatabase().getTaskDao().update(task);
                } else if (!task.isDeleted()) {
                    SyncService.this.getDatabase().getTaskDao().insert(task);
                }
                return Completable.complete();
            }
        }).toSingle(new TaskIdCallable(lastUpdated)).doOnSubscribe(PullTasksStartConsumer.INSTANCE).doOnSuccess(PullTaskEndConsumer.INSTANCE).doOnError(PullTaskErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.taskDao.getAllT\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pulls checklists changed since the given epoch millis. They are matched to stored checklists
     * by server id, and each is pointed at the local task that has its taskServerId. LongCallable
     * supplies the returned value from lastUpdated.
     */
    public final Single<Long> pullChecklists(long since) {
        Map checklistMap = new HashMap<>();
        // LongSparseArray keyed by a task's server id, holding that task's local id.
        LongSparseArray taskServerIdToTaskIdMap = new LongSparseArray<>();
        LongRef lastUpdated = new LongRef();
        lastUpdated.element = 0L;
        Single v0 = Singles.INSTANCE.zip(this.getDatabase().getChecklistDao().getAll(), this.getDatabase().getTaskDao().getAll()).flatMapObservable(new Function() {
            @Override
            public Object apply(Object value) {
                return pullChecklistList((Pair) value);
            }

            public final Observable pullChecklistList(Pair pair) {
                Intrinsics.checkParameterIsNotNull(pair, "it");
                Iterable checklists = (List) pair.getFirst();
                Iterable tasks = (List) pair.getSecond();
                Intrinsics.checkExpressionValueIsNotNull(tasks, "tasks");
                for (TaskEntity taskEntity : (Iterable<TaskEntity>) tasks) {
                    LongSparseArray longSparseArray = taskServerIdToTaskIdMap;
                    Long serverId = taskEntity.getServerId();
                    // A stored task without a server id is not on the server yet, so it is not
                    // mapped.
                    if (serverId == null) {
                        continue;
                    }
                    longSparseArray.put(serverId, taskEntity.getId());
                }
                for (ChecklistEntity checklistEntity : (Iterable<ChecklistEntity>) checklists) {
                    // Local-only checklists are keyed by their negated local id.
                    if (checklistEntity.getServerId() == null) {
                        // Example: a stored checklist with id 5 and no server id is indexed under
                        // -5. The change is made on the loaded object only and is not written back
                        // here.
                        checklistEntity.setServerId(-checklistEntity.getId());
                    }
                    Map map = checklistMap;
                    Long serverId = checklistEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    map.put(serverId, checklistEntity);
                }
                ApiService api = SyncService.this.getRestApi();
                String sinceTimeStamp = new DateTime(since).toString();
                Intrinsics.checkExpressionValueIsNotNull(sinceTimeStamp, "DateTime(since).toString()");
                return api.getChecklists(sinceTimeStamp).flatMap(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return storeChecklistsResponse((ChecklistsRestModel) value);
                    }

                    public final Single storeChecklistsResponse(ChecklistsRestModel checklistsResponse) {
                        Intrinsics.checkParameterIsNotNull(checklistsResponse, "it");
                        lastUpdated.element = checklistsResponse.getLastUpdatedAt().getMillis();
                        return Single.just(checklistsResponse);
                    }
                }).flattenAsObservable(ChecklistsFromResponseMapper.INSTANCE);
            }
        }).flatMapCompletable(new Function<ChecklistEntity, CompletableSource>() {
            @Override
            public final Completable apply(ChecklistEntity checklist) {
                Intrinsics.checkParameterIsNotNull(checklist, "checklist");
                checklist.setSyncTime(new DateTime(lastUpdated.element));
                // A pulled checklist with a matching key takes that stored row's local id and is
                // updated. One without a match is inserted unless it is deleted.
                ChecklistEntity existingChecklist = (ChecklistEntity) checklistMap.get(checklist.getServerId());
                if (existingChecklist != null) {
                    checklist.setId(existingChecklist.getId());
                }
                Logger.tag("SYNC").d("Pull checklist (" + checklist + ")", new Object[0]);
                LongSparseArray longSparseArray = taskServerIdToTaskIdMap;
                // Every pulled checklist must carry a taskServerId that belongs to a stored task.
                // A null taskServerId throws a NullPointerException. A server id with no stored
                // task makes the sparse array return null, which the check below rejects. Either
                // error fails the pull.
                Long taskServerId = checklist.getTaskServerId();
                if (taskServerId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Object newTaskId = longSparseArray.get(taskServerId.longValue());
                Intrinsics.checkExpressionValueIsNotNull(newTaskId, "taskServerIdToTaskIdMap[checklist.taskServerId!!]");
                // Example: a pulled taskServerId of 30, with a stored task that has server id 30
                // and local id 12, sets taskId to 12.
                checklist.setTaskId(((Number) newTaskId).longValue());
                if (existingChecklist != null) {
                    SyncService.this.getDatabase().getChecklistDao().update(checklist);
                } else if (!checklist.isDeleted()) {
                    SyncService.this.getDatabase().getChecklistDao().insert(checklist);
                }
                return Completable.complete();
            }
        }).toSingle(new LongCallable(lastUpdated)).doOnSubscribe(PullChecklistsStartConsumer.INSTANCE).doOnSuccess(PullChecklistsEndConsumer.INSTANCE).doOnError(PullChecklistsErrorHandler.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.checklistDao.ge\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Uploads tags changed since the given epoch millis. Each tag that passes TagListValidator and
     * TagNeedsSyncFilter is deleted, updated or created on the server. Any server reply is paired
     * with the local tag so linkTag can store the server id. Failures are handled per tag, so one
     * bad tag does not end the push.
     */
    public final Completable pushTags(long since) {
        Completable v0 = this.getDatabase().getTagDao().getAllToSync(since).flattenAsObservable(TagListValidator.INSTANCE).filter(TagNeedsSyncFilter.INSTANCE).flatMapMaybe(new Function() {
            @Override
            public Object apply(Object value) {
                return syncTag((TagEntity) value);
            }

            public final Maybe syncTag(TagEntity tagEntity) {
                Intrinsics.checkParameterIsNotNull(tagEntity, "tag");
                Logger.tag("SYNC").d("Push tag (id=" + tagEntity.getId() + ", serverId=" + tagEntity.getServerId() + ")", new Object[0]);
                Maybe localTag = Maybe.just(tagEntity);
                Intrinsics.checkExpressionValueIsNotNull(localTag, "Maybe.just(tag)");
                Maybe remoteTag;
                // Three cases. A server id of 0 or more on a deleted tag sends a delete. A server
                // id of 0 or more on a tag that is not deleted sends an update. A null or negative
                // server id sends a create, so a server id of -3 is treated as never uploaded.
                if (tagEntity.getServerId() != null) {
                    Long serverId = tagEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (tagEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = tagEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // A Completable turned into a Maybe emits no value, so the zip below
                            // is empty and linkTag never runs for a deleted tag; the switch to an
                            // empty Maybe leaves that unchanged.
                            remoteTag = restApi.deleteTag(deleteId.longValue()).<TagEntity>toMaybe().switchIfEmpty(Maybe.<TagEntity>empty()).onErrorResumeNext(new Function<Throwable, Maybe<TagEntity>>() {
                                @Override
                                public final Maybe<TagEntity> apply(Throwable t) {
                                    Intrinsics.checkParameterIsNotNull(t, "t");
                                    // A 404 means the server no longer has the tag, so the local
                                    // row is removed. Any other error is swallowed and the row is
                                    // left as it is.
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a tag remotely.");
                                        TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                                        Long id = tagEntity.getId();
                                        if (id == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        tagDao.delete(id.longValue());
                                    }
                                    return Maybe.empty();
                                }
                            });
                            Intrinsics.checkExpressionValueIsNotNull(remoteTag, "when {\n                 \u2026                        }");
                            // Maybes.zip needs a value from both sides; when the remote side is
                            // empty, no pair is formed.
                            return Maybes.INSTANCE.zip(localTag, remoteTag);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = tagEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // On update, every error is logged, and only a 404 also deletes the local
                        // row. The result is empty on any error, so the tag is neither linked nor
                        // stamped.
                        remoteTag = restApi.updateTag(updateId.longValue(), new TagRestModel(tagEntity)).toMaybe()
                                .onErrorResumeNext(new Function<Throwable, Maybe<TagEntity>>() {
                            @Override
                            public final Maybe<TagEntity> apply(Throwable t) {
                                Intrinsics.checkParameterIsNotNull(t, "t");
                                Logger.tag("SYNC").e(t, "Failed to update a tag.");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                                    Long id = tagEntity.getId();
                                    if (id == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    tagDao.delete(id.longValue());
                                }
                                return Maybe.empty();
                            }
                        });
                        Intrinsics.checkExpressionValueIsNotNull(remoteTag, "when {\n                 \u2026                        }");
                        return Maybes.INSTANCE.zip(localTag, remoteTag);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                // On create, a 422 reply deletes the local row and other errors are only logged;
                // both cases end empty.
                remoteTag = SyncService.this.getRestApi().createTag(new TagRestModel(tagEntity)).toMaybe()
                        .onErrorResumeNext(new Function<Throwable, Maybe<TagEntity>>() {
                    @Override
                    public final Maybe<TagEntity> apply(Throwable t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a tag.");
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                            Long id = tagEntity.getId();
                            if (id == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            tagDao.delete(id.longValue());
                        }
                        return Maybe.empty();
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(remoteTag, "when {\n                 \u2026                        }");
                return Maybes.INSTANCE.zip(localTag, remoteTag);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return linkTag((Pair) value);
            }

            // Stores the server id from the reply on the local row, then stamps the sync time with
            // the current time. If a database constraint rejects either write, the local tag is
            // deleted instead, and a write skipped by that failure is not tried again.
            public final Completable linkTag(Pair<TagEntity, TagEntity> tagPair) {
                Intrinsics.checkParameterIsNotNull(tagPair, "tagPair");
                try {
                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                    Long id = tagPair.getFirst().getId();
                    if (id == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Long serverId = tagPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    tagDao.updateServerId(id.longValue(), serverId.longValue());
                    TagDao syncTimeDao = SyncService.this.getDatabase().getTagDao();
                    Long syncedId = tagPair.getFirst().getId();
                    if (syncedId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    DateTime now = DateTime.now();
                    Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId.longValue(), now);
                } catch (SQLiteConstraintException e) {
                    TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                    Long id = tagPair.getFirst().getId();
                    if (id == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    tagDao.delete(id.longValue());
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PushTagsStartConsumer.INSTANCE).doOnComplete(PushTagsEndAction.INSTANCE).doOnError(PushTagsErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.tagDao.getAllTo\u2026      }\n                }");
        return v0;
    }

    /**
     * Uploads tasks changed since the given epoch millis. The active tags are passed with them,
     * and TasksWithTagServerIdMapper yields the tasks to upload. The same delete, update or create
     * choice as for tags follows, with errors handled per task and each reply linked back to the
     * local row.
     */
    public final Completable pushTasks(long since) {
        Completable v0 = Singles.INSTANCE.zip(this.getDatabase().getTaskDao().getAllToSync(since), this.getDatabase().getTagDao().getActive()).flatMap(TasksWithTagServerIdMapper.INSTANCE).flattenAsObservable(TaskListIdentity.INSTANCE).filter(new Predicate<TaskEntity>() {
            @Override
            public final boolean test(TaskEntity taskEntity) {
                Intrinsics.checkParameterIsNotNull(taskEntity, "it");
                // A task with an empty title is removed from the database while the filter runs
                // and is never uploaded.
                if (taskEntity.getTitle().length() == 0) {
                    Logger.tag("SYNC").d("Empty title, hard delete it.", new Object[0]);
                    SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                    return false;
                }
                // Only tasks changed after their last sync are sent, because isBefore is strict.
                // Example: a task synced at 10:00 and modified at 10:05 is sent; one modified at
                // exactly 10:00 is not.
                return taskEntity.getSyncTime().isBefore(taskEntity.getModifiedTime());
            }
        }).flatMapMaybe(new Function() {
            @Override
            public Object apply(Object value) {
                return syncTask((TaskEntity) value);
            }

            public final Maybe syncTask(TaskEntity taskEntity) {
                Intrinsics.checkParameterIsNotNull(taskEntity, "task");
                Logger.tag("SYNC").d("Push task (id=" + taskEntity.getId() + ", serverId=" + taskEntity.getServerId() + ", title=" + taskEntity.getTitle()
                        + ", isDone=" + taskEntity.isDone() + ", isRepeating=" + taskEntity.isRepeating() + ", seriesId="
                        + taskEntity.getSeriesId() + ", sequenceNum=" + taskEntity.getSequenceNum() + ", tagId=" + taskEntity.getTagId()
                        + ", tagServerId=" + taskEntity.getTagServerId() + ")", new Object[0]);
                Maybe localTask = Maybe.just(taskEntity);
                Intrinsics.checkExpressionValueIsNotNull(localTask, "Maybe.just(task)");
                Maybe remoteTask;
                if (taskEntity.getServerId() != null) {
                    Long serverId = taskEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Same rule as for tags: a server id of 0 or more picks delete or update by
                    // the deleted flag, and anything else creates.
                    if (serverId >= 0L) {
                        if (taskEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = taskEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            remoteTask = restApi.deleteTask(deleteId.longValue()).<TaskEntity>toMaybe().onErrorResumeNext(new Function<Throwable, Maybe<TaskEntity>>() {
                                @Override
                                public final Maybe<TaskEntity> apply(Throwable t) {
                                    Intrinsics.checkParameterIsNotNull(t, "t");
                                    // Unlike the tag push, both delete and update here log only on
                                    // a 404, where the local task is also removed; other errors
                                    // pass silently and drop the task from this push.
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a task remotely.");
                                        SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                                    }
                                    return Maybe.empty();
                                }
                            });
                            Intrinsics.checkExpressionValueIsNotNull(remoteTask, "when {\n                 \u2026                        }");
                            return Maybes.INSTANCE.zip(localTask, remoteTask);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = taskEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        remoteTask = restApi.updateTask(updateId.longValue(), new TaskRestModel(taskEntity)).toMaybe()
                                .onErrorResumeNext(new Function<Throwable, Maybe<TaskEntity>>() {
                            @Override
                            public final Maybe<TaskEntity> apply(Throwable t) {
                                Intrinsics.checkParameterIsNotNull(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                                }
                                return Maybe.empty();
                            }
                        });
                        Intrinsics.checkExpressionValueIsNotNull(remoteTask, "when {\n                 \u2026                        }");
                        return Maybes.INSTANCE.zip(localTask, remoteTask);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteTask = SyncService.this.getRestApi().createTask(new TaskRestModel(taskEntity)).toMaybe()
                        .onErrorResumeNext(new Function<Throwable, Maybe<TaskEntity>>() {
                    @Override
                    public final Maybe<TaskEntity> apply(Throwable t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a task.");
                        // A 422 on create removes the local task; every create error is logged.
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getTaskDao().delete(taskEntity.getId());
                        }
                        return Maybe.empty();
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(remoteTask, "when {\n                 \u2026                        }");
                return Maybes.INSTANCE.zip(localTask, remoteTask);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return linkTask((Pair) value);
            }

            // Writes the server id and then the sync time. A constraint failure deletes the local
            // task instead.
            public final Completable linkTask(Pair<TaskEntity, TaskEntity> taskPair) {
                Intrinsics.checkParameterIsNotNull(taskPair, "taskPair");
                try {
                    TaskDao taskDao = SyncService.this.getDatabase().getTaskDao();
                    long id = taskPair.getFirst().getId();
                    Long serverId = taskPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    taskDao.updateServerId(id, serverId.longValue());
                    TaskDao syncTimeDao = SyncService.this.getDatabase().getTaskDao();
                    long syncedId = taskPair.getFirst().getId();
                    DateTime now = DateTime.now();
                    Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException e) {
                    SyncService.this.getDatabase().getTaskDao().delete(taskPair.getFirst().getId());
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PushTasksStartConsumer.INSTANCE).doOnComplete(PushTasksEndAction.INSTANCE).doOnError(PushTasksErrorHandler.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.taskDao.getAllT\u2026      }\n                }");
        return v0;
    }

    /**
     * Uploads checklists changed since the given epoch millis, zipped with all stored tasks and
     * passed through ChecklistTaskServerIdLinker before upload. The filtering, the delete, update
     * or create choice and the linking follow the task push, using the checklist DAO.
     */
    public final Completable pushChecklists(long since) {
        Completable v0 = Singles.INSTANCE.zip(this.getDatabase().getChecklistDao().getAllToSync(since), this.getDatabase().getTaskDao().getAll()).flatMap(ChecklistTaskServerIdLinker.INSTANCE).flattenAsObservable(ChecklistListValidator.INSTANCE).filter(ChecklistSyncNeededPredicate.INSTANCE)
                .flatMapMaybe(new Function() {
            @Override
            public Object apply(Object value) {
                return syncChecklist((ChecklistEntity) value);
            }

            public final Maybe syncChecklist(ChecklistEntity checklistEntity) {
                Intrinsics.checkParameterIsNotNull(checklistEntity, "checklist");
                Logger.tag("SYNC").d("Push checklist (" + checklistEntity + ")", new Object[0]);
                Maybe localChecklist = Maybe.just(checklistEntity);
                Intrinsics.checkExpressionValueIsNotNull(localChecklist, "Maybe.just(checklist)");
                Maybe remoteChecklist;
                if (checklistEntity.getServerId() != null) {
                    Long serverId = checklistEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // A server id of 0 or more picks delete or update; a null or negative server
                    // id creates.
                    if (serverId >= 0L) {
                        if (checklistEntity.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = checklistEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            remoteChecklist = restApi.deleteChecklist(deleteId.longValue()).<ChecklistEntity>toMaybe().onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                                @Override
                                public final Maybe<ChecklistEntity> apply(Throwable t) {
                                    Intrinsics.checkParameterIsNotNull(t, "t");
                                    // A 404 on delete removes the local checklist. Other errors
                                    // are ignored and drop the item from this push.
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a checklist remotely.");
                                        SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                                    }
                                    return Maybe.empty();
                                }
                            });
                            Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                            return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = checklistEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        remoteChecklist = restApi.updateChecklist(updateId.longValue(), new ChecklistRestModel(checklistEntity)).toMaybe()
                                .onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                            @Override
                            public final Maybe<ChecklistEntity> apply(Throwable t) {
                                Intrinsics.checkParameterIsNotNull(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                                }
                                return Maybe.empty();
                            }
                        });
                        Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                        return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteChecklist = SyncService.this.getRestApi().createChecklist(new ChecklistRestModel(checklistEntity)).toMaybe()
                        .onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                    @Override
                    public final Maybe<ChecklistEntity> apply(Throwable t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a checklist.");
                        // A 422 on create deletes the local checklist; every create error is
                        // logged first.
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getChecklistDao().delete(checklistEntity.getId());
                        }
                        return Maybe.empty();
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return linkChecklist((Pair) value);
            }

            // Same linking as for tasks: the server id first, then the sync time, and a constraint
            // failure deletes the local row.
            public final Completable linkChecklist(Pair<ChecklistEntity, ChecklistEntity> checklistPair) {
                Intrinsics.checkParameterIsNotNull(checklistPair, "checklistPair");
                try {
                    ChecklistDao checklistDao = SyncService.this.getDatabase().getChecklistDao();
                    long id = checklistPair.getFirst().getId();
                    Long serverId = checklistPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    checklistDao.updateServerId(id, serverId.longValue());
                    ChecklistDao syncTimeDao = SyncService.this.getDatabase().getChecklistDao();
                    long syncedId = checklistPair.getFirst().getId();
                    DateTime now = DateTime.now();
                    Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException e) {
                    SyncService.this.getDatabase().getChecklistDao().delete(checklistPair.getFirst().getId());
                }
                return Completable.complete();
            }
        }).doOnSubscribe(PushChecklistsStartLogger.INSTANCE).doOnComplete(PushChecklistsEndLogger.INSTANCE).doOnError(LogErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.checklistDao.ge\u2026      }\n                }");
        return v0;
    }

    /**
     * Migration step for skins. For each stored skin passed on by UnlockedSkinsMapper, it asks the
     * server to unlock that skin by gid through the freemium skin call. Any failed request fails
     * the step. In syncAll this runs only when migrating, and before pullCharacterSkins reads the
     * unlock list back.
     */
    public final Completable getCharacterSkinsCompletable() {
        Completable v0 = this.getDatabase().getCharacterSkinDao().getAll().flatMap(UnlockedSkinsMapper.INSTANCE).flattenAsObservable(SkinListIdentity.INSTANCE).flatMapCompletable(new Function<CharacterSkinEntity, CompletableSource>() {
            @Override
            public final Completable apply(CharacterSkinEntity characterSkinEntity) {
                Intrinsics.checkParameterIsNotNull(characterSkinEntity, "it");
                return SyncService.this.getRestApi().unlockFreemiumCharacterSkin(characterSkinEntity.getGid());
            }
        }).doOnSubscribe(MigrateSkinsStartConsumer.INSTANCE).doOnComplete(MigrateSkinsEndAction.INSTANCE).doOnError(MigrateSkinsErrorHandler.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.characterSkinDa\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Migration step for collectables. Each stored collectable passed on by
     * UnlockedCollectablesFilter is unlocked on the server by gid. syncAll runs it only when
     * migrating, and before pullCollectables.
     */
    public final Completable getCollectablesCompletable() {
        Completable v0 = this.getDatabase().getCollectableDao().getAll().flatMap(UnlockedCollectablesFilter.INSTANCE).flattenAsObservable(CollectableListValidator.INSTANCE).flatMapCompletable(new Function<CollectableEntity, CompletableSource>() {
            @Override
            public final Completable apply(CollectableEntity collectableEntity) {
                Intrinsics.checkParameterIsNotNull(collectableEntity, "it");
                return SyncService.this.getRestApi().unlockCollectable(collectableEntity.getGid());
            }
        }).doOnSubscribe(MigrateCollectablesStartLogger.INSTANCE).doOnComplete(MigrateCollectablesEndLogger.INSTANCE).doOnError(MigrateCollectablesErrorLogger.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(v0, "database.collectableDao.\u2026r end\")\n                }");
        return v0;
    }

    /**
     * Pushes one tag, by local id, outside the full sync. The chain sets Processing, opens a
     * database sync, loads the tag, sends a delete, update or create, and links the reply. It
     * always closes the sync and returns to Idle. Unlike pushTags, update and create failures are
     * not swallowed: they end the chain and reach TagSyncFailureLogger.
     */
    public final void pushSingleTag(long id) {
        Completable v0 = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter completableEmitter) throws SQLException {
                Intrinsics.checkParameterIsNotNull(completableEmitter, "it");
                // Processing is published before beginSync. A failed beginSync is only logged,
                // because the emitter completes in finally, so the tag push goes on either way.
                SyncService.Companion.getStateSubject().onNext(SyncState.Processing);
                try {
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    completableEmitter.onComplete();
                }
            }
        });

        // toSingle calls its callable only after the begin step completes, so the tag query is
        // made after beginSync. The Single it yields is handed to TagResultValidator.
        this.disposables.add(v0.toSingle(new Callable<Single<TagEntity>>() {
            @Override
            public final Single<TagEntity> call() {
                return SyncService.this.getDatabase().getTagDao().getTagById(id);
            }
        }).flatMap(TagResultValidator.INSTANCE).filter(TagSyncNeededPredicate.INSTANCE).flatMapObservable(new Function() {
            @Override
            public Object apply(Object value) {
                return syncSingleTag((TagEntity) value);
            }

            public final Observable syncSingleTag(TagEntity tagEntity) {
                Intrinsics.checkParameterIsNotNull(tagEntity, "tag");
                Observable localTagObservable = Observable.just(tagEntity);
                Intrinsics.checkExpressionValueIsNotNull(localTagObservable, "Observable.just(tag)");
                Observable tagObservable;
                if (tagEntity.getServerId() != null) {
                    Long serverId = tagEntity.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (tagEntity.isDeleted()) {
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = tagEntity.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // A delete error is turned into completion, but the delete yields no
                            // value either way, so the zip is empty and nothing is linked.
                            tagObservable = restApi.deleteTag(deleteId.longValue()).onErrorComplete().toObservable();
                            Intrinsics.checkExpressionValueIsNotNull(tagObservable, "when {\n                 \u2026                        }");
                            return Observables.INSTANCE.zip(localTagObservable, tagObservable);
                        }
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = tagEntity.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // On update, a 404 removes the local tag and the original error is then
                        // thrown again, so the whole single push fails.
                        tagObservable = restApi.updateTag(updateId.longValue(), new TagRestModel(tagEntity)).onErrorResumeNext(new Function() {
                            @Override
                            public Object apply(Object value) {
                                removeIfNotFound((Throwable) value);
                                throw null;
                            }

                            public final Void removeIfNotFound(Throwable it) {
                                try {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    if (it instanceof HttpException && ((HttpException) it).code() == 404) {
                                        TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                                        Long localId = tagEntity.getId();
                                        if (localId == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        tagDao.delete(localId.longValue());
                                    }
                                    // Throwing inside the try hands the error to the catch below,
                                    // which passes it on unchanged through sneakyThrow. An
                                    // exception from the delete itself is passed on the same way.
                                    throw it;
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }

                            // Rethrows any throwable without declaring it.
                            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                                // The cast to T is erased at run time, so the original Throwable
                                // is thrown as it is while the compiler treats it as unchecked.
                                // The RuntimeException return type only lets callers write throw
                                // in front of the call.
                                throw (T) thrown;
                            }
                        }).toObservable();
                        Intrinsics.checkExpressionValueIsNotNull(tagObservable, "when {\n                 \u2026                        }");
                        return Observables.INSTANCE.zip(localTagObservable, tagObservable);
                    }
                }
                // Create has no error handler here, so any create failure ends the push with that
                // error.
                tagObservable = SyncService.this.getRestApi().createTag(new TagRestModel(tagEntity)).toObservable();
                Intrinsics.checkExpressionValueIsNotNull(tagObservable, "when {\n                 \u2026                        }");
                return Observables.INSTANCE.zip(localTagObservable, tagObservable);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return linkTag((Pair) value);
            }

            // There is no constraint catch here, unlike in the batch push: a database error while
            // linking fails the chain.
            public final Completable linkTag(Pair<TagEntity, TagEntity> tagPair) {
                Intrinsics.checkParameterIsNotNull(tagPair, "tagPair");
                TagDao tagDao = SyncService.this.getDatabase().getTagDao();
                Long localId = tagPair.getFirst().getId();
                if (localId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                long localIdValue = localId;
                Long serverId = tagPair.getSecond().getServerId();
                if (serverId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                tagDao.updateServerId(localIdValue, serverId.longValue());
                TagDao syncTimeDao = SyncService.this.getDatabase().getTagDao();
                Long syncedId = tagPair.getFirst().getId();
                if (syncedId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                long syncedIdValue = syncedId;
                DateTime now = DateTime.now();
                Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                syncTimeDao.updateSyncTime(syncedIdValue, now);
                return Completable.complete();
            }
        }).doOnSubscribe(new PushTagStartLogger(id)).doOnComplete(new PushTagEndLogger(id)).doOnError(new PushTagErrorLogger(id)).doFinally(new Action() {
            @Override
            public final void run() throws SQLException {
                try {
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                SyncService.Companion.getStateSubject().onNext(SyncState.Idle);
            }
        }).subscribe(EmptyAction.INSTANCE, TagSyncFailureLogger.INSTANCE));
    }

    /**
     * Pushes one task by local id, then its checklists, then refreshes the coin and water amounts.
     * All of this happens inside one database sync bracket that always ends with endSync and Idle.
     */
    public final void pushSingleTask(long id) {
        CompositeDisposable dis = this.disposables;
        Completable v0 = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter completableEmitter) throws SQLException {
                Intrinsics.checkParameterIsNotNull(completableEmitter, "it");
                SyncService.Companion.getStateSubject().onNext(SyncState.Processing);
                try {
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    completableEmitter.onComplete();
                }
            }
        });
        // The task query is built only after the begin step has completed, so it runs after
        // beginSync.
        Completable v07 = v0.toSingle(new Callable<Single<TaskEntity>>() {
            @Override
            public final Single<TaskEntity> call() {
                return SyncService.this.getDatabase().getTaskDao().getById(id);
            }
        }).flatMap(TaskPassThrough.INSTANCE).filter(TaskSyncPredicate.INSTANCE).flatMapSingle(new Function() {
            @Override
            public Object apply(Object value) {
                return pairWithTag((TaskEntity) value);
            }

            public final Single pairWithTag(TaskEntity task) {
                Intrinsics.checkParameterIsNotNull(task, "it");
                Single taskSingle = Single.just(task);
                Intrinsics.checkExpressionValueIsNotNull(taskSingle, "Single.just(it)");
                // Loads the task's tag by its local tagId. The task and tag pair is then handed to
                // TaskTagServerIdLinker, which yields the task to upload.
                return Singles.INSTANCE.zip(taskSingle, SyncService.this.getDatabase().getTagDao().getTagById(task.getTagId()));
            }
        }).flatMap(TaskTagServerIdLinker.INSTANCE).flatMapObservable(new Function() {
            @Override
            public Object apply(Object value) {
                return syncTask((TaskEntity) value);
            }

            public final Observable syncTask(TaskEntity task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                Observable localTaskObservable = Observable.just(task);
                Intrinsics.checkExpressionValueIsNotNull(localTaskObservable, "Observable.just(task)");
                Observable taskObservable;
                if (task.getServerId() != null) {
                    Long serverId = task.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (task.isDeleted()) {
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = task.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // A deleted task yields no server reply, so there is nothing to link
                            // and its checklists are not pushed.
                            taskObservable = restApi.deleteTask(deleteId.longValue()).onErrorComplete().toObservable();
                            Intrinsics.checkExpressionValueIsNotNull(taskObservable, "when {\n                 \u2026                        }");
                            return Observables.INSTANCE.zip(localTaskObservable, taskObservable);
                        }
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = task.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // On a 404 the local task is removed and the error is thrown again. This
                        // fails the whole push, including the coin and water pulls.
                        taskObservable = restApi.updateTask(updateId.longValue(), new TaskRestModel(task)).onErrorResumeNext(new Function() {
                            @Override
                            public Object apply(Object value) {
                                removeIfNotFound((Throwable) value);
                                throw null;
                            }

                            public final Void removeIfNotFound(Throwable it) {
                                try {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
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
                        }).toObservable();
                        Intrinsics.checkExpressionValueIsNotNull(taskObservable, "when {\n                 \u2026                        }");
                        return Observables.INSTANCE.zip(localTaskObservable, taskObservable);
                    }
                }
                // Create has no error handling here, so a failed create ends the chain.
                taskObservable = SyncService.this.getRestApi().createTask(new TaskRestModel(task)).toObservable();
                Intrinsics.checkExpressionValueIsNotNull(taskObservable, "when {\n                 \u2026                        }");
                return Observables.INSTANCE.zip(localTaskObservable, taskObservable);
            }
        }).flatMapSingle(new Function() {
            @Override
            public Object apply(Object value) {
                return saveTaskPair((Pair) value);
            }

            // Links the server id and stamps the sync time. It then loads the checklists of the
            // task with the id passed in, zipped with the server copy of the task.
            public final Single saveTaskPair(Pair taskPair) {
                Intrinsics.checkParameterIsNotNull(taskPair, "taskPair");
                TaskDao taskDao = SyncService.this.getDatabase().getTaskDao();
                long localId = ((TaskEntity) taskPair.getFirst()).getId();
                Long serverId = ((TaskEntity) taskPair.getSecond()).getServerId();
                if (serverId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                taskDao.updateServerId(localId, serverId.longValue());
                TaskDao syncTimeDao = SyncService.this.getDatabase().getTaskDao();
                long syncedId = ((TaskEntity) taskPair.getFirst()).getId();
                DateTime now = DateTime.now();
                Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                syncTimeDao.updateSyncTime(syncedId, now);
                Single syncedTask = Single.just(taskPair.getSecond());
                Intrinsics.checkExpressionValueIsNotNull(syncedTask, "Single.just(taskPair.second)");
                // Uses the method's id parameter, which is the same local id the task was loaded
                // with.
                return Singles.INSTANCE.zip(syncedTask, SyncService.this.getDatabase().getChecklistDao().getByTaskId(id));
            }
        }).flatMapSingle(ChecklistTaskServerIdAssigner.INSTANCE).firstElement().flattenAsObservable(ChecklistListIdentity.INSTANCE).filter(ChecklistNeedsSyncFilter.INSTANCE).flatMapMaybe(new Function() {
            @Override
            public Object apply(Object value) {
                return syncChecklist((ChecklistEntity) value);
            }

            // Uses the same 404 and 422 handling as pushChecklists. Each failure ends empty for
            // that checklist and does not stop the others.
            public final Maybe syncChecklist(ChecklistEntity checklist) {
                Intrinsics.checkParameterIsNotNull(checklist, "checklist");
                Logger.tag("SYNC").d("Push checklist (" + checklist + ")", new Object[0]);
                Maybe localChecklist = Maybe.just(checklist);
                Intrinsics.checkExpressionValueIsNotNull(localChecklist, "Maybe.just(checklist)");
                Maybe remoteChecklist;
                if (checklist.getServerId() != null) {
                    Long serverId = checklist.getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (serverId >= 0L) {
                        if (checklist.isDeleted()) {
                            Logger.tag("SYNC").d("Deleted locally", new Object[0]);
                            ApiService restApi = SyncService.this.getRestApi();
                            Long deleteId = checklist.getServerId();
                            if (deleteId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            remoteChecklist = restApi.deleteChecklist(deleteId.longValue()).<ChecklistEntity>toMaybe().onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                                @Override
                                public final Maybe<ChecklistEntity> apply(Throwable t) {
                                    Intrinsics.checkParameterIsNotNull(t, "t");
                                    if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                        Logger.tag("SYNC").e(t, "Failed to delete a checklist remotely.");
                                        SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                                    }
                                    return Maybe.empty();
                                }
                            });
                            Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                            return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
                        }
                        Logger.tag("SYNC").d("Update", new Object[0]);
                        ApiService restApi = SyncService.this.getRestApi();
                        Long updateId = checklist.getServerId();
                        if (updateId == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        remoteChecklist = restApi.updateChecklist(updateId.longValue(), new ChecklistRestModel(checklist)).toMaybe()
                                .onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                            @Override
                            public final Maybe<ChecklistEntity> apply(Throwable t) {
                                Intrinsics.checkParameterIsNotNull(t, "t");
                                if (t instanceof HttpException && ((HttpException) t).code() == 404) {
                                    Logger.tag("SYNC").e(t, "Failed to update a task.");
                                    SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                                }
                                return Maybe.empty();
                            }
                        });
                        Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                        return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
                    }
                }
                Logger.tag("SYNC").d("New upload", new Object[0]);
                remoteChecklist = SyncService.this.getRestApi().createChecklist(new ChecklistRestModel(checklist)).toMaybe()
                        .onErrorResumeNext(new Function<Throwable, Maybe<ChecklistEntity>>() {
                    @Override
                    public final Maybe<ChecklistEntity> apply(Throwable t) {
                        Intrinsics.checkParameterIsNotNull(t, "t");
                        Logger.tag("SYNC").e(t, "Failed to upload a checklist.");
                        if (t instanceof HttpException && ((HttpException) t).code() == 422) {
                            SyncService.this.getDatabase().getChecklistDao().delete(checklist.getId());
                        }
                        return Maybe.empty();
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(remoteChecklist, "when {\n                 \u2026                        }");
                return Maybes.INSTANCE.zip(localChecklist, remoteChecklist);
            }
        }).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return linkChecklist((Pair) value);
            }

            // Same linking as in the batch checklist push, including deletion of the local row on
            // a constraint failure.
            public final Completable linkChecklist(Pair<ChecklistEntity, ChecklistEntity> checklistPair) {
                Intrinsics.checkParameterIsNotNull(checklistPair, "checklistPair");
                try {
                    ChecklistDao checklistDao = SyncService.this.getDatabase().getChecklistDao();
                    long localId = checklistPair.getFirst().getId();
                    Long serverId = checklistPair.getSecond().getServerId();
                    if (serverId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    checklistDao.updateServerId(localId, serverId.longValue());
                    ChecklistDao syncTimeDao = SyncService.this.getDatabase().getChecklistDao();
                    long syncedId = checklistPair.getFirst().getId();
                    DateTime now = DateTime.now();
                    Intrinsics.checkExpressionValueIsNotNull(now, "DateTime.now()");
                    syncTimeDao.updateSyncTime(syncedId, now);
                } catch (SQLiteConstraintException sQLiteConstraintException) {
                    SyncService.this.getDatabase().getChecklistDao().delete(checklistPair.getFirst().getId());
                }
                return Completable.complete();
            }
        });

        Context context = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
        // The coin and water calls run only after the task and checklist steps complete. Their
        // session tokens are read here, while the chain is built.
        Completable v1 = v07.andThen(pullCoinAmount(context));
        Context context2 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "applicationContext");
        // Start, end and error are logged per id. doFinally then closes the sync bracket and
        // resets the state to Idle, whatever the outcome.
        dis.add(v1.andThen(pullWaterAmount(context2)).doOnSubscribe(new PushTaskStartConsumer(id)).doOnComplete(new PushTaskEndAction(id)).doOnError(new PushTaskErrorConsumer(id)).doFinally(new Action() {
            @Override
            public final void run() throws SQLException {
                try {
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                SyncService.Companion.getStateSubject().onNext(SyncState.Idle);
            }
        }).subscribe(EmptyAction2.INSTANCE, LogErrorConsumer.INSTANCE));
    }

    /**
     * Runs the full sync as one chain and stores the new sync time only when every step succeeds.
     * The order is fixed. It opens the database sync, restores purchases and clears unneeded data.
     * It then runs the freemium and content steps, each migration step placed just before its
     * pull. Next come the location content download, push then pull for tags, tasks and
     * checklists, and finally the coin and water amounts.
     */
    public final void syncAll(boolean fresh) {
        boolean migration = false;
        // Migration runs when asked for, or when a previous migration never finished. The flag is
        // written before the chain starts and removed only on success, so the next sync repeats a
        // migration that failed or was cut off.
        if (fresh || this.getPreferenceManager().getBoolean("migration_processing", false)) {
            migration = true;
        }
        if (migration) {
            this.getPreferenceManager().putBoolean("migration_processing", true);
        }
        // Epoch millis of the last successful sync, or 0 if none; every push and pull below uses
        // it as its since value.
        long lastSyncAt = this.getPreferenceManager().getLong("last_sync_time", 0L);
        LongRef syncStartTime = new LongRef();
        // Starts at Long.MAX_VALUE and is handed to a MinTimeUpdater after each of the tag, task
        // and checklist pulls. Whatever value those leave is stored as last_sync_time on success,
        // so if none of them changes it, Long.MAX_VALUE is stored.
        syncStartTime.element = Long.MAX_VALUE;
        // Every step method below is called now, while the chain is built, so any eager work in
        // them happens before the begin step. restorePurchases reads user_id and asks
        // PaymentManager for its Completable. downloadLocations is called, each pull creates its
        // map and holder, and the coin and water tokens are read.
        CompositeDisposable dis = this.disposables;
        // Same begin step as the single pushes: Processing first, then beginSync with failures
        // only logged, then the step always completes.
        Completable v0 = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) throws SQLException {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                SyncService.Companion.getStateSubject().onNext(SyncState.Processing);
                try {
                    SyncService.this.getDatabase().beginSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                } finally {
                    emitter.onComplete();
                }
            }
        }).andThen(this.restorePurchases().onErrorResumeNext(ErrorToCompletable.INSTANCE))
                .andThen(this.loadNecessaryData())
                .andThen(this.unlockFreemiumLocations())
                .andThen(this.pullLocations())
                .andThen(this.pullCharacters())
                .andThen(this.unlockFreemiumItems())
                .toSingle(new SyncFlagCallable(migration))
                .flatMapCompletable(new Function<Boolean, CompletableSource>() {
                    // The Boolean comes from SyncFlagCallable, built from the migration flag. True
                    // runs the skin migration before pullCharacterSkins, and false skips it.
                    @Override
                    public final CompletableSource apply(Boolean it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return it.booleanValue() ? SyncService.this.getCharacterSkinsCompletable() : Completable.complete();
                    }
                })
                .andThen(this.pullCharacterSkins())
                .toSingle(new PullFlagCallable(migration))
                .flatMapCompletable(new Function<Boolean, CompletableSource>() {
                    // Same switch for collectables, with the Boolean from PullFlagCallable. During
                    // a migration, local unlocks are uploaded before pullCollectables.
                    @Override
                    public final CompletableSource apply(Boolean it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return it.booleanValue() ? SyncService.this.getCollectablesCompletable() : Completable.complete();
                    }
                })
                .andThen(this.pullCollectables())
                .andThen(this.unlockTheme())
                .toSingle(new PushFlagCallable(migration))
                .flatMapCompletable(new Function<Boolean, CompletableSource>() {
                    // Same switch for themes, with the Boolean from PushFlagCallable. During a
                    // migration, local theme unlocks are pushed before pullThemes saves every
                    // catalogue theme with the server's unlock state.
                    @Override
                    public final CompletableSource apply(Boolean it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return it.booleanValue() ? SyncService.this.pushThemes() : Completable.complete();
                    }
                })
                .andThen(this.pullThemes())
                .andThen(ContentDownloader.INSTANCE.downloadLocations(this, this.getDatabase(), this.getRestApi()))
                .andThen(this.pushTags(lastSyncAt))
                .andThen(this.pullTags(lastSyncAt))
                .flatMapCompletable(new MinTimeUpdater(syncStartTime))
                .andThen(this.pushTasks(lastSyncAt))
                .andThen(this.pullTasks(lastSyncAt))
                .flatMapCompletable(new MinTimeUpdater(syncStartTime))
                .andThen(this.pushChecklists(lastSyncAt))
                .andThen(this.pullChecklists(lastSyncAt))
                .flatMapCompletable(new MinTimeUpdater(syncStartTime))
                .andThen(new CompletableSource() {
                    // Runs only after the checklist pull's result has passed through its
                    // MinTimeUpdater. By then, tags were pushed and pulled before the task steps
                    // resolved tag server ids against the active tags. Tasks were likewise done
                    // before the checklist steps matched task server ids.
                    @Override
                    public final void subscribe(CompletableObserver completable) {
                        Intrinsics.checkParameterIsNotNull(completable, "completable");
                        // This wall-clock write happens inside the chain. The success action later
                        // overwrites last_sync_time with syncStartTime.element, so the stored
                        // value after a good run comes from the holder, not from this line.
                        SyncService.this.getPreferenceManager().putLong("last_sync_time", System.currentTimeMillis());
                        completable.onComplete();
                    }
                });

        Context context = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "applicationContext");
        // The coin and water amounts are fetched last, after the wall-clock write. A failure in
        // either still fails the sync: the wall-clock value just written stays as last_sync_time,
        // and migration_processing is kept.
        Completable v1 = v0.andThen(this.pullCoinAmount(context));
        Context context2 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "applicationContext");
        boolean migrationFlag = migration;
        // doFinally closes the database sync and then removes and flushes the log tree planted in
        // onHandleIntent. It does this on success, failure and disposal alike.
        dis.add(v1.andThen(this.pullWaterAmount(context2)).doFinally(new Action() {
            @Override
            public final void run() throws IOException, SQLException {
                try {
                    SyncService.this.getDatabase().endSync();
                } catch (SQLiteException sQLiteException) {
                    Logger.e(sQLiteException);
                }
                LogTree logTree = LocalDataSync.instance.getLogTree();
                if (logTree != null) {
                    Logger.uproot(logTree);
                    logTree.flush();
                }
            }
        }).subscribe(new Action() {
            // Success path: clears the migration mark, stores the holder's value as
            // last_sync_time, then sends Success followed by Idle. Failures go to
            // SyncCompletelyErrorHandler instead.
            @Override
            public final void run() {
                if (migrationFlag) {
                    SyncService.this.getPreferenceManager().remove("migration_processing");
                }
                SyncService.this.getPreferenceManager().putLong("last_sync_time", syncStartTime.element);
                SyncService.Companion.getStateSubject().onNext(SyncState.Success);
                SyncService.Companion.getStateSubject().onNext(SyncState.Idle);
            }
        }, SyncCompletelyErrorHandler.INSTANCE));
    }

    /**
     * The sync states as they come: a full sync started elsewhere (ACTION_FULL_SYNC) is awaited
     * through it.
     */
    public static Observable<SyncState> syncAll() {
        // Returns the BehaviorSubject typed as an Observable, so callers get only the reading
        // side. A new subscriber receives the current state first.
        return stateSubject;
    }

    /**
     * Fills in the default for fresh: if bit 1 of mask is set, the caller left fresh out and it
     * becomes false. Example: mask 1 with fresh true still runs syncAll(false), while mask 0 keeps
     * the value passed. obj is ignored.
     */
    public static void syncAll$default(SyncService service, boolean fresh, int mask, Object obj) {
        if ((mask & 1) != 0) {
            fresh = false;
        }

        service.syncAll(fresh);
    }

    /**
     * Static access point for the shared state subject; the inner pipelines use it to publish
     * states.
     */
    public static final class Companion {
        public Companion() {}

        public final BehaviorSubject<SyncState> getStateSubject() {
            return SyncService.stateSubject;
        }

        /**
         * Overload taking a DefaultConstructorMarker, which is ignored; the static block calls it
         * with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Sync progress states published on stateSubject. In this file, Idle is the seed and the
     * resting state, and Processing is set when a sync bracket opens. Success is sent only by
     * syncAll, just before Idle.
     */
    public enum SyncState {
        Idle,
        Processing,
        Success,
        Failure;

        SyncState() {
        }
    }
}
