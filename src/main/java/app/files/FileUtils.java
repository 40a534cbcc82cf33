/*
 * Static helpers that close resources quietly, copy, move and delete files and directory trees,
 * read and write text, format byte counts, checksum strings, and read or build zip archives. The
 * class keeps no per-call state; the only shared fields are the unit table and number format that
 * formatSize reads. Higher-level methods are built from lower ones: move falls back to copyFile
 * and then deleteFile, and unzip relies on deleteRecursively, ensureDirectory and closeQuietly.
 * The many one-line methods near the end simply forward to these core methods.
 */
package app.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import io.reactivex.CompletableEmitter;

/**
 * Helper class for file operations
 */
public final class FileUtils {
    /**
     * Index i names the unit for 1024 to the power i, so index 0 is plain bytes; formatSize
     * replaces that first entry with an empty string, so it never appears in output.
     */
    public static final String[] sizeUnits = new String[]{"&nbsp;", "K", "M", "G", "T"};
    /**
     * Built from the default locale, so the grouping and decimal characters printed by formatSize
     * follow that locale; the field is public and not final, so replacing or reconfiguring it
     * elsewhere changes every formatted size.
     */
    public static DecimalFormat sizeFormat = (DecimalFormat) DecimalFormat.getNumberInstance();

    static {
        // Groups every three digits and keeps at most two decimal places, so 1234.567 formats as
        // 1,234.57 in an English locale.
        sizeFormat.applyPattern("#,###.##");
    }

