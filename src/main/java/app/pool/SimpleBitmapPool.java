/*
 * A BitmapPool that keeps nothing: each get call allocates a new bitmap, and putBitmap recycles
 * the given bitmap at once, so it cannot be drawn afterwards; trim and clear have nothing to
 * release.
 */
package app.pool;

import android.graphics.Bitmap;

public class SimpleBitmapPool implements BitmapPool {
    
    @Override public final void trimMemory(int level) {}

   @Override
    public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final Bitmap getBitmapForDraw(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void putBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override public final void clearMemory() {}
}
