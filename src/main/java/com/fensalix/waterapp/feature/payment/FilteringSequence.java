/*
 * Lazily filters a Kotlin Sequence, keeping each item whose predicate result equals matchValue:
 * true keeps matches and false keeps non-matches. Each iterator call wraps a fresh source
 * iterator. Items are tested only as hasNext or next asks for them, and nothing is cached between
 * iterators.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringSequence<T> implements Sequence<T> {
    public final Sequence<T> sequence;
    public final boolean matchValue;
    public final Function1<T, Boolean> predicate;

    @Override
    public Iterator<T> iterator() {
        final class FilteredIterator implements Iterator<T>, KMappedMarker {
            public T nextItem;
            /**
             * Taken once per FilteredIterator, so the source sequence must allow one iteration for
             * each iterator call made here.
             */
            public final Iterator<T> iterator = getSequence(FilteringSequence.this).iterator();
            // -1: not computed yet, 0: no more items, 1: nextItem holds the next match
            public int nextState = -1;

            /**
             * Consumes source items until one passes, and rejected items are skipped for good. A
             * predicate that returns null fails during unboxing with NullPointerException.
             */
            public final void calcNext() {
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    if (((Boolean) getPredicate(FilteringSequence.this).invoke(item)).booleanValue() == getMatchValue(FilteringSequence.this)) {
                        nextItem = item;
                        nextState = 1;
                        return;
                    }
                }
                nextState = 0;
            }

            @Override
            public boolean hasNext() {
                if (nextState == -1) {
                    calcNext();
                }
                return nextState == 1;
            }

            @Override
            public T next() {
                if (nextState == -1) {
                    calcNext();
                }
                if (nextState == 0) {
                    throw new NoSuchElementException();
                }
                T result = this.nextItem;
                // Clearing the slot drops the reference. State -1 makes the next call move past
                // this item.
                this.nextItem = null;
                nextState = -1;
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FilteredIterator();
    }

    @SuppressWarnings("unchecked")
    public FilteringSequence(Sequence<? extends T> sequence, boolean sendWhen, Function1<? super T, Boolean> predicate) {
        this.sequence = (Sequence<T>) sequence;
        this.matchValue = sendWhen;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    public static final Function1 getPredicate(FilteringSequence filteringSequence) {
        return filteringSequence.predicate;
    }

    public static final boolean getMatchValue(FilteringSequence filteringSequence) {
        return filteringSequence.matchValue;
    }

    public static final Sequence getSequence(FilteringSequence filteringSequence) {
        return filteringSequence.sequence;
    }


}
