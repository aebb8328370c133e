/*
 * changeName sets Loading at once, sends the name through UserSessionManager with the preference
 * manager, and ends in Success or Error on the main thread. Unlike the email change, nothing is
 * checked locally: an empty or blank name goes to the server as it is.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Sends the new display name to the server; the session and preferences follow on success.
 */
public final class ChangeNameViewModel extends PaymentViewModel2 {
    /**
     * Each call overwrites this state, so when two calls are in flight, the last one to finish
     * decides what the screen shows.
     */
    private final MutableLiveValue<State> state = new MutableLiveValue<>();

    public ChangeNameViewModel(Application app) {
        super(app);
    }

    public final LiveData<State> state() {
        return state;
    }

    public final void changeName(String name) {
        state.setValue(State.Loading.INSTANCE);
        // The subscription is added to the composite disposable, tying the request to the view
        // model's disposables. observeOn brings the result to the main thread for setValue.
        getCompositeDisposable().add(UserSessionManager.instance.updateName(getRetrofitClient().getApiService(), name, getPreferenceManager())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        state.setValue(State.Success.INSTANCE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(e, "Failed to change the name");
                        // For example, an HTTP 500 answer gives Error(500) and an IOException
                        // gives Error(-1).
                        state.setValue(new State.Error(e instanceof HttpException ? ((HttpException) e).code() : -1));
                    }
                }));
    }

    public abstract static class State {
        public static final class Loading extends State {
            public static final Loading INSTANCE = new Loading();
        }

        public static final class Success extends State {
            public static final Success INSTANCE = new Success();
        }

        /** The server's HTTP status, or -1 when it wasn't reached. */
        public static final class Error extends State {
            private final int code;

            public Error(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
