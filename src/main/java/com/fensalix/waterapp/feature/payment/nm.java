package com.fensalix.waterapp.feature.payment;

import java.util.List;

/**
 * Generic over K and A; b() returns a list of op<K>.
 */
public interface nm<K, A> {
    al<K, A> a();

    List<op<K>> b();

    boolean c();
}
