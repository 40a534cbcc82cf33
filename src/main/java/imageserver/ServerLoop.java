package imageserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Serves an {@link ImageServer} until its socket is closed: each request is answered with the
 * file its query resolves to (200), or 404 when there is none. Only GET is served.
 */
public final class ServerLoop implements Runnable {

    public final ImageServer server;

    public ServerLoop(ImageServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        ServerSocket socket;
        while ((socket = server.serverSocket) != null && !socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException e) {
                // A closed server socket ends the loop; a failed request only drops that client.
            }
        }
    }

    void serve(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = reader.readLine();
        OutputStream out = client.getOutputStream();
        if (requestLine == null) {
            return;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2 || !"GET".equals(parts[0])) {
            respond(out, "405 Method Not Allowed", null);
            return;
        }
        String target = parts[1];
        int q = target.indexOf('?');
        File file = server.resolve(q < 0 ? "" : target.substring(q + 1));
        respond(out, file != null && file.isFile() ? "200 OK" : "404 Not Found", file != null && file.isFile() ? file : null);
    }

    private static void respond(OutputStream out, String status, File file) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (file != null) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            head.append("Content-Type: ").append(type != null ? type : "image/jpeg").append("\r\n");
            head.append("Content-Length: ").append(file.length()).append("\r\n");
        } else {
            head.append("Content-Length: 0\r\n");
        }
        head.append("Access-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        out.flush();
    }
}
