package com.google.android.gms.internal.ads;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/*
 * Stand-in for the filtered set view of the Guava copy inside the Google Mobile Ads SDK
 * (obfuscated name; the SDK is an ad service and is not rebuilt here). w2_2.wrapSet in
 * com.google.android.gms.internal.auth builds it from (set, predicate) and reads back n (the
 * unfiltered set) and o (the predicate). The view shows the elements of n that o accepts, read
 * live on every call.
 */
public class ry1 extends AbstractSet {

    public final Set n;
    public final hv1 o;

    public ry1(Set unfiltered, hv1 predicate) {
        this.n = unfiltered;
        this.o = predicate;
    }

    @Override
    public Iterator iterator() {
        final Iterator source = n.iterator();
        return new Iterator() {
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && source.hasNext()) {
                    Object candidate = source.next();
                    if (o.apply(candidate)) {
                        next = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }

    @Override
    public int size() {
        int count = 0;
        for (Object element : n) {
            if (o.apply(element)) {
                count++;
            }
        }
        return count;
    }
}
