/*
 * Backs the screen for buying and applying one theme, chosen by themeGid. The constructor reads
 * the location and the theme for that gid as LiveData and starts a background update of the
 * location rows for that gid. It also subscribes to GamePropertyManager streams and posts their
 * values into MutableLiveData fields, each exposed read-only through a LiveData alias. applyTheme
 * checks the theme files, downloads them when they are missing, sets the theme and reports
 * progress through applying. Every subscription is added to the composite disposable from
 * PaymentViewModel2.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fensalix.waterapp.data.db.entity.LocationWithCollectables;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThemePaymentViewModel extends PaymentViewModel2 {

    public final long themeGid;

    /**
     * Each MutableLiveData below is written only from inside this class. The matching LiveData
     * field further down points at the same object, so observers cannot set it.
     */
    public final MutableLiveData<Boolean> applyingData;
    public final MutableLiveData<Integer> collectableCountData;
    public final LiveData<LocationWithCollectables> locationWithCollectables;
    public final LiveData<ThemeEntity> theme;
    public final MutableLiveData<Long> selectedThemeGidData;
    public final MutableLiveData<Long> purchasedGidData;
    public final MutableLiveData<Boolean> themeAppliedData;

    public final LiveData<Boolean> themeApplied;
    public final LiveData<Boolean> applying;
    public final LiveData<Long> purchasedGid;
    public final LiveData<Long> selectedThemeGid;
    public final LiveData<Integer> collectableCount;

    public ThemePaymentViewModel(Application app, long themeGid) {
        super(app);
        this.themeGid = themeGid;

        this.applyingData = new MutableLiveData<>();
        this.applying = this.applyingData;

        this.collectableCountData = new MutableLiveData<>();
        this.collectableCount = this.collectableCountData;

        this.locationWithCollectables = getDatabase().getLocationDao().getLiveByThemeGid(this.themeGid);
        this.theme = getDatabase().getThemeDao().getLiveByGid(this.themeGid);

        this.selectedThemeGidData = new MutableLiveData<>();
        this.selectedThemeGid = this.selectedThemeGidData;

        this.purchasedGidData = new MutableLiveData<>();
        this.purchasedGid = this.purchasedGidData;

        this.themeAppliedData = new MutableLiveData<>();
        this.themeApplied = this.themeAppliedData;

        // Every subscription uses postValue because the subjects may emit off the main thread, and
        // postValue can be called from any thread.
        getCompositeDisposable().add(GamePropertyManager.INSTANCE.getCoinSubject().subscribe(pair -> collectableCountData.postValue(pair.getFirst())));

        // Runs updateLocationTheme on the io scheduler so the database write stays off the main
        // thread.
        getCompositeDisposable().add(Completable.fromCallable((Callable<Object>) () -> {
            updateLocationTheme();
            return Unit.INSTANCE;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe());

        getCompositeDisposable().add(GamePropertyManager.INSTANCE.getThemeSubject().subscribe(theme -> selectedThemeGidData.postValue(theme.getEntity().getGid())));
        getCompositeDisposable().add(GamePropertyManager.INSTANCE.getCharacterSkinSubject().subscribe(resource -> purchasedGidData.postValue(resource.getEntity().getGid())));

        // Only the first gid in the list is compared. When it matches the loaded theme, applied is
        // set to true and the whole list is removed. If the theme has no value yet, the list is
        // left as it is.
        getCompositeDisposable().add(GamePropertyManager.INSTANCE.getGidListSubject().subscribe(it -> {
            if (!it.isEmpty()) {
                long gid = it.get(0);
                ThemeEntity themeEntity = getTheme().getValue();
                if (themeEntity != null && gid == themeEntity.getGid()) {
                    themeAppliedData.postValue(true);
                    GamePropertyManager.INSTANCE.removeGids(it);
                }
            }
        }));
    }

    public final LiveData<Boolean> getThemeApplied() {
        return this.themeApplied;
    }

    public final LiveData<Boolean> getApplying() {
        return this.applying;
    }

    public final LiveData<Long> getPurchasedGid() {
        return this.purchasedGid;
    }

    public final LiveData<Long> getSelectedThemeGid() {
        return this.selectedThemeGid;
    }

    public final LiveData<Integer> getCollectableCount() {
        return this.collectableCount;
    }

    public final LiveData<ThemeEntity> getTheme() {
        return this.theme;
    }

    public final long getThemeGid() {
        return themeGid;
    }

    public final LiveData<LocationWithCollectables> getLocationWithCollectables() {
        return this.locationWithCollectables;
    }

    public final boolean isPremiumEnabled() {
        return Features.INSTANCE.isFirstLaunch();
    }

    private final void updateLocationTheme() {
        getDatabase().getLocationDao().updateByThemeGid(getThemeGid());
    }

    public final void applyTheme(Function0<Unit> errorCallBack) {
        Intrinsics.checkNotNullParameter(errorCallBack, "errorCallBack");
        // Uses whatever value the theme LiveData holds right now. If nothing has been delivered
        // yet, the caller gets errorCallBack straight away and no stream starts.
        ThemeEntity themeEntity = this.theme.getValue();
        if (themeEntity != null) {
            // subscribeOn(io) puts the file check and any download on a background thread.
            // observeOn(mainThread) delivers completion to ThemeApplyAction and errors to
            // ThemeApplyErrorHandler on the main thread. doFinally resets applying to false after
            // success, error or disposal.
            getCompositeDisposable().add(ContentDownloader.INSTANCE.themeFilesExist(getApp(), new Resource.ThemeResource(themeEntity))
                    .flatMapCompletable(new ThemeApplyFunction(themeEntity, this, errorCallBack))
                    .doOnSubscribe(subscription -> applyingData.postValue(true))
                    .doFinally(() -> applyingData.postValue(false))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThemeApplyAction(themeEntity, this, errorCallBack), new ThemeApplyErrorHandler(themeEntity, this, errorCallBack)));
        } else {
            errorCallBack.invoke();
        }
    }
}
