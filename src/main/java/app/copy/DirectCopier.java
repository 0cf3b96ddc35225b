package app.copy;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.files2.MediaStoreHelper;
import app.recycle.RecycleBin;

/**
 * Copies one document over an existing one file to file, without going through the documents
 * provider's streams.
 */
public final class DirectCopier {

    /**
     * Copies src over dst with a channel transfer when both are files on local storage, then
     * brings dst's media-index row up to date. Returns false, having written nothing, when either
     * has no local file, and false too when the copy ends shorter than the source. An IOException
     * of the transfer passes to the caller, and so does a dst that is a folder: the caller deletes
     * the destination of a false result and copies again, which a folder with content would repeat
     * without end.
     */
    public static boolean copy(Context context, RecycleBin src, RecycleBin dst) throws IOException {
        File from;
        File to;
        try {
            from = src.getFile();
            to = dst.getFile();
        } catch (FileNotFoundException e) {
            return false;
        }
        if (to.isDirectory()) {
            throw new FileNotFoundException("Destination is a folder: " + dst.resolveName());
        }
        if (!from.isFile() || !to.isFile()) {
            return false;
        }
        try (FileChannel in = new FileInputStream(from).getChannel();
             FileChannel out = new FileOutputStream(to).getChannel()) {
            long size = in.size();
            long done = 0;
            while (done < size) {
                done += in.transferTo(done, size - done, out);
            }
        }
        new MediaStoreHelper(context).insertEntry(to, to.length());
        return to.length() == from.length();
    }
}
