/*
 * Builds one T through creator on first use and returns it on later calls, rebuilding it whenever
 * the argument's application Context differs from the one it was built for.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Holds the one instance its creator makes from the first argument; an argument from another
 * application (a Context) gets a new one.
 */
public class SettingsProvider<T, A> {
    private final Function1<? super A, ? extends T> creator;
    private T instance;
    private Object owner;

    public SettingsProvider(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public final synchronized T getInstance(A argument) {
        // A non-Context argument gives owner null, so it reuses the cached instance only while no
        // Context owner has been set.
        Object app = argument instanceof Context ? ((Context) argument).getApplicationContext() : null;
        if (instance == null || owner != app) {
            instance = creator.invoke(argument);
            owner = app;
        }
        return instance;
    }
}
