package app.image;

import android.graphics.ImageDecoder;

import app.decode.DecodeOptions;
import app.decode.ResourceDecoder;
import app.resource.Resource;
import app.util.ByteBufferUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Feeds an InputStream to ImageDecoder by first turning it into a buffer source.
 */
public final class ImageDecoderStreamDecoder implements ResourceDecoder {
    public final BitmapImageDecoder decoder = new BitmapImageDecoder();

    @Override
    public final Resource decode(Object data, int width, int height, DecodeOptions options) throws IOException {
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtils.fromStream((InputStream) data));
        return decoder.decode(source, width, height, options);
    }

    @Override
    public final boolean handles(Object data, DecodeOptions options) {
        InputStream inputStream = (InputStream) data;
        return true;
    }
}
