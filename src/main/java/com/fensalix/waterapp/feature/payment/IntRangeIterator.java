/*
 * Iterates ints from first toward last in increments of step. The iteration stops after the value
 * equal to last has been returned. The constructor decides up front whether the range is empty,
 * and nextInt advances nextValue until it meets last.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.collections.IntIterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {

    public boolean hasNextValue;
    public final int step;
    public final int last;
    public int nextValue;

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // Reaching last returns it once and clears the flag, and any later call throws. For
        // example, first 1, last 7 and step 3 yield 1, 4, 7.
        if (value == this.last) {
            if (this.hasNextValue) {
                this.hasNextValue = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.nextValue += this.step;
        }

        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean nonEmpty;
        // A positive step needs first <= last. A zero or negative step needs first >= last.
        // Otherwise the iterator starts empty.
        if (this.step > 0) {
            nonEmpty = first <= last;
        } else {
            nonEmpty = first >= last;
        }

        this.hasNextValue = nonEmpty;
        // An empty iterator parks nextValue at last, so a call to nextInt takes the value == last
        // branch and throws NoSuchElementException.
        this.nextValue = this.hasNextValue ? first : this.last;
    }
}
