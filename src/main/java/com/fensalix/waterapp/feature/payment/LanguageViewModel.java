/*
 * Holds the supported languages and the chosen locale for its screen, both read once when the view
 * model is created. setLocale stores the locale in FeatureFlags first and then publishes it, on
 * the main thread as setValue requires.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Locale;

/**
 * The language screen: the supported languages and the chosen one, kept in the settings.
 */
public final class LanguageViewModel extends AndroidViewModel {
    private final FeatureFlags settings;
    private final MutableLiveData<List<Locale>> languages = new MutableLiveData<>();
    private final MutableLiveData<Locale> locale = new MutableLiveData<>();

    public LanguageViewModel(Application app) {
        super(app);
        settings = FeatureFlags.getInstance(app);
        // Set only here, so the list stays as it was read for the life of the view model.
        languages.setValue(LocaleUtils.INSTANCE.getSupportLanguages());
        locale.setValue(settings.getLocale());
    }

    public LiveData<List<Locale>> getLanguages() {
        return languages;
    }

    public LiveData<Locale> getLocale() {
        return locale;
    }

    public void setLocale(Locale value) {
        settings.setLocale(value);
        locale.setValue(value);
    }
}
