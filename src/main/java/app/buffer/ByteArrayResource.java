package app.buffer;

import androidx.lifecycle.j0_2;

import app.resource.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        
        j0_2.d(bytes);
        this.bytes = bytes;
    }

    @Override public final Class<byte[]>
            getResourceClass() { return byte[].class; }

    /**
     * Returns the stored array itself and not a copy.
     */
    @Override public final byte[] get() { return bytes; }

    /**
     * Size is the array length in bytes.
     */
    @Override public final int getSize() { return bytes.length; }
    
    @Override public final void release() { }
}
