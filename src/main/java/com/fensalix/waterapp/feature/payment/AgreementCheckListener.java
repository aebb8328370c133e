/*
 * Logs the agreement-checked analytics event on every change of the agreement checkbox, whether it
 * became checked or unchecked; one shared instance serves every checkbox.
 */
package com.fensalix.waterapp.feature.payment;

import android.widget.CompoundButton;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    public static final AgreementCheckListener INSTANCE = new AgreementCheckListener();

    public AgreementCheckListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AnalyticsLogger.Companion.logEvent(((AnalyticsLogger.Companion) null).AGREEMENT_CHECKED);
    }
}
