/*
 * Wraps a non-null byte array as a Glide resource whose size is the array length; recycling does
 * nothing, so the array stays readable after release.
 */
package app.buffer;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        
        // A null array fails here, so get and getSize never meet one.
        Preconditions.checkNotNull(bytes);
        this.bytes = bytes;
    }

    @Override public final Class<byte[]>
            getResourceClass() { return byte[].class; }

    @Override public final byte[] get() { return bytes; }

    @Override public final int getSize() { return bytes.length; }
    
    @Override public final void recycle() { }
}
