/*
 * Shared singleton dismiss listener that plays the drawer-slide sound through AnalyticsLogger each
 * time a dialog it is attached to is dismissed.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.DialogInterface;

public final class DismissSoundListener implements DialogInterface.OnDismissListener {
   public static final DismissSoundListener INSTANCE = new DismissSoundListener();

   @Override
   public final void onDismiss(DialogInterface dialog) {
      Analytics.AnalyticsLogger.play(Analytics.DrawerSlideEvent.INSTANCE);
   }
}
