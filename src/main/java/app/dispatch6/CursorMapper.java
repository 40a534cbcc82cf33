/*
 * Bundles many small callbacks into one class. Each constructor stores an opcode and three
 * captured objects. The interface method that RxJava, the billing client or a view later calls
 * casts those objects back to their real types and runs the matching code. The Consumer,
 * BiConsumer and SingleOnSubscribe methods switch on the opcode, and each sends any opcode it does
 * not list to its default branch. The other listener methods ignore the opcode and expect the
 * matching constructor to have been used. Several branches compare current state with a value
 * captured when a load began, and drop the result if the two differ.
 */
package app.dispatch6;

import account.AccountDetailsController;
import account.CallbackDispatcher;
import account.ControllerRunnable;

import app.tasks.MultiActionTask;

import app.gallery.DialogActionListener;
import app.gallery.IdleTimeoutActivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.MutableLiveData;

import app.bundles.BundleCatalogController;
import catalog.CatalogFilters;
import catalog.Language;
import app.di.AppComponent4;

import app.article2.Article;

import app.auth3.DeviceAuthorizationController;

import app.billing.BillingManager;
import app.billing.SkuDetailsCallback;

import app.collections.BookmarkCollectionsAdapter;

import app.dispatch2.TaskRouter;

import mylibrary.CalendarDateListener;
import mylibrary.NewspaperItemViewModel;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesCategoryResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageDataResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesLanguageResponse;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchAggregatesResponse;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.PageName;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

import common.AccessChecker;
import app.common.ActionDialog;
import app.common.Holder;
import app.common.IssueMetadata;
import app.common.IssueOrderHelper;
import app.common.Result;

import app.collections.ui2.CollectionEditDialog;
import app.collections.ui2.TranslationLanguagePicker;

import bus.EventBus;


import app.items.FeedItem;

import app.resources.ScreenUtils;

import app.search.SearchResultState;
import app.search.SearchState;
import app.search.SearchResultsViewModel;
import app.search.FilteredPublicationsViewModel;
import app.search.ServiceStatusViewModel;

import app.bookcatalog.UserInterestsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.authorization.ActionRunnable;
import app.authorization.AuthorizationController;

import app.issues.NewspaperRepository;
import app.issues.TitleFilter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.more.OemOrderViewController;

import search.SearchArticleParams;

import bundles.UserBundleProduct;

import auth.external.ExternalAuthProvider;

import app.issue.IssueOpener;

import app.publications3.PublicationsSearchViewModel;
import app.publications3.SearchViewModel;

import app.events2.CatalogListHolder;
import app.events2.ServicePair;

import services.ServiceHolder;

import app.mapping.SubscriptionViewModel;


import app.home2.ToolbarTinter;

import resources.TranslationLanguages;

import app.dispatch.EventDispatcher;
import app.dispatch.Logger;

// Each instance runs one of several callbacks, selected by opcode.
public final class CursorMapper implements ActionDialog.ActionListener, io.reactivex.functions.Consumer, PopupMenu.OnMenuItemClickListener, io.reactivex.functions.BiConsumer, MyLibraryItem.ProgressListener, SingleOnSubscribe, com.android.billingclient.api.SkuDetailsResponseListener, ParallaxScrollView.ParallaxScrollListener, TranslationLanguagePicker.OnLanguageSelectedListener {
    /**
     * Chooses the branch in accept(Object), subscribe and accept(Object, Object). It is fixed by
     * whichever constructor overload the caller picks. onProgress, onDismissed,
     * onSkuDetailsResponse, onMenuItemClick and onLanguageSelected never read it.
     */
    public final int opcode;
    /**
     * First captured object. Its real type depends on the opcode, and every branch casts it back
     * without checking. An instance reached through the wrong interface method or branch therefore
     * fails with ClassCastException.
     */
    public final Object receiver;
    /**
     * Second captured object. It is cast per branch under the same rule as receiver.
     */
    public final Object argument;
    /**
     * Third captured object. It may be null where a branch tolerates that, such as the optional
     * Runnable in the collection-delete branch.
     */
    public final Object extra;

