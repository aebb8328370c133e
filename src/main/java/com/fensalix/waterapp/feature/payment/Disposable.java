/*
 * Lifecycle contract for objects that are started, stopped and finally released.
 */
package com.fensalix.waterapp.feature.payment;

public interface Disposable {
    void start();

    void stop();

    void dispose();
}
