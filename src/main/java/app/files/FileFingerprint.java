/*
 * Captures a file's absolute path lowercased, last-modified time and length when constructed, as
 * final public fields.
 */
package app.files;

import java.io.File;

public class FileFingerprint {
    public final String path;
    public final long lastModified;
    public final long length;

    public FileFingerprint(File file) {
        path = file.getAbsolutePath().toLowerCase();
        lastModified = file.lastModified();
        length = file.length();
    }
}
