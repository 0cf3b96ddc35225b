/*
 * Accepts every File model, since handles always returns true, and builds a FileDataFetcher around
 * it, ignoring the two size arguments and the options.
 */
package app.image2;

import app.imagedecode.DecodeOptions;
import app.imagedecode.ModelDecoder;
import app.imageresource.LoadedData;

import java.io.File;

public final class FileModelLoader implements ModelDecoder {
    @Override
    public final boolean handles(Object obj, DecodeOptions options) {
        File file = (File) obj;
        return true;
    }

    @Override
    public final LoadedData buildLoadData(Object obj, int i, int i2, DecodeOptions options) {
        File file = (File) obj;
        return new FileDataFetcher(file);
    }
}
