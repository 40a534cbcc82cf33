/*
 * Runs image tasks on a fixed-size pool and keeps one registered task per view key from
 * ImageTask.viewKey. Submitting a task cancels the one already registered under the same key and
 * registers the new one. When a task finishes, its entry is removed. Only ImageTask instances can
 * be submitted, since both executor hooks cast the Runnable.
 */
package app.render;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.TaskExecutor;

public class ImageLoaderManager extends TaskExecutor {
    public static ImageLoaderManager instance;

    public final ConcurrentMap<Integer, ImageTask> tasks = new ConcurrentHashMap<>();

    /**
     * Created lazily on the first call, under a class lock, with the name "Default".
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager("Default");
                }
            }
        }
        return instance;
    }

    /**
     * Cache file name for a URL. The host of an http URL is cut away so the same path on any host
     * gives one name. The digest of the rest is then read as a signed number and written without
     * its sign in base 36.
     */
    public static String fileNameForUrl(String url) {
        url = url.replaceAll("http://[^/]+/", "/");
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(url.getBytes());
        BigInteger bi = new BigInteger(md.digest());
        return bi.abs().toString(36);
    }

    public ImageLoaderManager(String name) {
        super("ImageLoaderManager-" + name, cpuCount * 2 + 1, cpuCount * 4 + 1);
        final String prefix = "ImageLoaderManager-" + name;
        final int maxThreads = cpuCount * 2;
        // Replaces the executor built by the superclass with one of cpuCount * 2 core and maximum
        // threads and room for 128 waiting tasks; with 4 cores that is 8 threads.
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(prefix)) {
            @Override
            public void afterExecute(Runnable r, Throwable t) {
                ImageTask task = (ImageTask) r;
                tasks.remove(task.viewKey());
                super.afterExecute(r, t);
            }

            @Override
            public void execute(Runnable command) {
                ImageTask task = (ImageTask) command;
                // A newer task for the same view replaces the pending one
                cancelTask(tasks.get(task.viewKey()));

                tasks.put(task.viewKey(), task);

                super.execute(task);
            }
        };
    }

    @Override
    public void shutdown() {
        executor.shutdown();
        tasks.clear();
    }

    public enum ResizeMode {
        None,
        Width,
        Height
    }


}