    @Override
    public void onProgress(int progress) {
        DQSyncWorker this$0 = (DQSyncWorker) this.receiver;
        Context $context = (Context) this.argument;
        MyLibraryItem $item = (MyLibraryItem) this.extra;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter($item, "$item");
        // The progress display refreshes before the completion and readability checks, so it
        // updates on every tick even when neither check holds.
        this$0.syncProgress.update($context);
        // An item can be complete and readable at once; then both blocks run, completion first.
        if ($item.isDownloadComplete()) {
            this$0.syncProgress.showCompleted($context, $item);
        }
        // Both notifications are sent on every tick in which the item is readable. One item can
        // therefore post LibraryChangedEvent and call onItemUpdated many times during a download.
        if ($item.isReadable()) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
            AppComponent4.get().libraryManager.onItemUpdated($item);
        }
    }

    @Override
    public void accept(Object t) {
        switch (this.opcode) {
            // Error path of a subscription-product action. It clears the loading flag, then shows
            // an error whose MultiActionTask carries the same view model, product and composite
            // state. A retry from that error therefore uses identical inputs.
            case 6:
                SubscriptionViewModel this$0 = (SubscriptionViewModel) this.receiver;
                UserBundleProduct $product = (UserBundleProduct) this.argument;
                SubscriptionViewModel.CompositeViewModelState $model = (SubscriptionViewModel.CompositeViewModelState) this.extra;
                Throwable it = (Throwable) t;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($product, "$product");
                Intrinsics.checkNotNullParameter($model, "$model");
                this$0.isLoading.setValue(false);
                this$0.showError(null, new MultiActionTask(this$0, $product, $model), null);
                return;
            // Outcome of an order attempt. The ordering flag is cleared and the completion
            // Runnable runs before any dialog logic. That happens for success and failure alike,
            // even when the activity is gone.
            case 9:
                IssueOrderHelper this$02 = (IssueOrderHelper) this.receiver;
                Runnable $onOrderLogicCompleteCallback = (Runnable) this.argument;
                Holder $errorMessage = (Holder) this.extra;
                Boolean isOrdered = (Boolean) t;
                this$02.ordering = false;
                $onOrderLogicCompleteCallback.run();
                // Failure dialogs need a live activity. If the activity is null or finishing, a
                // failed order shows nothing, though the flag reset and callback above have
                // already happened.
                if (!isOrdered.booleanValue()) {
                    Activity activity = this$02.activity;
                    if (activity != null && !activity.isFinishing()) {
                        Throwable lastError = this$02.error;
                        // With no stored error, the dialog shows the text held in $errorMessage
                        // verbatim.
                        if (lastError == null) {
                            Activity activity2 = this$02.activity;
                            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity2);
                            dialogBuilder.setTitle(R.string.error_dialog_title);
                            String errorText = (String) $errorMessage.value;
                            dialogBuilder.setMessage(errorText);
                            dialogBuilder.setPositiveButton(R.string.btn_ok, null);
                            dialogBuilder.show();
                        } else {
                            Activity activity3 = this$02.activity;
                            androidx.appcompat.app.AlertDialog.Builder retryDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity3);
                            retryDialogBuilder.setTitle(R.string.error_dialog_title);
                            retryDialogBuilder.setMessage(R.string.error_contacting_server_retry);
                            retryDialogBuilder.setPositiveButton(R.string.btn_ok, null);
                            retryDialogBuilder.show();
                        }
                    }
                }
                // Reporting runs for both outcomes, but only when a resultCallback is set and the
                // activity is still alive. Progress is hidden before onOrderCompleted receives the
                // boolean.
                if (this$02.resultCallback != null) {
                    Activity activity4 = this$02.activity;
                    if (activity4 != null && !activity4.isFinishing()) {
                        this$02.hideProgress();
                        this$02.onOrderCompleted(isOrdered.booleanValue());
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Error path of device authorization. handleError gets the throwable and an
                // ActionRunnable built from the same controller, device code and user code
                // captured here.
                DeviceAuthorizationController this$03 = (DeviceAuthorizationController) this.receiver;
                String $deviceCode = (String) this.argument;
                String $userCode = (String) this.extra;
                this$03.handleError((Throwable) t, new ActionRunnable(this$03, $deviceCode, $userCode));
                return;
            case 12:
                // receiver holds the bundlesState value seen when the bundle observation began.
                Result this_observeBundles = (Result) this.receiver;
                BundleCatalogController this$04 = (BundleCatalogController) this.argument;
                Service $service = (Service) this.extra;
                List bundles = (List) t;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter($service, "$service");
                // The loaded bundles are used only if bundlesState still equals that starting
                // value. If anything replaced the state meanwhile, they are dropped. Otherwise the
                // state becomes Loading with the bundles as its partial value, and loadBundles
                // continues for the same service.
                if (Intrinsics.areEqual(this_observeBundles, this$04.bundlesState.getValue())) {
                    this$04.bundlesState.onNext(new Result.Loading(bundles, false));
                    Intrinsics.checkNotNullExpressionValue(bundles, "loadedBundles");
                    this$04.loadBundles($service, bundles);
                    return;
                }
                return;
            case 16:
                // Turns a list of titles into catalog entries and reports the outcome through
                // $completion.
                NewspaperRepository this$05 = (NewspaperRepository) this.receiver;
                Function1 $completion = (Function1) this.argument;
                Service $service2 = (Service) this.extra;
                List titles = (List) t;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullParameter($completion, "$completion");
                Intrinsics.checkNotNullParameter($service2, "$service");
                // An empty title list finishes at once. issuesState becomes an empty Success,
                // completion gets that same object, and no catalog request is made.
                if (titles.isEmpty()) {
                    Result.Success emptyResult = new Result.Success(EmptyList.INSTANCE, false);
                    this$05.issuesState = emptyResult;
                    $completion.invoke(emptyResult);
                    return;
                }
                // issuesState shows Loading with no value while the request runs. TitleFilter
                // receives the repository, completion and titles so it can finish the load.
                this$05.issuesState = new Result.Loading(null, false);
                // The request filter is narrowed to this service and exactly these titles.
                NewspaperFilter filter = CatalogFilters.createFilter();
                filter.setService($service2);
                filter.titles = titles;
                this$05.requests.loadCatalog(filter, new TitleFilter(this$05, $completion, titles));
                return;
            case 17:
                // Reacts to a Boolean that decides whether the calendar view is shown for a
                // newspaper.
                NewspaperItemViewModel vm = (NewspaperItemViewModel) this.receiver;
                CalendarView view = (CalendarView) this.argument;
                OemOrderViewController this$06 = (OemOrderViewController) this.extra;
                Boolean it4 = (Boolean) t;
                Intrinsics.checkNotNullParameter(vm, "$vm");
                Intrinsics.checkNotNullParameter(view, "$view");
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                Intrinsics.checkNotNullExpressionValue(it4, "it");
                // A calendar load starts only when the signal is true and the newspaper has
                // calendarInfo with issueDates. Otherwise only visibility changes.
                if (it4.booleanValue()) {
                    this$06.getActivity();
                    if (vm.getNewspaper().calendarInfo != null && vm.getNewspaper().calendarInfo.issueDates != null) {
                        Service service = vm.getNewspaper().service;
                        String cid = vm.getNewspaper().cid;
                        // The cache key is the (service, cid) pair. The same key goes to
                        // CalendarDateListener, so date picks refer to the same cache slot.
                        Pair key = new Pair(service, cid);
                        // The cached Observable is taken, and its slot is set to null, so it is
                        // used once. calendarCache must hold an Observable for this key here,
                        // because result is subscribed without a null check.
                        Observable result = vm.calendarCache.get(key);
                        vm.calendarCache.put(key, null);
                        io.reactivex.disposables.Disposable disposable = vm.calendarDisposable;
                        // Any earlier calendar subscription is disposed first, so only one load
                        // feeds this view model at a time.
                        if (disposable != null) {
                            disposable.dispose();
                            vm.calendarDisposable = null;
                        }
                        // Work runs on the io scheduler, and values reach EventDispatcher, which
                        // holds the view and the view model, on the main thread. Errors go to
                        // ON_ERROR_MISSING, which RxJava forwards to its global error handler.
                        vm.calendarDisposable = result.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(view, vm), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                        view.setListener(new CalendarDateListener(vm, key));
                    }
                }
                // Visibility follows the signal in every case, even when no calendar load was
                // started.
                view.setVisibility(it4.booleanValue() ? View.VISIBLE : View.GONE);
                return;
            case 18:
                // Load error of a web viewer page. The layout, page, captured string and throwable
                // are passed unchanged to the static handleLoadError.
                KyMWebViewerLayout kyMWebViewerLayout = (KyMWebViewerLayout) this.receiver;
                PageName page = (PageName) this.argument;
                KyMWebViewerLayout.handleLoadError(kyMWebViewerLayout, page, (String) this.extra, (Throwable) t);
                return;
            case 19:
                // Error path of a resource load that feeds a ReplaySubject and a load callback.
                Result result2 = (Result) this.receiver;
                io.reactivex.subjects.ReplaySubject this_switchMap = (io.reactivex.subjects.ReplaySubject) this.argument;
                Function1 $loadCallback = (Function1) this.extra;
                Throwable it5 = (Throwable) t;
                Intrinsics.checkNotNullParameter(result2, "$resource");
                Intrinsics.checkNotNullParameter(this_switchMap, "$subject");
                Intrinsics.checkNotNullParameter($loadCallback, "$loadCallback");
                // The failure has an empty message and keeps the resource's last value from
                // valueOrNull and its sticky flag.
                Result.Failure failed = result2.failure("", true, result2.valueOrNull(), result2.getSticky());
                // The subject gets the failure only when the resource was not already an error, so
                // one error is not emitted twice. loadCallback gets the failure every time.
                if (!ScreenUtils.isError(result2)) {
                    this_switchMap.onNext(failed);
                }
                $loadCallback.invoke(failed);
                return;
            case 20:
                // Partial result of a publication search. It is applied only if the search has not
                // been replaced since it started.
                PublicationsSearchViewModel this$07 = (PublicationsSearchViewModel) this.receiver;
                Result.Success $startLoadingValue = (Result.Success) this.argument;
                List $loadedPublications = (List) this.extra;
                PublicationsSearchResult partialResult = (PublicationsSearchResult) t;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Intrinsics.checkNotNullParameter($startLoadingValue, "$startLoadingValue");
                // The result is published only while resultLiveData still holds this load's start
                // value, so a newer search is never overwritten.
                if (Intrinsics.areEqual(this$07.resultLiveData.getValue(), $startLoadingValue)) {
                    List newspapers = (List) partialResult.getNewspapers().getData();
                    // hasMore compares the newspapers returned with those already loaded. For
                    // example, 25 returned with 20 loaded gives true, and 20 with 20 gives false.
                    // Null data counts as 0, so it gives false.
                    boolean hasMore = (newspapers == null ? 0 : newspapers.size()) > $loadedPublications.size();
                    this$07.resultLiveData.setValue(new Result.Success(partialResult, hasMore));
                    return;
                }
                return;
            case 21:
                // Next page of an article search, applied only while articlesLiveData still holds
                // this load's start value.
                SearchViewModel this$08 = (SearchViewModel) this.receiver;
                Result $startLoadingValue2 = (Result) this.argument;
                List $currentFeeds = (List) this.extra;
                List newArticles = (List) t;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                Intrinsics.checkNotNullParameter($startLoadingValue2, "$startLoadingValue");
                if (Intrinsics.areEqual(this$08.articlesLiveData.getValue(), $startLoadingValue2)) {
                    // The combined list keeps a fixed order: current feeds, then pending items,
                    // then the new articles that appendItems adds.
                    List allFeeds = new ArrayList();
                    allFeeds.addAll($currentFeeds);
                    allFeeds.addAll(this$08.pendingItems);
                    Intrinsics.checkNotNullExpressionValue(newArticles, "newArticles");
                    this$08.appendItems(allFeeds, newArticles);
                    MutableLiveData<Result<ArticlesSearchResult>> articlesLiveData = this$08.articlesLiveData;
                    // The number passed on is the size of the current feeds before this page, not
                    // the size of the combined list.
                    int size = $currentFeeds.size();
                    SearchArticleParams searchArticleParams = this$08.searchArticleParams;
                    // searchArticleParams is a late-initialised property. If it was never set,
                    // this throws UninitializedPropertyAccessException and nothing is published.
                    if (searchArticleParams != null) {
                        String text = searchArticleParams.params.getText();
                        Intrinsics.checkNotNullExpressionValue(text, "searchArticleParams.params.text");
                        articlesLiveData.setValue(new Result.Loading(new ArticlesSearchResult(allFeeds, size, text), false));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("searchArticleParams");
                    throw null;
                }
                return;
            case 22:
                // First page of an article search. Feeds are built from the new articles alone,
                // and 0 is passed where the next-page branch passes the earlier feed count.
                SearchViewModel this$09 = (SearchViewModel) this.receiver;
                Result $startLoadingValue3 = (Result) this.argument;
                SearchArticleParams $params = (SearchArticleParams) this.extra;
                List newArticles2 = (List) t;
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                Intrinsics.checkNotNullParameter($startLoadingValue3, "$startLoadingValue");
                Intrinsics.checkNotNullParameter($params, "$params");
                ArrayList<FeedItem> feeds = new ArrayList<>();
                Intrinsics.checkNotNullExpressionValue(newArticles2, "newArticles");
                // Items are converted before the staleness check, so a stale page is built and
                // then dropped.
                this$09.appendItems(feeds, newArticles2);
                if (Intrinsics.areEqual(this$09.articlesLiveData.getValue(), $startLoadingValue3)) {
                    MutableLiveData<Result<ArticlesSearchResult>> articlesLiveData2 = this$09.articlesLiveData;
                    int pages = 0;
                    String text2 = $params.params.getText();
                    Intrinsics.checkNotNullExpressionValue(text2, "params.params.text");
                    articlesLiveData2.setValue(new Result.Loading(new ArticlesSearchResult(feeds, pages, text2), false));
                    return;
                }
                return;
            case 23:
                // Book search results. A null $text means the language and category filters are
                // rebuilt from this response's aggregates. Non-null text reuses the lists from the
                // previous Success state.
                String $text = (String) this.receiver;
                Result this_observeBooks = (Result) this.argument;
                FilteredPublicationsViewModel this$010 = (FilteredPublicationsViewModel) this.extra;
                BookPagedResult partialResult2 = (BookPagedResult) t;
                Intrinsics.checkNotNullParameter(this$010, "this$0");
                // A non-null continuation token means more books exist. The same token becomes
                // nextPageToken at the end.
                boolean hasMore2 = partialResult2.continuationToken != null;
                Iterable books = partialResult2.getBooks();
                // collectionSizeOrDefault presizes the list with the books' size, or with 10 when
                // books is not a Collection.
                ArrayList bookItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(books, 10));
                for (Book book : (Iterable<Book>) books) {
                    HubItem.SingleBook singleBook = new HubItem.SingleBook(book);
                    bookItems.add(new HubItemView.Book(singleBook));
                }
                // A Loader item is appended only when more pages exist. For example, 10 books with
                // a token give 11 hub items, the last being the Loader. Without a token the result
                // is just the 10 books.
                List hubItems = CollectionsKt.plus(bookItems, hasMore2 ? CollectionsKt.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE);
                List referLanguages;
                // Without text, languages come from the response's language aggregates. Missing
                // metadata, missing aggregates, and a null or empty list all end as an empty list,
                // so referLanguages is never null.
                if ($text == null) {
                    PagedResultMetadata metadata = partialResult2.getMeta();
                    if (metadata != null) {
                        BookSearchAggregatesResponse aggregates = metadata.getAggregates();
                        if (aggregates != null) {
                            List<BookSearchAggregatesLanguageResponse> languages = aggregates.getLanguage();
                            if (languages != null && !languages.isEmpty()) {
                                ArrayList languageItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(languages, 10));
                                referLanguages = languageItems;
                                for (BookSearchAggregatesLanguageResponse languageResponse : languages) {
                                    Object companion = Language.Companion;
                                    BookSearchAggregatesLanguageDataResponse languageData = languageResponse.getData();
                                    String languageName = languageData.getName();
                                    String languageCode = languageData.getCode();
                                    int languageCount = languageResponse.getCount();
                                    Language catalogLanguage = new Language(languageName, languageCode);
                                    // Each Language stores its aggregate count in index.
                                    catalogLanguage.index = languageCount;
                                    languageItems.add(catalogLanguage);
                                }
                            } else {
                                referLanguages = EmptyList.INSTANCE;
                            }
                        } else {
                            referLanguages = null;
                        }
                    } else {
                        referLanguages = null;
                    }
                    if (referLanguages == null) {
                        referLanguages = EmptyList.INSTANCE;
                    }
                } else {
                    // With text, only a previous Success holding a SearchResultState supplies
                    // languages, so the filters stay as they were before the search. Any other
                    // previous result gives an empty list.
                    Result.Success previousSuccess;
                    if (this_observeBooks instanceof Result.Success) {
                        previousSuccess = (Result.Success) this_observeBooks;
                    } else {
                        previousSuccess = null;
                    }
                    SearchResultState previousState;
                    if (previousSuccess != null && (previousState = (SearchResultState) previousSuccess.getValue()) != null) {
                        referLanguages = previousState.languages;
                    } else {
                        referLanguages = null;
                    }
                    if (referLanguages == null) {
                        referLanguages = EmptyList.INSTANCE;
                    }
                }
                List referCategories;
                // Categories follow the same two rules as languages: fresh aggregates without
                // text, previous state with text, and empty as the fallback.
                if ($text == null) {
                    PagedResultMetadata categoryMetadata = partialResult2.getMeta();
                    if (categoryMetadata != null) {
                        BookSearchAggregatesResponse categoryAggregates = categoryMetadata.getAggregates();
                        if (categoryAggregates != null) {
                            List<BookSearchAggregatesCategoryResponse> categories = categoryAggregates.getCategory();
                            if (categories != null && !categories.isEmpty()) {
                                ArrayList categoryItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(categories, 10));
                                for (BookSearchAggregatesCategoryResponse categoryResponse : categories) {
                                    Integer categoryId = categoryResponse.getData().getId();
                                    BookSearchAggregatesCategoryDataResponse categoryData = categoryResponse.getData();
                                    String categoryName = categoryData.getName();
                                    String categorySlug = categoryData.getSlug();
                                    Integer categoryCount = categoryResponse.getCount();
                                    // Each BookCategory takes the aggregate's id, name, slug and
                                    // count, with null as its last argument.
                                    categoryItems.add(new BookCategory(categoryId, categoryName, categorySlug, categoryCount, null));
                                }
                                referCategories = categoryItems;
                            } else {
                                referCategories = EmptyList.INSTANCE;
                            }
                        } else {
                            referCategories = null;
                        }
                    } else {
                        referCategories = null;
                    }
                    if (referCategories == null) {
                        referCategories = EmptyList.INSTANCE;
                    }
                } else {
                    Result.Success previousCategorySuccess;
                    if (this_observeBooks instanceof Result.Success) {
                        previousCategorySuccess = (Result.Success) this_observeBooks;
                    } else {
                        previousCategorySuccess = null;
                    }
                    SearchResultState previousCategoryState;
                    if (previousCategorySuccess != null && (previousCategoryState = (SearchResultState) previousCategorySuccess.getValue()) != null) {
                        referCategories = previousCategoryState.categories;
                    } else {
                        referCategories = null;
                    }
                    if (referCategories == null) {
                        referCategories = EmptyList.INSTANCE;
                    }
                }
                NewspaperFilter newspaperFilter = this$010.filter;
                // The view model's filter must already be set; Intrinsics.checkNotNull throws
                // NullPointerException otherwise.
                Intrinsics.checkNotNull(newspaperFilter);
                EmptyList emptyList = EmptyList.INSTANCE;
                // The count is 0 without text, and otherwise the number of books in this page. For
                // example, 12 books with text give 12.
                int loadedCount = $text == null ? 0 : partialResult2.getBooks().size();
                SearchResultState searchResultState = new SearchResultState(newspaperFilter, hubItems, emptyList, emptyList, referLanguages, null, null, referCategories, loadedCount);
                // The Success flag passed here is false even when a continuation token exists.
                // More pages show up only through the Loader item and the stored token.
                this$010.booksResult.setValue(new Result.Success(searchResultState, false));
                // The token is stored after setValue. An observer that runs synchronously inside
                // setValue on the main thread still sees the previous token.
                this$010.nextPageToken = partialResult2.continuationToken;
                return;
            case 25:
                // Appends a page of user interests to the current list and publishes the result.
                List currentInterests = (List) this.receiver;
                UserInterestsRepository $interestRepository = (UserInterestsRepository) this.argument;
                SearchResultsViewModel this$011 = (SearchResultsViewModel) this.extra;
                List newInterests = (List) t;
                Intrinsics.checkNotNullParameter($interestRepository, "$interestRepository");
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                List allInterests = new ArrayList();
                // A null current list starts the merge from empty instead of failing.
                if (currentInterests != null) {
                    allInterests.addAll(currentInterests);
                }
                Intrinsics.checkNotNullExpressionValue(newInterests, "newInterests");
                // allInterests is published right after this call, so whatever addNewInterests
                // leaves in it is the published list.
                $interestRepository.addNewInterests(allInterests, newInterests);
                MutableLiveData interestsLiveData = this$011.articleResults;
                Object currentValue = interestsLiveData.getValue();
                // articleResults must already hold a value, or this throws.
                Intrinsics.checkNotNull(currentValue);
                Result currentState = (Result) currentValue;
                // More pages are assumed when a full page came back. With maxInterests 20, 20 items
                // gives true and 19 gives false.
                boolean hasMore3 = newInterests.size() >= $interestRepository.maxInterests;
                interestsLiveData.setValue(new Result.Success(allInterests, hasMore3));
                return;
            case 27:
                // Restarts the native reading flow. All views are removed before the captured
                // issue URI and article id are loaded, so old content does not stay beside the new
                // article.
                NativeSmartFlow this_startFlow = (NativeSmartFlow) this.receiver;
                String $issueUri = (String) this.argument;
                String $articleId = (String) this.extra;
                ServicePair servicePair = (ServicePair) t;
                int flowType = NativeSmartFlow.FLOW_TYPE;
                this_startFlow.removeAllViews();
                this_startFlow.loadArticle($issueUri, $articleId);
                return;
            default:
                // Handles the JsonElement response to deleting a collection. Only opcode 29
                // instances are meant to reach this branch.
                CollectionEditDialog this$012 = (CollectionEditDialog) this.receiver;
                Collection $collection = (Collection) this.argument;
                Runnable runnable = (Runnable) this.extra;
                JsonElement jsonElement = (JsonElement) t;
                int dialogType = CollectionEditDialog.DIALOG_TYPE;
                this$012.hideProgress();
                // The list's adapter must be a BookmarkCollectionsAdapter, or the cast fails.
                BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) this$012.bookmarksList.getAdapter();
                // The collection is removed before renumbering, so it keeps its old position,
                // which notifyItemRemoved then uses.
                adapter.collections.remove($collection);
                // Numbering starts after the rows that precede the collections: at 1 without a
                // create row, at 2 with one. For example, a create row and three remaining
                // collections give positions 2, 3 and 4.
                int startPosition = (adapter.hasCreateRow ? 1 : 0) + 1;
                Iterator<Collection> it2 = adapter.collections.iterator();
                while (it2.hasNext()) {
                    it2.next().position = startPosition;
                    startPosition++;
                }
                adapter.notifyItemRemoved($collection.position);
                // The Runnable is optional. When it is null the branch ends after the adapter
                // update.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }

    @Override
    public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult response, List list) {
        BillingManager this$0 = (BillingManager) this.receiver;
        SingleEmitter $it = (SingleEmitter) this.argument;
        List $inAppList = (List) this.extra;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($it, "$it");
        Intrinsics.checkNotNullParameter($inAppList, "$inAppList");
        // The BillingResult is only null-checked. What is emitted depends only on whether list is
        // null.
        Intrinsics.checkNotNullParameter(response, "$noName_0");
        Unit unit;
        if (list == null) {
            unit = null;
        } else {
            List products = CollectionsKt.plus($inAppList, list);
            $it.onSuccess(products);
            unit = Unit.INSTANCE;
        }
        // A null unit marks the null-list case, in which the in-app products are emitted alone.
        if (unit == null) {
            $it.onSuccess($inAppList);
        }
    }

    @Override
    public void onDismissed() {
        AuthorizationController this$0 = (AuthorizationController) this.receiver;
        View $view = (View) this.argument;
        String $userName = (String) this.extra;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($view, "$view");
        Intrinsics.checkNotNullParameter($userName, "$userName");
        this$0.requestPasswordRecovery($view, $userName);
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        switch (this.opcode) {
            // Opcode 13 queries product details for the captured SKUs as the "subs" type.
            // SkuDetailsCallback receives the emitter and the captured map and completes the
            // Single.
            case 13:
                BillingManager this$0 = (BillingManager) this.receiver;
                List $skuList = (List) this.argument;
                Map $skuInfoList = (Map) this.extra;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($skuList, "$skuList");
                Intrinsics.checkNotNullParameter($skuInfoList, "$skuInfoList");
                List<com.android.billingclient.api.QueryProductDetailsParams.Product> productList = this$0.toProductList($skuList, "subs");
                com.android.billingclient.api.QueryProductDetailsParams.Builder subsParams = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
                subsParams.setProductList(productList);
                com.android.billingclient.api.QueryProductDetailsParams queryParams = subsParams.build();
                this$0.billingClient.queryProductDetailsAsync(queryParams, new SkuDetailsCallback(emitter, $skuInfoList, 1));
                return;
            default:
                // Opcode 14 queries SKU details with the captured parameters. A new instance
                // carrying this emitter and the in-app list handles the reply.
                BillingManager this$02 = (BillingManager) this.receiver;
                com.android.billingclient.api.SkuDetailsParams $params = (com.android.billingclient.api.SkuDetailsParams) this.argument;
                List $inAppList = (List) this.extra;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter($params, "$params");
                Intrinsics.checkNotNullParameter($inAppList, "$inAppList");
                // Passing the emitter as a SingleEmitter selects the opcode 15 constructor, so the query
                // result arrives in b().
                this$02.billingClient.querySkuDetailsAsync($params, new CursorMapper(this$02, emitter, $inAppList));
                return;
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.opcode) {
            // Result of an access check made before opening an issue.
            case 8:
                Activity $activity = (Activity) this.receiver;
                IssueMetadata $newspaper = (IssueMetadata) this.argument;
                Function0 $onPermissionGranted = (Function0) this.extra;
                MyLibraryItem libraryItem = (MyLibraryItem) obj;
                Throwable error = (Throwable) obj2;
                Intrinsics.checkNotNullParameter($activity, "$activity");
                Intrinsics.checkNotNullParameter($newspaper, "$newspaper");
                Intrinsics.checkNotNullParameter($onPermissionGranted, "$onPermissionGranted");
                if (libraryItem != null) {
                    Date date = libraryItem.expiryDate;
                    // A null expiry date counts as not expired. For example, a date one day before
                    // now makes the item expired.
                    boolean expired = date != null && date.before(Calendar.getInstance().getTime());
                    // An expired item, or an activity for which AccessChecker asks for a prompt,
                    // goes through IssueOpener with this issue's cid, date and service, and the
                    // permission callback wrapped in TaskRouter. Otherwise the callback runs
                    // directly.
                    if (expired || AccessChecker.requiresPrompt($activity)) {
                        // The activity must be an IdleTimeoutActivity for this cast to succeed.
                        IssueOpener opener = AppComponent4.get().issueOpener((IdleTimeoutActivity) $activity);
                        opener.issueName = $newspaper.getCid();
                        opener.issueDate = $newspaper.getIssueDate();
                        opener.service = AppComponent4.get().serviceManager().findService(libraryItem.getServiceName());
                        opener.pendingListener = new TaskRouter($onPermissionGranted);
                        opener.open();
                    } else {
                        $onPermissionGranted.invoke();
                    }
                }
                // Every error is logged. A dialog appears only for a ResponseException with a
                // non-empty message; any other error is only logged.
                if (error != null) {
                    Logger.error("checkAccessPermission", error);
                    if (error instanceof ResponseException) {
                        String message = error.getMessage();
                        if (!(message == null || message.length() == 0)) {
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder($activity, R.style.Theme_Reader_Info_Dialog_Alert);
                            builder.setMessage(error.getMessage());
                            builder.setPositiveButton(R.string.btn_ok, DialogActionListener.DISMISS);
                            builder.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Opcode 24 handles the end of a catalog retry load.
                CatalogManager this_retryCatalogLoad = (CatalogManager) this.receiver;
                ServiceStatusViewModel this$0 = (ServiceStatusViewModel) this.argument;
                CatalogManager $it = (CatalogManager) this.extra;
                CatalogListHolder serviceListHolder = (CatalogListHolder) obj;
                Throwable error2 = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($it, "$it");
                // It acts only when the loaded holder's catalog equals the catalog this retry
                // started with. A null holder compares as null and so matches only a null
                // receiver.
                if (Intrinsics.areEqual(serviceListHolder == null ? null : serviceListHolder.catalog, this_retryCatalogLoad)) {
                    this$0.isLoading.setValue(Boolean.FALSE);
                    Service service = $it.service;
                    Intrinsics.checkNotNullExpressionValue(service, "it.service");
                    // Idle is set and then replaced by null. Active observers see Idle once, and
                    // observers that attach later get null, because LiveData keeps only the last
                    // value.
                    this$0.actionEvents.setValue(new SearchState.Idle());
                    this$0.actionEvents.setValue(null);
                    return;
                }
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AccountDetailsController this$0 = (AccountDetailsController) this.receiver;
        ExternalAuthProvider $provider = (ExternalAuthProvider) this.argument;
        String $providerName = (String) this.extra;
        // A null receiver throws NullPointerException here before the item is examined.
        Objects.requireNonNull(this$0);
        int itemId = item.getItemId();
        // Item 1 removes the linked provider with a DELETE request to profile/ExternalSystems/
        // followed by the provider id, against the current service.
        if (itemId == 1) {
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this$0.disposables;
            String id2 = $provider.getId();
            Single request = new RestRequest(ServiceHolder.current(), Intrinsics.stringPlus("profile/ExternalSystems/", id2)).delete();
            // The Single becomes a Completable, so only completion or error matters. Results
            // arrive on the main thread, and the subscription joins the controller's disposables,
            // so disposing them cancels the request.
            compositeDisposable.add(new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ControllerRunnable(this$0, 3), new CallbackDispatcher(this$0, 7)));
        } else if (itemId == 2) {
            this$0.openProvider($providerName);
        }
        // Returns true for every item id, including ids other than 1 and 2, so each click counts
        // as handled.
        return true;
    }

    /**
     * Each constructor fixes the opcode from its parameter types and stores the three values as
     * given. No nulls are checked until the callback runs.
     */
    public CursorMapper(Activity receiver, IssueMetadata argument, Function0 extra) {
        this.opcode = 8;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Opcode 11 instances are meant for onProgress, which reads this worker, context and item.
     */
    public CursorMapper(DQSyncWorker receiver, Context argument, MyLibraryItem extra) {
        this.opcode = 11;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(CatalogManager receiver, ServiceStatusViewModel argument, CatalogManager extra) {
        this.opcode = 24;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(KyMWebViewerLayout receiver, PageName argument, String extra) {
        this.opcode = 18;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(ArticleDetailsView receiver, ParallaxScrollView argument, ToolbarTinter extra) {
        this.opcode = 26;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Two NativeSmartFlow overloads differ by parameter types: two Strings give opcode 27 for the
     * restart branch, and an Article with a language gives opcode 28 for onLanguageSelected.
     */
    public CursorMapper(NativeSmartFlow receiver, String argument, String extra) {
        this.opcode = 27;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(NativeSmartFlow receiver, Article argument, TranslationLanguages.Language extra) {
        this.opcode = 28;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Three BillingManager overloads differ only in the static type of the second parameter:
     * SkuDetailsParams gives 14, a List gives 13, and a SingleEmitter gives 15.
     */
    public CursorMapper(BillingManager receiver, com.android.billingclient.api.SkuDetailsParams argument, List extra) {
        this.opcode = 14;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(BillingManager receiver, List argument, Map extra) {
        this.opcode = 13;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(BillingManager receiver, SingleEmitter argument, List extra) {
        this.opcode = 15;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Opcode 23 takes the search text, which may be null and then means aggregates are read fresh,
     * and the previous books result.
     */
    public CursorMapper(String receiver, Result argument, FilteredPublicationsViewModel extra) {
        this.opcode = 23;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(List receiver, UserInterestsRepository argument, SearchResultsViewModel extra) {
        this.opcode = 25;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(IssueOrderHelper receiver, Runnable argument, Holder extra) {
        this.opcode = 9;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Two overloads begin with a Result. A BundleCatalogController second parameter gives 12, and
     * a ReplaySubject gives 19.
     */
    public CursorMapper(Result receiver, BundleCatalogController argument, Service extra) {
        this.opcode = 12;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(Result receiver, io.reactivex.subjects.ReplaySubject argument, Function1 extra) {
        this.opcode = 19;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Opcode 5 instances are meant for onDismissed.
     */
    public CursorMapper(AuthorizationController receiver, View argument, String extra) {
        this.opcode = 5;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(SubscriptionViewModel receiver, UserBundleProduct argument, SubscriptionViewModel.CompositeViewModelState extra) {
        this.opcode = 6;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(DeviceAuthorizationController receiver, String argument, String extra) {
        this.opcode = 10;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Two SearchViewModel overloads: SearchArticleParams as the third parameter gives the
     * first-page opcode 22, and a List gives the next-page opcode 21.
     */
    public CursorMapper(SearchViewModel receiver, Result argument, SearchArticleParams extra) {
        this.opcode = 22;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(SearchViewModel receiver, Result argument, List extra) {
        this.opcode = 21;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(PublicationsSearchViewModel receiver, Result.Success argument, List extra) {
        this.opcode = 20;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(NewspaperItemViewModel receiver, CalendarView argument, OemOrderViewController extra) {
        this.opcode = 17;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Opcode 29 is the value that routes accept(Object) to its default branch.
     */
    public CursorMapper(CollectionEditDialog receiver, Collection argument, Runnable extra) {
        this.opcode = 29;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    public CursorMapper(AccountDetailsController receiver, ExternalAuthProvider argument, String extra) {
        this.opcode = 7;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public void onLanguageSelected(TranslationLanguages.Language language) {
        NativeSmartFlow.applyLanguage((NativeSmartFlow) this.receiver, (Article) this.argument, (TranslationLanguages.Language) this.extra, language);
    }
}
