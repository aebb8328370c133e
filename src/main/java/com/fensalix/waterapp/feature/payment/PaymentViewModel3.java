/*
 * View model that restores a purchase receipt from a token through the PaymentManager instance for
 * the application. Each result is published as an Event on restoreResult. The request runs on the
 * io scheduler, and its subscription joins the inherited composite disposable. Errors go to
 * RestoreErrorHandler, which only logs them.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.LiveData;

public final class PaymentViewModel3 extends PaymentViewModel2 {
    public final PaymentManager paymentManager;
    public final MutableLiveValue<Event<PaymentManager.PaymentResult>> mutableRestoreResult;
    /**
     * The same object as mutableRestoreResult, exposed to observers as read-only LiveData.
     */
    public final LiveData<Event<PaymentManager.PaymentResult>> restoreResult;

    public static final MutableLiveValue getMutableRestoreResult(PaymentViewModel3 viewModel) {
        return viewModel.mutableRestoreResult;
    }

    public final LiveData<Event<PaymentManager.PaymentResult>> getRestoreResult() {
        return this.restoreResult;
    }

    public final void restore(String str) {
        Intrinsics.checkParameterIsNotNull(str, "token");
        // No observeOn is applied, so the result consumer runs on an io scheduler thread.
        getCompositeDisposable().add(this.paymentManager.restoreReceipt(getApp(), str).subscribeOn(Schedulers.io()).subscribe(new Consumer<PaymentManager.PaymentResult>() {
            @Override
            public final void accept(PaymentManager.PaymentResult paymentResult) {
                // Each result is wrapped in a new Event before it is posted.
                PaymentViewModel3.getMutableRestoreResult(PaymentViewModel3.this).update(new Event(paymentResult));
            }
        }, RestoreErrorHandler.INSTANCE));
    }

    public PaymentViewModel3(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "app");
        MutableLiveValue mutableLiveValue = new MutableLiveValue();
        this.mutableRestoreResult = mutableLiveValue;
        this.restoreResult = mutableLiveValue;
        // The manager comes from the companion's getInstance, which is given the application.
        this.paymentManager = PaymentManager.Companion.getInstance(application);
    }
}
