package app.crypto;

import android.util.Base64;

import java.util.zip.ZipFile;

/**
 * Finds the key of an issue's page archive. A keyed archive carries its key, Base64-encoded, as
 * the archive comment; an archive without a comment stores its entries plain.
 */
public final class ZipPasswords {

    private ZipPasswords() {
    }

    /**
     * The archive's key, or null when its entries are stored plain (or the comment is no key).
     */
    public static byte[] getZipPassword(ZipFile zipFile) {
        if (zipFile == null) {
            return null;
        }
        String comment = zipFile.getComment();
        if (comment == null || comment.trim().isEmpty()) {
            return null;
        }
        try {
            byte[] key = Base64.decode(comment.trim(), Base64.DEFAULT);
            return key.length == 0 ? null : key;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
