/*
 * Describes byte arrays to an ArrayPool: sizeOf is the array length, each element counts as one
 * byte, and newArray allocates a byte[] of the given length.
 */
package app.pool;

public final class ByteArrayPoolImpl implements ArrayPool<byte[]> {

    @Override
    public final int sizeOf(Object object) {
        return ((byte[]) object).length;
    }

    @Override
    public final String getPoolName() {
        return "ByteArrayPool";
    }

    @Override
    public final int getElementSize() {
        return 1;
    }

    @Override
    public final Object newArray(int length) {
        return new byte[length];
    }
}
