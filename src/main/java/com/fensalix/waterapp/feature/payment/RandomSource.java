/*
 * Produces random ints from one primitive, nextBits, which each subclass supplies; nextInt(),
 * nextInt(until) and nextInt(from, until) are built on top of it. nextInt(until) draws from [0,
 * until), and the two-bound form returns values from from inclusive up to until exclusive. The
 * static companion forwards every call to defaultImpl. StaticRandom forwards nextBits to the
 * companion, so both reach the instance that ik2.a.a() returned when the class was initialised.
 */
package com.fensalix.waterapp.feature.payment;

public abstract class RandomSource {

    public final static CompanionRandom companion = new CompanionRandom(null);

    public final static RandomSource defaultImpl = ik2.a.a();

    // Loads StaticRandom together with this class.
    static {
        StaticRandom staticRandom = StaticRandom.INSTANCE;
    }

    public abstract int nextBits(int bits);

    public static final class StaticRandom extends RandomSource {

        public static final StaticRandom INSTANCE = new StaticRandom();

        public StaticRandom() {
        }

        @Override
        public int nextBits(int bits) {
            return companion.nextBits(bits);
        }
    }

    public static final class CompanionRandom extends RandomSource {

        public CompanionRandom() {
        }

        public CompanionRandom(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextBits(int bits) {
            return getDefaultImpl().nextBits(bits);
        }

        /**
         * Forwarding the nextInt overloads as well means defaultImpl's own versions run, not the
         * ones derived from nextBits in this class.
         */
        @Override
        public int nextInt(int until) {
            return getDefaultImpl().nextInt(until);
        }

        @Override
        public int nextInt() {
            return getDefaultImpl().nextInt();
        }

        @Override
        public int nextInt(int from, int until) {
            return getDefaultImpl().nextInt(from, until);
        }
    }

    public static final RandomSource getDefaultImpl() {
        return defaultImpl;
    }

    public int nextInt() {
        // All 32 bits become the result, so any int value can come back.
        return nextBits(32);
    }

    public int nextInt(int until) {
        return nextInt(0, until);
    }

    public int nextInt(int from, int until) {
        zl2.a(from, until);
        // This subtraction can overflow: from = -2000000000 and until = 2000000000 give
        // 4000000000, which wraps to -294967296 and so takes the first branch.
        int range = until - from;
        // Integer.MIN_VALUE is excluded here so that a span of exactly 2^31 reaches the
        // power-of-two branch, where -range & range still equals range.
        if (range <= 0 && range != Integer.MIN_VALUE) {
            // The range does not fit into an int: draw until the value falls inside it.
            int value;
            do {
                value = nextInt();
            } while (from > value || until <= value);
            return value;
        } else if ((-range & range) == range) {
            // Power of two: take exactly as many bits as needed.
            return from + nextBits(xl2.a(range));
        } else {
            // Reject values from the incomplete last block to keep the result uniform.
            int bits;
            int result;
            do {
                // The unsigned shift keeps the draw within 0..Integer.MAX_VALUE, so the remainder
                // is never negative.
                bits = nextInt() >>> 1;
                // bits - result is the start of the block of range values that holds bits; if
                // adding range - 1 overflows, that block runs past Integer.MAX_VALUE. For range 3,
                // bits 2147483647 gives result 1, and 2147483646 + 2 overflows, so the value is
                // drawn again.
                result = bits % range;
            } while (bits - result + (range - 1) < 0);
            return from + result;
        }
    }
}
