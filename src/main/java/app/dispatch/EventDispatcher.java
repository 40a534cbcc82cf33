/*
 * EventDispatcher packs many small callbacks into one class. Each constructor stores two captured
 * objects in first and second and fixes kind. accept then switches on kind, casts the pair back
 * and runs the matching body with the value RxJava hands it. The other interface methods ignore
 * kind and depend only on which constructor was used: subscribe expects the (List, BillingManager)
 * form, both billing response methods expect (BillingManager, SingleEmitter), and onResult expects
 * (StartOrder, PaymentOptionsDialog). Some cases create and subscribe further EventDispatcher
 * instances, so one event chains into another: case 5 feeds a bookmark link to case 7, and case 17
 * feeds a collection list to case 18.
 */
package app.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import api.CollectionRequests;

import app.account.navigation.IssueLoadAdapter;
import app.account.navigation.NavigationEvent;
import app.account.navigation.PaymentViewModel;
import app.analytics.HomeView;
import app.article.card.ParallaxViewHolder;
import app.article2.Article;
import app.billing.BillingManager;
import app.billing.SkuDetailsCallback;
import app.bookcatalog.DefaultBooksRepository;
import app.bookcatalog.UserInfoCache;
import app.collection.CollectionObserver;
import app.collection.CollectionViewModel;
import app.common.IssueOrderHelper;
import app.common.Result;
import app.common.StorageUtils;
import app.common.LocalizationInfo;
import app.di.AppComponent4;
import app.home.HomeViewController;
import app.issue.OpenBookHelper;
import app.login.DialogDismisser;
import app.login.PianoLoginFragment;
import app.mapping.ResponseMapper;
import app.more.LibraryViewController;
import app.more.OemOrderViewController;
import app.navigation.BaseNavigator;
import app.payment.ui.PaymentOptionsDialog;
import app.resources.ScreenUtils;
import app.rss.CollectionController;
import app.share.ArticleShareHelper;
import app.share.SingleIntSet;
import app.social.CollectionList;
import app.social.Issue;
import app.startup.SplashViewModel;


import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedExpandedView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.CalendarView;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import downloads.BookItem;

import io.reactivex.internal.functions.Functions;

import home.HomeHubAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import json.JsonUtils;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import mylibrary.NewspaperItemViewModel;

import servicehost.ServiceHost;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.catalog4.AllNewspapersAdapter;

import app.issues2.PaymentApi;
import app.issues2.PurchaseService;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import kotlin.jvm.internal.Ref;

import io.reactivex.schedulers.Schedulers;


import app.common.SearchViewModel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import social.ProfileSummary;

import io.reactivex.subjects.ReplaySubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import views.ext.TextInputUtilsKt;

/**
 * One instance can be passed wherever any of these five callback types is expected. Only the
 * interface that matches the constructor's captured pair gives valid casts, so pick the
 * constructor by the role the instance will play.
 */
public final class EventDispatcher implements Consumer, SingleOnSubscribe, ProductDetailsResponseListener, com.android.billingclient.api.PurchasesResponseListener, IssueOrderHelper.ResultCallback {
    // Selects which captured callback body runs; set by the constructor that was used.
    public final int kind;
    /**
     * Holds the first captured object. Its runtime type depends on kind, and each case casts it
     * back to the type its constructor accepted.
     */
    public final Object first;
    /**
     * Holds the second captured object, typed per kind like first. Case 18 reads it as a profile
     * id String, and case 2 reads it as a Kotlin Function1.
     */
    public final Object second;

