package app.tree;

import android.content.Context;

public final class ServiceHolder {
    public final Object fileTable;
    public final Object folderTable;

    /**
     * Both tables declare IllegalAccessException, and it is rethrown unchecked, so this
     * constructor needs no throws clause.
     */
    public ServiceHolder(Context context) {
        try {
            this.fileTable = new FileTreeTable(context);
            this.folderTable = new TreeTable(context);
        } catch (IllegalAccessException e) {
            // sneakyThrow never returns normally; the throw keyword only satisfies definite
            // assignment of the final fields.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
