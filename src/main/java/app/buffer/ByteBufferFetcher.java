/*
 * Gives Glide a rewinder for ByteBuffer data: the nested factory wraps each buffer passed to
 * build, and each rewindAndGet moves that buffer's position back to 0 so every decode pass reads
 * from the first byte.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) { this.buffer = buffer; }

    @Override public final void cleanup() { /* Nothing to do. */ }

    /**
     * Only the position moves and the limit is kept; calling position through Buffer links to the
     * method every Java runtime has, not the covariant ByteBuffer override that newer Java
     * releases add.
     */
    @Override public final ByteBuffer rewindAndGet() {
        
        ((Buffer) buffer).position(0);
        return buffer;
    }
    
    public static final class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {

        @Override public final Class<ByteBuffer> getDataClass() {
            
            return ByteBuffer.class;
        }

        @Override public final DataRewinder<ByteBuffer>
                build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }
    }
}
