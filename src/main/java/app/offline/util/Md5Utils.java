/*
 * Streams a file through an MD5 digest and turns the 16-byte result into lower-case hex text.
 */
package app.offline.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The md5 of a file, as 32 lower-case hex digits.
 */
public class Md5Utils {
    /** Null when the file can't be read. */
    public static String getFileMD5String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks, so a large file is never held whole in memory; the loop stops
            // when read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // %02x keeps the leading zero and prints negative bytes unsigned: byte 0x0a gives
                // "0a" and byte -1 gives "ff", so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file, or a runtime without MD5, gives null instead of an
            // exception, so callers must check for null.
            return null;
        }
    }
}
