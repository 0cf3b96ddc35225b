/*
 * Holds a SQL string and its positional bind values in reusable objects drawn from a shared pool
 * keyed by capacity. obtain hands out the smallest pooled object that fits the argument count, or
 * a new one; callers bind values by 1-based index, a() replays them onto an m1.d_2 target in
 * order, and recycle puts the object back. The pool is only touched while holding its lock.
 */
package app.sqlite;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SqliteQuery implements l1.d_2, Closeable {
   /**
    * Keyed by capacity, so recycling an object whose capacity is already pooled replaces that
    * entry.
    */
   public static final TreeMap<Integer, SqliteQuery> queryPool = new TreeMap<>();
   public final double[] doubleArgs;
   public final long[] longArgs;
   public final String[] stringArgs;
   public final byte[][] blobArgs;
   public final int[] argTypes;
   public final int capacity;
   public volatile String query;
   public int argCount;

   public static SqliteQuery obtain(String query, int queryArgsCount) {
      synchronized (queryPool) {
         // Example: with capacities 2 and 5 pooled, obtain(q, 3) takes the 5 object out of the
         // pool and sets argCount to 3; obtain(q, 6) finds none and allocates.
         Map.Entry<Integer, SqliteQuery> entry = queryPool.ceilingEntry(queryArgsCount);
         SqliteQuery map;
         if (entry != null) {
            queryPool.remove(entry.getKey());
            map = entry.getValue();
            map.query = query;
            map.argCount = queryArgsCount;
            return map;
         }
      }

      SqliteQuery item = new SqliteQuery(queryArgsCount);
      item.query = query;
      item.argCount = queryArgsCount;
      return item;
   }

   public final void recycle() {
      synchronized (queryPool) {
         queryPool.put(capacity, this);
         // Once the pool grows past 15 entries, drop the largest ones until 10 are left
         if (queryPool.size() > 15) {
            // Example: a 16th entry gives 6 to remove, taken from the largest capacities downward,
            // leaving 10.
            int n_items = queryPool.size() - 10;
            Iterator<Integer> iterator = queryPool.descendingKeySet().iterator();

            while (n_items-- > 0) {
               iterator.next();
               iterator.remove();
            }
         }
      }
   }

   public SqliteQuery(int capacity) {
      this.capacity = capacity;
      // One extra slot because bind indices start at 1; slot 0 is never read by a().
      int len = capacity + 1;
      argTypes = new int[len];
      longArgs = new long[len];
      doubleArgs = new double[len];
      stringArgs = new String[len];
      blobArgs = new byte[len][];
   }

   @Override
   public final void a(m1.d_2 param) {
      int i = 1;

      while (i <= argCount) {
         // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob, as the arrays they read
         // from show; 0, the array default, binds nothing.
         switch (argTypes[i]) {
            case 1:
               param.s(i);
               break;
            case 2:
               param.r(i, longArgs[i]);
               break;
            case 3:
               param.d(doubleArgs[i], i);
               break;
            case 4:
               String value = stringArgs[i];
               param.u(value, i);
               break;
            case 5:
               byte[] blob = blobArgs[i];
               param.a(i, blob);
               break;
            default:
         }

         i++;
      }
   }

   @Override
   public final String d() {
      return query;
   }

   /**
    * Indices are not checked; one above capacity throws ArrayIndexOutOfBoundsException.
    */
   public final void bindLong(int index, long value) {
      argTypes[index] = 2;
      longArgs[index] = value;
   }

   public final void bindNull(int index) {
      argTypes[index] = 1;
   }

   public final void bindString(String value, int index) {
      argTypes[index] = 4;
      stringArgs[index] = value;
   }

   @Override
   public final void close() {
   }
}
