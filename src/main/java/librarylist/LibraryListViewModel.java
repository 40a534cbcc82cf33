package librarylist;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.lifecycle.ViewModel;

/**
 * State of the library shown as a list: the items picked for an action and the items last loaded.
 * A reload (RequestTask kind 17) clears both before reading the library again.
 */
public final class LibraryListViewModel extends ViewModel {
    public final Set<MyLibraryItem> selectedItems = new LinkedHashSet<>();
    public final List<MyLibraryItem> cachedItems = new ArrayList<>();
}
