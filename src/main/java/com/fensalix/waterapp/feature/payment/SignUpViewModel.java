/*
 * Holds sign-up form state for the screen and sends the sign-up request. register checks the input
 * locally in a fixed order and reports the first failure through the error LiveData. Otherwise it
 * calls UserSessionManager.signUp on the io scheduler and handles the result on the main thread.
 * The loading flag is raised while the input is checked or a request is in flight, and lowered
 * again once validation fails or the request ends. A success passes the new account's id and token
 * to the caller's callback.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.io.IOException;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.HttpException;

public final class SignUpViewModel extends PaymentViewModel2 {

    public final MutableLiveValue<Boolean> loadingState;

    /**
     * The public loading and error fields are the same objects as loadingState and errorState,
     * exposed only as read-only LiveData.
     */
    public final LiveData<Boolean> loading;

    public final MutableLiveValue<RegisterError> errorState;

    public final LiveData<RegisterError> error;

    /**
     * Starts with no value; a sign-up IOException sets it to true.
     */
    public final MutableLiveValue<Boolean> networkIssue = new MutableLiveValue<>();

    public SignUpViewModel(final Application app) {
        super(app);
        MutableLiveValue<Boolean> loadingState;
        MutableLiveValue<RegisterError> errorState;

        Intrinsics.checkNotNullParameter(app, "app");
        loadingState = new MutableLiveValue<>(false);
        this.loadingState = loadingState;
        this.loading = loadingState;
        errorState = new MutableLiveValue<>();
        this.errorState = errorState;
        this.error = errorState;
    }

    public final LiveData<RegisterError> getError() {
        return this.error;
    }

    /** True when a request could not reach the server. */
    public final LiveData<Boolean> getNetworkIssue() {
        return this.networkIssue;
    }

    public final LiveData<Boolean> getLoading() {
        return this.loading;
    }

    /**
     * Also clears loading, so each validation failure both shows the error and ends the loading
     * state.
     */
    public final void setError(final RegisterError error) {
        this.errorState.setValue(error);
        this.loadingState.setValue(false);
    }

    public final void register(String userName, final String email, final String password, final String passwordAgain, final boolean agree, Function2<? super Long, ? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(passwordAgain, "passwordAgain");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // When refreshPaymentStatus(true) returns false, register returns before loading is raised
        // and reports nothing.
        if (!this.refreshPaymentStatus(true)) {
            return;
        }
        this.loadingState.setValue(true);
        // The name is trimmed before the blank check, and the trimmed value is what gets sent.
        final CharSequence trim = StringUtil.trim(userName);
        userName = trim.toString();
        // Checks run in order and stop at the first failure, so a blank name with a bad email
        // reports only UserName.
        if (!this.isNotBlank(userName)) {
            this.setError(RegisterError.UserName);
            return;
        }
        if (!this.isValidEmail(email)) {
            this.setError(RegisterError.Email);
            return;
        }
        if (!this.isValidPassword(password)) {
            this.setError(RegisterError.Password);
            return;
        }
        if (!this.passwordsMatch(password, passwordAgain)) {
            this.setError(RegisterError.InconsistentPassword);
            return;
        }
        if (!agree) {
            this.setError(RegisterError.Agreement);
            return;
        }
        final CompositeDisposable compositeDisposable = this.getCompositeDisposable();
        final UserSessionManager instance = UserSessionManager.instance;
        final ApiService apiService = this.getRetrofitClient().getApiService();
        final PreferenceManager preferenceManager = this.getPreferenceManager();
        final Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        // The subscription is added to the view model's composite disposable, and doFinally lowers
        // loading after success or error alike.
        compositeDisposable.add(instance.signUp(apiService, preferenceManager, new UserSessionManager.SignUpData(userName, email, password, null, locale, 8, null)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public final void run() {
                loadingState.setValue(false);
            }
        }).subscribe(new RegisterConsumer(callback), new Consumer<Throwable>() {
            @Override
            public final void accept(final Throwable t) {
                // Only 4xx responses are reported to the user
                if (t instanceof HttpException && ((HttpException) t).code() / 100 == 4) {
                    setError(RegisterError.ServerError);
                } else if (t instanceof IOException) {
                    networkIssue.setValue(true);
                }
            }
        }));
    }

    public final boolean isNotBlank(final String s) {
        // Whitespace-only names count as blank.
        return !StringsKt.isBlank((CharSequence)s);
    }

    public final boolean isValidPassword(final String s) {
        return PasswordValidator.INSTANCE.isValidPassword(s);
    }

    public final boolean isValidEmail(final String s) {
        return PasswordValidator.INSTANCE.isValidEmail(s);
    }

    public final boolean passwordsMatch(final String s, final String s2) {
        // Plain equality, so a difference in case or trailing spaces is not a match.
        return Intrinsics.areEqual(s, s2);
    }

    /**
     * The validation failures in check order, plus ServerError for a 4xx sign-up response.
     */
    public enum RegisterError
    {
        UserName,
        Email,
        Password,
        InconsistentPassword,
        Agreement,
        ServerError;
    }
}
