package adutil;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * The in-app creative preview: status and gct are the last answer of the preview server, under
 * lock. No ad server stands behind this stand-in, so fetchResponse never has an answer and
 * linkDevice cannot link; messages are shown as toasts.
 */
public final class PreviewHelper {
    public final Object lock = new Object();
    public String status = "";
    public String gct = "";
    public boolean linked;

    /** The preview server's answer for url, or null when there is none. */
    public static String fetchResponse(Context context, String url, String token) {
        Log.d("Ads", "No preview server to ask: " + url);
        return null;
    }

    public static void showMessage(Context context, String message, boolean isError, boolean longDuration) {
        if (isError) {
            Log.w("Ads", message);
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** baseUrl with the package name and link token added as query parameters. */
    public Uri buildLinkUri(Context context, String baseUrl, String packageName, String token) {
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("pkg", packageName).appendQueryParameter("token", token).build();
    }

    public synchronized void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void linkDevice(Context context, String packageName, String token) {
        setLinked(false);
        showMessage(context, "In-app preview linking is not available.", true, true);
    }
}
