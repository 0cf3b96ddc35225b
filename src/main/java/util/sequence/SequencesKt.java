/*
 * Drains a sequence's iterator in order into an ArrayList, passes that list to j0_2.m and returns
 * the result.
 */
package util.sequence;

import androidx.lifecycle.j0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceBase {

    public static final List toList(Sequence sequence) {
        ArrayList list = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object e = iterator.next();
            list.add(e);
        }
        return j0_2.m(list);
    }
}
