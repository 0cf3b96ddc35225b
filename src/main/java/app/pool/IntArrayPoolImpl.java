/*
 * Describes int arrays to an ArrayPool: sizeOf counts elements rather than bytes, getElementSize
 * gives 4, the byte width of a Java int, and newArray allocates an int[].
 */
package app.pool;

public final class IntArrayPoolImpl implements ArrayPool<int[]> {

    @Override
    public final int sizeOf(Object object) {
        return ((int[]) object).length;
    }

    @Override
    public final String getPoolName() {
        return "IntegerArrayPool";
    }

    @Override
    public final int getElementSize() {
        return 4;
    }

    @Override
    public final Object newArray(int length) {
        return new int[length];
    }
}
