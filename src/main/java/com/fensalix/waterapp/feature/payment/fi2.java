package com.fensalix.waterapp.feature.payment;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava's schedulers under the name the compiled callers use.
 */
public final class fi2 {
    public static Scheduler b() {
        return Schedulers.io();
    }
}
