package app.dialog.options;

import android.view.View;

import app.shortcut.ShortcutActionListener;

/**
 * Wraps a listener so that any option click also closes the folder options dialog.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final FolderOptionsDialog dialog;
    public final View.OnClickListener listener;

    // Create DialogClickListener and set up dependencies.
    public DialogClickListener(FolderOptionsDialog dialog, ShortcutActionListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    // Click handler for dialog options.
    @Override
    public final void onClick(View view) {
        // Dismissing first means the wrapped listener runs with the dialog already closed.
        dialog.dismissDialog();
        // Invoke click listener.
        listener.onClick(view);
    }
}
