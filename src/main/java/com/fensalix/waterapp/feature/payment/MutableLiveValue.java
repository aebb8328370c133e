/*
 * Gives view models a LiveData they can set from any thread. The overridden setValue checks the
 * calling thread: on the main thread the value is stored and observers run at once, and from any
 * other thread it is posted. The extra names all go through that check.
 */
package com.fensalix.waterapp.feature.payment;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * MutableLiveData that view models feed from any thread: on the main thread a value is set at
 * once, from another thread it is posted to the main thread.
 */
public class MutableLiveValue<T> extends MutableLiveData<T> {
    public MutableLiveValue() {
    }

    public MutableLiveValue(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        // Observers only ever run on the main thread. A posted value arrives later, and if several
        // are posted before the main thread runs, only the last one is delivered.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }

    public T getCurrentValue() {
        return getValue();
    }

    /**
     * setCurrentValue, emit and update all end in setValue, so the thread check applies to each of
     * them.
     */
    public void setCurrentValue(T value) {
        setValue(value);
    }

    public void emit(T value) {
        setValue(value);
    }

    public void update(T value) {
        emit(value);
    }
}
