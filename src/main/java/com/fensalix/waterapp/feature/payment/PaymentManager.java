/*
 * Runs a two-channel payment flow and tracks whether a receipt token is stored locally.
 * startPayment asks the receipt API for a charge, saves its order number as the pending token and
 * hands the charge to Pingpp. restoreReceipt and fetchReceipt instead recover a token from the
 * server. Both paths end in consumePendingReceipt, which copies "pending_receipt_token" into
 * "receipt_token" and pushes true to paymentStatusSubject; uploadReceipt later claims a receipt id
 * with that stored token. startPayment reports failures only through errorSubject, while the
 * restore paths report them as PaymentResult values.
 */
package com.fensalix.waterapp.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.pingplusplus.android.Pingpp;
import com.fensalix.waterapp.api.ReceiptApi;
import com.fensalix.waterapp.api.model.ReceiptRestModel;
import com.fensalix.waterapp.api.model.RestoreRestModel;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.HttpException;
import timber.log.Timber;
import io.reactivex.schedulers.Schedulers;

public final class PaymentManager implements ReceiptUploader {
    public final ReceiptApi                    receiptApi;
    public final PreferenceManager             preferenceManager;
    public final CompositeDisposable           disposables;
    /**
     * Replays the latest "has receipt token" flag to new subscribers; the constructor seeds it, so
     * a subscriber receives a value at once.
     */
    public final BehaviorSubject<Boolean>      paymentStatusSubject;
    /**
     * Emits the HTTP status of a failed charge request, or -1 for non-HTTP errors; as a
     * PublishSubject it drops errors emitted before anyone subscribes.
     */
    public final PublishSubject<Integer>       errorSubject;
    /**
     * Set in the static block to "wx" and "alipay"; startPayment rejects any other channel.
     */
    public static final List<String>           supportedChannels;
    public static final Companion              Companion = new Companion(null);



    public final PublishSubject<Integer> getErrorSubject() {
        return this.errorSubject;
    }

    public final BehaviorSubject<Boolean> getPaymentStatusSubject() {
        return this.paymentStatusSubject;
    }

