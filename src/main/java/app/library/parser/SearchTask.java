/*
 * A background task that asks the rewards manager to index the downloader's library item. Any
 * error is printed and swallowed.
 */
package app.library.parser;

import app.di.AppComponent4;
import app.common.TaskExecutor;

public class SearchTask extends TaskExecutor.Task {
    public final MyLibraryItemDownloader downloader;

    public SearchTask(MyLibraryItemDownloader d, String s) {
        super(s);
        downloader = d;
    }

    @Override
    public void run() {
        try {
            AppComponent4.getInstance().getRewardsManager().indexIssue(downloader.libraryItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
