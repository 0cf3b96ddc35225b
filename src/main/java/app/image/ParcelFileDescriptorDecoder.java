/*
 * Decodes images from a ParcelFileDescriptor through the shared DecoderHelper. handles turns down
 * oversized descriptors on the two listed manufacturers, and also any descriptor under one build
 * fingerprint. decode wraps the descriptor in a FileDescriptorImageReader built with the helper's
 * parsers and pool, then lets the helper decode with DEFAULT_FORMAT.
 */
package app.image;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.decode.DecodeOptions;
import app.decode.ResourceDecoder;
import app.resource.Resource;

import java.io.IOException;

public final class ParcelFileDescriptorDecoder implements ResourceDecoder {
    public final DecoderHelper decoderHelper;

    public ParcelFileDescriptorDecoder(DecoderHelper decoderHelper) {
        this.decoderHelper = decoderHelper;
    }

    @Override
    public final boolean handles(Object data, DecodeOptions options) {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) data;
        boolean supported;
        boolean huawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        // HUAWEI and HONOR devices only get descriptors up to 512 MB
        if (!huawei && !"HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            supported = true;
        }
        else {
            long statSize = parcelFileDescriptor.getStatSize();
            // 536870912 is 512 × 1024 × 1024 bytes. The check is inclusive, so a descriptor of
            // exactly that size passes and a 600 MB one is refused.
            supported = statSize > 536870912L ? false : true;
        }
        if(!supported) {
            return false;
        }
        decoderHelper.getClass();
        // Even a descriptor that passed the size check is refused when Build.FINGERPRINT equals
        // the literal compared here.
        return !"robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public final Resource decode(Object data, int width, int height, DecodeOptions options) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) data;
        DecoderHelper helper = decoderHelper;
        ImageHeaderReader.FileDescriptorImageReader reader = new ImageHeaderReader.FileDescriptorImageReader(parcelFileDescriptor, helper.parsers, helper.pool);
        Resource resource = helper.decodeImage(reader, width, height, options, DecoderHelper.DEFAULT_FORMAT);
        return resource;
    }
}
