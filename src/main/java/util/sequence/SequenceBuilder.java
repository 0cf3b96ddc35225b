package util.sequence;

import android.view.View;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Builder of a [Sequence].
 */
public abstract class SequenceBuilder<T> {

    /**
     * Abstract; each subclass defines how the view and the continuation are used.
     */
    public abstract void bindView(View view, Continuation continuation);

    /**
     * Yields all values of the given iterator.
     */
    public abstract Object yieldAll(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);
}
