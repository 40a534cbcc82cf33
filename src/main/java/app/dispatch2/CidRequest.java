package app.dispatch2;

import app.library.parser.MyLibraryItemDownloader;

import java.util.concurrent.Callable;

/**
 * The first activation request of a library item download: answers whether the item's download
 * metadata could be refreshed (MyLibraryItemDownloader.requestActivation). Unlike the retries, it
 * also compares the expunge version, so an issue whose expunges changed is cleaned before its
 * parts download again.
 */
public final class CidRequest implements Callable<Boolean> {
    public final MyLibraryItemDownloader downloader;

    public CidRequest(MyLibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Boolean call() {
        return downloader.requestActivation(true);
    }
}
