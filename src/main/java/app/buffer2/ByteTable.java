package app.buffer2;

import com.google.android.gms.internal.ads.f0_2;

import java.nio.ByteBuffer;

public class ByteTable {
    public int offset;

    public ByteBuffer buffer;

    public int tableStart;

    public int tableSize;

    // Reads the short at the given offset from tableStart, or 0 when the offset lies past tableSize.
    public final int ReadShort(int i) {
        if (i < this.tableSize) {
            return this.buffer.getShort(this.tableStart + i);
        } else {
            return 0;
        }
    }

    /**
     * Creates the shared f0_2.p instance the first time any ByteTable is built; later instances
     * reuse that same instance.
     */
    public ByteTable() {
        if (f0_2.p == null) {
            f0_2.p = new f0_2();
        }
    }
}
