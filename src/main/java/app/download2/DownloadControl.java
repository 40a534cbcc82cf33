/*
 * Starts or stops the download of the library item identified by a timestamp.
 */
package app.download2;

public interface DownloadControl {

    void startDownload(long timestamp);
    void stopDownload(long timestamp);
}
