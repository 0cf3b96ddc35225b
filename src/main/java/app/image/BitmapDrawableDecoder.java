/*
 * Turns a Glide decoder that yields Bitmaps into one that yields BitmapDrawables. The wrapped
 * decoder alone decides whether data is accepted. decode wraps that decoder's result together with
 * the held Resources.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public final class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    public final Resources resources;
    public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;

    public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> bitmapDecoder) {
        this.resources = resources;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final boolean handles(DataType data, Options options) throws IOException {
        return bitmapDecoder.handles(data, options);
    }

    @Override
    public final Resource<BitmapDrawable> decode(DataType data, int width, int height, Options options) throws IOException {
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(data, width, height, options);
        // A null result from the wrapped decoder is passed on as null instead of being wrapped.
        return bitmapResource == null ? null : new BitmapDrawableResource(resources, bitmapResource);
    }
}
