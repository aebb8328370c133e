package com.fensalix.waterapp.feature.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

import retrofit2.HttpException;

public final class LoginViewModel extends PaymentViewModel2 {

    public enum LoginStatus {
        Success,
        ReceiptNotFound,
        IncorrectPassword,
        AccountNotFound
    }

    public final fd<Boolean> mutableLoading = new fd<>();
    public final LiveData<Boolean> loading = mutableLoading;

    public final fd<LoginStatus> mutableResult = new fd<>();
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

    /**
     * When payment is not pending, a token is fetched and stored, the receipt is restored, and
     * then login runs again from the start.
     */
    public void login(String email, String password) {
        // If refreshPaymentStatus(true) returns false, this returns before loading or result are
        // touched.
        if (!refreshPaymentStatus(true))
            return;

        mutableLoading.a(Boolean.valueOf(true));

        // Only an exact TRUE takes the direct login path. Null or false goes to the token and
        // receipt-restore path.
        if (Boolean.TRUE.equals(this.getPaymentPending().a())) {
            this.getCompositeDisposable().c(UserSessionManager.instance.login(this.getRetrofitClient().getApiService(), this.getPreferenceManager(), new UserSessionManager.LoginData(email, password)).b(fi2.b()).a(db2.a()).a(new mb2() {
                @Override
                public final void run() {
                    mutableLoading.a(Boolean.valueOf(false));
                }
            }).a(new qb2<AccountInfo>() {
                @Override
                public final void a(AccountInfo registerResult) {
                    mutableResult.a(LoginStatus.Success);
                }
            }, new qb2<Throwable>() {
                @Override
                public final void a(Throwable throwable) {
                    // Only HTTP 403 and 404 map to a status. Any other failure, including one that
                    // is not an HttpException, leaves result unchanged.
                    if (throwable instanceof HttpException) {
                        int statusCode = ((HttpException) throwable).code();
                        switch (statusCode) {
                            case 403:
                                mutableResult.a(LoginStatus.IncorrectPassword);
                                break;
                            case 404:
                                mutableResult.a(LoginStatus.AccountNotFound);
                                break;
                        }
                    }
                }
            }));
        } else {
            this.getCompositeDisposable().c(UserSessionManager.instance.requestLogin(this.getRetrofitClient().getApiService(), new UserSessionManager.LoginData(email, password)).a(new sb2() {
                @Override
                public Object a(Object o) {
                    return handleLoginResponse((UserTokenRestModel) o);
                }

                public final xa2 handleLoginResponse(UserTokenRestModel it) {
                    PreferenceManager manager = getPreferenceManager();
                    // The token is stored before the restore. If any step fails, the error handler
                    // removes it again.
                    manager.putString("user_token", it.getToken());
                    return ((PaymentManager) PaymentManager.Companion.getInstance(LoginViewModel.this.getApp())).restoreReceipt(LoginViewModel.this.getApp(), it.getId());
                }
            }).b(fi2.b()).a(db2.a()).a(new mb2() {
                @Override
                public final void run() {
                    mutableLoading.a(Boolean.valueOf(false));
                }
            }).a(new qb2<PaymentManager.PaymentResult>() {
                @Override
                public final void a(PaymentManager.PaymentResult paymentResult) {
                    // The receipt is restored, so the login is tried again
                    LoginViewModel.this.login(email, password);
                }
            }, new qb2<Throwable>() {
                @Override
                public final void a(Throwable throwable) {
                    // Any failure in this chain, whether from the token request or the restore, is
                    // reported as ReceiptNotFound.
                    getPreferenceManager().remove("user_token");
                    mutableResult.a(LoginStatus.ReceiptNotFound);
                }
            }));
        }

    }
}
