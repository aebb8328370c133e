package com.fensalix.waterapp.feature.payment;

import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Room's RxRoom under the name the generated DAO code uses.
 */
public final class dg {
    public static <T> Flowable<T> a(RoomDatabase database, String[] tableNames, Callable<T> callable) {
        return RxRoom.createFlowable(database, tableNames, callable);
    }
}