    @Override
    public void accept(Object o) {
        int kind = this.kind;
        // Starts at 1 for every call. Cases 13, 14 and 24 clear it to 0 when a service failure
        // should not be published.
        int changed = 1;
        // Case 25 changes it to View.GONE when edit mode is off.
        int visibility = View.VISIBLE;
        // Case 6 uses this as the share title when an article has no title block.
        String empty = "";
        switch (kind) {
            case 0:
                {
                    FileLogTree tree = (FileLogTree) first;
                    Context context = (Context) second;
                    Disposable disposable = (Disposable) o;
                    Objects.requireNonNull(tree);
                    try {
                        // The logs folder sits under the app storage directory from StorageUtils.
                        // mkdir's result is ignored, so a folder that already exists is just
                        // reused.
                        File root = StorageUtils.getStorageDir(context);
                        File logsDir = new File(root, "logs");
                        logsDir.mkdir();
                        // FileHandler replaces %g with the generation number. With a count of 3
                        // the files are log0, log1 and log2, rotated once a file passes the
                        // 5242880-byte (5 MiB) limit. Append mode keeps earlier logs across
                        // launches.
                        String absolutePath = new File(logsDir, "log%g").getAbsolutePath();
                        tree.fileHandler = new FileHandler(absolutePath, 5242880, 3, true);
                        tree.fileHandler.setFormatter(new SimpleFormatter());
                    } catch (Throwable throwable) {
                        // If any step throws, such as FileHandler failing to open the file, the
                        // trace is printed and tree.fileHandler keeps its previous value.
                        throwable.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    PaymentApi paymentApi = (PaymentApi) first;
                    Service service = (Service) second;
                    Throwable error = (Throwable) o;
                    // Error handler: whatever the throwable is, the failure is reported as
                    // belonging to the captured service.
                    paymentApi.serviceErrorListener.onError(service);
                    return;
                }
            case 2:
                {
                    DefaultBooksRepository repository = (DefaultBooksRepository) first;
                    Function1 loadCompletion = (Function1) second;
                    BookPagedResult result = (BookPagedResult) o;
                    Result<BookPagedResult> current = repository.featuredResult;
                    // The new page is merged into the stored featured result and written back
                    // before loadCompletion runs. The callback therefore sees the same value that
                    // later loads will merge into.
                    loadCompletion.invoke(repository.featuredResult = Result.merge(current, result, false, 2, null));
                    return;
                }
            case 3:
                {
                    ReplaySubject userSubject = (ReplaySubject) first;
                    UserInfoCache cache = (UserInfoCache) second;
                    Throwable error = (Throwable) o;
                    // The error is wrapped with the cache's context and sent as a normal onNext
                    // item. Subscribers of the ReplaySubject receive it as a value, and the
                    // subject itself stays open.
                    userSubject.onNext(ScreenUtils.wrapError(error, cache.context));
                    return;
                }
            case 4:
                {
                    Activity activity = (Activity) first;
                    JsonObject comment = (JsonObject) second;
                    String link = (String) o;
                    // The share text is the comment's "text" field, a blank line, then the link.
                    // For example, a text of "Nice" and link L give "Nice\n\nL".
                    ArticleShareHelper.shareArticle(activity, null, null, JsonUtils.getString(comment, "text") + "\n\n" + link);
                    AppComponent4.getInstance().analytics.logShare(HomeView.ContentKind.Comment, link);
                    return;
                }
            case 5:
                {
                    Activity activity = (Activity) first;
                    Issue issue = (Issue) second;
                    JsonElement element = (JsonElement) o;
                    // Builds the bookmark Single for the issue. Its emitted JSON element is then
                    // handled by a case-7 dispatcher, which shares the link.
                    Single bookmark = ArticleShareHelper.createBookmark(activity, issue.service, null, null, issue, new SingleIntSet(0));
                    EventDispatcher eventDispatcher = new EventDispatcher(element, activity);
                    // RxJava's default error consumer passes bookmark failures to
                    // RxJavaPlugins.onError, so nothing is shown to the user here.
                    Consumer errorConsumer = Functions.ERROR_CONSUMER;
                    bookmark.subscribe(new ConsumerSingleObserver<>(eventDispatcher, errorConsumer));
                    return;
                }
            case 6:
                {
                    Article article = (Article) first;
                    Activity activity = (Activity) second;
                    String link = (String) o;
                    // Uses the title block's text when present and the empty string otherwise, so
                    // an untitled article shares just a blank line and the link.
                    String title = article.getTitleBlock() != null ? article.getTitleBlock().text : empty;
                    ArticleShareHelper.shareArticle(activity, article, article.issue, title + "\n\n" + link);
                    // The view is recorded only after the share sheet has been requested.
                    ArticleShareHelper.recordView(article, article.issue);
                    return;
                }
            case 7:
                {
                    JsonElement element = (JsonElement) first;
                    Activity activity = (Activity) second;
                    String link = (String) o;
                    // The element must be a JSON object with an "issue" member. Its string value
                    // is the issue id, used both for the catalog lookup and for the shared Issue.
                    String issueId = element.getAsJsonObject().get("issue").getAsString();
                    CatalogItem catalogItem = AppComponent4.getInstance().getCatalogManager().findByCid(app.article2.Issue.yearOf(issueId));
                    // If the catalog has no entry for the derived cid, the shared issue gets an
                    // empty title rather than null.
                    String title = catalogItem != null ? catalogItem.title : "";
                    ArticleShareHelper.shareArticle(activity, null, new app.article2.Issue(issueId, title), link);
                    AppComponent4.getInstance().analytics.logShare(HomeView.ContentKind.Issue, "");
                    return;
                }
            case 8:
                {
                    BillingManager billingManager = (BillingManager) first;
                    Ref.ObjectRef disposableRef = (Ref.ObjectRef) second;
                    Boolean stopped = (Boolean) o;
                    Logger.log("Payment", "time to stop");
                    // The billing connection is ended first. The captured subscription is then
                    // disposed so no further stop signals arrive.
                    billingManager.billingClient.endConnection();
                    // The ObjectRef lets the creator fill in the Disposable after this dispatcher
                    // was built. If the signal comes before that assignment, the element is still
                    // null and only the connection is ended.
                    Disposable disposable = (Disposable) disposableRef.element;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    return;
                }
            case 11:
                {
                    OpenBookHelper openBookHelper = (OpenBookHelper) first;
                    Router router = (Router) second;
                    OpenBookHelper.OpenBookDetails details = (OpenBookHelper.OpenBookDetails) o;
                    BookItem bookItem = details.myLibraryBookItem;
                    // A readable book opens directly. Any other book gets a download request
                    // instead of an open.
                    if (bookItem.isReadable()) {
                        Intent intent = AppComponent4.getInstance().getNavigator().createBookIntent(bookItem.getKey(), false);
                        Activity activity = router.getActivity();
                        // The router's activity is null while its controllers are not attached,
                        // and then the intent is silently dropped.
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    } else {
                        bookItem.stateManager.requestDownload(false);
                    }
                    return;
                }
            case 12:
                {
                    OpenBookHelper openBookHelper = (OpenBookHelper) first;
                    BookItem bookItem = (BookItem) second;
                    License license = (License) o;
                    // Applies the fetched license, keeping the book's current favorite flag.
                    openBookHelper.applyLicense(bookItem, license, bookItem.isFavorite);
                    return;
                }
            case 13:
                {
                    Service service = (Service) first;
                    ServiceHost serviceHost = (ServiceHost) second;
                    Boolean isFailed = (Boolean) o;
                    // A failure is posted only when isFailed is true and adding the service name
                    // to failedServiceNames returns true. If add returns false, for instance for a
                    // name already recorded, nothing is posted. A false isFailed never posts.
                    if (isFailed) {
                        SearchViewModel serviceManager = AppComponent4.getInstance().getServiceManager();
                        String name = service.getName();
                        if (!serviceManager.failedServiceNames.add(name)) {
                            changed = 0;
                        }
                    } else {
                        changed = 0;
                    }
                    if (changed != 0) {
                        // postValue may be called from any thread. LiveData delivers the service
                        // on the main thread, and when several posts happen before delivery, only
                        // the last one is kept.
                        serviceHost.serviceFailure.postValue(service);
                    }
                    return;
                }
            case 14:
                {
                    Service service = (Service) first;
                    SplashViewModel splashViewModel = (SplashViewModel) second;
                    Boolean isFailed = (Boolean) o;
                    boolean booleanValue = isFailed;
                    // Works like case 13, but also guards against a null service, which then
                    // counts as no failure.
                    if (service != null && booleanValue) {
                        SearchViewModel serviceManager = AppComponent4.getInstance().getServiceManager();
                        String name = service.getName();
                        if (!serviceManager.failedServiceNames.add(name)) {
                            changed = 0;
                        }
                    } else {
                        changed = 0;
                    }
                    if (changed != 0) {
                        splashViewModel.serviceFailure.postValue(service);
                    }
                    return;
                }
            case 15:
                {
                    PianoLoginFragment fragment = (PianoLoginFragment) first;
                    AlertDialog dialog = (AlertDialog) second;
                    String token = (String) o;
                    BaseNavigator navigator = AppComponent4.getInstance().getNavigator();
                    Activity activity = fragment.getActivity();
                    Objects.requireNonNull(activity);
                    // requireNonNull above fails fast if the fragment is detached. The token is
                    // exchanged through the navigator's reader helper using the Piano application
                    // id.
                    Single login = navigator.createReaderHelper(activity).authorize(token, fragment.pianoConfig.applicationId);
                    DialogDismisser onSuccess = new DialogDismisser(dialog, 1);
                    DialogDismisser onError = new DialogDismisser(dialog, 2);
                    // Both success and error are routed through DialogDismisser on the same
                    // dialog, with modes 1 and 2 telling the two outcomes apart.
                    login.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
                    return;
                }
            case 16:
                {
                    CollectionController collectionController = (CollectionController) first;
                    Article article = (Article) second;
                    Throwable error = (Throwable) o;
                    // Error handler: redraws the article item so it returns to its state before
                    // the failed action, then shows a short network error toast.
                    collectionController.refreshArticleItem(article);
                    Toast.makeText(collectionController.getApplicationContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 17:
                {
                    CollectionViewModel collectionViewModel = (CollectionViewModel) first;
                    Service service = (Service) second;
                    ProfileSummary profileSummary = (ProfileSummary) o;
                    MutableLiveData<Result<String>> messageLiveData = collectionViewModel.messageLiveData;
                    String profileId = profileSummary.profileId;
                    // LiveData.setValue must run on the main thread, so this dispatcher has to be
                    // observed there. The message is set to Loading of the profile id before the
                    // fetch starts.
                    messageLiveData.setValue(new Result.Loading<>(profileId, false, 2));
                    // When social features are disabled, the fetch is skipped and only the loading
                    // message above is published.
                    if (!AppComponent4.getInstance().getAppSettings().social.disabled) {
                        String userProfileId = profileSummary.profileId;
                        CompositeDisposable disposables = collectionViewModel.disposables;
                        // The network call runs on the io scheduler and its result comes back on
                        // the main thread. The mapped list then reaches a case-18 dispatcher that
                        // carries the profile id.
                        Single collections = CollectionRequests.fetchCollectionsForUser(service, userProfileId, true).map(ResponseMapper.articleListMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        EventDispatcher eventDispatcher = new EventDispatcher(collectionViewModel, userProfileId);
                        CollectionObserver errorHandler = new CollectionObserver(collectionViewModel, 3);
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(eventDispatcher, errorHandler);
                        collections.subscribe(observer);
                        // Adding the observer to the view model's disposables means clearing them
                        // cancels a request still in flight.
                        disposables.add(observer);
                    }
                    return;
                }
            case 18:
                {
                    CollectionViewModel collectionViewModel = (CollectionViewModel) first;
                    String profileId = (String) second;
                    CollectionList collectionList = (CollectionList) o;
                    int size = collectionList.size();
                    // Removes only the first entry whose key matches the collection currently
                    // shown. For example, keys [a, b, c] with current collection b leave [a, c].
                    // An empty list skips the loop, so the collection null check only runs when
                    // there is something to compare.
                    if (size > 0) {
                        int index = 0;
                        while (true) {
                            int next = index + 1;
                            String key = collectionList.get(index).key;
                            Collection collection = collectionViewModel.collection;
                            Objects.requireNonNull(collection);
                            if (Objects.equals(key, collection.key)) {
                                collectionList.remove(index);
                                break;
                            }
                            // Stops after the last index so a list without a match is scanned once
                            // and left unchanged.
                            if (next >= size) {
                                break;
                            }
                            index = next;
                        }
                    }
                    // The list's title is set to the profile id that started the fetch in case 17.
                    // The list is then posted wrapped as Loading.
                    collectionList.title = profileId;
                    collectionViewModel.servicesLiveData.postValue(new Result.Loading<>(collectionList, false, 2));
                    return;
                }
            case 19:
                {
                    HomeViewController homeViewController = (HomeViewController) first;
                    HomeHubAdapter hubAdapter = (HomeHubAdapter) second;
                    Pair pair = (Pair) o;
                    RecyclerView recyclerView = homeViewController.recyclerView;
                    if (recyclerView != null) {
                        // inlineSlotCount is used as the adapter position of the holder to
                        // refresh. The holder is null when that row is not laid out, and then
                        // nothing is updated.
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(hubAdapter.inlineSlotCount);
                        if (viewHolder != null) {
                            HomeHubAdapter currentAdapter = homeViewController.adapter;
                            if (currentAdapter != null) {
                                // The holder at that position is cast to ParallaxViewHolder and
                                // updated through the controller's current adapter. Each of
                                // recycler view, holder and adapter may be null, and any null
                                // skips the update.
                                currentAdapter.updateHolderState(hubAdapter.inlineSlotCount, (ParallaxViewHolder) viewHolder);
                            }
                        }
                    }
                    return;
                }
            case 20:
                {
                    HomeViewController homeViewController = (HomeViewController) first;
                    Article article = (Article) second;
                    Throwable error = (Throwable) o;
                    // Error handler, same pattern as case 16: redraws the article and shows the
                    // network error toast.
                    homeViewController.refreshItem(article);
                    Toast.makeText(homeViewController.getApplicationContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 22:
                {
                    FrameLayout expandedView = (DownloadedExpandedView) first;
                    DownloadedView.DownloadsAdapter adapter = (DownloadedView.DownloadsAdapter) second;
                    List items = (List) o;
                    int defaultId = DownloadedExpandedView.DEFAULT_ID2;
                    // An empty list only swaps the placeholder in and hides the recycler. The
                    // adapter keeps its previous items while hidden.
                    if (items.isEmpty()) {
                        expandedView.findViewById(R.id.downloads_placeholder).setVisibility(View.VISIBLE);
                        ((RecyclerView) expandedView.findViewById(R.id.downloads_recycler_view)).setVisibility(View.GONE);
                    } else {
                        // A non-empty list replaces the adapter's items and forces a full rebind
                        // before the recycler is shown again.
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                        expandedView.findViewById(R.id.downloads_placeholder).setVisibility(View.GONE);
                        ((RecyclerView) expandedView.findViewById(R.id.downloads_recycler_view)).setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 23:
                {
                    CalendarView calendarView = (CalendarView) first;
                    NewspaperItemViewModel newspaperItemViewModel = (NewspaperItemViewModel) second;
                    Result result = (Result) o;
                    // Only Loading results carry catalog items here. Every other Result subtype
                    // leaves the calendar as it is.
                    if (result instanceof Result.Loading) {
                        Iterable catalogItems = (Iterable) ((Result.Loading) result).getValue();
                        // Uses the collection's size as the list capacity, or 10 when the iterable
                        // is not a Collection.
                        int capacity = CollectionsKt.collectionSizeOrDefault(catalogItems, 10);
                        ArrayList list = new ArrayList<>(capacity);
                        for (CatalogItem catalogItem : (Iterable<CatalogItem>) catalogItems) {
                            list.add(new IssueDateInfo(catalogItem));
                        }
                        // An order opened without a date (a title's tap) is on the title's latest issue:
                        // the newest date the calendar got is picked as a user's pick would be.
                        if (newspaperItemViewModel.getResult().issueDate.date == null && calendarView.getListener() != null) {
                            Date latest = null;
                            for (IssueDateInfo info : (List<IssueDateInfo>) list) {
                                // The comparison is strict and null dates are skipped, except
                                // while latest is still null. For example, dates [null, Mar 1, Mar
                                // 5, Mar 3] end with Mar 5. All-null dates leave latest null, and
                                // then no date is selected.
                                if (latest == null || (info.date != null && info.date.after(latest))) {
                                    latest = info.date;
                                }
                            }
                            if (latest != null) {
                                calendarView.getListener().onDateSelected(latest);
                            }
                        }
                        // The calendar gets the view model's date as it stands after any selection
                        // above, together with the dates of every loaded issue.
                        calendarView.setData(newspaperItemViewModel.getResult().issueDate.date, list, "", false);
                        calendarView.updateTitle();
                    }
                    return;
                }
            case 24:
                {
                    Service service = (Service) first;
                    NewspaperItemViewModel newspaperItemViewModel = (NewspaperItemViewModel) second;
                    Boolean isFailed = (Boolean) o;
                    boolean booleanValue = isFailed;
                    // Same gating as case 14, but a new failure is pushed to the view model's
                    // serviceFailures with onNext instead of posted to LiveData.
                    if (service != null && booleanValue) {
                        SearchViewModel serviceManager = AppComponent4.getInstance().getServiceManager();
                        String name = service.getName();
                        if (!serviceManager.failedServiceNames.add(name)) {
                            changed = 0;
                        }
                    } else {
                        changed = 0;
                    }
                    if (changed != 0 && service != null) {
                        newspaperItemViewModel.serviceFailures.onNext(service);
                    }
                    return;
                }
            case 25:
                {
                    FrameLayout toolbarActions = (ToolbarActionsView) first;
                    View banner = (View) second;
                    Boolean isEditMode = (Boolean) o;
                    // In edit mode the banner is offset by the toolbar_height dimension and the
                    // actions stay visible. Otherwise that margin argument is reset to 0 and the
                    // actions are hidden.
                    if (isEditMode) {
                        TextInputUtilsKt.applyMargins(banner, null,
                                banner.getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_height), null,
                                null);
                    } else {
                        TextInputUtilsKt.applyMargins(banner, null, 0, null, null);
                        visibility = View.GONE;
                    }
                    toolbarActions.setVisibility(visibility);
                    return;
                }
            case 26:
                {
                    LibraryViewController libraryViewController = (LibraryViewController) first;
                    Article article = (Article) second;
                    Throwable error = (Throwable) o;
                    libraryViewController.refreshItem(article);
                    Toast.makeText(libraryViewController.getApplicationContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 27:
                {
                    OemOrderViewController oemOrderViewController = (OemOrderViewController) first;
                    SwitchCompat switchCompat = (SwitchCompat) second;
                    Boolean checked = (Boolean) o;
                    // The flag is true only while setChecked runs. A check-change listener fired
                    // synchronously by setChecked can read it to tell this programmatic update
                    // apart from a user toggle.
                    oemOrderViewController.updatingSwitch = true;
                    switchCompat.setChecked(checked);
                    oemOrderViewController.updatingSwitch = false;
                    return;
                }
            case 28:
                {
                    OemOrderViewController oemOrderViewController = (OemOrderViewController) first;
                    NewspaperItemViewModel newspaperItemViewModel = (NewspaperItemViewModel) second;
                    IssueDateInfo issueDateInfo = (IssueDateInfo) o;
                    // The controller's view may be gone by the time a date arrives, so each lookup
                    // below reads getView afresh and checks for null.
                    View view = oemOrderViewController.getView();
                    if (view != null) {
                        CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
                        if (calendarView != null) {
                            calendarView.updateTitle();
                        }
                    }
                    // A new adapter is built for the current subscription and bound to the
                    // thumbnail, so the preview follows the newly selected date.
                    AllNewspapersAdapter downloadTask = newspaperItemViewModel.createAdapter(oemOrderViewController.getSubscription());
                    View thumbnailParent = oemOrderViewController.getView();
                    if (thumbnailParent != null) {
                        OrderThumbnailView orderThumbnailView = (OrderThumbnailView) thumbnailParent.findViewById(R.id.thumbnailView);
                        if (orderThumbnailView != null) {
                            orderThumbnailView.bind(downloadTask);
                        }
                    }
                    View dateParent = oemOrderViewController.getView();
                    TextView issueDate;
                    if (dateParent == null) {
                        issueDate = null;
                    } else {
                        issueDate = (TextView) dateParent.findViewById(R.id.issue_date);
                    }
                    if (issueDate != null) {
                        // The label comes from the view model rather than from the emitted
                        // IssueDateInfo.
                        issueDate.setText(newspaperItemViewModel.getDateLabel());
                    }
                    return;
                }
            default:
                {
                    // Reached by the kind-29 constructor, since no case 29 label exists. Any other
                    // kind without its own label would also land here and fail these casts.
                    PaymentViewModel paymentViewModel = (PaymentViewModel) first;
                    Service preferredService = (Service) second;
                    LocalizationInfo subscriptionStatus = (LocalizationInfo) o;
                    Logger.log("Payment",
                            "handleAuthorizationResult preferredService=" + preferredService + ", userSubscriptionStatus=" + subscriptionStatus);
                    // A guest on the preferred service is sent to registration, unless
                    // registration is disabled in the app configuration. The bundle carries the
                    // current issues response and flags, so the registration screen can return to
                    // payment.
                    if (!preferredService.isRegisteredUser() && !paymentViewModel.appConfiguration.registration.disabled) {
                        paymentViewModel.progressVisible.postValue(Boolean.FALSE);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("get_issues_result", paymentViewModel.getIssuesResponse());
                        bundle.putBoolean("return_to_payment", true);
                        bundle.putBoolean("authorized_on_other_host", true);
                        bundle.putString("preferred_service", preferredService.getName());
                        NavigationEvent.Screen destination = NavigationEvent.Screen.RegisterAccount;
                        // Request code 2002 travels with the open-screen event so the result of
                        // the registration screen can be matched later.
                        NavigationEvent.OpenScreen navigate = new NavigationEvent.OpenScreen(destination, bundle, 2002);
                        paymentViewModel.navigationEvents.setValue(navigate);
                    } else {
                        // The preferred service replaces the one on the issues response before any
                        // reload, so the fetch below uses it.
                        paymentViewModel.getIssuesResponse().service = preferredService;
                        if (subscriptionStatus != null && subscriptionStatus.active) {
                            paymentViewModel.progressVisible.postValue(Boolean.FALSE);
                            // With an active subscription the issue opens only if it can be opened
                            // and openOnAuthorization is set. Otherwise the payment flow finishes
                            // with result -1.
                            if (paymentViewModel.canOpenIssue() && paymentViewModel.openOnAuthorization) {
                                paymentViewModel.openIssue();
                            } else {
                                NavigationEvent.Finish finish = new NavigationEvent.Finish(-1);
                                paymentViewModel.navigationEvents.setValue(finish);
                            }
                        } else if (paymentViewModel.getIssuesResponse().getCid() != null) {
                            CompositeDisposable disposables = paymentViewModel.disposables;
                            PurchaseService purchaseService = paymentViewModel.issueRepository;
                            String issueCid = paymentViewModel.getIssuesResponse().getCid();
                            Date issueDate = paymentViewModel.getIssuesResponse().getDate();
                            boolean openAfterDownload = paymentViewModel.getIssuesResponse().purchasable;
                            Service service = paymentViewModel.getIssuesResponse().service;
                            // A known cid re-fetches that issue's data on the io scheduler with
                            // results on the main thread. The subscription is kept in the view
                            // model's disposables, and the outcome goes to IssueLoadAdapter in
                            // mode 4.
                            disposables.add(purchaseService.fetchIssues(issueCid, issueDate, openAfterDownload, service, null, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new IssueLoadAdapter(paymentViewModel, 4)));
                        } else {
                            // Without a cid, the issues are loaded again through the view model's
                            // own path.
                            paymentViewModel.loadIssues(true);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) first;
        SingleEmitter emitter = (SingleEmitter) second;
        // delivered mirrors a Kotlin ?.let: it stays null only when list was null, which triggers
        // the empty-list fallback.
        Unit delivered;
        if (list == null) {
            delivered = null;
        } else {
            emitter.onSuccess(list);
            delivered = Unit.INSTANCE;
        }
        if (delivered == null) {
            EmptyList emptyList = EmptyList.INSTANCE;
            emitter.onSuccess(emptyList);
        }
    }

    /**
     * The in-app purchases query of BillingCallbacks' Single form answers like the product
     * details query: the list, or an empty one.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        onProductDetailsResponse(billingResult, list);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        List skuList = (List) first;
        BillingManager billingManager = (BillingManager) second;
        LinkedHashMap map = new LinkedHashMap<>();
        // An empty sku list or a billing client that is not ready completes at once with the empty
        // map, rather than with an error. For example, an empty skuList gives {}.
        if (!skuList.isEmpty() && billingManager.billingClient.isReady()) {
            List<com.android.billingclient.api.QueryProductDetailsParams.Product> products = billingManager.buildProductList(skuList, "inapp");
            // The product list is built with the "inapp" type, so only one-time products are
            // queried here.
            com.android.billingclient.api.QueryProductDetailsParams params = com.android.billingclient.api.QueryProductDetailsParams.newBuilder().setProductList(products).build();
            billingManager.billingClient.queryProductDetailsAsync(params, new SkuDetailsCallback(emitter, map, 0));
        } else {
            emitter.onSuccess(map);
        }
    }

    @Override
    public void onResult(boolean success) {
        NavigationEvent.StartOrder request = (NavigationEvent.StartOrder) first;
        PaymentOptionsDialog paymentOptionsDialog = (PaymentOptionsDialog) second;
        request.completion.invoke(success);
        paymentOptionsDialog.progressDialog = null;
    }

    /**
     * Used by case 5's caller. The overloads below are picked at compile time by the static
     * argument types, so a null argument needs a cast to choose a kind.
     */
    public EventDispatcher(Activity activity, Issue issue) {
        kind = 5;
        first = activity;
        second = issue;
    }

    public EventDispatcher(Activity activity, JsonObject comment) {
        kind = 4;
        first = activity;
        second = comment;
    }

    /**
     * Made by case 5 to share the bookmark link it receives.
     */
    public EventDispatcher(JsonElement element, Activity activity) {
        kind = 7;
        first = element;
        second = activity;
    }

    /**
     * The three Service constructors differ only by the second parameter's type, which selects
     * kind 13, 14 or 24.
     */
    public EventDispatcher(Service service, ServiceHost serviceHost) {
        kind = 13;
        first = service;
        second = serviceHost;
    }

    public EventDispatcher(Service service, SplashViewModel splashViewModel) {
        kind = 14;
        first = service;
        second = splashViewModel;
    }

    public EventDispatcher(Service service, NewspaperItemViewModel newspaperItemViewModel) {
        kind = 24;
        first = service;
        second = newspaperItemViewModel;
    }

    public EventDispatcher(DownloadedExpandedView expandedView, DownloadedView.DownloadsAdapter adapter) {
        kind = 22;
        first = expandedView;
        second = adapter;
    }

    public EventDispatcher(ToolbarActionsView toolbarActions, View banner) {
        kind = 25;
        first = toolbarActions;
        second = banner;
    }

    public EventDispatcher(CalendarView calendarView, NewspaperItemViewModel newspaperItemViewModel) {
        kind = 23;
        first = calendarView;
        second = newspaperItemViewModel;
    }

    public EventDispatcher(FileLogTree tree, Context context) {
        kind = 0;
        first = tree;
        second = context;
    }

    /**
     * Kind 21 has no case in accept. This form is meant to be used only through onResult.
     */
    public EventDispatcher(NavigationEvent.StartOrder request, PaymentOptionsDialog paymentOptionsDialog) {
        kind = 21;
        first = request;
        second = paymentOptionsDialog;
    }

    /**
     * Kind 29 has no case label in accept and is handled by the default branch.
     */
    public EventDispatcher(PaymentViewModel paymentViewModel, Service preferredService) {
        kind = 29;
        first = paymentViewModel;
        second = preferredService;
    }

    public EventDispatcher(BillingManager billingManager, Ref.ObjectRef disposableRef) {
        kind = 8;
        first = billingManager;
        second = disposableRef;
    }

    /**
     * Kind 10 is used only through the billing response methods, which cast first and second
     * without checking kind.
     */
    public EventDispatcher(BillingManager billingManager, SingleEmitter emitter) {
        kind = 10;
        first = billingManager;
        second = emitter;
    }

    /**
     * Overloaded with the Article form below. A HomeHubAdapter argument selects kind 19, and an
     * Article selects kind 20.
     */
    public EventDispatcher(HomeViewController homeViewController, HomeHubAdapter hubAdapter) {
        kind = 19;
        first = homeViewController;
        second = hubAdapter;
    }

    public EventDispatcher(HomeViewController homeViewController, Article article) {
        kind = 20;
        first = homeViewController;
        second = article;
    }

    /**
     * Kind 9 is used as the SingleOnSubscribe through subscribe, not through accept.
     */
    public EventDispatcher(List skuList, BillingManager billingManager) {
        kind = 9;
        first = skuList;
        second = billingManager;
    }

    public EventDispatcher(OpenBookHelper openBookHelper, Router router) {
        kind = 11;
        first = openBookHelper;
        second = router;
    }

    public EventDispatcher(OpenBookHelper openBookHelper, BookItem bookItem) {
        kind = 12;
        first = openBookHelper;
        second = bookItem;
    }

    public EventDispatcher(ReplaySubject userSubject, UserInfoCache cache) {
        kind = 3;
        first = userSubject;
        second = cache;
    }

    public EventDispatcher(PaymentApi paymentApi, Service service) {
        kind = 1;
        first = paymentApi;
        second = service;
    }

    public EventDispatcher(DefaultBooksRepository repository, Function1 loadCompletion) {
        kind = 2;
        first = repository;
        second = loadCompletion;
    }

    public EventDispatcher(PianoLoginFragment fragment, AlertDialog dialog) {
        kind = 15;
        first = fragment;
        second = dialog;
    }

    public EventDispatcher(Article article, Activity activity) {
        kind = 6;
        first = article;
        second = activity;
    }

    public EventDispatcher(CollectionController collectionController, Article article) {
        kind = 16;
        first = collectionController;
        second = article;
    }

    public EventDispatcher(OemOrderViewController oemOrderViewController, SwitchCompat switchCompat) {
        kind = 27;
        first = oemOrderViewController;
        second = switchCompat;
    }

    public EventDispatcher(OemOrderViewController oemOrderViewController, NewspaperItemViewModel newspaperItemViewModel) {
        kind = 28;
        first = oemOrderViewController;
        second = newspaperItemViewModel;
    }

    public EventDispatcher(LibraryViewController libraryViewController, Article article) {
        kind = 26;
        first = libraryViewController;
        second = article;
    }

    public EventDispatcher(CollectionViewModel collectionViewModel, Service service) {
        kind = 17;
        first = collectionViewModel;
        second = service;
    }

    /**
     * Made by case 17 with the profile id it fetched for, so case 18 can title the list.
     */
    public EventDispatcher(CollectionViewModel collectionViewModel, String profileId) {
        kind = 18;
        first = collectionViewModel;
        second = profileId;
    }
}
