/*
 * Presents one existing iterator as a sequence; every iterator() call returns that same instance,
 * so elements consumed in one traversal are gone in the next.
 */
package util.sequence;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence<Object> {

    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return iterator;
    }

}
