/*
 * On a mobile-only connection, marks an unsubscribed library item for refresh; on any other
 * connection, or for a subscribed item, it clears the item's download flags with false instead.
 */
package app.issue;

import app.common.NetworkUtils;
import app.download2.FileDownloader;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class ItemDownloadRunnable implements Runnable {

  public final MyLibraryItem item;
  public final LibraryEventHub owner;

  public ItemDownloadRunnable(final LibraryEventHub owner, final MyLibraryItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void run() {
    boolean shouldRefresh = NetworkUtils.isMobileOnlyConnected() && !this.item.isSubscribed;
    if (shouldRefresh) {
      this.item.markForRefresh();
    }
    else {
      this.item.clearDownloadFlags(false);
    }
  }
}
