/*
 * Holds the state of one newspaper issue screen: the catalog item, its order, the chosen date and
 * its download status, published to views through subjects. Most methods go through getNewspaper
 * and getResult, which throw while newspaper or orderRequest is unset, so both must be assigned
 * first. Many methods also dereference the order's issueDate. refreshGroup publishes the library
 * item for the order's id and date as a group item. updateDownloadState derives the download
 * status from that item or from a set of prefetched issue keys. Library changes return through
 * itemProvider.
 */
package mylibrary;

import app.catalog4.AllNewspapersAdapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import app.catalog.filter.CatalogLoader;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.common.ResourceHelper;
import app.common.IssueOrderHelper;
import app.common.NetworkUtils;

import app.di.AppComponent4;

import app.issue.IssueOpener;
import app.issue.ItemDownloadRunnable;
import app.issue.LibraryEventHub;
import app.issue.MyLibraryGroupItem;
import app.issue.NewspaperOpener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import app.library.holder.LibraryItemProvider;

import app.publications3.LatestIssuesRepository;

public final class NewspaperItemViewModel extends ViewModel {

    public final ResourceHelper dateFormatWrapper;
    public CatalogItem newspaper;
    /**
     * Passed unchanged to each adapter that createAdapter builds; it stays empty until a caller
     * sets it.
     */
    public String dateLabel = "";
    /** Address of the newspaper's thumbnail, once it is known. */
    public String imageUrl;
    public IssueOrderHelper.OrderState orderRequest;
    /** Size the order screen gives the issue's thumbnail, in pixels. */
    public int thumbnailWidth;
    public int thumbnailHeight;
    /**
     * Its fields are read as untyped slots: mCategoriesOrSubscription as the event hub,
     * mDateFormatOrDisposables as the key date format and mPrefetchedIssues as the set of
     * prefetched issue keys. While the hub is null, refreshGroup attaches no listener and
     * onDownloadClick returns early.
     */
    public final CatalogLoader cache = new CatalogLoader(0);

    public final io.reactivex.subjects.BehaviorSubject<Boolean> pendingState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<Boolean> flagState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<Boolean> loadingState = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.subjects.BehaviorSubject<Boolean> visibleState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<Boolean> downloadingState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<MyLibraryGroupItem> groupItemState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<NewspaperDownloadProgress.DownloadState> downloadState = io.reactivex.subjects.BehaviorSubject.create();
    public final io.reactivex.subjects.BehaviorSubject<Boolean> completedState = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * These are publish subjects, so errors and picked dates reach only subscribers present at
     * emission time. The behaviour subjects above replay their latest value instead.
     */
    public final io.reactivex.subjects.PublishSubject<String> errorSubject = io.reactivex.subjects.PublishSubject.create();
    public final io.reactivex.subjects.PublishSubject<IssueDateInfo> dateSubject = io.reactivex.subjects.PublishSubject.create();
    /** Order screen: the listen button shows (the newspaper has radio). */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> listenState = io.reactivex.subjects.BehaviorSubject.create();
    /** Order screen: the issue calendar shows. */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> calendarState = io.reactivex.subjects.BehaviorSubject.create();
    /** Order screen: the subscribe switch is on. */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> subscribeState = io.reactivex.subjects.BehaviorSubject.create();
    /** Order screen: the buy button is enabled. */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> buttonState = io.reactivex.subjects.BehaviorSubject.create();

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Disposed and set to null in onCleared.
     */
    public io.reactivex.disposables.Disposable disposable;
    /**
     * Also referenced as calendarCache. CalendarDateListener asks it whether a service and title
     * need loading, and onCleared clears it.
     */
    public final LatestIssuesRepository repository = new LatestIssuesRepository(0, 0, 3);
    /** The calendar's issue lists, keyed by (service, cid): the issues repository above. */
    public final LatestIssuesRepository calendarCache = repository;
    /** The calendar's running issue-list subscription, if any. */
    public io.reactivex.disposables.Disposable calendarDisposable;
    public final io.reactivex.subjects.PublishSubject<Service> serviceFailures = io.reactivex.subjects.PublishSubject.create();
    /**
     * Page size handed to each adapter that createAdapter builds.
     */
    public int pageWidth;
    public int pageHeight;

