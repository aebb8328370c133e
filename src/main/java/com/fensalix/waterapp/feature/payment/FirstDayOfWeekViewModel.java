/*
 * Holds the chosen first day of the week for its screen. The value is read once from FeatureFlags
 * when the view model is created and written back on every change. The LiveData is updated after
 * the setting, so observers only see a stored value.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The first-day-of-week screen: the chosen day (Joda, 1 Monday ... 7 Sunday), kept in the settings.
 */
public final class FirstDayOfWeekViewModel extends AndroidViewModel {
    private final FeatureFlags settings;
    private final MutableLiveData<Integer> firstDayOfWeek = new MutableLiveData<>();

    public FirstDayOfWeekViewModel(Application app) {
        super(app);
        settings = FeatureFlags.getInstance(app);
        firstDayOfWeek.setValue(settings.getFirstDayOfWeek());
    }

    public LiveData<Integer> getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(int day) {
        settings.setFirstDayOfWeek(day);
        // setValue must be called on the main thread.
        firstDayOfWeek.setValue(day);
    }
}
