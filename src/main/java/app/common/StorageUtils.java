/*
 * Static storage state and helpers. onStorageStateChanged sets storageReadable and storageWritable
 * from the external storage state and tells the listeners. getDataDir reads those flags, plus
 * remote settings, to choose where the data folder lives. appContext and dataDirName must be set
 * before the directory helpers run, because they are used without checks. Also here: seven-day-age
 * deletion, free and total space queries, and foreground tracking that counts activity lifecycle
 * events. Many methods are aliases for others.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import app.di.AppComponent4;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StorageUtils {
    public interface StorageListener {
        /**
         * @param readable current storage accessible
         * @param writable current storage writable
         */
        void onStorageState(boolean readable, boolean writable);
    }

    public static final String TAG = "DataStorage";
    /**
     * Read directly by the cache and data directory helpers, so it must be set before they run.
     */
    public static Context appContext;
    /**
     * Both flags stay false until onStorageStateChanged runs at least once.
     */
    public static boolean storageReadable = false;
    public static boolean storageWritable = false;
    /** No external storage is mounted, so only internal memory can hold the data. */
    public static boolean internalStorageOnly = false;
    /**
     * Devices whose Build.MODEL is listed get the system root's "media" folder instead of the
     * app's files directory.
     */
    public static final String[] blockedModels = new String[]{"NookColor", "NOOKColor", "LogicPD Zoom2"};
    /**
     * The LinkedList is not synchronized and is iterated directly in onStorageStateChanged. Adding
     * or removing a listener from inside a callback throws ConcurrentModificationException.
     */
    public static final List<StorageUtils.StorageListener> storageListeners = new LinkedList<>();
    public static String dataDirName;
    public static BroadcastReceiver mountReceiver;
    /** Whether some activity of the app is started, and whether one is resumed; see trackActivities. */
    public static volatile boolean isForeground;
    public static volatile boolean isVisible;
    /**
     * Only the lifecycle callbacks change these counters, and those run on the main thread.
     */
    public static int startedActivities;
    public static int resumedActivities;

    /** Keeps isForeground and isVisible up to date by counting the app's started and resumed activities. */
    public static void trackActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                isForeground = ++startedActivities > 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isVisible = ++resumedActivities > 0;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The count is clamped at zero, so an unmatched pause cannot make it negative.
                resumedActivities = Math.max(0, resumedActivities - 1);
                isVisible = resumedActivities > 0;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
                isForeground = startedActivities > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Walks the whole tree but deletes only files older than seven days. Directories themselves
     * are never removed.
     */
    public static void deleteRecursively(File file) {
        if(file == null || !file.exists())
            return;

        if(file.isFile()) {
            deleteIfOld(file);
        }
        else {
            // listFiles returns null on an I/O error, and that case is skipped.
            File[] list = file.listFiles();
            if (list != null && list.length > 0) {
                for (File aList : list) {
                    if (aList.isDirectory()) {
                        deleteRecursively(aList);
                    }
                    else {
                        deleteIfOld(aList);
                    }
                }
            }
        }
    }

    public static void deleteIfOld(File file) {
        if(file.isFile()) {
            long now = System.currentTimeMillis();
            // Math.abs also counts modification times in the future. A file stamped eight days
            // ahead is deleted too.
            if (Math.abs(now - file.lastModified()) > /* 7 days */ 604800000L)
                file.delete();
        }
    }

    public static long getAvailableBytes(File file) {
        return getSpace(false, file);
    }

    public static File getExternalCacheDirOrDefault() {
        try {
            // The external cache is used only if it exists. If it is missing or throws, the
            // internal cache directory is returned.
            final File file = appContext.getExternalCacheDir();
            if (file != null && file.exists()) {
                return file;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return appContext.getCacheDir();
    }

    /** The cache subdirectory of that name (the web views' name for getCacheSubdir). */
    public static File cacheDirectory(String name) {
        return getCacheSubdir(name);
    }

    public static File getCacheSubdir(String name) {
        // A null or empty name returns the cache root itself and creates nothing.
        if (name == null || name.length() == 0) {
            return getExternalCacheDirOrDefault();
        }
        final File f = new File(getExternalCacheDirOrDefault(), name);
        // The result of mkdirs is ignored, so the returned folder may not exist.
        f.mkdirs();
        return f;
    }

    /** A folder of the given name in the writable data folder, created when missing; its files outlive cache clearing. */
    public static File getStorageFolder(String name) {
        final File f = new File(getDataDir(true), name);
        f.mkdirs();
        return f;
    }

    public static File getDataDir(boolean writable) {
        File dir;
        // The remote flag defaults to true when it is unset.
        boolean safeCheck = AppComponent4.getInstance().getRemoteConfig().mainPrefs.getBoolean("check_old_data_dir", true);
        boolean storageAvailable = writable ? storageWritable : storageReadable;

        // External storage is chosen when it is available or when remote config does not ask for
        // internal memory. With storage unmounted and internal memory off, the external branch is
        // still taken.
        if (storageAvailable || !AppComponent4.getInstance().getRemoteConfig().isUseInternalMemory()) {
            dir = Environment.getExternalStorageDirectory();
            if (safeCheck) {
                // With the check on, the legacy folder at the storage root is kept only if it
                // already exists. Otherwise the app-specific external files directory is used.
                if (!new File(dir, dataDirName).exists()) {
                    dir = appContext.getExternalFilesDir(null);
                }
            } else {
                dir = appContext.getExternalFilesDir(null);
            }
            // getExternalFilesDir can return null, for example when storage is unavailable, and
            // then the storage root is used.
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
        }
        else {
            dir = getFilesDirOrDefault(appContext);
        }

        File result = new File(dir, dataDirName);

        // Only a writable request creates the folder. A read-only request may return a path that
        // does not exist.
        if (writable && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public static File getFilesDirOrDefault(Context context) {
        if (Arrays.asList(blockedModels).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        } else {
            return context.getFilesDir();
        }
    }

    public static long getSpace(boolean total, File file) {
        if(!file.exists())
            return 0L;

        try {
            StatFs stat = new StatFs(file.getPath());
            // Multiplies the total or the available block count by the block size. For example,
            // 1000 blocks of 4096 bytes give 4,096,000.
            final long blockCount = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
            return blockCount * stat.getBlockSizeLong();
        }
        catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    // The helpers below under the names other callers use.

    /** A named folder in the cache (e.g. "temp" for temporary files), created when missing. */
    public static File getDirectory(String name) {
        return getCacheSubdir(name);
    }

    public static File getTempDirectory(String name) {
        return getCacheSubdir(name);
    }

    public static File getStorageDir(Context context) { return getFilesDirOrDefault(context); }

    public static File getStorageDir(boolean writable) {
        return getDataDir(writable);
    }

    public static File getDefaultStorageDir(boolean writable) {
        return getDataDir(writable);
    }

    /** The app's own folder in internal memory. */
    public static File internalDir(Context context) {
        return getFilesDirOrDefault(context);
    }

    public static long availableBytes(File file) {
        return getAvailableBytes(file);
    }

    public static long getFreeSpace(File file) {
        return getAvailableBytes(file);
    }

    public static long getTotalSpace(boolean total, File file) {
        return getSpace(total, file);
    }

    public static void clearCache() {
        clearCaches();
    }

    public static void clearCaches() {
        // Kotlin's deleteRecursively removes the cache directories themselves as well as their
        // contents.
        kotlin.io.FilesKt.deleteRecursively(appContext.getCacheDir());
        if (appContext.getExternalCacheDir() != null) {
            kotlin.io.FilesKt.deleteRecursively(appContext.getExternalCacheDir());
        }
    }

    public static void onStorageStateChanged() {
        final String s = Environment.getExternalStorageState();
        // Mounted means readable and writable, mounted read-only means readable only, and any
        // other state means neither.
        if (Environment.MEDIA_MOUNTED.equals(s)) {
            storageReadable = true;
            storageWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(s)) {
            storageReadable = true;
            storageWritable = false;
        } else {
            storageReadable = storageWritable = false;
        }
        // Set after both flags, so it is true exactly when storage is not readable.
        internalStorageOnly = !storageReadable;

        for (StorageUtils.StorageListener li : storageListeners) {
            li.onStorageState(storageReadable, storageWritable);
        }
    }

    public static StorageUtils.StorageListener addStorageListener(StorageUtils.StorageListener listener) {
        // Duplicates are kept, so adding the same listener twice notifies it twice. Removal drops
        // only one occurrence.
        storageListeners.add(listener);
        return listener;
    }

    public static void removeStorageListener(StorageUtils.StorageListener listener) {
        storageListeners.remove(listener);
    }
}
