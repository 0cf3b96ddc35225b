/*
 * Extends the sort database with a name string that is set once in the constructor and never
 * changed.
 */
package app.album.db;

import android.content.Context;

import com.lorrivel.Databases.Util.ExplorerSortDatabase;

public final class NamedDatabase extends ExplorerSortDatabase {
  public final String name;

  public NamedDatabase(Context context, String name) {
    super(context);
    this.name = name;
  }
}
