package app.testing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * The stand-in back end (stubs/server) for a test, on this machine's port 8080, which the app's
 * productive server setting (R.string.server_path) names. The app reaches its back end from its
 * first step, so a test that starts the app starts this before the application exists (the test
 * class loads the application lazily).
 */
public final class StandInBackEnd implements AutoCloseable {
    public final Process process;
    public final String url;
    /** Test runs of several checkouts on one machine take the port in turn. */
    private final FileLock portLock;

    public StandInBackEnd() throws IOException {
        portLock = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), "stand-in-back-end-8080.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        process = new ProcessBuilder("python3", "stubs/server/server.py", "8080")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String port = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (port == null) {
            throw new IOException("the stand-in back end did not start on port 8080");
        }
        url = "http://localhost:" + port + "/services/";
    }

    @Override
    public void close() throws IOException {
        // The port is handed on only once this server has let it go.
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        portLock.channel().close();
    }
}
