package app.issue;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

/**
 * The library entry behind one issue cell. Download and selection events are matched against its
 * item, which is null while the issue is not in the library.
 */
public class MyLibraryGroupItem {
    public final MyLibraryItem item;
    /** The same item, under the name the download progress views read. */
    public final MyLibraryItem libraryItem;

    public MyLibraryGroupItem(MyLibraryItem item) {
        this.item = item;
        this.libraryItem = item;
    }
}
