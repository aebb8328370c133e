/*
 * Mutable pair of float coordinates with an exact-match test and a setter for both values.
 */
package com.fensalix.waterapp.feature.payment;

public class Vector2f {
    public float x;
    public float y;

    public Vector2f(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    /**
     * The no-argument form starts at (1, 1), not at the origin.
     */
    public Vector2f() {
        this(1.0f, 1.0f);
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getX());
        // The separator is an empty string, so (1.5, 2.0) prints as 1.52.0.
        sb.append("");
        sb.append(getY());
        return sb.toString();
    }

    /**
     * Exact float comparison, so values that differ only by rounding do not match.
     */
    public boolean isAt(float f, float f2) {
        return this.x == f && this.y == f2;
    }

    public void setXY(float f, float f2) {
        this.x = f;
        this.y = f2;
    }
}
