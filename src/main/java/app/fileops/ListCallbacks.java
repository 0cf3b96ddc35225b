/*
 * Two callbacks: one forwards an enable flag with an action entry, the other reports success,
 * refresh and entries.
 */
package app.fileops;

import java.util.ArrayList;

public interface ListCallbacks {

    public interface SelectionCallback {
        public void forwardState(boolean enable, final ActionIcons iconStorage);
    }

    public interface RefreshCallback {
        public void onSelectionChanged(boolean success, boolean isRefresh, ArrayList entries);
    }
}
