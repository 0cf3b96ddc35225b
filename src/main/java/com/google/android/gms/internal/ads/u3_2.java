package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.theme.ThemeApplier;
import app.theme.ThemeSettings;

/**
 * The theme screens' small view helpers (the app's own code, kept under the package its callers
 * name).
 */
public final class u3_2 {

    /**
     * The content description ThemeBackgroundTask gives the background image it inserts.
     */
    public static final String BACKGROUND_TAG = "_!changetheme_imagebackground";

    /**
     * dp to pixels, rounded.
     */
    public static int b(Context context, float dp) {
        return MiscUtils.dpToPx(context, dp);
    }

    /**
     * Gives a text view built in code the window text colour of the theme, as the inflated window
     * layouts get it.
     */
    public static void a(TextView view) {
        ThemeApplier.applyTextColor(view, ThemeSettings.SettingsFile.getColor("Window_Color_Text"));
    }

    public static DisplayMetrics f(Context context) {
        return DisplayUtils.getDisplayMetrics2(context);
    }

    /**
     * The view's content description, the theme name the view carries, or "" without one.
     */
    public static String d(View view) {
        CharSequence description = view.getContentDescription();
        return description == null ? "" : description.toString();
    }

    /**
     * Replaces the first occurrence of find, taken literally; the text is returned unchanged when
     * find does not occur.
     */
    public static String i(String text, String find, String replacement) {
        int index = text.indexOf(find);
        if (index < 0) {
            return text;
        }
        return text.substring(0, index) + replacement + text.substring(index + find.length());
    }

    /**
     * Puts the background image an earlier ThemeBackgroundTask added to group into out[0]; out[0]
     * is left as it is when there is none.
     */
    public static void h(ViewGroup group, View[] out) {
        for (int index = 0; index < group.getChildCount(); index++) {
            View child = group.getChildAt(index);
            if (BACKGROUND_TAG.equals(d(child))) {
                out[0] = child;
                return;
            }
        }
    }
}
