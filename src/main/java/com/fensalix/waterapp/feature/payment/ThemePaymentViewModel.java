package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.data.db.entity.LocationWithCollectables;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.game.GamePropertyManager;

import java.util.concurrent.Callable;

/**
 * View model for paying for and applying the one theme given by themeGid. Each public LiveData is
 * the read-only view of the matching MutableLiveData field.
 */
public final class ThemePaymentViewModel extends BaseViewModel {

    public final long themeGid;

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

        // Both come from DAO queries, so they hold null until the query delivers a row.
        this.locationWithCollectables = getDatabase().getLocationDao().getLiveByThemeGid(this.themeGid);
        this.theme = getDatabase().getThemeDao().getLiveByGid(this.themeGid);

        this.selectedThemeGidData = new MutableLiveData<>();
        this.selectedThemeGid = this.selectedThemeGidData;

        this.purchasedGidData = new MutableLiveData<>();
        this.purchasedGid = this.purchasedGidData;

        this.themeAppliedData = new MutableLiveData<>();
        this.themeApplied = this.themeAppliedData;

        // Every emission of the coin subject overwrites the collectable count.
        getCompositeDisposable().c(GamePropertyManager.INSTANCE.getCoinSubject().b(pair -> collectableCountData.a(pair.c())));

        // Writes to the database, so it is subscribed on a Schedulers worker, not the constructing
        // thread.
        getCompositeDisposable().c(Completable.b((Callable<Object>) () -> {
            updateLocationTheme();
            return Unit.a;
        }).b(Schedulers.b()).a(AndroidSchedulers.a()).c());

        getCompositeDisposable().c(GamePropertyManager.INSTANCE.getThemeSubject().b(theme -> selectedThemeGidData.a(theme.getEntity().getGid())));
        getCompositeDisposable().c(GamePropertyManager.INSTANCE.getPurchasedResourceSubject().b(resource -> purchasedGidData.a(resource.getEntity().getGid())));

        // Only the first gid is compared. On a match the theme is flagged as applied and the whole
        // list is removed from the manager. If the theme has not loaded yet, nothing happens and
        // the gids stay in the list.
        getCompositeDisposable().c(GamePropertyManager.INSTANCE.getGidListSubject().b(it -> {
            if (!it.isEmpty()) {
                long gid = it.get(0);
                ThemeEntity themeEntity = getTheme().a();
                if (themeEntity != null && gid == themeEntity.getGid()) {
                    themeAppliedData.a(true);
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
        return AnalyticsLogger.INSTANCE.isPremium();
    }

    private final void updateLocationTheme() {
        getDatabase().getLocationDao().updateByThemeGid(getThemeGid());
    }

    /**
     * Checks that the theme content is present, downloads it if not, then applies it. applying is
     * true from subscription until the chain ends. Failures reach errorCallBack through
     * ThemeApplyErrorHandler.
     */
    public final void applyTheme(Function0<Unit> errorCallBack) {
        Intrinsics.b(errorCallBack, "errorCallBack");
        ThemeEntity themeEntity = this.theme.a();
        if (themeEntity != null) {
            getCompositeDisposable().c(ContentDownloader.INSTANCE.checkSatisfied(getApp(), new Resource.ThemeResource(themeEntity))
                    .b(new ThemeApplyFunction(themeEntity, this, errorCallBack))
                    .b(subscription -> applyingData.a(true))
                    .b(() -> applyingData.a(false))
                    .b(Schedulers.b())
                    .a(AndroidSchedulers.a())
                    .a(new ThemeApplyAction(themeEntity, this, errorCallBack), new ThemeApplyErrorHandler(themeEntity, this, errorCallBack)));
        } else {
            // The theme row has not been delivered yet, so there is nothing to apply.
            errorCallBack.invoke();
        }
    }
}
