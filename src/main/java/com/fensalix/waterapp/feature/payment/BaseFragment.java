package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public
abstract class BaseFragment extends Fragment {
  public HashMap viewCache;
  public AppPreferenceManager preferenceManager;

  /**
   * Each value comes from its holder through getValue, and the factories build a new instance when
   * they are invoked.
   */
  public final LazyHolder compositeDisposable = LazyHolders.create(CompositeDisposableFactory.INSTANCE);
  public final LazyHolder noNeworkDialog = LazyHolders.create(NoNetworkDialogFactory.INSTANCE);

  public final AppPreferenceManager getPreferenceManager() {
    return preferenceManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // preferenceManager stays null until onAttach runs, so getPreferenceManager returns null
    // before attach.
    preferenceManager = new AppPreferenceManager(context);
  }

  @Override
  public void onDestroy() {
    getCompositeDisposable().b();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super.onDestroyView. A null viewCache is skipped rather than cleared.
    clearViewCache();
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  public final CompositeDisposable getCompositeDisposable() {
    return (CompositeDisposable) compositeDisposable.getValue();
  }

  public final NetworkIssueDialog getNoNeworkDialog() {
    return (NetworkIssueDialog) noNeworkDialog.getValue();
  }

}
