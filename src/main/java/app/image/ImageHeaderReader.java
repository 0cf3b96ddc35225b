/*
 * Gives image decoding one interface over three kinds of source: a stream, a ParcelFileDescriptor
 * and a ByteBuffer. Each reader can decode a Bitmap and ask its list of ImageHeaderParsers for the
 * image type and orientation. The stream and buffer readers reset their source before each read,
 * because a read consumes it. The descriptor reader instead builds a new stream for each parser,
 * and where a reader loops itself, the first parser answer other than UNKNOWN or -1 wins.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import app.pool.ArrayPool2;
import app.util.ByteBufferUtils;
import app.util.SourceStream;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public interface ImageHeaderReader {

    Bitmap decodeBitmap(BitmapFactory.Options options);

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    void recycle();

    public final class StreamImageReader implements ImageHeaderReader {

        public final ArrayPool2 pool;
        public final com.bumptech.glide.load.data.k_2 rewinder;
        public final List<ImageHeaderParser> parsers;

        public StreamImageReader(ArrayPool2 byteArrayPool, SourceStream inputStream, List list) {
            androidx.lifecycle.j0_2.d(byteArrayPool);
            this.pool = byteArrayPool;
            androidx.lifecycle.j0_2.d(list);
            this.parsers = list;
            this.rewinder = new com.bumptech.glide.load.data.k_2(inputStream, byteArrayPool);
        }

        public final Bitmap decodeBitmap(BitmapFactory.Options options) {
            ReusableInputStream stream = this.rewinder.a;
            // Resetting before each of the three reads lets the decode see the data again after
            // getImageType or getOrientation has already read the header.
            stream.reset();
            return BitmapFactory.decodeStream(stream, null, options);
        }

        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            ReusableInputStream stream = this.rewinder.a;
            stream.reset();
            return com.bumptech.glide.load.a_2.c(this.pool, stream, this.parsers);
        }

        public final int getOrientation() throws IOException {
            ReusableInputStream stream = this.rewinder.a;
            stream.reset();
            return com.bumptech.glide.load.a_2.a(this.pool, stream, this.parsers);
        }

        public final void recycle() {
            ReusableInputStream stream = this.rewinder.a;
            // The limit is changed while holding the stream's monitor, so it cannot interleave
            // with other code that synchronizes on the same stream.
            synchronized (stream) {
                stream.limit = stream.data.length;
            }
        }
    }

    public final class FileDescriptorImageReader implements ImageHeaderReader {
        public final ArrayPool2 pool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        public FileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> list, ArrayPool2 byteArrayPool) {
            androidx.lifecycle.j0_2.d(byteArrayPool);
            this.pool = byteArrayPool;
            androidx.lifecycle.j0_2.d(list);
            this.parsers = list;
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        public final Bitmap decodeBitmap(BitmapFactory.Options options) {
            return BitmapFactory.decodeFileDescriptor(this.rewinder.a().getFileDescriptor(), null, options);
        }

        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool2 byteArrayPool = this.pool;
            List<ImageHeaderParser> list = this.parsers;
            int size = list.size();
            // Parsers are asked in list order, each through its own ReusableInputStream over the
            // descriptor. The first type other than UNKNOWN is returned; an empty list, or one
            // where every parser gives UNKNOWN, yields UNKNOWN. Example: with parsers [p1, p2],
            // where p1 gives UNKNOWN and p2 gives PNG, the result is PNG.
            for (int index = 0; index < size; index++) {
                ImageHeaderParser imageHeaderParser = list.get(index);
                ReusableInputStream stream = null;
                ImageHeaderParser.ImageType type;
                try {
                    stream = new ReusableInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    type = imageHeaderParser.d(stream);
                } catch (Throwable throwable) {
                    // stream is still null when one of the stream constructors itself threw.
                    if (stream != null) {
                        stream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw throwable;
                }
                stream.release();
                parcelFileDescriptorRewinder.a();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        public final int getOrientation() throws IOException {
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool2 byteArrayPool = this.pool;
            List<ImageHeaderParser> list = this.parsers;
            int size = list.size();
            // Same loop as getImageType but with -1 as the sentinel: the first parser giving any
            // other value wins, and -1 comes back when none does.
            for (int index = 0; index < size; index++) {
                ImageHeaderParser imageHeaderParser = list.get(index);
                ReusableInputStream stream = null;
                int orientation;
                try {
                    stream = new ReusableInputStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    orientation = imageHeaderParser.b(stream, byteArrayPool);
                } catch (Throwable throwable) {
                    if (stream != null) {
                        stream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw throwable;
                }
                stream.release();
                parcelFileDescriptorRewinder.a();
                if (orientation != -1) {
                    return orientation;
                }
            }
            return -1;
        }

        /**
         * Nothing to undo here: each parser's stream was already released inside the loops.
         */
        public final void recycle() {
        }
    }

    public final class ByteBufferImageReader implements ImageHeaderReader {
        public final ByteBuffer buffer;
        public final ArrayPool2 pool;
        public final List<ImageHeaderParser> parsers;

        public ByteBufferImageReader(ArrayPool2 byteArrayPool, ByteBuffer byteBuffer, List list) {
            this.buffer = byteBuffer;
            this.parsers = list;
            this.pool = byteArrayPool;
        }

        public final Bitmap decodeBitmap(BitmapFactory.Options options) {
            // Each method reads the buffer returned by ByteBufferUtils.rewind rather than the
            // field itself, so an earlier call's reads do not shift where this one starts.
            ByteBuffer rewound = ByteBufferUtils.rewind(this.buffer);
            return BitmapFactory.decodeStream(new ByteBufferUtils.ByteBufferStream(rewound), null, options);
        }

        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            ByteBuffer rewound = ByteBufferUtils.rewind(this.buffer);
            return com.bumptech.glide.load.a_2.b(this.parsers, rewound);
        }

        public final int getOrientation() throws IOException {
            ByteBuffer rewound = ByteBufferUtils.rewind(this.buffer);
            ArrayPool2 byteArrayPool = this.pool;
            // A null from rewind yields -1, the same result as no parser finding an orientation.
            if (rewound == null) {
                return -1;
            }
            List<ImageHeaderParser> list = this.parsers;
            int size = list.size();
            for (int index = 0; index < size; index++) {
                ImageHeaderParser imageHeaderParser = list.get(index);
                try {
                    int orientation = imageHeaderParser.c(rewound, byteArrayPool);
                    if (orientation != -1) {
                        return orientation;
                    }
                } finally {
                    // Rewinding in finally gives the next parser the same starting state whether
                    // the current one returned -1 or threw; an exception still ends the loop.
                    ByteBufferUtils.rewind(rewound);
                }
            }
            return -1;
        }

        public final void recycle() {
        }
    }
}
