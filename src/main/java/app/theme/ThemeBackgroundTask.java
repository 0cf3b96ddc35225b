/*
 * Puts a theme background image behind a RelativeLayout's content. It creates a centre-cropped
 * ImageView sized to the layout's inner area, inserts it as the layout's first child and loads the
 * uri into it through ThemeImageLoader. It then registers an ImageResizeListener on the content
 * parent so the image follows later size changes. The image's content description starts with the
 * same text that ThemeApplier.ViewTags checks for exclusion.
 */
package app.theme;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.u3_2;

public final class ThemeBackgroundTask implements Runnable {
    public final com.bumptech.glide.load.Key options;
    public final Uri uri;
    public final RelativeLayout layout;

    public ThemeBackgroundTask(Uri uri, RelativeLayout layout, com.bumptech.glide.load.Key options) {
        this.layout = layout;
        this.uri = uri;
        this.options = options;
    }

    @Override
    public void run() {
        // A layout without an id hosts the content in its first child
        ViewGroup imageParent = (layout.getId() == 0) ? (ViewGroup) layout.getChildAt(0) : layout;
        ImageView image = new ImageView(layout.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Before the first layout pass the width is 0, so the widthPixels from u3_2.f is used
        // instead. Once the layout is measured, padding is subtracted: 1080 wide with 24 + 24
        // padding gives 1032. Height follows the same rule.
        image.getLayoutParams().width = layout.getWidth() > 0 ? layout.getWidth() - (layout.getPaddingLeft() + layout.getPaddingRight()) : u3_2.f(layout.getContext()).widthPixels;
        image.getLayoutParams().height = layout.getHeight() > 0 ? layout.getHeight() - (layout.getPaddingTop() + layout.getPaddingBottom()) : u3_2.f(layout.getContext()).heightPixels;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription("_!changetheme_imagebackground");
        // Index 0 places the image under every existing child, so it draws behind them.
        layout.addView(image, 0);
        ThemeImageLoader.load(uri, options, image);
        imageParent.addOnLayoutChangeListener(new ImageResizeListener(uri, imageParent, image, options));
    }
}
