/*
 * Collects diagnostics into one encrypted file and returns it. It dumps logcat, plus every file in
 * the logs folder that LogFileFilter accepts, into a temporary zip. It then encrypts that zip with
 * FileCipher, using the environment's device password, and deletes the temporary copy. The zip
 * must be closed before encryption reads it, and call() blocks until the dump and all copies
 * finish.
 */
package app.dispatch;

import app.common.StorageUtils;

import app.di.AppComponent4;

import app.files.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

public class LogArchiveTask implements Callable {
    @Override
    public Object call() throws Exception {

        File userDir = StorageUtils.getFilesDirOrDefault(AppComponent4.getInstance().appContext);

        // The temporary zip sits in the files directory and is named with the current time in
        // milliseconds.
        File tmpZipFile = new File(
            userDir,
            "" + System.currentTimeMillis()
        );

        // deleteOnExit is only a fallback; the finally block around encryption deletes the file
        // explicitly.
        tmpZipFile.deleteOnExit();

        ZipOutputStream zipStream;

        zipStream = new ZipOutputStream(
            new BufferedOutputStream(new FileOutputStream(tmpZipFile))
        );

        try {

            // The -d option dumps the current buffer and exits, so the read ends. If running or
            // reading the command fails, the error is printed and the archive goes on without a
            // logcat entry.
            final Process process = Runtime.getRuntime().exec("logcat -d -v long");

            final BufferedInputStream processInputStream = new BufferedInputStream(process.getInputStream());

            try {
                FileUtils.copyToZip(zipStream, "logcat", processInputStream);
            } finally {
                processInputStream.close();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            File logsFolder = new File(
                StorageUtils.getFilesDirOrDefault(AppComponent4.getInstance().appContext),
                "logs"
            );

            // list returns null when the folder is missing or unreadable, which leaves the zip
            // with at most the logcat entry.
            String[] logFiles = logsFolder.list(new LogFileFilter(this));

            if (logFiles != null) {

                for (String logFileName : logFiles) {
                    final FileInputStream logInputStream = new FileInputStream(
                        new File(logsFolder, logFileName)
                    );

                    try {
                        FileUtils.copyToZip(zipStream, logFileName, logInputStream);
                    } finally {
                        logInputStream.close();
                    }
                }

            }
        } finally {
            // Closing writes the zip's central directory. It runs even when a log copy throws, and
            // in that case the exception leaves call() before encryption.
            zipStream.close();
        }


        File encryptedFile = new File(StorageUtils.getCacheSubdir("logs"), "Logs " + new Date());

        try {
            // transformFile only prints its failures, so the file returned below is not checked
            // for having been written.
            new FileCipher(null).transformFile(tmpZipFile, encryptedFile, true,
                AppComponent4.getInstance().environment.devicePassword);
        } finally {
            tmpZipFile.delete();
        }

        encryptedFile.deleteOnExit();

        return encryptedFile;
    }
}
