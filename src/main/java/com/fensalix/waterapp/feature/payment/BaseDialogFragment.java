/*
 * DialogFragment base that owns one CompositeDisposable, disposed in onDestroy before the
 * superclass runs. It also owns a NetworkIssueDialog that is created on first request and reused
 * for the rest of the fragment's life.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's dialog fragments: their subscriptions end with them.
 */
public abstract class BaseDialogFragment extends DialogFragment {
   private final CompositeDisposable disposables = new CompositeDisposable();
   private NetworkIssueDialog networkIssueDialog;

   public final CompositeDisposable getDisposables() {
      return disposables;
   }

   public final void dismissDialog() {
      // Allowing state loss means this does not throw when called after the fragment's state has
      // been saved, though the dismissal may then not survive a restore.
      dismissAllowingStateLoss();
   }

   public final NetworkIssueDialog getNetworkIssueDialog() {
      if (networkIssueDialog == null) {
         networkIssueDialog = new NetworkIssueDialog();
      }
      return networkIssueDialog;
   }

   /** Clears the views a subclass caches (Kotlin's synthetic views). */
   public void _$_clearFindViewByIdCache() {
   }

   public void clearViewCache() {
   }

   @Override
   public void onDestroy() {
      disposables.dispose();
      super.onDestroy();
   }
}
