/*
 * Looks up each gid's theme row on an io thread and wraps the rows as ThemeResource. It posts the
 * finished list once, on the main thread, to the observed LiveData.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The themes the "new theme unlocked" dialog announces: the theme rows of the given gids, in
 * their order.
 */
public final class ThemeApplicableViewModel extends PaymentViewModel2 {
    private final MutableLiveData<List<Resource.ThemeResource>> themes = new MutableLiveData<>();

    public ThemeApplicableViewModel(Application app, Long[] themeGids) {
        super(app);
        // concatMapSingle queries one gid at a time and keeps their order. An empty array yields
        // an empty list, and any failed lookup goes to Logger.e, leaving themes without a value.
        getCompositeDisposable().add(Observable.fromIterable(Arrays.asList(themeGids))
                .concatMapSingle(gid -> getDatabase().getThemeDao().findByGid(gid))
                .map(Resource.ThemeResource::new)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(themes::setValue, Logger::e));
    }

    public final LiveData<List<Resource.ThemeResource>> getThemes() {
        return themes;
    }
}
