/*
 * Loads an image uri into an ImageView with Glide, without a fade-in animation. The image is
 * decoded to a square whose side is the widthPixels from u3_2.f, then centre-cropped.
 */
package app.theme;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.internal.ads.u3_2;

public final class ThemeImageLoader {

    public static void load(Uri uri, com.bumptech.glide.load.Key options, ImageView image) {
        // Both clears drop the previous picture so it is not shown while the new one loads.
        image.setImageDrawable(null);
        image.setImageBitmap(null);
        final int windowPixels = u3_2.f(image.getContext()).widthPixels;
        // The application context keeps the request independent of any activity or fragment
        // lifecycle.
        RequestManager requestManager = Glide.with(image.getContext()
                .getApplicationContext());
        requestManager.asDrawable()
                .load(uri)
                .dontAnimate()
                .signature(options)
                .override(windowPixels, windowPixels)
                .centerCrop()
                .into(image);
    }
}
