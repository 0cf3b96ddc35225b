/*
 * Runs one of two actions chosen by kind. Kind 0 finishes the given Activity. Any other value
 * treats the object as a PopupHolder, updates it with whether its popup is showing and stores that
 * flag.
 */
package app.storage;

import android.app.Activity;

import popup.PopupHolder;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object activity;

    public DispatchRunnable(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Activity) activity).finish();
                break;
            default:
                PopupHolder holder = (PopupHolder) activity;
                boolean isShowing = holder.popup.isPopupShowing();
                holder.updatePopup(isShowing);
                holder.popupShowing = isShowing;
        }
    }
}
