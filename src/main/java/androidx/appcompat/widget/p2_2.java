package androidx.appcompat.widget;

import android.view.View;

import app.filemanager.ui.FileManagerDialog;
import app.fileops2.FileOperation;

import com.lorrivel.Activities.Main.MainActivity;

/**
 * Delayed follow-ups of the file operations (the app's own code, kept under the name its callers
 * use). Kind 1, posted by MainActivity.onCreate 5 s after start: the drawer's shortcut list is
 * loaded. Kind 2, posted by FileOperation.cancel: once the cancelled cloud transfer has stopped,
 * its temporary file is removed. Kind 3, posted when an operation view is added to the file
 * manager dialog: the dialog scrolls to the bottom, where the new view is.
 */
public final class p2_2 implements Runnable {
    public final int kind;
    public final Object target;

    public p2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((MainActivity) target).fileSystemController.addShortcut();
        } else if (kind == 2) {
            ((FileOperation) target).currentStorage.provider.prepare();
        } else {
            ((FileManagerDialog) target).scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
