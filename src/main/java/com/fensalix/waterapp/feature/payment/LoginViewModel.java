/*
 * Drives a login screen: login reports progress through loading and an outcome through result,
 * which the UI observes. When a payment is pending, it logs in through UserSessionManager
 * directly. Otherwise it requests a token, stores it, fetches the user's receipt and then calls
 * login again. Each request is added to the inherited composite disposable, runs on the io
 * scheduler and delivers results on the main thread.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.HttpException;
import io.reactivex.schedulers.Schedulers;

public final class LoginViewModel extends PaymentViewModel2 {

    public enum LoginStatus {
        Success,
        ReceiptNotFound,
        IncorrectPassword,
        AccountNotFound
    }

    /**
     * These writable holders back loading and result, which expose the same objects as read-only
     * LiveData.
     */
    public final MutableLiveData<Boolean> mutableLoading = new MutableLiveData<>();
    public final LiveData<Boolean> loading = mutableLoading;

    public final MutableLiveData<LoginStatus> mutableResult = new MutableLiveData<>();
    public final LiveData<LoginStatus> result = mutableResult;

    public LoginViewModel(Application app) {
        super(app);
    }

    public LiveData<LoginStatus> getResult() {
        return result;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void login(String email, String password) {
        // If refreshPaymentStatus(true) returns false, the call ends before loading is set, so no
        // request starts and no result is posted.
        if (!refreshPaymentStatus(true))
            return;

        mutableLoading.setValue(Boolean.valueOf(true));

        // The pending flag is read once, and a null value counts as not pending, which takes the
        // receipt path.
        if (Boolean.TRUE.equals(this.getPaymentPending().getValue())) {
            // doFinally resets loading after both success and error. It runs after observeOn, so
            // setValue happens on the main thread, as LiveData requires.
            this.getCompositeDisposable().add(UserSessionManager.instance.login(this.getRetrofitClient().getApiService(), this.getPreferenceManager(), new UserSessionManager.LoginData(email, password)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                @Override
                public final void run() {
                    mutableLoading.setValue(Boolean.valueOf(false));
                }
            }).subscribe(new Consumer<AccountInfo>() {
                @Override
                public final void accept(AccountInfo registerResult) {
                    mutableResult.setValue(LoginStatus.Success);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    if (throwable instanceof HttpException) {
                        int statusCode = ((HttpException) throwable).code();
                        // Only 403 and 404 are mapped. Any other status, or an error that is not
                        // an HttpException, posts no result, so observers only see loading turn
                        // false.
                        switch (statusCode) {
                            case 403:
                                mutableResult.setValue(LoginStatus.IncorrectPassword);
                                break;
                            case 404:
                                mutableResult.setValue(LoginStatus.AccountNotFound);
                                break;
                        }
                    }
                }
            }));
        } else {
            this.getCompositeDisposable().add(UserSessionManager.instance.requestLogin(this.getRetrofitClient().getApiService(), new UserSessionManager.LoginData(email, password)).flatMap(new Function() {
                @Override
                public Object apply(Object o) {
                    return handleLoginResponse((UserTokenRestModel) o);
                }

                // The token is stored under user_token before the receipt is fetched for the
                // returned user id, and the Single from fetchReceipt replaces the token in the
                // chain.
                public final io.reactivex.Single handleLoginResponse(UserTokenRestModel it) {
                    PreferenceManager manager = getPreferenceManager();
                    manager.putString("user_token", it.getToken());
                    return ((PaymentManager) PaymentManager.Companion.getInstance(LoginViewModel.this.getApp())).fetchReceipt(LoginViewModel.this.getApp(), it.getId());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                @Override
                public final void run() {
                    mutableLoading.setValue(Boolean.valueOf(false));
                }
            }).subscribe(new Consumer<PaymentManager.PaymentResult>() {
                @Override
                public final void accept(PaymentManager.PaymentResult paymentResult) {
                    // The receipt is restored, so the login is tried again
                    LoginViewModel.this.login(email, password);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    // A failure in either requestLogin or fetchReceipt clears the saved token and
                    // reports ReceiptNotFound, even when the error came before the token was
                    // stored.
                    getPreferenceManager().remove("user_token");
                    mutableResult.setValue(LoginStatus.ReceiptNotFound);
                }
            }));
        }

    }
}
