package http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A multipart/form-data request over HttpURLConnection: upload() writes one file part, send()
 * closes the body and returns the connection for its response. Callers disconnect it.
 */
public class HttpRequest {

    /** Told how many bytes were written since the last call, and the total expected. */
    public interface Listener {
        void onProgress(int bytesUploaded, int totalBytes);
    }

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    public final HttpURLConnection connection;
    private final String boundary = "----upload" + Long.toHexString(System.currentTimeMillis());
    private DataOutputStream output;

    public HttpRequest(URL url, boolean post, Map<String, String> headers) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
        }
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Writes one file part named fieldName; closeInput closes the stream once it is read.
     */
    public void upload(String fieldName, String fileName, InputStream in, Listener listener, boolean closeInput) throws IOException {
        if (output == null) {
            output = new DataOutputStream(connection.getOutputStream());
        }
        output.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        output.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        output.writeBytes("Content-Type: application/octet-stream" + LINE_END);
        output.writeBytes(LINE_END);
        int total = in.available();
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                if (listener != null) {
                    listener.onProgress(read, total);
                }
            }
        } finally {
            if (closeInput) {
                in.close();
            }
        }
        output.writeBytes(LINE_END);
    }

    /** Writes one file part named fieldName and closes the stream once it is read. */
    public void addFile(String fieldName, String fileName, InputStream in, Listener listener) throws IOException {
        upload(fieldName, fileName, in, listener, true);
    }

    /** Ends the multipart body and returns the connection, its response ready to be read. */
    public HttpURLConnection send() throws IOException {
        if (output == null) {
            output = new DataOutputStream(connection.getOutputStream());
        }
        output.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        output.flush();
        output.close();
        connection.getResponseCode();
        return connection;
    }
}
