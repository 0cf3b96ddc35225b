/*
 * Supplies compiled statements for the query a subclass builds, keeping one cached statement for
 * reuse. Each acquire should be paired with a release of the same statement, since only releasing
 * the cached one frees it for the next caller.
 */
package app.sqlite;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSqliteStatement {
   public final h1.h_2 database;
   public final AtomicBoolean inUse = new AtomicBoolean(false);
   public volatile m1.e_2 cachedStatement;

   public abstract String createQuery();

   public SharedSqliteStatement(h1.h_2 database) {
      this.database = database;
   }

   // Only one caller at a time gets the cached statement; the others get a freshly compiled one
   public final m1.e_2 acquire() {
      this.database.a();
      // compareAndSet claims the cache atomically; the statement is compiled lazily on the first
      // successful claim and reused after that.
      if (inUse.compareAndSet(false, true)) {
         if (cachedStatement == null) {
            String query = createQuery();
            h1.h_2 database = this.database;
            database.a();
            database.b();
            m1.a_2 db = (m1.a_2) database.c.E();
            cachedStatement = new m1.e_2(db.n.compileStatement(query));
         }

         return cachedStatement;
      } else {
         // Callers that find the cache taken compile a new statement each time, and it is never
         // cached.
         String query = createQuery();
         h1.h_2 database = this.database;
         database.a();
         database.b();
         m1.a_2 db = (m1.a_2) database.c.E();
         return new m1.e_2(db.n.compileStatement(query));
      }
   }

   public final void release(m1.e_2 statement) {
      // Returning a freshly compiled statement leaves the flag untouched, so it cannot free the
      // cached one.
      if (statement == cachedStatement) {
         inUse.set(false);
      }
   }
}
