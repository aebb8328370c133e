/*
 * Runs history clearing or logout through UserSessionManager and reports progress in a live value
 * the UI observes. Each action first posts Processing, adds its subscription to the composite
 * disposable, and posts Success when the work completes and also after an error, which is only
 * logged. Observers therefore see only Processing followed by Success. stateData is the same
 * object as state, exposed as LiveData.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * View model that clears the history and logs the user out.
 */
public final class HistoryViewModel extends PaymentViewModel2 {

  public final MutableLiveValue<ActionState> state = new MutableLiveValue<>();

  /**
   * Static accessor the anonymous callbacks below use to reach the state of the enclosing view
   * model.
   */
  public static final MutableLiveValue getState(HistoryViewModel viewModel) {
    return viewModel.state;
  }

  public final LiveData<ActionState> stateData;

  public final void clearHistory() {
    this.state.setValue(ActionState.Processing);

    getCompositeDisposable().add(UserSessionManager.instance.clearHistory(
        getApp(),
        getRetrofitClient().getApiService(),
        getDatabase(), getPreferenceManager()
    ).subscribe(new Action() {
      @Override
      public final void run() {
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable e) {
        Logger.error(e, "Failed to clear history");
        // Errors still end in Success, so the UI leaves Processing whether or not the history was
        // cleared.
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }));
  }

  public final LiveData<ActionState> getStateData() {
    return this.stateData;
  }

  public final void logout() {
    this.state.setValue(ActionState.Processing);

    getCompositeDisposable().add(UserSessionManager.instance.logout(
        getApp(),
        getRetrofitClient().getApiService(),
        getDatabase(),
        getPreferenceManager()
    ).subscribe(new Action() {
      @Override
      public final void run() {
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }, new Consumer<Throwable>() {
      @Override
      public final void accept(Throwable e) {
        Logger.error(e, "Failed to logout");
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }));
  }

  public enum ActionState {
    Processing,
    Success;

    private ActionState() {
    }
  }

  public HistoryViewModel(Application app) {
    super(app);
    Intrinsics.checkParameterIsNotNull(app, "app");

    // A cast, not a copy, so values set on state reach observers of stateData.
    this.stateData = (LiveData<ActionState>) (state);
  }

}
