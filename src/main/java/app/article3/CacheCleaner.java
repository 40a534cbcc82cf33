/*
 * Deletes cached files from storage, guided by the library items from AppComponent4.
 * deleteFilesOlderThan walks a directory tree and removes plain files modified before a
 * millisecond threshold, leaving directories in place. cleanUpStaleFiles clears the cache of each
 * item last read more than seven days ago and deletes each item's PDF range files. It then goes
 * through the app storage dir and the remote config's selected dir, removing long-named
 * directories whose names contain a nearby year and issue directories that no library item owns.
 * Exceptions in each deletion pass are caught and ignored, so a failure ends only that pass.
 */
package app.article3;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.StorageUtils;

import app.files.FileUtils;

public class CacheCleaner {
    /**
     * Recurses into subdirectories but never removes a directory, so emptied folders remain; a
     * missing or empty root does nothing.
     */
    public static void deleteFilesOlderThan(File rootDir, long msTimestampThreshold) {
        if (rootDir.exists()) {
            File[] files = rootDir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteFilesOlderThan(file, msTimestampThreshold);
                    } else if (file.lastModified() < msTimestampThreshold) {
                        FileUtils.delete(file);
                    }
                }
            }
        }
    }

    public static void cleanUpStaleFiles() {
        List<MyLibraryItem> libraryItems = AppComponent4.getInstance().getMyLibrary().getItems();
        // With no library items the method returns at once, so the year and issue directory passes
        // below also do not run.
        if (libraryItems.isEmpty()) {
            return;
        }

        List<File> baseDirs = new ArrayList<>();
        // calcDate is now minus seven days, computed once and shared by all items.
        Calendar calcDate = Calendar.getInstance();
        calcDate.add(Calendar.DATE, -7);
        for (final MyLibraryItem item : libraryItems) {
            // Every item's base dir is recorded whatever its read date; the list later keeps that
            // directory out of the issues pass.
            baseDirs.add(item.getBaseDir(false));

            // Only items read before the cutoff are cleared: one read eight days ago is cleared,
            // while one read three days ago or never read is kept.
            if (item.readDate != null && item.readDate.before(calcDate.getTime())) {
                try {
                    File[] files = item.getCacheDir().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return (file.isFile() || !file.getName().equals("thumbnail")); //keep the thumbnail folder
                        }
                    });

                    if (files != null) {
                        for (File file : files) {
                            FileUtils.deleteRecursively(file);
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // PDF range files are deleted for every item that has a PDF, regardless of read date.
            if (item.hasPdf()) {
                item.deletePdfRangeFiles();
            }
        }


        // Both passes below run for each of these roots; a null or missing root is skipped.
        File[] analyticsData = new File[2];
        analyticsData[0] = StorageUtils.getStorageDir(true);
        analyticsData[1] = AppComponent4.getInstance().getRemoteConfig().selectedDir;

        for (File fExPath : analyticsData) {
            if (fExPath != null && fExPath.exists()) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);

                final List<String> years = new ArrayList<>();
                // The loop runs from year-5 up to year+4, so only years within five of the
                // current year are matched.
                for (int i = -5; i < 5; i++) {
                    years.add(String.valueOf(year + i));
                }

                //delete directories whose names contain one of the listed years
                try {
                    if (fExPath.exists()) {
                        File[] toDelete = fExPath.listFiles(new FileFilter() {
                            public boolean accept(File f) {
                                // Only top-level directories with names over 20 characters
                                // qualify. A 21-character name containing the current year's
                                // digits is deleted, while a short name is kept even if it
                                // contains a year.
                                if (f.getName().length() > 20) {
                                    if (f.isDirectory()) {
                                        for (String y : years) {
                                            if (f.getName().contains(y)) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        for (File fToDelete : toDelete) {
                            FileUtils.deleteRecursively(fToDelete);
                        }
                    }
                } catch (Exception | Error ignore) {
                }

                //delete issue directories that no library item uses
                try {
                    File privateData = new File(fExPath, "issues");
                    if (privateData.exists()) {
                        final List<File> finalBaseDirs = baseDirs;
                        File[] toDelete = privateData.listFiles(new FileFilter() {
                            public boolean accept(File f) {
                                if (f.getName().length() > 20) {
                                    if (f.isDirectory()) {
                                        boolean contains = false;
                                        for (File file : finalBaseDirs) {
                                            // Paths are compared as absolute paths ignoring case,
                                            // so a directory matching any recorded base dir is
                                            // kept and every other long-named one is deleted.
                                            if (file.getAbsolutePath().equalsIgnoreCase(f.getAbsolutePath())) {
                                                contains = true;
                                                break;
                                            }
                                        }
                                        if (!contains) {
                                            return true;
                                        }
                                    }
                                }
                                return false;
                            }
                        });

                        for (File fToDelete : toDelete) {
                            FileUtils.deleteRecursively(fToDelete);
                        }
                    }
                } catch (Exception | Error ignore) {
                }
            }
        }
    }
}
