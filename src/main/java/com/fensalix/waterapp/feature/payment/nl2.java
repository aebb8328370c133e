/*
 * A serializable holder of one mutable long whose string form is just that number, so 42 gives
 * "42".
 */
package com.fensalix.waterapp.feature.payment;

import java.io.Serializable;

public final class nl2 implements Serializable {
    public long b;

    @Override
    public String toString() {
        String valueOf = String.valueOf(this.b);
        return valueOf;
    }
}
