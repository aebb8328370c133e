/*
 * Holds thirteen values, of which all but the volatile longs k, l and m are final. Most methods
 * build a new nm0 with some fields replaced and the rest copied, leaving the receiver unchanged.
 * The static factory builds a first instance from one position and one rx0, and the remaining
 * method picks an av0.a from field a.
 */
package com.fensalix.waterapp.feature.payment;

public final class nm0 {
    public static final av0.a n = new av0.a(new Object());
    public final zm0 a;
    public final Object b;
    public final av0.a c;
    public final long d;
    public final long e;
    public final int f;
    public final boolean g;
    public final kv0 h;
    public final rx0 i;
    public final av0.a j;
    public volatile long k;
    public volatile long l;
    public volatile long m;

    public nm0(zm0 a, Object b, av0.a c, long d, long e, int f, boolean g, kv0 h, rx0 i, av0.a j, long k, long l,
            long m) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
    }

    public static nm0 a(long position, rx0 newI) {
        // Starts from a single position: d, k and m all take it, l starts at 0, c and j both take
        // the shared static n, and newI is the only reference the caller chooses.
        return new nm0(zm0.a, null, n, position, -9223372036854775807L, 1, false, kv0.e, newI, n, position, 0L, position);
    }

    public av0.a a(boolean flag, zm0.c holder) {
        // When a.c() is true, this returns the shared n and builds no new av0.a.
        if (a.c()) {
            return n;
        }
        zm0 current = a;
        int index = current.a(current.a(flag), holder).b;
        return new av0.a(a.a(index));
    }

    public nm0 a(av0.a newC, long newD, long newE) {
        // Sets c and j to the same newC, sets d, k and m to newD and l to 0. newE is kept only
        // when newC.a() is true; otherwise e gets the same constant the factory uses.
        return new nm0(a, b, newC, newD, newC.a() ? newE : -9223372036854775807L, f, g, h, i, newC, newD, 0L, newD);
    }

    public nm0 a(av0.a newC, long newD, long newE, long newL) {
        // Unlike the three-argument version, this keeps j and k, sets l to newL, and again makes m
        // follow newD.
        return new nm0(a, b, newC, newD, newC.a() ? newE : -9223372036854775807L, f, g, h, i, j, k, newL, newD);
    }

    public nm0 a(zm0 newA, Object newB) {
        return new nm0(newA, newB, c, d, e, f, g, h, i, j, k, l, m);
    }

    public nm0 a(int newF) {
        return new nm0(a, b, c, d, e, newF, g, h, i, j, k, l, m);
    }

    public nm0 a(boolean newG) {
        return new nm0(a, b, c, d, e, f, newG, h, i, j, k, l, m);
    }

    public nm0 a(kv0 newH, rx0 newI) {
        return new nm0(a, b, c, d, e, f, g, newH, newI, j, k, l, m);
    }

    public nm0 a(av0.a newJ) {
        return new nm0(a, b, c, d, e, f, g, h, i, newJ, k, l, m);
    }
}
