package app.glide;

import com.bumptech.glide.h_2;

import java.security.MessageDigest;

import r5.ResourceTransform;

import t5.ResourceHandle;

public final class IdentityTransform<T> implements ResourceTransform<T> {
    /**
     * Shared instance; it holds no state.
     */
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    // Returns the resource unchanged.
    @Override
    public final ResourceHandle transform(h_2 context, ResourceHandle resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Adds nothing to the cache key, since the output always equals the input.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {}
}
