/*
 * Adapts a Kotlin Sequence to Iterable so it works in for-each loops; each iterator() call asks
 * the sequence for a new iterator.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableSequenceWrapper implements Iterable<Object> {

    public final Sequence sequence;

    public IterableSequenceWrapper(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return sequence.iterator();
    }

}
