package com.fensalix.waterapp.feature.payment;

import android.content.Context;

public final class PaymentManagerCreator extends el2 implements uk2<Context, PaymentManager> {
    public static final PaymentManagerCreator INSTANCE = new PaymentManagerCreator();

    @Override
    public final PaymentManager a(Context context) {
        return new PaymentManager(context, null);
    }

    @Override
    public final String e() {
        return "<init>";
    }

    @Override
    public final om2 f() {
        return pl2.a(PaymentManager.class);
    }

    @Override
    public final String h() {
        return "<init>(Landroid/content/Context;)V";
    }

    public PaymentManagerCreator() {
        super(1);
    }
}
