package util.sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence]
 */
public final class MappingSequence<T, R> implements Sequence<R> {

    public final Sequence<T> source;
    public final Function1<T, R> transformer;

    /**
     * Creates a sequence which returns the results of applying the given [transformer] function to the values
     * in the underlying [sequence]
     */
    public MappingSequence(Sequence source, Function1 transformer) {
        // Only the raw types are checked by these casts; element types are unchecked, so a
        // mismatch may surface later as ClassCastException during iteration.
        this.source = (Sequence<T>) source;
        this.transformer = (Function1<T, R>) transformer;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {

            public final Iterator<T> sourceIterator = source.iterator();

            @Override
            public final R next() {
                // The transformer runs on every next() call, with no caching; hasNext() never
                // invokes it.
                return transformer.invoke(sourceIterator.next());
            }

            @Override
            public final boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }

}
