package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's Intrinsics under the name and members the compiled callers use.
 */
public final class fl2 {
    public static void b(Object value, String name) {
        Intrinsics.checkParameterIsNotNull(value, name);
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