    /**
     * The event hub receives this callback in refreshGroup. A selection change recomputes the
     * download state and signals completedState. The group item lookup returns the latest
     * published item, or null before refreshGroup first runs.
     */
    public final LibraryItemProvider itemProvider = (new LibraryItemProvider() {
        @Override
        public void onItemSelected() {
            updateDownloadState();
            markDataChanged();
        }

        @Override
        public MyLibraryGroupItem getMyLibraryGroupItem() {
            return groupItemState.getValue();
        }
    });

    @Override
    public void onCleared() {
        // Releases and nulls the single disposable, clears the repository, then disposes the
        // composite. A disposed composite immediately disposes anything added to it later.
        io.reactivex.disposables.Disposable subscription = disposable;

        if (subscription != null) {
            subscription.dispose();
            disposable = null;
        }

        repository.clear();
        disposables.dispose();
    }

    public NewspaperItemViewModel(ResourceHelper dateFormatWrapper) {
        super();
        this.dateFormatWrapper = dateFormatWrapper;
    }

    /**
     * Reads getNewspaper, so it throws while newspaper is unset.
     */
    public final AllNewspapersAdapter createAdapter(io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new AllNewspapersAdapter(getNewspaper(), compositeDisposable, dateLabel, pageWidth,
                pageHeight);
    }

    public final String getDateLabel() {
        Date date = getNewspaper().issueDate;
        // Builds the weekday abbreviation in the default locale, then a comma and the date in the
        // context's medium format; both halves format the newspaper's issueDate.
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);

