package com.fensalix.waterapp.feature.payment;

import kotlin.sequences.Sequence;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps a sequence so that it can be iterated only once; a second call to
 * {@link #iterator()} throws an IllegalStateException.
 */
public final class OneShotSequence<T> implements Sequence<T> {
    public OneShotSequence(Sequence<? extends T> sequence) {
        sequenceRef = new AtomicReference(sequence);
    }

    public final AtomicReference<Sequence<T>> sequenceRef;

    @Override
    public Iterator<T> iterator() {
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        } else {
            return sequence.iterator();
        }
   }
}
