/*
 * Keeps the download state of one catalog entry as an observable value for the views that show it.
 * The constructor looks the entry up in the library and seeds a BehaviorSubject with the resulting
 * State. It also subscribes to library events on the shared event bus. Matching item events are
 * turned into a new State through toState, and any library change triggers a fresh lookup through
 * currentState. The subscriptions live in the passed CompositeDisposable, so disposing it stops
 * all updates.
 */
package app.catalog.issue;

import android.app.Activity;
import android.view.View;


import kotlin.jvm.internal.Intrinsics;

import app.bookcatalog.BookRepository;
import app.common.ServiceIssueInfo;
import app.di.AppComponent4;
import downloads.BookItem;
import bus.EventBus;
import app.events2.MyLibraryItemState;
import app.mylibrary.DocumentItem;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.disposables.CompositeDisposable;


import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class DownloadStateTracker {
    /**
     * Last progress seen for a queued item; only toState writes it, and other states leave it
     * unchanged.
     */
    public int progress;

    public final ServiceIssueInfo newspaper;

    public final BookRepository bookRepository;

    public final Function3<Activity, View, State, Unit> clickHandler;

    /**
     * Replays its newest State to each new subscriber, so a view that binds late still gets the
     * current status.
     */
    public final io.reactivex.subjects.BehaviorSubject<State> states;

    /** The state stream under the name the views read its latest value by. */
    public final io.reactivex.subjects.BehaviorSubject<State> getStateFlow() {
        return states;
    }

    /** A tap on the entry's state icon: hands the activity, the view and the current state to the click handler. */
    public final void onAction(Activity activity, View view, State state) {
        clickHandler.invoke(activity, view, state);
    }

    /**
     * newspaper and bookRepository are assigned before the subject is seeded, because currentState
     * and toState read them; a null bookRepository only skips the book check.
     */
    public DownloadStateTracker(ServiceIssueInfo serviceIssueInfo, CompositeDisposable compositeDisposable, BookRepository bookRepository, Function3<? super Activity, ? super View, ? super State, Unit> clickHandler) {
        Intrinsics.checkNotNullParameter(serviceIssueInfo, "newspaper");
        Intrinsics.checkNotNullParameter(compositeDisposable, "subscription");
        this.newspaper = serviceIssueInfo;
        this.bookRepository = bookRepository;
        this.clickHandler = (Function3<Activity, View, State, Unit>) clickHandler;
        this.states = io.reactivex.subjects.BehaviorSubject.createDefault(currentState());
        // MyLibraryEventHandler kinds 0 and 2 filter item events to this entry and kinds 1 and 3
        // apply them; kind 4 reacts to any library change.
        compositeDisposable.add(EventBus.DEFAULT.listen(MyLibraryItemState.class).filter(new MyLibraryEventHandler(this, 0)).subscribe(new MyLibraryEventHandler(this, 1)));
        compositeDisposable.add(EventBus.DEFAULT.listen(MyLibraryItemState.class).filter(new MyLibraryEventHandler(this, 2)).subscribe(new MyLibraryEventHandler(this, 3)));
        compositeDisposable.add(EventBus.DEFAULT.listen(MyLibraryCatalog.LibraryChangedEvent.class).subscribe(new MyLibraryEventHandler(this, 4)));
    }

    /**
     * Checks in this order: no item gives Stopped; a free preview gives Ready; a free issue gives
     * Stopped; a queued item gives Downloading and records its progress; a readable or accessible
     * item, or a book the repository contains, gives Cloud; anything else gives Stopped. The third
     * State field always receives the item's isFavorite value, or false when there is no item.
     */
    public final State toState(MyLibraryItem myLibraryItem) {
        NewspaperDownloadProgress.DownloadState downloadState;
        State bVar;
        if (myLibraryItem == null) {
            bVar = new State(myLibraryItem, NewspaperDownloadProgress.DownloadState.Stopped, false);
        } else {
            if (myLibraryItem.isFreePreview()) {
                bVar = new State(myLibraryItem, NewspaperDownloadProgress.DownloadState.Ready, myLibraryItem.isFavorite);
            } else if (myLibraryItem.isFreeIssue) {
                bVar = new State(myLibraryItem, NewspaperDownloadProgress.DownloadState.Stopped, myLibraryItem.isFavorite);
            } else {
                if (myLibraryItem.isQueued()) {
                    this.progress = myLibraryItem.getProgress();
                    downloadState = NewspaperDownloadProgress.DownloadState.Downloading;
                } else if (myLibraryItem.isReadable() || myLibraryItem.canAccess()
                        || ((myLibraryItem instanceof BookItem) && this.bookRepository != null && this.bookRepository.containsBook((BookItem) myLibraryItem))) {
                    downloadState = NewspaperDownloadProgress.DownloadState.Cloud;
                } else {
                    return new State(myLibraryItem, NewspaperDownloadProgress.DownloadState.Stopped, myLibraryItem.isFavorite);
                }
                bVar = new State(myLibraryItem, downloadState, myLibraryItem.isFavorite);
            }
        }
        return bVar;
    }

    /**
     * Chooses the lookup key from the entry's type, and the first match wins: a DocumentItem or
     * BookItem by its item id, a document-type CatalogItem by "doc_id_" plus its cid, a Book by
     * its book key, and anything else by cid and issue date. An entry missing from the library
     * therefore yields Stopped.
     */
    public final State currentState() {
        MyLibraryItem findItemById;
        ServiceIssueInfo serviceIssueInfo = this.newspaper;
        if (serviceIssueInfo instanceof DocumentItem) {
            findItemById = AppComponent4.getInstance().getMyLibrary().findItemById(((DocumentItem) this.newspaper).getItemId());
        } else if ((serviceIssueInfo instanceof CatalogItem) && ((CatalogItem) serviceIssueInfo).publicationType == CatalogItem.PublicationType.Document) {
            MyLibraryCatalog myLibrary = AppComponent4.getInstance().getMyLibrary();
            CatalogItem catalogItem = (CatalogItem) this.newspaper;
            // The inner test repeats the outer one, so the key is always built here; cid "42"
            // gives doc_id_42.
            findItemById = myLibrary.findItemById(catalogItem.publicationType == CatalogItem.PublicationType.Document ? "doc_id_" + catalogItem.cid : null);
        } else {
            findItemById = serviceIssueInfo instanceof BookItem ? AppComponent4.getInstance().getMyLibrary().findItemById(((BookItem) this.newspaper).getItemId()) : serviceIssueInfo instanceof Book ? AppComponent4.getInstance().getMyLibrary().findItemById(((Book) this.newspaper).getBookKey()) : AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(this.newspaper.getCid(), this.newspaper.getIssueDate());
        }
        return toState(findItemById);
    }

    public static final class State {
        public final MyLibraryItem item;

        public final NewspaperDownloadProgress.DownloadState status;

        public final boolean isSample;

        public State(MyLibraryItem myLibraryItem, NewspaperDownloadProgress.DownloadState status, boolean z) {
            Intrinsics.checkNotNullParameter(status, "status");
            this.item = myLibraryItem;
            this.status = status;
            this.isSample = z;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof State)) {
                return false;
            }
            State bVar = (State) obj;
            // item is compared with null-safe equals and status by identity, since status is an
            // enum value.
            return Intrinsics.areEqual(this.item, bVar.item) && this.status == bVar.status && this.isSample == bVar.isSample;
        }

        @Override
        public int hashCode() {
            MyLibraryItem myLibraryItem = this.item;
            // With no item, status hash h and isSample true, this gives h * 31 and then h * 31 + 1
            // below.
            int hashCode = (this.status.hashCode() + ((myLibraryItem == null ? 0 : myLibraryItem.hashCode()) * 31)) * 31;
            int i3 = this.isSample ? 1 : 0;
            if (i3 != 0) {
                i3 = 1;
            }
            return hashCode + i3;
        }

        @Override
        public String toString() {
            return "State(item=" + this.item + ", status=" + this.status + ", isSample=" + this.isSample + ')';
        }
    }
}
