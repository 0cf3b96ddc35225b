package adutil;

import android.content.Context;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * An in-app creative preview request: the context, the app's package name and the link token.
 */
public final class PreviewTask {
    public final Context context;
    public final String packageName;
    public final String token;

    public PreviewTask(Context context, String packageName, String token) {
        this.context = context;
        this.packageName = packageName;
        this.token = token;
    }
}
