/*
 * A base Android fragment that gives subclasses a preference helper, a container for disposables
 * and a dialog for network problems. onAttach builds a new PreferenceManager from the attached
 * context, so getPreferenceManager returns null until the first attach. The container is disposed
 * in onDestroy. onDestroyView only empties the view cache.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

public
abstract class BaseFragment extends Fragment {
  public HashMap viewCache;
  public PreferenceManager preferenceManager;

  /**
   * Each lazy calls its factory on the first getValue and keeps the result, so the container and
   * the dialog are built once per fragment, on first use.
   */
  private final Lazy compositeDisposable = LazyKt.lazy(CompositeDisposableFactory.INSTANCE);
  private final Lazy noNeworkDialog = LazyKt.lazy(NoNetworkDialogFactory.INSTANCE);

  public final PreferenceManager getPreferenceManager() {
    return preferenceManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    preferenceManager = new PreferenceManager(context);
  }

  @Override
  public void onDestroy() {
    getCompositeDisposable().dispose();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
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
