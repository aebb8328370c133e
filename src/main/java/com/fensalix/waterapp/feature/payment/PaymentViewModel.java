/*
 * Exposes payment state to the UI as LiveData. startPayment raises the loading flag and hands off
 * to PaymentManager. onPaymentResult clears the flag and routes the result string either to error
 * reporting or to a receipt-token query. The constructor subscribes to the manager's error and
 * payment-status streams, keeping both subscriptions in the composite disposable, and republishes
 * the stored "receipt_token" preference at startup and on each status change. Each
 * MutableLiveValue is also reachable through a LiveData field or getter that points at the same
 * object.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

public final class PaymentViewModel extends PaymentViewModel2 {
    public final PaymentManager paymentManager;

    public final PaymentViewModel2.NonNullLiveData<Boolean> loadingState;

    public final LiveData<Event<Integer>> resultCodeLiveData;

    public final MutableLiveValue<Event<Integer>> resultCodeEvent;

    public final LiveData<Event<String>> messageLiveData;

    public final MutableLiveValue<Event<String>> receiptEvent;

    public final LiveData<Event<String>> receiptLiveData;

    public final MutableLiveValue<Event<String>> messageEvent;

    public final LiveData<Boolean> isLoading;

    public final LiveData<String> receiptTokenLiveData;

    public final MutableLiveValue<String> receiptTokenEvent;

    /** Emits once premium is unlocked (a receipt token is stored); nothing while it is locked. */
    public final MutableLiveValue<Boolean> unlockedEvent = new MutableLiveValue<>();

    public final LiveData<Boolean> getUnlockedLiveData() {
        return this.unlockedEvent;
    }

    public final LiveData<Event<Integer>> getResultCodeLiveData() {
        return this.resultCodeLiveData;
    }

    public final LiveData<Event<String>> getReceiptLiveData() {
        return this.receiptLiveData;
    }

    public final LiveData<Boolean> getLoadingLiveData() {
        return this.isLoading;
    }

    public final LiveData<String> getReceiptTokenLiveData() {
        return this.receiptTokenLiveData;
    }

    public final LiveData<Event<String>> getMessageLiveData() {
        return this.messageLiveData;
    }

    public final void queryReceiptToken() {
        // The callback publishes the token through messageLiveData, not receiptTokenLiveData.
        paymentManager.consumePendingReceipt(new ReceiptQueryCallback());
    }

    public final void startPayment(Activity activity, String channel) {
        // postValue lets this run from any thread; the flag is cleared again in onPaymentResult or
        // when the error stream emits.
        loadingState.postValue(true);
        paymentManager.startPayment(activity, channel);
    }

    public final void onPaymentResult(String channel, String result, String errorMsg, String extraMsg) {
        loadingState.postValue(false);
        StringBuilder builder = new StringBuilder();
        builder.append("\nresult= ");
        builder.append(result);
        builder.append("\nerrorMsg= ").append(errorMsg).append("\nextraMsg= ").append(extraMsg);
        Logger.log(builder.toString());
        // A switch on a null String throws NullPointerException, hence the guard; a null or
        // unrecognised result is only logged.
        if (result != null) {
            switch (result) {
                case "invalid":
                case "fail":
                case "unknown":
                    handlePaymentError(channel, result, errorMsg, extraMsg);
                    break;
                case "success":
                    // Success does not unlock directly; it fetches the pending receipt, and the
                    // unlocked event comes from the status stream emitting true.
                    queryReceiptToken();
            }
        }
    }

    public final void handlePaymentError(String channel, String result, String errorMsg, String extraMsg) {
        // Channel, result and error message are joined by newlines and published through
        // receiptLiveData.
        receiptEvent.emit(new Event<>(channel + "\n" + result + "\n" + errorMsg));
        // The null check protects the String switch; only the "wx" channel with result "invalid"
        // also writes the message to the error log.
        if (channel != null) {
            switch (channel) {
                case "wx":
                    if (Intrinsics.areEqual(result, "invalid")) {
                        Logger.logError(errorMsg);
                    }
            }
        }
    }

    public PaymentViewModel(Application app) {
        super(app);
        paymentManager = PaymentManager.Companion.getInstance(app);
        // isLoading below is this same object, typed as plain LiveData.
        loadingState = observeWithDefault(new MutableLiveValue(), false);
        isLoading = (LiveData) loadingState;
        resultCodeEvent = new MutableLiveValue<>();
        resultCodeLiveData = resultCodeEvent;
        receiptEvent = new MutableLiveValue<>();
        receiptLiveData = receiptEvent;
        messageEvent = new MutableLiveValue<>();
        messageLiveData = messageEvent;
        receiptTokenEvent = new MutableLiveValue<>();
        receiptTokenLiveData = receiptTokenEvent;
        // The two subscriptions are held in the composite disposable rather than dropped.
        getCompositeDisposable().addAll(paymentManager.getErrorSubject().subscribe((Consumer<Integer>) (new Consumer<Integer>() {
            @Override
            public final void accept(Integer code) {
                loadingState.postValue(false);
                // An error ends the pending payment, so the loading flag is cleared before the
                // code is published.
                resultCodeEvent.emit(new Event<>(code));
            }
        })), paymentManager.getPaymentStatusSubject().subscribe((Consumer<Boolean>) (new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean status) {
                // The token is re-read on every status emission, true or false; only true also
                // emits the unlocked event.
                receiptTokenEvent.emit(getPreferenceManager().getString("receipt_token", null));
                if (Boolean.TRUE.equals(status)) {
                    unlockedEvent.emit(true);
                }
            }
        })));
        // Publishes the stored token at once so observers have it before any payment event; it is
        // null when none is stored.
        receiptTokenEvent.emit(this.getPreferenceManager().getString("receipt_token", null));
    }

    /**
     * Kotlin one-argument function object (arity 1 is passed to Lambda), used as the callback for
     * consumePendingReceipt.
     */
    private final class ReceiptQueryCallback extends Lambda implements Function1 {

        public final void onReceiptToken(String it) {
            messageEvent.emit(new Event<>(it));
        }

        @Override
        public Object invoke(Object value) {
            this.onReceiptToken((String) value);
            // Returns Unit because the Kotlin function type must return a value.
            return Unit.INSTANCE;
        }

        ReceiptQueryCallback() {
            super(1);
        }
    }
}
