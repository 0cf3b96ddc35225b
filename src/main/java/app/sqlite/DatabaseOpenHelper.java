/*
 * Implements the l1.c_2 helper interface over an h1.a_2 database field.
 */
package app.sqlite;

import java.io.File;

public final class DatabaseOpenHelper implements l1.c_2 {
   public h1.a_2 database;
   public boolean opened;

   @Override
   public final synchronized void close() {
      throw null;
   }

   @Override
   public final synchronized l1.b_2 E() {
      // The opened flag makes E() check the database name only on its first call; later calls skip
      // that check.
      if (!opened) {
         verifyDatabaseName();
         opened = true;
      }

      throw null;
   }

   public final void copyFromFile(File file) {
      throw new IllegalStateException("copyFromAssetPath and copyFromFile == null!");
   }

   @Override
   public final String getDatabaseName() {
      throw null;
   }

   public final void verifyDatabaseName() {
      getDatabaseName();
      throw null;
   }

   @Override
   public final void setWriteAheadLoggingEnabled(boolean enabled) {
      throw null;
   }
}
