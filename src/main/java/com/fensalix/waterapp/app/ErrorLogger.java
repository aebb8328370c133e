/*
 * Error listener that WaterApp.initLocale hands to AppLogger: errors go to Logger.e, and any
 * language list result is ignored.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.L10nSupportLanguage;
import com.fensalix.waterapp.feature.payment.LanguageCallback;
import com.fensalix.waterapp.feature.payment.Logger;

import java.util.List;

public final class ErrorLogger implements LanguageCallback {
    @Override
    public void onResult(List<L10nSupportLanguage> languages) {
        // The language list is not used here
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e);
    }
}
