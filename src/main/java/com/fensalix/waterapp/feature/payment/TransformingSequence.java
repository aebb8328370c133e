package com.fensalix.waterapp.feature.payment;

import java.util.Iterator;

/**
 * Lazy mapping: an element is transformed only when next() asks for it, and transformed again on
 * every new iteration.
 */
public final class TransformingSequence<T, R> implements LazySequence<R> {

    public final LazySequence<T> sequence;
    public final Transform<T, R> transformer;

public TransformingSequence(LazySequence<? extends T> sequence, Transform<? super T, ? extends R> transformer) {
        KotlinChecks.checkParameterNotNull(sequence, "sequence");
        KotlinChecks.checkParameterNotNull(transformer, "transformer");
        this.sequence = (LazySequence<T>) sequence;
        this.transformer = (Transform<T, R>) transformer;
        }

@Override
public Iterator<R> iterator() {
        // Each iterator opens its own iterator on the source, so several iterations can run side
        // by side. remove always throws.
        final class TransformingIterator implements Iterator<R>, ReadOnlyMarker {
    public final Iterator<T> iterator = sequence.iterator();

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public R next() {
        return transformer.apply(iterator.next());
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
};
        return new TransformingIterator();
        }
        }
