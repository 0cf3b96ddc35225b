/*
 * A bounded recycler of PoolEntry objects backed by a queue. acquire polls the queue and falls
 * back to createPoolable when it is empty. release re-queues an entry only while fewer than 20 are
 * held and drops the rest.
 */
package app.pool;

import app.util.Util;

import com.google.android.gms.internal.ads.dz;
import com.google.android.gms.internal.ads.m0_2;
import com.google.android.gms.internal.ads.o_2;
import com.google.android.gms.internal.ads.x31;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ObjectPool {
    public final Object pool;

    public abstract PoolEntry createPoolable();

    public abstract boolean isSupportedType(x31 format) throws m0_2;
    public abstract boolean fitsSize(long sizeLimit, x31 property) throws dz;

    public ObjectPool() {
        char[] chars = Util.CHARS;
        this.pool = new ArrayDeque<>(20);
    }

    /**
     * acquire and release cast pool to Queue, so a source passed here that is not a Queue fails
     * with ClassCastException there.
     */
    public ObjectPool(o_2 source) {
        this.pool = source;
    }

    public final boolean isAcceptable(long size, x31 format) throws dz {
        return isSupportedType(format) && fitsSize(size, format);
    }

    public final PoolEntry acquire() {
        PoolEntry poolable = (PoolEntry) ((Queue) pool).poll();
        if (poolable == null) {
            poolable = createPoolable();
        }
        return poolable;
    }

    public final void release(PoolEntry poolable) {
        Queue queue = (Queue) pool;
        if (queue.size() < 20) {
            queue.offer(poolable);
        }
    }
}
