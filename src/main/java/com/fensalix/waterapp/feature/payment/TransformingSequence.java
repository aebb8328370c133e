/*
 * Lazily maps a Kotlin Sequence: no element is transformed until the iterator's next is called,
 * and the transformer runs again on every visit. Each call to iterator starts a fresh pass over
 * the source sequence.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {

    public final Sequence<T> sequence;
    public final Function1<T, R> transformer;

public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        Intrinsics.checkParameterIsNotNull(sequence, "sequence");
        Intrinsics.checkParameterIsNotNull(transformer, "transformer");
        // These casts only drop the wildcard bounds; elements are only read from the source and
        // handed out as results.
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
        }

@Override
public Iterator<R> iterator() {
        // Wraps one pass over the source, forwarding hasNext unchanged and applying the
        // transformer inside next.
        final class TransformingIterator implements Iterator<R>, KMappedMarker {
    public final Iterator<T> iterator = sequence.iterator();

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public R next() {
        return transformer.invoke(iterator.next());
    }

    /**
     * Always throws, so iterators from this sequence are read-only.
     */
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
};
        return new TransformingIterator();
        }
        }
