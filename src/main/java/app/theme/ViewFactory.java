/*
 * Small static helpers that create the plain views the theme dialogs are built from, and that add
 * children or set padding on several views in one call.
 */
package app.theme;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.u3_2;

public final class ViewFactory {

    /**
     * Title text gets size 18, centred, with a minimum height from u3_2.b.
     */
    public static TextView createTitleView(Context ctx, String title) {
        TextView tv = createTextView(ctx, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(
         u3_2.b(ctx,42));
        tv.setText(title);
        return tv;
    }

    public static Button createButton(Context ctx, String text) {
        Button button = new Button(ctx);
        button.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        u3_2.a(button);
        button.setText(text);
        button.setTextSize(15);
        return button;
    }

    /**
     * The WRAP_CONTENT params are only a starting object; width and height are then overwritten
     * with the given sizes.
     */
    public static ImageView createImageView(Context ctx, int width, int height) {
        ImageView iv = new ImageView(ctx);
        iv.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        iv.getLayoutParams().width = width;
        iv.getLayoutParams().height = height;
        return iv;
    }

    public static TextView createCaptionView(Context ctx, String text) {
        TextView tv = createTextView(ctx, new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        tv.setTextSize(13);
        tv.setText(text);
        return tv;
    }

    /**
     * Not a full copy: only layout params, padding and content description come from src, no image
     * is set, and color becomes the background. Each copy therefore shows as a solid block sized
     * like src, which lets callers place the same shape in several parents.
     */
    public static ImageView createTintedCopy(int color, ImageView src) {
        ImageView copy = new ImageView(src.getContext());
        copy.setLayoutParams(src.getLayoutParams());
        copy.setPadding(src.getPaddingLeft(), src.getPaddingTop(),
         src.getPaddingRight(), src.getPaddingBottom());
        copy.setBackgroundColor(color);
        copy.setContentDescription(src.getContentDescription());
        return copy;
    }

    /**
     * Views are added in argument order. A view that already has a parent makes addView throw, so
     * each view may be passed only once across all parents.
     */
    public static void addViews(ViewGroup parent, View... views) {
        for (View v : views) parent.addView(v);
    }

    public static LinearLayout createLinearLayout(Context ctx, ViewGroup.LayoutParams lp, int orientation) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setLayoutParams(lp);
        layout.setOrientation(orientation);
        return layout;
    }

    public static TextView createTextView(Context ctx, ViewGroup.LayoutParams lp) {
        TextView tv = new TextView(ctx);
        tv.setLayoutParams(lp);
      u3_2.a(tv);
        return tv;
    }

    /**
     * Applies the same four padding values to every view given.
     */
    public static void setPaddings(int left, int top, int right, int bottom, View... views) {
        for (View v : views) v.setPadding(left, top, right, bottom);
    }
}
