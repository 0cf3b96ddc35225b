/*
 * Reads saved translations and computes MD5 hex digests. loadTranslations returns a fresh
 * key-to-text copy of the preferences file TranslationDialog writes. Callers test that copy for
 * emptiness to choose between translating and restoring.
 */
package app.translate;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class TranslationStore {
    public static HashMap<String, String> loadTranslations(Context context) {
        // This is the same preferences file TranslationDialog writes to. Every value is
        // stringified.
        Map<String, ?> all = context.getSharedPreferences("database_translation_v1", Context.MODE_PRIVATE).getAll();
        HashMap<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            hashMap.put(entry.getKey(), entry.getValue().toString());
        }
        return hashMap;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null if hashing throws.
     */
    public static String md5(String str) {
        int index = 0;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            while (true) {
                // The input is fed to the digest in chunks of up to 1024 bytes until read returns
                // -1.
                int read = byteArrayInputStream.read(buffer);
                if (read >= 0) {
                    messageDigest.update(buffer, 0, read);
                } else {
                    byteArrayInputStream.close();
                    StringBuilder builder = new StringBuilder();
                    byte[] digest = messageDigest.digest();
                    int length = digest.length;
                    while (index < length) {
                        // The mask maps negative bytes to 0-255. Adding 256 forces three hex
                        // digits, so dropping the first keeps a leading zero: byte 0x0A gives 266,
                        // "10a", then "0a".
                        builder.append(Integer.toString((digest[index] & 255) + 256, 16).substring(1));
                        index++;
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
