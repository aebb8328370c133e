/*
 * getContent is synchronized, so of two threads reading at once only one gets the value. An Event
 * made with null always gives null.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * A value that LiveData delivers once: the first read of its content takes it, later reads give
 * null (so a screen that comes back doesn't show it again).
 */
public class Event<T> {
    private T content;

    public Event(T content) {
        this.content = content;
    }

    public final synchronized T getContent() {
        T value = content;
        content = null;
        return value;
    }
}
