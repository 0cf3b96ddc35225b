/*
 * Presents a Bitmap resource as a BitmapDrawable resource. get builds a new drawable around the
 * same Bitmap on every call. Size, initialization and recycling all go to the wrapped Bitmap
 * resource, so its memory accounting and release stay with the Bitmap.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable {
    public final Resource<Bitmap> bitmapResource;
    public final Resources resources;

    public BitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
        com.bumptech.glide.util.Preconditions.checkNotNull(resources);
        this.resources = resources;
        com.bumptech.glide.util.Preconditions.checkNotNull(bitmapResource);
        this.bitmapResource = bitmapResource;
    }

    @Override
    public final BitmapDrawable get() {
        return new BitmapDrawable(resources, bitmapResource.get());
    }

    @Override
    public final Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public final int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public final void initialize() {
        Resource<Bitmap> resource = bitmapResource;
        // Only wrapped resources that implement Initializable take part in this step; the rest are
        // left as they are.
        if(resource instanceof Initializable) {
            ((Initializable) resource).initialize();
        }
    }

    @Override
    public final void recycle() {
        bitmapResource.recycle();
    }
}
