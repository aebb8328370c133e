/*
 * Key-value store contract with get, put and remove by key, plus a size that may throw
 * TrayException.
 */
package com.fensalix.waterapp.feature.payment;

import net.grandcentrix.tray.core.TrayException;

/**
 * 首选项商店
 */
public interface PreferenceStore<T> {

    T get(String key);

    boolean put(String key, Object value);

    boolean remove(String key);

    int size() throws TrayException;

    boolean isIndexStored(int index);
}
