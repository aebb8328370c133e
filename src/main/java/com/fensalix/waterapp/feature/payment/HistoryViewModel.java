package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

/**
 * View model that clears the history and logs the user out.
 */
public final class HistoryViewModel extends BaseViewModel {

  public final MutableLiveValue<ActionState> state = new MutableLiveValue<>();

  public static final MutableLiveValue getState(HistoryViewModel viewModel) {
    return viewModel.state;
  }

  public final LiveData<ActionState> stateData;

  public final void clearHistory() {
    this.state.setValue(ActionState.Processing);

    getCompositeDisposable().add(UserSessionManager.instance.clearHistory(
        getApp(),
        getRetrofitClient().getService(),
        getDatabase(), getPreferenceManager()
    ).subscribe(new CompletionAction() {
      @Override
      public final void run() {
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }, new ResultConsumer<Throwable>() {
      @Override
      public final void accept(Throwable e) {
        Logger.error(e, "Failed to clear history");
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
        getRetrofitClient().getService(),
        getDatabase(),
        getPreferenceManager()
    ).subscribe(new CompletionAction() {
      @Override
      public final void run() {
        getState(HistoryViewModel.this).setValue(ActionState.Success);
      }
    }, new ResultConsumer<Throwable>() {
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
    NullChecks.checkParameter(app, "app");

    this.stateData = (LiveData<ActionState>) (state);
  }

}
