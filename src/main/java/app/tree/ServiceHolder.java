/*
 * Creates one FileTreeTable and one TreeTable on the given context and exposes them as Object
 * fields.
 */
package app.tree;

import android.content.Context;

public final class ServiceHolder {
    public final Object fileTable;
    public final Object folderTable;

    public ServiceHolder(Context context) {
            this.fileTable = new FileTreeTable(context);
            this.folderTable = new TreeTable(context);
    }
}
