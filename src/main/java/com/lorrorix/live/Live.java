/*
 * Lifecycle watcher, generic over T, that is notified of every lifecycle event through ON_ANY and
 * can check that it is running on the main thread.
 */
package com.lorrorix.live;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import o.LifecycleWatcher;

public final class Live<T> implements LifecycleWatcher {

    public final void assertMainThread() {
        // The main Looper's thread is the UI thread, so a call from any other thread gets
        // IllegalStateException.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("You should not use the Live Transformer at a background thread.");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChange() {
        throw null;
    }
}
