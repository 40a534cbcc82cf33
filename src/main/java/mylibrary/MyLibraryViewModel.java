package mylibrary;

import api.ImageUrlProvider;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import bus.EventBus;
import events.ItemSelectionEvent;
import events.LoadStartedEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import services.ServiceHolder;
import app.dispatch2.RequestTask;
import app.library.parser.AppCallbacks;

/**
 * Holds the library list, selection and loading state; all event-bus listeners are registered in
 * the constructor and dropped in onCleared.
 */
public final class MyLibraryViewModel extends BaseViewModel {
    public final km.a_2<Boolean> loadingState = new km.a_2<>();
    public final km.a_2<Set<MyLibraryItem>> selectedItemsState = new km.a_2<>();
    public final km.a_2<List<MyLibraryItem>> itemsState = new km.a_2<>();
    public final km.a_2<Integer> countState = new km.a_2<>();
    public final List<MyLibraryItem> cachedItems = new ArrayList<>();
    public int columnCount;
    public int maxHeight;
    public boolean syncing;
    /**
     * LinkedHashSet keeps selection order and ignores duplicates.
     */
    public final Set<MyLibraryItem> selectedItems;

    public MyLibraryViewModel() {
        selectedItems = new LinkedHashSet<>();

        subscriptions.b(EventBus.instance.listen(LoadStartedEvent.class).n(new EventHandler(this, 0)));
        subscriptions.b(EventBus.instance.listen(ItemSelectionEvent.class).n(new EventHandler(this, 1)));
        subscriptions.b(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class).n(new EventHandler(this, 2)));
    }

    public final nl.p_2<List<MyLibraryItem>> loadLibraryItems(int width, int columnCount,
                                                              int maxHeight) {
        this.columnCount = columnCount;
        this.maxHeight = maxHeight;

        this.width = width;
        // Default height before real page sizes are known, e.g. width 300 gives 387.
        height = (int) ((float) width * 1.29f);

        Service lastKnownService = ServiceHolder.getService();
        // Combines thumbnail urls with the item list; the mapper stores the title and passes the
        // list on.
        nl.v_2 request = nl.v_2.F(ImageUrlProvider.getThumbnailUrls(lastKnownService),
                        observeItems(), AppCallbacks.toPair)
                .r(new ItemsMapper(this, 1))
                .C(jm.a_2.c);
        ul.g_2 observer = new ul.g_2<>(new EventHandler(this, 5), sl.a_2.e);
        request.c(observer);
        // Observer is registered so clearing the view model disposes the request.
        subscriptions.b(observer);
        return itemsState;
    }

    public final void updatePreventCleanup(boolean preventCleanup) {
        final PreventCleanupTask task = new PreventCleanupTask(this, preventCleanup);
        // Runs the database update first, then reloads items and ends the sync through a kind 4
        // handler.
        subscriptions.b(new vl.f_2(task).e(observeItems())
                .s(ol.a_2.a())
                .C(jm.a_2.c)
                .A(new EventHandler(this, 4), sl.a_2.e));
    }

    /**
     * Each call builds a fresh load; subscribing to it also recalculates cell size through
     * ItemsMapper kind 0.
     */
    public final nl.v_2<List<MyLibraryItem>> observeItems() {
        final RequestTask task = new RequestTask(this);
        final Object observable = (new am.k_2<>(task, 1)).r(new ItemsMapper(this, 0)).C(jm.a_2.c);
        return (nl.v_2<List<MyLibraryItem>>) observable;
    }
}
