package app.dialog;

import java.text.NumberFormat;

import app.media2.DisplayUtils;
import app.media2.MiscUtils;

/**
 * This runs after the dialog is shown, once the view has a measured height.
 */
public final class DialogHeightCheck implements Runnable {
    public final DialogHolder owner;

    public DialogHeightCheck(DialogHolder holder) {
        owner = holder;
    }

    @Override
    public final void run() {
        NumberFormat numberFormat = MiscUtils.numberFormat;
        // Dialogs taller than two thirds of the screen get a visible close button
        if (owner.view.getHeight() > DisplayUtils.getDisplayMetrics2(owner.context).heightPixels / 1.5F) {
            owner.closeButton.setCloseButtonVisible(true);
        }
    }
}
