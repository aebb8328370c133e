/*
 * Declares a display contract: a timestamp, a mode setter, a state and count read, flag checks, a
 * character matcher, and a two-value Orientation enum.
 */
package com.fensalix.waterapp.feature.payment;

public interface DisplayController {
    long getTimestamp();

    void setMode(int mode);

    void setCharMatcher(final CharacterMatcher matcher);

    int getState();

    boolean hasFlag(final int flag);

    int getCount();

    public enum Orientation {
        Landscape,
        Portrait;
    }
}
