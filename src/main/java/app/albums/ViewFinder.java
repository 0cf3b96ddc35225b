/*
 * Looks up views in the wrapped Activity by id, cast to whatever View type the caller expects.
 */
package app.albums;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    public final Activity activity;

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public final <T extends View> T findView(int id) {
        return activity.findViewById(id);
    }
}
