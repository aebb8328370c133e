/*
 * changePassword sets Loading, sends both passwords through UserSessionManager and, on the main
 * thread, ends in Success or Error. Unlike the name and email changes, the preference write
 * happens in this class. Failures carry a type beside the raw HTTP code.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Changes the password on the server; the server answers with a new token, which replaces the
 * stored one (the old one no longer works).
 */
public final class ChangePasswordViewModel extends PaymentViewModel2 {
    private final MutableLiveValue<State> state = new MutableLiveValue<>();

    public ChangePasswordViewModel(Application app) {
        super(app);
    }

    public final LiveData<State> getState() {
        return state;
    }

    public final void changePassword(String oldPassword, String newPassword) {
        state.setValue(State.Loading.INSTANCE);
        // This Single emits a UserTokenRestModel, and no preference manager is passed, so the
        // token is saved in the success handler below.
        getCompositeDisposable().add(UserSessionManager.instance.changePassword(getRetrofitClient().getApiService(), oldPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserTokenRestModel>() {
                    @Override
                    public void accept(UserTokenRestModel token) {
                        // The token is written before Success is set; with the order swapped, an
                        // observer reacting to Success could still read the old token.
                        getPreferenceManager().putString(PreferenceManager.KEY_USER_TOKEN, token.getToken());
                        state.setValue(State.Success.INSTANCE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(e, "Failed to change the password");
                        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
                        // Only 403 maps to WRONG_PASSWORD: a 403 gives Error(1, 403), a 500 gives
                        // Error(0, 500), and a lost connection gives Error(0, -1).
                        state.setValue(new State.Error(code == 403 ? State.Error.WRONG_PASSWORD : 0, code));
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

        /** type 1: the old password was wrong; otherwise code is the HTTP status (-1: no answer). */
        public static final class Error extends State {
            /**
             * Type 0 has no constant; it means any failure other than a wrong old password.
             */
            public static final int WRONG_PASSWORD = 1;
            private final int type;
            private final int code;

            public Error(int type, int code) {
                this.type = type;
                this.code = code;
            }

            public int getType() {
                return type;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
