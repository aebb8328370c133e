package com.fensalix.waterapp.feature.payment;

/**
 * Declares no members of its own and only combines om2, km2 and nm2.
 */
public interface Holder<T>
        extends om2, km2, nm2 {
}
