/*
 * Holds a Context cast to Activity; any other Context throws ClassCastException here.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;

final public class ActivityHolder {

    public final Activity activity;

    public ActivityHolder(final Context context) {
        this.activity = (Activity) context;
    }
}
