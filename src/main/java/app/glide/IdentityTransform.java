/*
 * A Glide transformation that hands back every resource as it is; the single shared INSTANCE
 * serves every type.
 */
package app.glide;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransform<T> implements Transformation<T> {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    // Returns the resource unchanged.
    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Writes nothing into the disk cache key.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {}
}