    /**
     * Quietly closes the closeable object.
     *
     * @param closeable - object to close quietly
     */
    public static void closeQuietly(final Closeable closeable) {
        // Null is accepted so finally blocks can close variables that may never have been
        // assigned; any Throwable from close, Errors included, is swallowed.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (final Throwable e) {
        }
    }

    /**
     * Quietly closes the ZipFile.
     *
     * @param zipFile - object to close quietly
     */
    public static void closeZipQuietly(ZipFile zipFile) {
        // Same null tolerance and swallowing of every Throwable as closeQuietly, for a ZipFile.
        if (zipFile == null) return;
        try {
            zipFile.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the CRC32 of the text's bytes in the platform default charset as lowercase hex;
     * Long.toHexString drops leading zeros, so results can be shorter than eight characters, and
     * the same text may give another value under a different default charset.
     */
    public static String checksum(final String text) {
        final CRC32 checksum = new CRC32();
        final byte[] bytes = text.getBytes();
        checksum.update(bytes, 0, bytes.length);
        return Long.toHexString(checksum.getValue());
    }

    /**
     * Copies from one file to another
     *
     * @param srcFile            the file to copy from
     * @param destinationFile    the file to copy to
     * @param preserveLastModify should the last modified date of the target file be set to the same as the source file
     * @throws java.io.IOException
     */
    public static void copyFile(final File srcFile, final File destinationFile, final boolean preserveLastModify) throws IOException {
        FileInputStream is = null;
        FileOutputStream os = null;
        FileChannel fcin = null, fcout = null;
        try {
            // Rejected early with a clear message; an existing regular file at the destination is
            // overwritten by the stream opened below.
            if (destinationFile.exists() && destinationFile.isDirectory())
                throw new IOException("Destination '" + destinationFile + "' exists but is a directory");
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(destinationFile);

            fcin = is.getChannel();
            fcout = os.getChannel();

            final long size = fcin.size();
            long position = 0;
            // transferFrom is asked for at most 30 MiB per call and may move fewer bytes, so the
            // loop advances by the count actually returned; a 70 MiB file is requested as 30, 30
            // and 10 MiB.
            final long maxCount = 30 * 1024 * 1024;

            while (position < size) {
                final long remaining = size - position;
                position += fcout.transferFrom(fcin, position, remaining > maxCount ? maxCount : remaining);
            }
        } finally {
            // Channels are closed before their streams, all quietly, so a close failure cannot
            // replace an exception thrown by the copy itself.
            closeQuietly(fcout);
            closeQuietly(os);
            closeQuietly(fcin);
            closeQuietly(is);
        }

        // Runs only after every handle is closed, so the destination length is final; a mismatch
        // deletes the partial copy and throws, and the timestamp is copied only when the lengths
        // match.
        if (srcFile.length() != destinationFile.length()) {
            destinationFile.delete();
            throw new IOException("Failed to copy full contents from '" +
                    srcFile + "' to '" + destinationFile + "'");
        } else {
            if (preserveLastModify)
                destinationFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * Ensure that a directory exists with the given path. If the directory cannot be created,
     * then an IOException is thrown.
     *
     * @param path the path of the directory to ensure existence
     * @throws IOException
     */
    public static void ensureDirectory(final String path) throws IOException {
        // Null, empty and the root path are treated as already present.
        if (path == null || path.length() == 0) return;
        if (path.equals("/")) return;
        final File directory = new File(path);
        if (!directory.exists()) {
            // The boolean from mkdirs is ignored and existence is re-checked instead, so a
            // directory created concurrently by someone else still counts as success.
            directory.mkdirs();
            if (!directory.exists()) {
                throw new IOException("Unable to create directory " + directory.getAbsolutePath());
            }
        }
    }

    /**
     * Recursively deletes the given directory and all its contents.
     *
     * @param fileOrDirectory the file or directory to delete
     * @return Returns true if the given file or directory itself has been successfully deleted
     */
    public static boolean deleteRecursively(final File fileOrDirectory) {
        // Children are removed depth-first; listFiles returns null for a plain file or on an I/O
        // error, in which case only the delete below is attempted.
        if (fileOrDirectory.exists()) {
            final File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length != 0) {
                for (final File child : files) {
                    if (child.isDirectory()) {
                        FileUtils.deleteRecursively(child);
                    } else {
                        FileUtils.deleteFile(child);
                    }
                }
            }
        }
        // The result reflects only this file or directory; child failures are not reported, but a
        // surviving child makes this delete of a non-empty directory fail and return false.
        return fileOrDirectory.delete();
    }

    /**
     * Tries hard to delete the given file if it exists.
     *
     * @param file The file to delete
     */
    public static void deleteFile(final File file) {
        // Directories and missing paths are ignored without any message.
        if (file.exists() && file.isFile()) {
            try {
                // If deleting through the given path fails, the canonical path is tried; a second
                // failure is only printed, never thrown to the caller.
                if (!file.delete() && !file.getCanonicalFile().delete())
                    throw new Exception("Failed to delete file " + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the units from largest to smallest and takes the first power of 1024 not above the
     * length: 1536 stops at i = 1 giving 1.5 and K, so "1.5 KB"; 500 reaches i = 0 and gives "500
     * B"; zero skips the loop, and a negative length matches no unit, so both print "0 B".
     */
    public static String formatSize(final long fileLength) {
        float sizeValue = 0.0f;
        String sizeUnit = sizeUnits[0];
        if (fileLength != 0) {
            for (int i = sizeUnits.length - 1; i >= 0; --i) {
                final long unit = (long) Math.pow(1024, i);
                if (fileLength >= unit) {
                    sizeValue = (float) (fileLength * 1.0 / unit);
                    sizeUnit = sizeUnits[i];
                    break;
                }
            }
        }
        return new StringBuilder(3).append(sizeFormat.format(sizeValue)).append(' ')
                .append(sizeUnit.equals(sizeUnits[0]) ? "" : sizeUnit).append("B").toString();
    }

    /**
     * Decodes with the platform default charset and joins lines with a single '\n', so terminators
     * are normalised and a trailing newline is dropped: "a\r\nb\n" yields "a\nb". A null stream
     * gives an empty builder; otherwise closing the reader in finally also closes the given
     * stream.
     */
    public static StringBuilder readAll(final InputStream inputStream) throws IOException {
        final StringBuilder builder = new StringBuilder();
        if (inputStream == null) return builder;
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (builder.length() > 0) builder.append('\n');
                builder.append(line);
            }
        } finally {
            bufferedReader.close();
            inputStreamReader.close();
        }
        return builder;
    }

    /**
     * Replaces any existing file at path, writing through a 20 KiB buffered output from a 2 KiB
     * read buffer; only the output is closed, so the caller still owns the input stream.
     * IOException and OutOfMemoryError are both rethrown as RuntimeException carrying the path.
     */
    public static void saveStream(final InputStream is, final String path) {
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(path), 20 * 1024);
            final byte[] buffer = new byte[2048];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) os.write(buffer, 0, readLen);
            os.flush();
        } catch (final IOException e) {
            throw new RuntimeException("Unable to copy data to " + path, e);
        } catch (final OutOfMemoryError e) {
            throw new RuntimeException("There are no memory to copy data to " + path, e);
        } finally {
            FileUtils.closeQuietly(os);
        }
    }

    /**
     * Extract zip file to a directory, then extracts nested zip files found in it
     *
     * @param srcZipPath    the original zip file
     * @param outputDirPath output directory
     * @param zipFilter     names of the entries to extract, or null to extract all entries
     * @param overwrite     delete the output directory before extracting
     * @param callback      passed on when extracting nested zip files
     * @throws IOException
     */
    public static void unzip(final File srcZipPath, final File outputDirPath,
                             final List<String> zipFilter, final boolean overwrite, CompletableEmitter callback) throws IOException {
        // Nested archives found during extraction are collected here and unpacked only after the
        // outer ZipFile is closed.
        ArrayList<File> recursiveZips = new ArrayList<File>();
        // A missing or empty archive returns at once, so in that case the output directory is
        // neither deleted nor created.
        if (!srcZipPath.exists() || srcZipPath.length() == 0) return;
        if (overwrite) FileUtils.deleteRecursively(outputDirPath);
        FileUtils.ensureDirectory(outputDirPath.getAbsolutePath());

        final byte[] buffer = new byte[20 * 1024];

        final ZipFile zipFile = new ZipFile(srcZipPath, ZipFile.OPEN_READ);

        try {
            Enumeration<? extends ZipEntry> zipEnum = null;
            // With no filter every entry is visited; otherwise the enumeration below consumes a
            // private copy of the requested names in order, leaving the caller's list untouched.
            if (zipFilter == null || zipFilter.isEmpty()) {
                zipEnum = zipFile.entries();
            } else {
                final List<String> fs = new ArrayList<String>(zipFilter);
                zipEnum = new Enumeration<ZipEntry>() {
                    @Override
                    public boolean hasMoreElements() {
                        // Names absent from the archive are dropped here, so the loop only
                        // receives names that resolve to entries; a name listed twice is extracted
                        // twice.
                        while (!fs.isEmpty()) {
                            if (zipFile.getEntry(fs.get(0)) != null) return true;
                            fs.remove(0);
                        }
                        return false;
                    }

                    @Override
                    public ZipEntry nextElement() {
                        ZipEntry result = null;
                        // The head name is removed even if the lookup throws, so each call
                        // advances the enumeration.
                        if (!fs.isEmpty()) try {
                            result = zipFile.getEntry(fs.get(0));
                        } finally {
                            fs.remove(0);
                        }

                        return result;
                    }
                };
            }
            // Each entry's canonical target must equal the output directory or start with it plus
            // a separator; a name such as ../x, or one resolving into a sibling out2 beside out,
            // stops the whole extraction with SecurityException.
            final String outputDirCanonical = outputDirPath.getCanonicalPath();
            while (zipEnum.hasMoreElements()) {
                final ZipEntry zipEntry = zipEnum.nextElement();
                final String entryName = zipEntry.getName();
                final File target = new File(outputDirPath, entryName);
                final String targetCanonical = target.getCanonicalPath();
                if (!targetCanonical.equals(outputDirCanonical)
                        && !targetCanonical.startsWith(outputDirCanonical.endsWith(File.separator)
                        ? outputDirCanonical : outputDirCanonical + File.separator)) {
                    throw new SecurityException("Zip Path Traversal Vulnerability");
                }
                // Any entry whose name ends in .zip is queued for nested extraction, including
                // ones inside subdirectories; parent directories are created for every entry, and
                // directory entries need nothing more.
                if (entryName.endsWith(".zip")) recursiveZips.add(target);
                if (zipEntry.isDirectory()) FileUtils.ensureDirectory(target.getAbsolutePath());
                else FileUtils.ensureDirectory(target.getParentFile().getAbsolutePath());
                if (zipEntry.isDirectory()) continue;


                InputStream is = null;
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                // File data is streamed through the buffer shared by all entries; on an
                // IOException the partial target is deleted before rethrowing, which also leaves
                // queued nested archives unextracted.
                try {
                    is = zipFile.getInputStream(zipEntry);
                    bis = new BufferedInputStream(is);
                    fos = new FileOutputStream(target);
                    bos = new BufferedOutputStream(fos, 20 * 1024);
                    int len = 0;
                    while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                } catch (final IOException e) {
                    target.delete();
                    throw e;
                } finally {
                    FileUtils.closeQuietly(bis);
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(bos);
                    FileUtils.closeQuietly(fos);
                }
            }
        } finally {
            zipFile.close();
        }
        // Each nested archive is extracted next to itself into a directory named after it without
        // the last .zip, with no filter and no overwrite, and the recursion repeats for archives
        // inside those: out/a/b.zip goes to out/a/b.
        for(File reZip : recursiveZips) {
            unzip(reZip, new File(reZip.getAbsolutePath().substring(0,
                    reZip.getAbsolutePath().lastIndexOf(".zip"))), null, false, callback);
        }
    }

    /**
     * FileWriter encodes with the platform default charset and replaces any existing file; an
     * IOException is rethrown as RuntimeException naming the file.
     */
    public static void writeText(final String text, final File file) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(text);
            fileWriter.flush();
        } catch (final IOException e) {
            throw new RuntimeException("Unable to save data to " + file, e);
        } finally {
            FileUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * The entry is opened only when the first non-empty read arrives, so an empty stream adds
     * nothing to the archive. Any failure is wrapped in a RuntimeException naming the entry path,
     * closeEntry runs in finally with its own failure only printed, and both streams stay open for
     * the caller.
     */
    public static void addStreamToZip(final ZipOutputStream zipStream, final String inZipPath, final InputStream inStream) {
        final byte[] buffer = new byte[10 * 1024];
        int len;
        ZipEntry zipEntry = null;
        try {
            while ((len = inStream.read(buffer)) > 0) {
                if (zipEntry == null) {
                    zipEntry = new ZipEntry(inZipPath);
                    zipStream.putNextEntry(zipEntry);
                }
                zipStream.write(buffer, 0, len);
            }
        } catch (final Throwable t) {
            throw new RuntimeException("Unable to add data to " + inZipPath, t);
        } finally {
            try {
                if (zipEntry != null) zipStream.closeEntry();
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /** The stream's text (see readAll); the stream is closed. */
    public static StringBuilder readStream(final InputStream inputStream) throws IOException {
        return readAll(inputStream);
    }

    /**
     * Same behaviour as readAll: default charset, '\n'-joined lines, stream closed afterwards.
     */
    public static StringBuilder readFully(final InputStream inputStream) throws IOException {
        return readAll(inputStream);
    }

    /**
     * Forwards to readAll with identical results.
     */
    public static StringBuilder readText(final InputStream inputStream) throws IOException {
        return readAll(inputStream);
    }

    /** Saves the stream to the file at path (see saveStream). */
    public static void writeToFile(final InputStream inputStream, final String path) {
        saveStream(inputStream, path);
    }

    /**
     * Forwards to saveStream, so the input stream is left open.
     */
    public static void copyToFile(final InputStream inputStream, final String path) {
        saveStream(inputStream, path);
    }

    /**
     * Forwards to writeText, replacing the file's contents.
     */
    public static void write(final String text, final File file) {
        writeText(text, file);
    }

    /**
     * Returns whether the top-level file or directory itself was deleted.
     */
    public static boolean deleteRecursive(final File fileOrDirectory) {
        return deleteRecursively(fileOrDirectory);
    }

    /**
     * Forwards to deleteRecursively; works on plain files too.
     */
    public static boolean deleteDir(final File directory) {
        return deleteRecursively(directory);
    }

    /**
     * Only regular files are deleted; directories are ignored.
     */
    public static void delete(final File file) {
        deleteFile(file);
    }

    /**
     * Forwards to closeQuietly, so null and close failures are tolerated.
     */
    public static void close(final Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Forwards to copyFile, including its length check.
     */
    public static void copy(final File srcFile, final File destinationFile, final boolean preserveLastModify) throws IOException {
        copyFile(srcFile, destinationFile, preserveLastModify);
    }

    /** Renames the file, or copies it and deletes the source where a rename is not possible. */
    public static void move(final File srcFile, final File destinationFile, final boolean preserveLastModify) throws IOException {
        // Captured before renaming because afterwards srcFile no longer exists and its
        // lastModified would report 0.
        final long lastModified = srcFile.lastModified();
        if (srcFile.renameTo(destinationFile)) {
            if (preserveLastModify) destinationFile.setLastModified(lastModified);
            return;
        }
        // If copyFile throws, the source is kept; it is deleted only after the copy's lengths
        // matched, and a failed delete there is only printed.
        copyFile(srcFile, destinationFile, preserveLastModify);
        deleteFile(srcFile);
    }

    /**
     * Forwards to addStreamToZip, so an empty stream adds no entry.
     */
    public static void copyToZip(final ZipOutputStream zipStream, final String inZipPath, final InputStream inStream) {
        addStreamToZip(zipStream, inZipPath, inStream);
    }

    /**
     * Forwards to unzip, including its path check and nested extraction.
     */
    public static void extractEntries(final File srcZipPath, final File outputDirPath, final List<String> zipFilter,
                                      final boolean overwrite, final CompletableEmitter callback) throws IOException {
        unzip(srcZipPath, outputDirPath, zipFilter, overwrite, callback);
    }

    /**
     * Gives the CRC32 hex from checksum, which is not a cryptographic hash.
     */
    public static String hash(final String text) {
        return checksum(text);
    }

    /**
     * Forwards to formatSize; 1536 gives "1.5 KB".
     */
    public static String formatFileSize(final long fileLength) {
        return formatSize(fileLength);
    }
}
