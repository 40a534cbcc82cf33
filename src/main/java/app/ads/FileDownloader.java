/*
 * Copies the contents of a URL into a file through one 16 KB buffer and returns true only when the
 * whole stream has been written. Malformed URLs and I/O errors are printed and reported as false.
 * Both channels are closed quietly in every case.
 */
package app.ads;

import app.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FileDownloader {

    public static FileDownloader instance = new FileDownloader();

    public Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public FileDownloader() {
    }

    public boolean download(File outFile, String url, boolean force) {
        // An existing file is kept unless force is set, and this returns the same false as a
        // failure, so callers cannot tell a skip from an error.
        if (outFile.exists() && !force) {
            return false;
        }

        URL adImage;
        try {
            adImage = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return false;
        }
        // Download
        ReadableByteChannel rbc = null;
        FileOutputStream fos = null;
        try {
            rbc = Channels.newChannel(adImage.openStream());
            fos = new FileOutputStream(outFile);
            FileChannel fch = fos.getChannel();
            ByteBuffer buf = ByteBuffer
                    .allocate(16 * 1024); // No need to allocate the buffer each time
            // read returns -1 at end of stream. flip exposes the bytes just read to the write, and
            // clear readies the buffer for the next read.
            while (rbc.read(buf) != -1) {
                buf.flip();
                fch.write(buf);
                buf.clear();
            }
            buf.flip();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // These run on success and on error alike; rbc or fos can still be null here if
            // opening the URL stream failed.
            FileUtils.closeQuietly(rbc);
            FileUtils.closeQuietly(fos);
        }

        return true;
    }
}
