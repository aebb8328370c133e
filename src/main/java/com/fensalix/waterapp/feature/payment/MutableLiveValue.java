package com.fensalix.waterapp.feature.payment;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * MutableLiveData that view models feed from any thread: on the main thread a value is set at
 * once, elsewhere it is posted to it.
 */
public class MutableLiveValue<T> extends MutableLiveData<T> {
    public MutableLiveValue() {
    }

    public MutableLiveValue(T value) {
        super(value);
    }

    public void emit(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public void update(T value) {
        emit(value);
    }
}
