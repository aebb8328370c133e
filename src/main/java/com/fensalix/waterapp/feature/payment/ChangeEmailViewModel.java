/*
 * changeEmail checks the email locally, then sends the email and password through
 * UserSessionManager with the preference manager. It reports the outcome in state as Loading, then
 * Success or Error. The request is held in the composite disposable from PaymentViewModel2, and
 * results arrive on the main thread, where the state is set.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Changes the account's email (the password confirms it); the session and preferences follow.
 */
public final class ChangeEmailViewModel extends PaymentViewModel2 {
    private final MutableLiveValue<State> state = new MutableLiveValue<>();

    public ChangeEmailViewModel(Application app) {
        super(app);
    }

    public final LiveData<State> getState() {
        return state;
    }

    public final void changeEmail(String email, String password) {
        // A bad email is refused with 422, the status the server uses for it, so the screen
        // handles both cases alike. No Loading is shown and no request is sent.
        if (!PasswordValidator.INSTANCE.isValidEmail(email)) {
            state.setValue(new State.Error(422));
            return;
        }
        state.setValue(State.Loading.INSTANCE);
        getCompositeDisposable().add(UserSessionManager.instance.changeEmail(getRetrofitClient().getApiService(), email, password, getPreferenceManager())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        state.setValue(State.Success.INSTANCE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(e, "Failed to change the email");
                        // A wrong password gives Error(403); a failure with no HTTP answer, such
                        // as a timeout, gives Error(-1).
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

        /** The HTTP status: 403 wrong password, 422 an invalid or taken email; -1 no answer. */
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
