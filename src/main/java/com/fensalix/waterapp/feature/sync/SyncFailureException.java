package com.fensalix.waterapp.feature.sync;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SyncFailureException extends IllegalStateException {
    public SyncFailureException(String triggerEvent, int code) {
        // For example, "login" and 3 give "Failure sync trigger by login (code: 3)".
        super("Failure sync trigger by " + triggerEvent + " (code: " + code + ")");
        Intrinsics.checkNotNullParameter(triggerEvent, "triggerEvent");
    }

    /** The code left to its default, -1 (the form Kotlin callers use). */
    public SyncFailureException(String triggerEvent) {
        this(triggerEvent, -1);
    }

    // Default-arguments bridge: when bit 0x2 of the mask is set, the code defaults to -1
    public SyncFailureException(String triggerEvent, int code, int mask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored, so mask 1 keeps the given code.
        this(triggerEvent, (mask & 2) != 0 ? -1 : code);
    }
}
