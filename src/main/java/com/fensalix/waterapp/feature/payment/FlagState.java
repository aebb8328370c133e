/*
 * Keeps an int bit set that subclasses can query and change. hasFlags needs every tested bit to be
 * set, setFlags replaces the whole set, and addFlags and clearFlags change only the bits they are
 * given.
 */
package com.fensalix.waterapp.feature.payment;

public abstract class FlagState {

    public int flags;

    public void resetFlags() {
        flags = 0;
    }

    public final boolean isMinFlagSet() {
        // Integer.MIN_VALUE is the sign bit alone, so this checks the highest bit.
        return hasFlags(Integer.MIN_VALUE);
    }

    public final boolean isFlag4Set() {
        return hasFlags(4);
    }

    public final boolean isFlag1Set() {
        return hasFlags(1);
    }

    public final void clearFlags(int removing) {
        flags &= ~(removing);
    }

    /**
     * Every bit in test must be set: with flags 5, hasFlags(4) is true but hasFlags(6) is false
     * because bit 2 is clear.
     */
    public final boolean hasFlags(int test) {
        return (flags & test) == test;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void addFlags(int extra) {
        flags |= extra;
    }
}
