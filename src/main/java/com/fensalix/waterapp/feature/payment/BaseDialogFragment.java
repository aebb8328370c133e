package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's dialog fragments: their subscriptions end with them.
 */
public abstract class BaseDialogFragment extends DialogFragment {
   private final CompositeDisposable disposables = new CompositeDisposable();

   public final CompositeDisposable getDisposables() {
      return disposables;
   }

   public final void dismissDialog() {
      dismissAllowingStateLoss();
   }

   @Override
   public void onDestroy() {
      disposables.dispose();
      super.onDestroy();
   }
}
