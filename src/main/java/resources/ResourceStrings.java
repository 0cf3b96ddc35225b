package resources;

import android.content.Context;

import app.translate.ResourceUtils;

/**
 * The texts the translation screens show, written in the app's own language and shown through the
 * user's stored translations.
 */
public class ResourceStrings {

    public static String getString(Context context, String text) {
        return ResourceUtils.localize(context, text);
    }
}