        final Context context = dateFormatWrapper.context;
        final Object mediumDateFormat1 = android.text.format.DateFormat.getMediumDateFormat(context);
        final Object date1 = getNewspaper().issueDate;
        return dayOfWeek + ", " + ((DateFormat) mediumDateFormat1).format((Date) date1);
    }

    public final CatalogItem getNewspaper() {
        CatalogItem item = newspaper;
        if (item == null) {
            // Kotlin's helper throws UninitializedPropertyAccessException, so the throw null after
            // it is never reached.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        return item;
    }

    public final IssueOrderHelper.OrderState getResult() {
        IssueOrderHelper.OrderState state = orderRequest;
        if (state == null) {
            // Same guard for the order state, reported under the name result.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("result");
            throw null;
        }
        return state;
    }

    /** The order request, under the name the order screen gives it (the same state as getResult). */
    public final IssueOrderHelper.OrderState getOrderRequest() {
        return getResult();
    }

    /**
     * Pushes the order to the order screen: the subscribe switch follows checked, and buying is
     * enabled once an issue date is picked and no order is pending.
     */
    public final void refreshOrder() {
        IssueOrderHelper.OrderState order = getResult();
        subscribeState.onNext(order.checked);
        buttonState.onNext(order.issueDate != null && order.issueDate.date != null && !order.pending);
    }

    public final void markDataChanged() {
        completedState.onNext(true);
    }

    public final void refreshGroup() {
        // The order's issueDate must be set because its date is read. The item found may be null,
        // and the group item is still built and published.
        MyLibraryGroupItem item = new MyLibraryGroupItem(AppComponent4.getInstance().getMyLibrary()
                .findItemByIdAndDate(getResult().cid, getResult().issueDate.date));
        groupItemState.onNext(item);
        // Listener is attached only when a LibraryEventHub has been stored in cache.mCategoriesOrSubscription.
        LibraryEventHub context = (LibraryEventHub) cache.mCategoriesOrSubscription;
        // Each call registers the newly built group item with the hub.
        if (context != null) {
            context.addListener(item, itemProvider);
        }
    }

    public final void onDownloadClick(int type, boolean freeAccess) {
        // Without a stored event hub the click is ignored and no state is refreshed.
        if (cache.mCategoriesOrSubscription == null) {
            return;
        }

        LibraryEventHub access = (LibraryEventHub) cache.mCategoriesOrSubscription;

        CatalogItem newspaper2 = getNewspaper();
        Date date = getResult().issueDate.date;
        Service service = getResult().service;
        boolean hasPreview = getResult().hasPreview;

        MyLibraryItem item = null;

        Date issueDate = date;
        if (issueDate != null) {
            item = AppComponent4.getInstance().getMyLibrary()
                    .findItemByIdAndDate(newspaper2.cid, issueDate);
        }
        // Type 2 with a stored, unloaded item that is neither a free issue nor a free preview acts
        // on the download itself. A queued item has its ready flag cleared; any other starts
        // downloading behind the hub's Wi-Fi check.
        if (type == 2 && item != null && item.storageId != 0L && !item.isLoaded &&
                !item.isFreeIssue && !item.isFreePreview()) {
            if (item.isQueued()) {
                item.setDownloadReady(false);
            } else {
                ItemDownloadRunnable downloadAction = new ItemDownloadRunnable(access, item);
                access.context.runWithWifiCheck(downloadAction, item);
            }
        } else if (issueDate != null) {
            // Any other case with a date opens the issue. Without a date nothing opens, but the
            // state below still refreshes.
            NewspaperInfo info = new NewspaperInfo();
            info.title = newspaper2.cid;
            info.issueDate = issueDate;
            info.language = service != null ? service.getName() : null;
            info.accessLevel = newspaper2.getPeriodicity();
            IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(info);

            // Type 0 with freeAccess gives purchase and subscription both true. Type 1 with
            // freeAccess gives purchase only. Type 2 gives both false, whatever freeAccess is.
            openOptions.hasPurchase = freeAccess && type != 2;
            openOptions.hasSubscription = type == 0;
            openOptions.hasPreview = hasPreview;
            NewspaperOpener.openWithDownload(access.context, openOptions, null);
        }

        // Runs after either branch, so views see the change and a fresh download state.
        markDataChanged();
        updateDownloadState();
    }

    public final void updateDownloadState() {
        // Starts true; only the Downloading case below can set it back to false.
        downloadingState.onNext(true);
        NewspaperDownloadProgress.DownloadState downState;

        MyLibraryItem item = AppComponent4.getInstance().getMyLibrary()
                .findItemByIdAndDate(getResult().cid, getResult().issueDate.date);
        // A library item marked as a free issue takes the same key lookup as one that is absent.
        if (item == null || item.isFreeIssue) {
            // not in the local library: look the issue up by its id and date key
            String lastCoverId = getResult().cid;
            Date lastIssueDate = getResult().issueDate.date;

            CatalogLoader cache = this.cache;

            String containsKey = lastCoverId;
            Date date = lastIssueDate;
            boolean valid;
            // An empty cid or a null date skips the lookup and gives None.
            if (!TextUtils.isEmpty(lastCoverId) && date != null) {
                valid = true;
            } else {
                valid = false;
            }
            if (valid) {
                // The key is cid followed directly by the date in cache's format, with no
                // separator; the state is Cloud only when the set holds that key.
                String cid = new StringBuilder(containsKey).append(((SimpleDateFormat) cache.mDateFormatOrDisposables)
                        .format(date)).toString();
                HashSet<Object> seen = (HashSet) cache.mPrefetchedIssues;
                valid = seen.contains(cid);
            } else {
                valid = false;
            }
            downState = (valid)
                    ? NewspaperDownloadProgress.DownloadState.Cloud
                    : NewspaperDownloadProgress.DownloadState.None;
        } else if (item.isFreePreview()) {
            // For library items, a free preview counts as Ready. The later checks give Cloud for a
            // readable item and Downloading otherwise.
            downState = NewspaperDownloadProgress.DownloadState.Ready;
        } else if (item.isReadable()) {
            downState = NewspaperDownloadProgress.DownloadState.Cloud;
        } else {
            downState = NewspaperDownloadProgress.DownloadState.Downloading;
        }

        if (downState == NewspaperDownloadProgress.DownloadState.Downloading) {
            MyLibraryGroupItem groupItem = groupItemState.getValue();
            // Because && binds tighter than ||, downloading switches off in three cases: there is
            // no group item, the group holds no item, or the item is neither accessible nor
            // readable while the connection is not mobile-only.
            if (groupItem == null
                    || groupItem.item == null
                    || !groupItem.item.canAccess() && !groupItem.item.isReadable()
                    && !NetworkUtils.isMobileOnlyConnected()) {
                downloadingState.onNext(false);
            }
        }

        // Published last, once downloadingState for this call is settled.
        downloadState.onNext(downState);
    }

    public final void setLoading(boolean loading) {
        loadingState.onNext(loading);
    }

    public final void emitPageCount() {
        // Republishes the order's isEnabled flag; DateSelectionCallback sets that flag just before
        // calling this.
        flagState.onNext(getResult().isEnabled);
    }
}
