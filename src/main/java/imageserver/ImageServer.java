package imageserver;

import java.io.File;
import java.net.ServerSocket;

/**
 * A small local HTTP server that hands files (page thumbnails, article images) to the article
 * web view: a request's query string names the file, {@link #resolve} finds it. The owner binds
 * {@link #serverSocket} and runs a {@link ServerLoop} on it.
 */
public abstract class ImageServer {

    public volatile ServerSocket serverSocket;
    public int port;

    /** The file a request's query names, or null when there is none. */
    public abstract File resolve(String query);

    /** Base address the web view loads images from, e.g. "http://127.0.0.1:10000/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }
}
