/*
 * Runs as the body of an RxJava Completable that moves one library item's downloaded files into
 * the folder given at construction. The move happens only when that folder equals the remote
 * config's selectedDir, or both are null; otherwise the Completable completes with nothing done.
 * The file sizes are checked against free space, then the files are moved one by one. After that
 * the old cache and base directories are deleted and the item's new cacheDir is saved to the
 * database. Errors are logged, and the emitter completes on every path.
 */
package com.evsanor.pressreader.android.core.utils;

import app.di.AppComponent4;

import app.dispatch.Logger;

import app.mylibrary.db.MyLibraryItemDbAdapter;

import app.common.StorageUtils;

import app.files.FileUtils;

import java.io.File;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * Moves the files of a library item to the location resolved for the given folder.
 */
public class LibraryFileMover implements CompletableOnSubscribe {

    public final File file;
    public final MyLibraryItem library;

    public LibraryFileMover(File file, MyLibraryItem library) {
        this.file = file;
        this.library = library;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        try {
            File customFolder = file;
            File mainFolder = AppComponent4.getInstance().getRemoteConfig().selectedDir;
            boolean isDefault = false;
            // If exactly one of the two folders is null, isDefault stays false and nothing is
            // moved.
            if (mainFolder != null && customFolder != null) {
                isDefault = mainFolder.equals(customFolder);
            } else if ((mainFolder == null && customFolder == null)) {
                isDefault = true;
            }
            if (isDefault) {
                if (!library.getBaseDir(true).exists()) {
                    // A missing source directory is only logged; the method carries on.
                    Logger.warn("FileCleaner", "Newspaper is not available. Ignored. " + library.getBaseDir(true).getAbsolutePath());
                }

                // Works on a clone so the destination base directory can be computed without
                // touching the item. cacheDir stays null when the folder is null or not both
                // readable and writable, which leaves getBaseDir to resolve the location without a
                // cache dir.
                MyLibraryItem newLocation = (MyLibraryItem) library.clone();
                newLocation.cacheDir = null;

                if (customFolder != null) {
                    File customLocation = newLocation.resolveIssueDir(customFolder, true);
                    if (file.exists() && file.canRead() && file.canWrite()) {
                        newLocation.cacheDir = customLocation;
                    }
                }

                // Nothing is moved when the source and destination base directories resolve to the
                // same path.
                if (!library.getBaseDir(false).equals(newLocation.getBaseDir(false))) {
                    // A queued item is marked for refresh during the move, and the finally block
                    // calls stopDownload on it afterwards, including on early returns.
                    final boolean downloadPaused = library.isQueued();

                    try {
                        if (downloadPaused) {
                            library.markForRefresh();
                        }

                        // move newspaper;
                        File[] files = library.getBaseDir(false).listFiles();
                        if (files != null) {

                            long size = 0;
                            for (File f : files) {
                                if (f.isFile()) {
                                    size += f.length();
                                }
                            }

                            // At least 100 MiB (104,857,600 bytes) must remain free after the
                            // move. For example, 300 MiB free and 250 MiB of files leaves 50 MiB,
                            // so the move is cancelled before any file is touched.
                            if (StorageUtils.getAvailableBytes(newLocation.getBaseDir(true)) - size < (100 * 1024 * 1024)) {
                                Logger.warn("FileCleaner", "Canceled. Destination storage is full");
                                return;
                            }

                            for (File f : files) {
                                if (f.isFile()) {
                                    File newPath = new File(newLocation.getBaseDir(true), f.getName());
                                    Logger.debug("FileCleaner", "Move " + f.getAbsolutePath() + " TO " + newPath.getAbsolutePath());
                                    // Any file already at the destination path is removed first.
                                    newPath.delete();
                                    try {
                                        FileUtils.move(f, newPath, true);
                                        // The source is deleted only once the move succeeded.
                                        f.delete();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        Logger.warn("FileCleaner", "Failed Move " + f.getAbsolutePath() + " TO " + newPath.getAbsolutePath() + " " + e.toString());
                                        // A failed move stops here. Files already moved stay at
                                        // the destination, the old directories are kept and the
                                        // database is not updated.
                                        return;
                                    }
                                }
                            }
                        }
                        // Only top-level regular files were moved, so subdirectories of the old
                        // base directory are deleted along with it.
                        FileUtils.deleteRecursive(library.getCacheDir());
                        FileUtils.deleteRecursive(library.getBaseDir(false));

                        // Only cacheDir is copied back from the clone before the item is
                        // persisted.
                        library.cacheDir = newLocation.cacheDir;
                        MyLibraryItemDbAdapter.updateItem(library);
                    } finally {
                        if (downloadPaused) {
                            library.stopDownload();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.warn("FileCleaner", e.toString());
        } finally {
            emitter.onComplete();
        }
    }
}
