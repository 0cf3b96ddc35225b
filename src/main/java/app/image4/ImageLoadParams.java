/*
 * Bundles what image decoding reads: header parsers, a decoder source, a byte array pool and a
 * content resolver, each kept as passed to the constructor.
 */
package app.image4;

import android.content.ContentResolver;

import androidx.lifecycle.g0_2;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import app.pool.ArrayPool2;

public final class ImageLoadParams {
    public final ImageDecoderSource typeRegistry;
    public final ArrayPool2 byteArrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> headerParsers;

    static {
        // Runs once when the class loads, and the created instance is not kept.
        new g0_2();
    }

    public ImageLoadParams(List<ImageHeaderParser> list, ImageDecoderSource imageTypeRegistry, ArrayPool2 arrayPool, ContentResolver contentResolver) {
        this.typeRegistry = imageTypeRegistry;
        this.byteArrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.headerParsers = list;
    }

}