    public final void startPayment(final Activity activity, final String channel) {
        // The check runs before any network call, so an unknown channel throws on the caller's
        // thread instead of reaching errorSubject.
        if (!PaymentManager.supportedChannels.contains(channel)) {
            throw new NotSupportedChannelException(channel);
        }
        else {
            // The request is subscribed on the io scheduler and no observeOn is applied, so both
            // consumers below run on that scheduler's thread; the subscription is kept in
            // disposables.
            this.disposables.add(this.receiptApi.payByPingxx(new ReceiptApi.ChargeChannel(channel)).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
                @Override
                public final void accept(Object value) {
                    this.a((String) value);
                }

                public final void a(String chargeJson) {
                    // The charge JSON must be an object with an "order_no" member; only that field
                    // is read, and it becomes the token.
                    final JsonDeserializer deserializer = new JsonDeserializer() {
                        @Override
                        public final PaymentManager.ChargeBody deserialize(JsonElement json, Type type, JsonDeserializationContext deserializationContext) {
                            JsonElement orderNo = json.getAsJsonObject().get("order_no");
                            String token = orderNo.getAsString();
                            return new PaymentManager.ChargeBody(token);
                        }
                    };
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(PaymentManager.ChargeBody.class, deserializer);
                    PaymentManager.ChargeBody chargeBody = (PaymentManager.ChargeBody) builder.create().fromJson(chargeJson, PaymentManager.ChargeBody.class);
                    // The token is stored before Pingpp.createPayment is called, so it is already
                    // in place when consumePendingReceipt later reads it.
                    getPreferenceManager(PaymentManager.this).putString("pending_receipt_token", chargeBody.getToken());
                    // Pingpp receives the raw charge string, not the parsed ChargeBody.
                    Pingpp.createPayment(activity, chargeJson);
                }
            }, new Consumer() {
                @Override
                public final void accept(Object value) {
                    this.a((Throwable) value);
                }

                public final void a(Throwable error) {
                    Timber.e(error, "Failed to get charge data.");
                    // For example, a 401 response emits 401, while a timeout or parse error emits
                    // -1.
                    if (error instanceof HttpException) {
                        PaymentManager.this.getErrorSubject().onNext(Integer.valueOf(((HttpException) error).code()));
                    }
                    else {
                        PaymentManager.this.getErrorSubject().onNext(Integer.valueOf(-1));
                    }
                }
            }));
        }
    }

    public final void updateReceiptStatus() {
        // True only when a promoted token exists under "receipt_token"; a token that is still only
        // pending does not count.
        this.paymentStatusSubject.onNext(Boolean.valueOf(this.preferenceManager.contains("receipt_token")));
    }

    /**
     * Looks up receipts by id, device id and build fingerprint, then restores with the first token
     * of the first "premium" receipt. For example, receipts [basic, premium with tokens
     * ["t1","t2"]] lead to restoreReceipt(context, "t1").
     */
    public final Single<PaymentResult> fetchReceipt(final Context context, final long receiptId) throws ReceiptNotFoundException
    {
        ReceiptApi api = this.receiptApi;
        String deviceId = DeviceIdProvider.INSTANCE.generateDeviceId(context);
        String fingerprint = Build.FINGERPRINT;
        Single result = api.getReceipts(receiptId, deviceId, fingerprint).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return a((List) o);
            }

            public Single a(List it) {
                Iterator iterator = it.iterator();

                Object found;
                // Linear search that stops at the first match; found stays null if no receipt has
                // sku "premium".
                while(true) {
                    if (iterator.hasNext()) {
                        Object element = iterator.next();
                        if (!"premium".equals(((ReceiptRestModel) element).getSkuId())) {
                            continue;
                        }

                        found = element;
                        break;
                    }

                    found = null;
                    break;
                }

                ReceiptRestModel receipt = (ReceiptRestModel) found;
                // Exceptions thrown inside flatMap become an error of the returned Single. Unlike
                // restoreReceipt, this method maps neither this exception nor errors from
                // getReceipts to a Failure, so subscribers receive them through onError.
                if (receipt == null) {
                    throw new PaymentManager.ReceiptNotFoundException();
                } else if (receipt.getReceiptTokens().isEmpty()) {
                    throw new PaymentManager.ReceiptNotFoundException();
                } else {
                    Object token = receipt.getReceiptTokens().get(0);
                    return PaymentManager.this.restoreReceipt(context, (String) token);
                }
            }
        });
        return result;
    }

    /**
     * Reports failures of the restore call or the mapping step as values, not errors:
     * onErrorResumeNext after flatMap turns them into Failure results.
     */
    public final Single<PaymentResult> restoreReceipt(final Context context, final String token) {
        final ReceiptApi api = this.receiptApi;
        final String deviceId = DeviceIdProvider.INSTANCE.generateDeviceId(context);
        final String fingerprint = Build.FINGERPRINT;
        Single result = api.restore(new RestoreRestModel(deviceId, token, fingerprint)).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return a((ReceiptRestModel) o);
            }

            public Single a(final ReceiptRestModel it) {
                Single single;
                // A response with no receipt tokens yields Failure(2), and nothing is stored.
                if (it.getReceiptTokens().isEmpty()) {
                    single = Single.just(new PaymentManager.PaymentResult.Failure(2));
                    return single;
                } else {
                    // The caller's token, not one from the response, is stored and promoted at
                    // once, so paymentStatusSubject emits true before Success is delivered.
                    getPreferenceManager(PaymentManager.this).putString("pending_receipt_token", token);
                    consumePendingReceipt$default(PaymentManager.this, null, 1, null);
                    single = Single.just(PaymentManager.PaymentResult.Success.INSTANCE);
                    return single;
                }
            }
        }).onErrorResumeNext(new Function() {
            @Override
            public Object apply(Object o) {
                return a((Throwable) o);
            }

            public Single a(final Throwable it) {
                Single single;
                if (it instanceof HttpException) {
                    // Status 410 maps to Failure(1); every other HTTP status, such as 404 or 500,
                    // and any non-HTTP error map to Failure(2).
                    single = ((HttpException) it).code() != 410 ? Single.just(new PaymentManager.PaymentResult.Failure(2)) : Single.just(new PaymentManager.PaymentResult.Failure(1));
                } else {
                    single = Single.just(new PaymentManager.PaymentResult.Failure(2));
                }

                return single;
            }
        });

        return result;
    }

    // Default-argument overload: bit 0 of mask leaves the callback unset.
    public static void consumePendingReceipt$default(PaymentManager manager, Function1 callback, int mask, Object marker) {
        // The mask 1 passed from restoreReceipt therefore results in consumePendingReceipt(null),
        // so no callback runs.
        if ((mask & 1) != 0) {
            callback = null;
        }

        manager.consumePendingReceipt(callback);
    }

    public final void consumePendingReceipt(Function1<? super String, Unit> callback) {
        // The pending entry is read but never removed, so repeated calls copy the same token again
        // and emit true each time.
        String token = this.preferenceManager.getString("pending_receipt_token", null);
        if (token != null) {
            this.preferenceManager.putString("receipt_token", token);
            this.paymentStatusSubject.onNext(Boolean.valueOf(true));
            if (callback != null) {
                callback.invoke(token);
            }

        } else {
            // Emits false when nothing is pending, even if "receipt_token" already holds an
            // earlier token.
            this.paymentStatusSubject.onNext(Boolean.valueOf(false));
        }
    }

    /**
     * Without a stored "receipt_token", the claim is skipped and an already-completed Completable
     * is returned, so callers cannot tell this case from a successful claim.
     */
    public Completable uploadReceipt(long receiptId) {
        String token = this.preferenceManager.getString("receipt_token", null);
        if (token != null) {
            return this.receiptApi.claim(receiptId, token);
        }

        return Completable.complete();
    }

    public PaymentManager(final Context context) {
        this.receiptApi = RetrofitClient.Companion.getInstance(context).getReceiptApi();
        this.preferenceManager = new PreferenceManager(context);
        this.disposables = new CompositeDisposable();
        // Both subjects must exist before updateReceiptStatus runs, because it emits into
        // paymentStatusSubject.
        final BehaviorSubject<Boolean> statusSubject = BehaviorSubject.create();
        this.paymentStatusSubject = statusSubject;
        final PublishSubject<Integer> errors = PublishSubject.create();
        this.errorSubject = errors;
        this.updateReceiptStatus();
    }

    /**
     * Constructor that takes a marker, used by PaymentManagerCreator; the marker is ignored.
     */
    public PaymentManager(final Context context, final DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * Static accessor that the anonymous consumers and functions use to reach the preference
     * store.
     */
    public static final PreferenceManager getPreferenceManager(final PaymentManager manager) {
        return manager.preferenceManager;
    }

    static {
        supportedChannels = CollectionsKt.listOf(new String[]{"wx", "alipay"});
    }

    /**
     * Outcome of a restore: either the Success singleton or a Failure with a numeric code, which
     * is 1 for HTTP 410 and 2 for every other failure in this class.
     */
    public abstract static class PaymentResult {

        public PaymentResult() {
        }

        public PaymentResult(DefaultConstructorMarker marker) {
            this();
        }

        public static final class Success extends PaymentResult {
            public static final Success         INSTANCE;

            public Success() {
                super(null);
            }

            static {
                PaymentManager.PaymentResult.Success success = new PaymentManager.PaymentResult.Success();
                INSTANCE = success;
            }



        }

        public static final class Failure extends PaymentResult {
            public final int errorCode;

            static {
                new Companion(null);
            }


            public final int getErrorCode() {
                return this.errorCode;
            }

            public Failure(final int errorCode) {
                super(null);
                this.errorCode = errorCode;
            }

            public static final class Companion {
                public Companion() {
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            /**
             * Two Failures are equal when their codes match; hashCode returns the code itself,
             * which keeps it consistent with equals.
             */
            @Override
            public boolean equals(Object o) {

                if (this != o) {
                    if (o instanceof PaymentManager.PaymentResult.Failure) {
                        PaymentManager.PaymentResult.Failure other = (PaymentManager.PaymentResult.Failure) o;
                        if (errorCode == other.errorCode) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                return errorCode;
            }


            @Override
            public String toString() {
                return "Failure(errorCode=" + errorCode + ")";
            }
        }

    }

    /**
     * Thrown from fetchReceipt when no "premium" receipt is found or that receipt has no token.
     */
    public static final class ReceiptNotFoundException extends IllegalStateException {
    }

    /**
     * Passes PaymentManagerCreator to SettingsProvider as the function that builds a
     * PaymentManager from a Context.
     */
    public static final class Companion extends SettingsProvider<PaymentManager, Context> {
        public Companion() {
            super(PaymentManagerCreator.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * Parsed form of the charge JSON that keeps only "order_no" as the token; equals and hashCode
     * treat two null tokens as equal.
     */
    public static final class ChargeBody {
        public final String token;

        public final String getToken() {
            return this.token;
        }

        public ChargeBody(final String token) {
            this.token = token;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ChargeBody) {
                    ChargeBody other = (ChargeBody) o;
                    if (token == null ? other.token == null : token.equals(other.token)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return token != null ? token.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ChargeBody(token=" + token + ")";
        }

    }
}
