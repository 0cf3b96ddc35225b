package app.media.info;

import android.content.Context;

import app.media.FileEntry;
import app.media2.MiscUtils;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hashes the content of one file with a MessageDigest algorithm such as "MD5" or "SHA-256".
 */
public final class DigestCalculator {
    public final Context context;
    public final FileEntry file;
    public final String algorithm;

    public DigestCalculator(Context context, FileEntry file, String algorithm) {
        this.context = context;
        this.file = file;
        this.algorithm = algorithm;
    }

    /**
     * Reads the whole file through its document URI and returns the digest as lower-case hex,
     * two digits per byte. A file that cannot be opened or read throws.
     */
    public final String compute() throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        InputStream stream = context.getContentResolver().openInputStream(file.resolveUri(context));
        if (stream == null) {
            throw new Exception("Cannot open " + file.getPath());
        }
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = stream.read(buffer)) >= 0; ) {
                messageDigest.update(buffer, 0, read);
            }
        } finally {
            MiscUtils.closeQuietly2(stream);
        }
        StringBuilder out = new StringBuilder();
        for (byte digested : messageDigest.digest()) {
            out.append(Integer.toString((digested & 0xff) + 0x100, 16).substring(1));
        }
        return out.toString();
    }
}
