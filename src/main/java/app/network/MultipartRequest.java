package app.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A multipart/form-data POST: parts are written as they are added, execute() closes the body and
 * sends it. The caller disconnects connection when done.
 */
public class MultipartRequest {
    private static final String CRLF = "\r\n";

    public final HttpURLConnection connection;
    private final String boundary;
    private final Charset charset;
    private OutputStream output;

    /** A null charset means UTF-8. */
    public MultipartRequest(URL url, boolean useCaches, String charset) throws IOException {
        this.charset = Charset.forName(charset != null ? charset : "UTF-8");
        this.boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(useCaches);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private OutputStream output() throws IOException {
        if (output == null) {
            output = connection.getOutputStream();
        }
        return output;
    }

    private void write(String text) throws IOException {
        output().write(text.getBytes(charset));
    }

    /** Copies the stream into a file part and closes it; a null content type means application/octet-stream. */
    public void addFilePart(String fieldName, String fileName, InputStream stream, String contentType) throws IOException {
        try {
            write("--" + boundary + CRLF);
            write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + CRLF);
            write("Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + CRLF);
            write("Content-Transfer-Encoding: binary" + CRLF + CRLF);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output().write(buffer, 0, read);
            }
            write(CRLF);
        } finally {
            stream.close();
        }
    }

    /** Ends the body and sends it; the response is read from the returned connection. */
    public HttpURLConnection execute() throws IOException {
        write("--" + boundary + "--" + CRLF);
        output().flush();
        output().close();
        connection.getResponseCode();
        return connection;
    }
}
