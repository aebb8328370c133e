/*
 * Runs the two-step password reset. requestToken stores the trimmed address and, once the server
 * accepts it, tells the screen to flip to the token form. resetPassword checks the two passwords
 * locally, then sends the address, token and password. Both requests go through run, which shows
 * loading, subscribes on the io scheduler, observes on the main thread and maps a failure to a
 * Result by its HTTP status. Every output is wrapped in Event so that an observer acts on it once.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.api.model.EmailRestModel;
import com.fensalix.waterapp.api.model.ResetPasswordRestModel;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Forgotten password: the server mails a reset token to the address, then the token and a new
 * password set it.
 */
public final class ForgetPasswordViewModel extends PaymentViewModel2 {
    /**
     * True while a request runs, false once it has ended either way.
     */
    private final MutableLiveValue<Event<Boolean>> loadingState = new MutableLiveValue<>();
    private final MutableLiveValue<Event<Boolean>> flipToToken = new MutableLiveValue<>();
    private final MutableLiveValue<Event<Result>> result = new MutableLiveValue<>();
    /**
     * Kept from requestToken for resendToken and resetPassword.
     */
    private String email;

    public ForgetPasswordViewModel(Application app) {
        super(app);
    }

    public final LiveData<Event<Boolean>> getLoadingState() {
        return loadingState;
    }

    public final LiveData<Event<Boolean>> getFlipToToken() {
        return flipToToken;
    }

    public final LiveData<Event<Result>> getResult() {
        return result;
    }

    public final void requestToken(String email) {
        // Trimmed, so spaces typed around the address are not sent.
        this.email = email.trim();
        run(getRetrofitClient().getApiService().requestPasswordReset(new EmailRestModel(this.email)), new Action() {
            @Override
            public void run() {
                flipToToken.setValue(new Event<>(true));
            }
        });
    }

    public final void resendToken() {
        requestToken(email);
    }

    public final void resetPassword(String token, String password, String passwordAgain) {
        // The local checks come first and send no request. A mismatch is reported before validity,
        // so "abc" and "abd" give PasswordMismatch even when neither is a valid password.
        if (!password.equals(passwordAgain)) {
            result.setValue(new Event<Result>(Result.PasswordMismatch.INSTANCE));
        } else if (!PasswordValidator.INSTANCE.isValidPassword(password)) {
            result.setValue(new Event<Result>(Result.InvalidPassword.INSTANCE));
        } else {
            // The token is trimmed, while the password is sent exactly as typed.
            run(getRetrofitClient().getApiService().resetPassword(new ResetPasswordRestModel(email, token.trim(), password)), new Action() {
                @Override
                public void run() {
                    result.setValue(new Event<Result>(Result.Success.INSTANCE));
                }
            });
        }
    }

    private void run(Completable request, Action onComplete) {
        loadingState.setValue(new Event<>(true));
        // Kept in the composite disposable, so disposing that container cancels the request.
        getCompositeDisposable().add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        loadingState.setValue(new Event<>(false));
                    }
                })
                .subscribe(onComplete, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(e, "Password reset failed");
                        // Only an HttpException carries a status; any other failure gives -1. For
                        // example, 403 becomes InvalidToken, 422 becomes InvalidPassword, and 500
                        // becomes UnknownError(500).
                        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
                        result.setValue(new Event<>(code == 403 ? Result.InvalidToken.INSTANCE
                                : code == 422 ? Result.InvalidPassword.INSTANCE : new Result.UnknownError(code)));
                    }
                }));
    }

    /**
     * The outcomes the screen reacts to; every one except UnknownError is a single shared
     * instance.
     */
    public abstract static class Result {
        /** The password was reset. */
        public static final class Success extends Result {
            public static final Success INSTANCE = new Success();
        }

        public static final class InvalidToken extends Result {
            public static final InvalidToken INSTANCE = new InvalidToken();
        }

        public static final class PasswordMismatch extends Result {
            public static final PasswordMismatch INSTANCE = new PasswordMismatch();
        }

        public static final class InvalidPassword extends Result {
            public static final InvalidPassword INSTANCE = new InvalidPassword();
        }

        /** The server's HTTP status, or -1 when it wasn't reached. */
        public static final class UnknownError extends Result {
            private final int code;

            public UnknownError(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }

        /** The dialog's work is over (the screen closes, as on Success). */
        public static final class Complete extends Result {
            public static final Complete INSTANCE = new Complete();
        }
    }
}
