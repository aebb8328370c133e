package com.fensalix.waterapp.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.pingplusplus.android.Pingpp;
import com.fensalix.waterapp.api.ReceiptApi;
import com.fensalix.waterapp.api.model.ReceiptRestModel;
import com.fensalix.waterapp.api.model.RestoreRestModel;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import retrofit2.HttpException;

public final class PaymentManager implements ReceiptUploader {
    public final ReceiptApi                    receiptApi;
    public final PreferenceManager             preferenceManager;
    public final gb2                           disposables;
    public final gi2<Boolean>                  paymentStatusSubject;
    public final hi2<Integer>                  errorSubject;
    public static final List<String>           supportedChannels;
    public static final Companion              Companion = new Companion(null);



    public final hi2<Integer> getErrorSubject() {
        return this.errorSubject;
    }

    public final gi2<Boolean> getPaymentStatusSubject() {
        return this.paymentStatusSubject;
    }

    public final void startPayment(final Activity activity, final String channel) {
        if (!PaymentManager.supportedChannels.contains(channel)) {
            throw new NotSupportedChannelException(channel);
        }
        else {
            this.disposables.c(this.receiptApi.getCharge(new ReceiptApi.ChargeChannel(channel)).b(fi2.b()).a(new qb2() {
                @Override
                public final void a(Object value) {
                    this.a((String) value);
                }

                public final void a(String chargeJson) {
                    final rf1 deserializer = new rf1() {
                        @Override
                        public final PaymentManager.ChargeBody a(sf1 json, Type type, qf1 deserializationContext) {
                            sf1 orderNo = json.b().a("order_no");
                            String token = orderNo.d();
                            return new PaymentManager.ChargeBody(token);
                        }
                    };
                    nf1 builder = new nf1();
                    builder.a(PaymentManager.ChargeBody.class, deserializer);
                    PaymentManager.ChargeBody chargeBody = (PaymentManager.ChargeBody) builder.a().a(chargeJson, PaymentManager.ChargeBody.class);
                    getPreferenceManager(PaymentManager.this).putString("pending_receipt_token", chargeBody.getToken());
                    Pingpp.createPayment(activity, chargeJson);
                }
            }, new qb2() {
                @Override
                public final void a(Object value) {
                    this.a((Throwable) value);
                }

                public final void a(Throwable error) {
                    y03.a(error, "Failed to get charge data.");
                    if (error instanceof HttpException) {
                        PaymentManager.this.getErrorSubject().a(Integer.valueOf(((HttpException) error).code()));
                    }
                    else {
                        PaymentManager.this.getErrorSubject().a(Integer.valueOf(-1));
                    }
                }
            }));
        }
    }

    public final void updateReceiptStatus() {
        this.paymentStatusSubject.a(Boolean.valueOf(this.preferenceManager.contains("receipt_token")));
    }

    public final xa2<PaymentResult> fetchReceipt(final Context context, final long receiptId) throws ReceiptNotFoundException
    {
        ReceiptApi api = this.receiptApi;
        String deviceId = DeviceIdProvider.instance.generateDeviceId(context);
        String fingerprint = Build.FINGERPRINT;
        xa2 result = api.getReceipts(receiptId, deviceId, fingerprint).a(new sb2() {
            @Override
            public Object a(Object o) {
                return a((List) o);
            }

            public xa2 a(List it) {
                Iterator iterator = it.iterator();

                Object found;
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

    public final xa2<PaymentResult> restoreReceipt(final Context context, final String token) {
        final ReceiptApi api = this.receiptApi;
        final String deviceId = DeviceIdProvider.instance.generateDeviceId(context);
        final String fingerprint = Build.FINGERPRINT;
        xa2 result = api.restoreByReceipt(new RestoreRestModel(deviceId, token, fingerprint)).a(new sb2() {
            @Override
            public Object a(Object o) {
                return a((ReceiptRestModel) o);
            }

            public xa2 a(final ReceiptRestModel it) {
                xa2 single;
                if (it.getReceiptTokens().isEmpty()) {
                    single = xa2.a(new PaymentManager.PaymentResult.Failure(2));
                    return single;
                } else {
                    getPreferenceManager(PaymentManager.this).putString("pending_receipt_token", token);
                    consumePendingReceipt$default(PaymentManager.this, null, 1, null);
                    single = xa2.a(PaymentManager.PaymentResult.Success.INSTANCE);
                    return single;
                }
            }
        }).e(new sb2() {
            @Override
            public Object a(Object o) {
                return a((Throwable) o);
            }

            public xa2 a(final Throwable it) {
                xa2 single;
                if (it instanceof HttpException) {
                    single = ((HttpException) it).code() != 410 ? xa2.a(new PaymentManager.PaymentResult.Failure(2)) : xa2.a(new PaymentManager.PaymentResult.Failure(1));
                } else {
                    single = xa2.a(new PaymentManager.PaymentResult.Failure(2));
                }

                return single;
            }
        });

        return result;
    }

    // Default-argument overload: bit 0 of mask leaves the callback unset.
    public static void consumePendingReceipt$default(PaymentManager manager, uk2 callback, int mask, Object marker) {
        if ((mask & 1) != 0) {
            callback = null;
        }

        manager.consumePendingReceipt(callback);
    }

    public final void consumePendingReceipt(uk2<? super String, aj2> callback) {
        String token = this.preferenceManager.getString("pending_receipt_token", null);
        if (token != null) {
            this.preferenceManager.putString("receipt_token", token);
            this.paymentStatusSubject.a(Boolean.valueOf(true));
            if (callback != null) {
                callback.a(token);
            }

        } else {
            this.paymentStatusSubject.a(Boolean.valueOf(false));
        }
    }

    public ea2 uploadReceipt(long receiptId) {
        String token = this.preferenceManager.getString("receipt_token", null);
        if (token != null) {
            return this.receiptApi.consumeReceipt(receiptId, token);
        }

        return ea2.f();
    }

    public PaymentManager(final Context context) {
        this.receiptApi = ApiManager.Companion.getInstance(context).getReceiptApi();
        this.preferenceManager = new PreferenceManager(context);
        this.disposables = new gb2();
        final gi2<Boolean> statusSubject = gi2.i();
        this.paymentStatusSubject = statusSubject;
        final hi2<Integer> errors = hi2.h();
        this.errorSubject = errors;
        this.updateReceiptStatus();
    }

    public PaymentManager(final Context context, final cl2 marker) {
        this(context);
    }

    public static final PreferenceManager getPreferenceManager(final PaymentManager manager) {
        return manager.preferenceManager;
    }

    static {
        supportedChannels = kj2.b(new String[]{"wx", "alipay"});
    }

    public abstract static class PaymentResult {

        public PaymentResult() {
        }

        public PaymentResult(cl2 marker) {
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

                public Companion(cl2 marker) {
                    this();
                }
            }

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

    public static final class ReceiptNotFoundException extends IllegalStateException {
    }

    public static final class Companion extends SettingsProvider<PaymentManager, Context> {
        public Companion() {
            super(PaymentManagerCreator.INSTANCE);
        }

        public Companion(cl2 marker) {
            this();
        }

    }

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
