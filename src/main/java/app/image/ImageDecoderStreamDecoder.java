/*
 * Decodes an InputStream with the platform ImageDecoder. The whole stream is read into a
 * ByteBuffer, turned into an ImageDecoder.Source, and passed with the requested size and options
 * to Glide's BitmapImageDecoderResourceDecoder.
 */
package app.image;

import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;

public final class ImageDecoderStreamDecoder implements ResourceDecoder {
    public final BitmapImageDecoderResourceDecoder decoder = new BitmapImageDecoderResourceDecoder();

    @Override
    public final Resource decode(Object data, int width, int height, Options options) throws IOException {
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) data));
        return decoder.decode(source, width, height, options);
    }

    @Override
    public final boolean handles(Object data, Options options) {
        InputStream inputStream = (InputStream) data;
        // Accepts every input; only data that is not an InputStream fails, through the cast.
        return true;
    }
}
