/*
 * Lazily skips a prefix of another Kotlin sequence. The constructor checks the count. Each
 * iterator() call creates a fresh source iterator with its own counter, and skipping happens on
 * the first hasNext or next, not when the sequence is built. drop merges a further skip into one
 * wrapper over the same source where it can.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

/**
 * A sequence that skips the first [count] elements of the underlying [sequence] and returns the rest.
 *
 * @property sequence Underlying sequence to drop elements from.
 * @property count The number of elements to drop from the beginning of the sequence.
 */
public final class DropSequence<T> implements Sequence<T> {

    public final Sequence<T> sequence;
    public final int count;

    public DropSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNull(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        this.count = count;
        boolean condition = count >= 0;
        if (!condition) {
            String str = "count must be non-negative, but was " + count + '.';
            throw new IllegalArgumentException(str.toString());
        }
    }

    public final DropSequence drop(int n) {
        int newCount = count + n;
        // Counts normally add into a single layer: count 3 followed by drop(2) gives count 5 over
        // the same source. If the int sum wraps negative, for example MAX_VALUE plus 1, a new
        // layer is nested over this one instead.
        return newCount < 0 ? new DropSequence<T>(this, n) : new DropSequence<T>(sequence, newCount);
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>() {

            public final Iterator<T> sourceIterator;
            public int remaining;

            {
                sourceIterator = sequence.iterator();
                remaining = count;
            }

            @Override public final boolean hasNext() {
                // Both hasNext and next finish any pending skip first, and once remaining reaches
                // 0 the loop does nothing. If the source is shorter than count, hasNext returns
                // false and next calls the exhausted source's next.
                while (remaining > 0 && sourceIterator.hasNext()) {
                    sourceIterator.next();
                    remaining--;
                }
                return sourceIterator.hasNext();
            }

            @Override public final T next() {
                while (remaining > 0 && sourceIterator.hasNext()) {
                    sourceIterator.next();
                    remaining--;
                }
                return sourceIterator.next();
            }

            @Override public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
