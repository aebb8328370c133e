package com.fensalix.waterapp.feature.payment;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * RxAndroid's schedulers under the name the compiled callers use.
 */
public final class db2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
