/*
 * Kotlin function object of arity one that builds a PaymentManager from a Context through its
 * marker constructor. getName, getOwner and getSignature describe that constructor as the
 * referenced function.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class PaymentManagerCreator extends FunctionReference implements Function1 {
    public static final PaymentManagerCreator INSTANCE = new PaymentManagerCreator();

    @Override
    public final PaymentManager invoke(Object context) {
        // The argument is cast to Context, so any other type throws ClassCastException.
        return new PaymentManager((Context) context, null);
    }

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PaymentManager.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }

    public PaymentManagerCreator() {
        // The 1 passed to the superclass is the arity of invoke.
        super(1);
    }
}
