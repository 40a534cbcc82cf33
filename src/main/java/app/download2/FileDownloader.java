package app.download2;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.common.StorageUtils;
import app.common.TaskExecutor;
import app.dispatch.Logger;
import app.resources.ScreenUtils;

/**
 * Downloads one file of a library item, run as a task on a TaskExecutor. The urls are mirrors of
 * the same file: they are tried in order until one succeeds. The body goes to a ".part" file next
 * to the target and replaces the target only when complete. priority is the Java thread priority
 * (1 to 10) the download runs with.
 */
public class FileDownloader extends TaskExecutor.Task implements Comparable<FileDownloader> {

    /** Number of downloads running now. */
    public static volatile int activeDownloads;

    /**
     * Downloads that failed on every mirror since the count was last reset (opening a readable
     * document resets it).
     */
    public static volatile int retryCount;

    public interface ProgressListener {
        void onProgress(long bytesDone, long length);
    }

    public interface CompletionListener {
        void onComplete(boolean success, File file);
    }

    public final int priority;
    public List<String> urls;
    public final File file;
    public final MyLibraryItem item;
    public final AtomicReference<ProgressListener> progressListener = new AtomicReference<>();
    public final AtomicReference<CompletionListener> completeListener = new AtomicReference<>();

    public FileDownloader(int priority, List<String> urls, File file, MyLibraryItem item) {
        super("FileDownloader");
        this.priority = priority;
        this.urls = urls == null ? new ArrayList<>() : urls;
        this.file = file;
        this.item = item;
    }

    /** The download manager's queue takes the higher priority first. */
    @Override
    public int compareTo(FileDownloader other) {
        return Integer.compare(other.priority, priority);
    }

    /** Shows the message as a short toast on the main thread. */
    public static void showMessage(final int resId) {
        ScreenUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StorageUtils.appContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        Thread thread = Thread.currentThread();
        int oldPriority = thread.getPriority();
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        activeDownloads++;
        boolean success = false;
        try {
            for (String url : new ArrayList<>(urls)) {
                if (isCancelled()) {
                    break;
                }
                if (download(url)) {
                    success = true;
                    break;
                }
            }
        } finally {
            activeDownloads = Math.max(0, activeDownloads - 1);
            thread.setPriority(oldPriority);
        }
        // A cancelled download reports nothing.
        if (isCancelled()) {
            return;
        }
        if (!success) {
            retryCount++;
        }
        CompletionListener listener = completeListener.get();
        if (listener != null) {
            listener.onComplete(success, file);
        }
    }

    private boolean download(String url) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            connection = HttpRequestHelper.openGetConnection(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("FileDownloader", "HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            long length = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    ProgressListener progress = progressListener.get();
                    if (progress != null) {
                        progress.onProgress(done, length > 0 ? length : done);
                    }
                }
            }
            if (file.exists() && !file.delete()) {
                return false;
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Logger.warn("FileDownloader", "Download failed: " + url + ": " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists()) {
                part.delete();
            }
        }
    }
}
