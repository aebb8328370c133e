package com.fensalix.waterapp.feature.payment;

import kotlin.Unit;

/**
 * Kotlin's Unit under the name the compiled callers use.
 */
public final class aj2 {
    public static final Unit a = Unit.INSTANCE;
}
