/*
 * Wraps a File as loaded data whose get returns it unchanged, with data type 1 and nothing to
 * release in cleanup.
 */
package app.image2;

import androidx.lifecycle.j0_2;

import app.imageresource.LoadedData;

import java.io.File;

public final class FileDataFetcher implements LoadedData {
    public final Object file;

    public FileDataFetcher(File file) {
        j0_2.d(file);
        this.file = file;
    }

    @Override
    public final Class<File> getDataClass() {
        // The class comes from the stored object at run time, not from a fixed literal.
        return (Class<File>) this.file.getClass();
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final int getDataType() {
        return 1;
    }

    @Override
    public final Object get() {
        return this.file;
    }
}
