/*
 * View model for the library item screen. It exposes loading, selection, item and count state as
 * behaviour subjects. Items come from observeItems, whose mapping also sizes the grid cells, so
 * loadDownloads stores the grid size before any query is built. Event-bus listeners set up in the
 * constructor track sync start, item selection and library changes. updatePreventCleanup writes
 * the selection's cleanup flag to storage and then reloads the list. The constructor's listeners
 * and the loads started here are held in the base class container and released when the view model
 * is cleared.
 */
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

public final class MyLibraryViewModel extends BaseViewModel {
    public final io.reactivex.subjects.BehaviorSubject<Boolean> loadingState = io.reactivex.subjects.BehaviorSubject.create();
    /** The downloads screen's state stream: the edit-mode flag its thumbnails read (true from the menu's Edit). */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> state = loadingState;
    public final io.reactivex.subjects.BehaviorSubject<Set<MyLibraryItem>> selectedItemsState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<List<MyLibraryItem>> itemsState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<Integer> countState = io.reactivex.subjects.BehaviorSubject.create();
    public final List<MyLibraryItem> cachedItems = new ArrayList<>();
    public int columnCount;
    public int maxHeight;
    public boolean syncing;
    /**
     * Insertion-ordered set that the kind 1 selection handler fills and empties;
     * PreventCleanupTask reads it.
     */
    public final Set<MyLibraryItem> selectedItems;

    public MyLibraryViewModel() {
        selectedItems = new LinkedHashSet<>();

        // These bus subscriptions last for the view model's life and are released by onCleared
        // through the shared container.
        subscriptions.add(EventBus.instance.listen(LoadStartedEvent.class).subscribe(new EventHandler(this, 0)));
        subscriptions.add(EventBus.instance.listen(ItemSelectionEvent.class).subscribe(new EventHandler(this, 1)));
        subscriptions.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class).subscribe(new EventHandler(this, 2)));
    }

    public final io.reactivex.Observable<List<MyLibraryItem>> loadDownloads(int width, int columnCount,
                                                              int maxHeight) {
        this.columnCount = columnCount;
        this.maxHeight = maxHeight;

        this.width = width;
        // The starting height is width times about 1.29, truncated; ItemsMapper recomputes it from
        // each item's page size.
        height = (int) ((float) width * 1.29f);

        Service lastKnownService = ServiceHolder.getService();
        // Combines the thumbnail address lookup with the item query. The kind 1 mapper then sets
        // title from the combined pair's first element and passes the list on.
        io.reactivex.Single request = io.reactivex.Single.zip(ImageUrlProvider.getThumbnailUrl(lastKnownService),
                        observeItems(), AppCallbacks.URL_ITEMS_PAIR)
                .map(new ItemsMapper(this, 1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        // The kind 5 handler publishes the list to itemsState. No observeOn is applied, so that
        // emission arrives on the thread the zipped sources finish on, not the main thread.
        // Keeping the observer in subscriptions lets onCleared cancel a load that is still
        // running.
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new EventHandler(this, 5), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        request.subscribe(observer);
        subscriptions.add(observer);
        // Callers get the subject rather than this load's own result. They receive the latest list
        // on subscribing, plus later lists pushed by the other handlers.
        return itemsState;
    }

    public final void updatePreventCleanup(boolean preventCleanup) {
        final PreventCleanupTask task = new PreventCleanupTask(this, preventCleanup);
        // Writes the flag on an io thread, then re-queries the items. The main thread hands them
        // to the kind 4 handler, which also clears syncing and loading.
        subscriptions.add(new io.reactivex.internal.operators.completable.CompletableFromAction(task).andThen(observeItems())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new EventHandler(this, 4), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    public final io.reactivex.Single<List<MyLibraryItem>> observeItems() {
        final RequestTask task = new RequestTask(this);
        // Each call builds a new Single, and nothing runs until it is subscribed. Every run passes
        // the callable's list through the kind 0 mapper, which resizes cells and appends to
        // cachedItems.
        final Object observable = (new io.reactivex.internal.operators.single.SingleFromCallable<>(task)).map(new ItemsMapper(this, 0)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        return (io.reactivex.Single<List<MyLibraryItem>>) observable;
    }
}
