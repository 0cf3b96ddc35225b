package v4;

import android.app.Activity;
import android.content.Context;

import com.lorrivel.R;

import app.albums.ViewFinder;
import app.media2.ViewUtils;

/**
 * The main screen's bars and its progress indicator. Background tasks (create, rename, copy into a
 * list, folder scan) call show() before they start and dismiss() when they end, which shows and
 * hides the spinner in the middle of the screen. The selection bar finds its buttons through
 * findView.
 */
public final class Toolbar extends ViewFinder {
    public final Context context;

    public Toolbar(Activity activity) {
        super(activity);
        context = activity;
    }

    public final void show() {
        ViewUtils.setVisible(true, findView(R.id.progressbar_main));
    }

    public final void dismiss() {
        ViewUtils.setVisible(false, findView(R.id.progressbar_main));
    }
}
