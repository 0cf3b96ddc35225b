/*
 * Contract for getting bitmaps by size and config, handing them back, and releasing cached memory
 * on request.
 */
package app.pool;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    Bitmap getBitmapForDraw(int width, int height, Bitmap.Config config);

    void putBitmap(Bitmap bitmap);

    void clearMemory();
    void trimMemory(int level);
}
