/*
 * Wraps one library item in a mutable field so it can be swapped later.
 */
package app.download2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

public class DownloadItemHolder {

    public MyLibraryItem item;
    public DownloadItemHolder(MyLibraryItem item) {
        this.item = item;
    }
}
