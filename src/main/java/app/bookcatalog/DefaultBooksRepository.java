/*
 * Serves the books catalog over REST: paged and title searches, a check for whether the catalog
 * has any books, banner books, access state, licenses and purchases. Several results live in
 * fields between calls: booksAvailable caches the first successful availability check, bannerBooks
 * holds what reload loaded, featuredResult gates fetchBooksPage, and featuredBooks, when non-null,
 * replaces the effective-licenses request in loadPagedBooks. Paged searches flow searchBooks →
 * loadPagedBooks → one of the inner query functions → queryBooks → BookCatalogService. clear()
 * cancels subscriptions held in disposables and resets bannerBooks, booksAvailable and
 * featuredResult, but not featuredBooks. hasPendingRequest and reload block the calling thread.
 */
package app.bookcatalog;

import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Lambda;

import app.books.BookCatalogService;
import app.books.BookFieldMapper;
import app.books.BookServiceDeps;
import app.books.BookServiceHolder;
import app.books.ConfigHolder;
import app.catalog.mapping.BranchingMapper;
import app.common.Result;
import kotlin.collections.CollectionsKt;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.dispatch.Logger;
import app.gallery.ContactPresenter;
import app.mapping.ResponseMapper;
import app.resources.ScreenUtils;


import books.access.BookAccessState;

import catalog.CatalogFilters;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookContent;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.PagedResultMetadata;
import com.evsanor.pressreader.android.core.catalog.books.model.search.BookSearchCategory;
import com.evsanor.pressreader.android.core.net.RestRequest;

import downloads.BookItem;

import java.util.List;
import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import kotlin.Pair;
import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.collections.EmptyList;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.functions.Functions;

import resources.OnlineResource;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFlatMapIterableObservable;
import io.reactivex.internal.operators.mixed.ObservableConcatMapSingle;

import io.reactivex.internal.util.ErrorMode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class DefaultBooksRepository implements BookRepository {
    /**
     * Holds the subscription started by fetchBooksPage, so clear() can cancel it.
     */
    public final CompositeDisposable disposables;
    public final BookCatalogService booksApi;
    public final BookServiceHolder purchaseApi;
    public final BookServiceDeps licenseApi;
    public final ConfigHolder bookDetailsApi;
    /**
     * Starts null; containsBook answers false and loadPagedBooks fetches licenses while it is
     * null. Nothing in this class assigns it directly.
     */
    public List<Book> featuredBooks;
    /**
     * Returned by getActiveBooks; replaced by reload only when at least four books come back, and
     * emptied by clear().
     */
    public List<Book> bannerBooks;
    /**
     * While this is Idle, fetchBooksPage starts a request; in any other state that method does
     * nothing.
     */
    public Result<BookPagedResult> featuredResult;
    /**
     * Cache for hasPendingRequest; only a Success value is reused, so Idle means no check has
     * succeeded yet.
     */
    public Result<Boolean> booksAvailable;

    public DefaultBooksRepository(BookCatalogService booksApi, ConfigHolder bookDetailsApi, BookServiceDeps licenseApi, BookServiceHolder purchaseApi) {
        disposables = new CompositeDisposable();
        // bannerBooks starts as an empty list while featuredBooks stays null, and loadPagedBooks
        // treats only null as not loaded.
        bannerBooks = EmptyList.INSTANCE;
        featuredResult = new Result.Idle<>();
        booksAvailable = new Result.Idle<>();
        this.booksApi = booksApi;
        this.bookDetailsApi = bookDetailsApi;
        this.licenseApi = licenseApi;
        this.purchaseApi = purchaseApi;
    }

    @Override
    public void clear() {
        bannerBooks = EmptyList.INSTANCE;
        // Disposing the pending fetchBooksPage observer stops its handlers from running;
        // featuredResult then goes back to Idle so the next fetchBooksPage call starts a new
        // request.
        disposables.clear();
        booksAvailable = new Result.Idle<>();
        featuredResult = new Result.Idle<>();
    }

    @Override
    public boolean containsBook(BookItem finishedBook) {
        List<Book> books = featuredBooks;
        if (books == null) {
            return false;
        }
        if (!books.isEmpty()) {
            for (Book book : books) {
                // Books match by cid alone, compared with Intrinsics.areEqual, so two null cids
                // count as equal.
                if (Intrinsics.areEqual(book.getCid(), finishedBook.book.getCid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers whether the catalog currently reports at least one book. The first successful answer
     * is cached in booksAvailable and returned on later calls; the method is synchronized, so
     * concurrent callers wait for one check instead of each sending a request.
     */
    @Override
    public synchronized boolean hasPendingRequest() {
        boolean enabledSetting = AppComponent4.getInstance().getAppSettings().books.enabled;
        OnlineResource catalogResource = OnlineResource.bookCatalogServicesResource;
        // The log line runs on every call, including cached ones.
        Logger.debug("BOOK", "DefaultBooksRepository | isBooksAvailable | param == " + enabledSetting + " | url == " + catalogResource.getFirstFile());
        Result<Boolean> available = this.booksAvailable;
        // Answer from the earlier check
        if (available instanceof Result.Success) {
            return (Boolean) ((Result.Success) available).getValue();
        }
        boolean enabled = AppComponent4.getInstance().getAppSettings().books.enabled;
        String url = catalogResource.getFirstFile();
        // With the setting off or no catalog URL the answer is false and nothing is cached, so a
        // later call checks again.
        if (enabled && url != null && url.length() > 0) {
            Result.Success<Boolean> checked;
            try {
                // Blocks until the page-0 search returns, even though it subscribes on the io
                // scheduler; only the total in its metadata is read. Example: a total of 12 gives
                // true, while 0 or missing metadata gives false.
                PagedResultMetadata metadata = BookCatalogService.searchBooksWithDefaults(booksApi, 0, null, null, null, null, null, null, 126)
                        .subscribeOn(Schedulers.io()).blockingGet().getMeta();
                Integer totalCount;
                int count;
                if (metadata != null && (totalCount = metadata.getTotal()) != null) {
                    count = totalCount;
                } else {
                    count = 0;
                }
                checked = new Result.Success<>(count > 0, false);
            } catch (Exception e) {
                // A failed search answers false without caching, so the next call retries the
                // request.
                return false;
            }
            this.booksAvailable = checked;
            return checked.getValue();
        }
        return false;
    }

    @Override
    public List<Book> getActiveBooks() {
        return bannerBooks;
    }

    @Override
    public Single<BookAccessState> getBookContent(Book book) {
        Intrinsics.checkNotNullParameter(book, "book");
        Integer num = book.getId();
        if (num == null) {
            return new SingleJust<>(BookAccessState.Unavailable.INSTANCE);
        }
        int intValue = num;
        BookServiceHolder bookServiceHolder = purchaseApi;
        Objects.requireNonNull(bookServiceHolder);
        String url;
        // A missing access URL becomes an empty base string instead of failing here.
        Single observable = new RestRequest((url = OnlineResource.bookAccessServicesResource.getFirstFile()) == null ? "" : url, bookServiceHolder.serviceManager.getService(), "v1/books/" + intValue + "/licenses/effective").get().map(new BookFieldMapper(bookServiceHolder, 1));
        BranchingMapper transform = new BranchingMapper(this, book);
        return new SingleFlatMap<>(observable, transform);
    }

    @Override
    public Result<BookPagedResult> getPagedResult() {
        return featuredResult;
    }

    @Override
    public void reload() {
        Logger.info("BOOK", "loadBooksForBannerSync");
        try {
            BookPagedResult bookPagedResult = queryBooks(4, null, CatalogFilters.createAllFilter(), CollectionsKt.listOf(BookSearchCategory.featured)).blockingGet();
            List<Book> items = bookPagedResult.getItems();
            List<Book> books;
            if ((items == null ? 0 : items.size()) < 4) {
                books = EmptyList.INSTANCE;
            } else {
                books = bookPagedResult.getItems();
                Intrinsics.checkNotNull(books);
            }
            bannerBooks = books;
        } catch (Throwable th) {
            String message = th.getMessage();
            if (message == null) {
                message = "";
            }
            Logger.error("DefaultBooksRepository", message);
        }
    }

    @Override
    public Single<Unit> purchaseBook(BookPurchaseProduct bookPurchaseProduct) {
        Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        BookServiceHolder bookServiceHolder = purchaseApi;
        Objects.requireNonNull(bookServiceHolder);
        Intrinsics.checkNotNullParameter(bookPurchaseProduct, "bookPurchaseProduct");
        String firstFile = OnlineResource.bookPurchaseServicesResource.getFirstFile();
        if (firstFile == null) {
            ScreenUtils.empty(StringCompanionObject.INSTANCE);
            firstFile = "";
        }
        RestRequest restRequest = new RestRequest(firstFile, bookServiceHolder.serviceManager.getService(), "v1/purchase/checkout");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ProductToken", bookPurchaseProduct.getToken());
        restRequest.setBody(jsonObject);
        return restRequest.post().map(ResponseMapper.TO_UNIT);
    }

    @Override
    public Single<BookPagedResult> searchByTitle(String query, int pageIndex, String contentId) {
        Intrinsics.checkNotNullParameter(query, "query");
        return (contentId != null) ? booksApi.loadPage(pageIndex, contentId) : BookCatalogService.searchBooksWithDefaults(booksApi, pageIndex, query, null, null, null, null, null, 124);
    }

    @Override
    public Single<BookPagedResult> searchBooks(NewspaperFilter filter, String query, int pageIndex) {
        NewspaperFilter.BooksFilter.BooksFilterType booksFilterType = null;
        if (filter.type != CatalogItem.PublicationType.Book) {
            return new SingleJust<>(new BookPagedResult(null, null, null));
        }
        NewspaperFilter.BooksFilter booksFilter = filter.booksFilter;
        if (booksFilter != null) {
            booksFilterType = booksFilter.type;
        }
        if (booksFilterType == null) {
            throw new IllegalStateException("Book type should have filter.");
        }
        if (booksFilterType == NewspaperFilter.BooksFilter.BooksFilterType.FEATURED) {
            return loadPagedBooks(pageIndex, query, filter, new FeaturedQuery());
        }
        if (booksFilterType == NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES) {
            return loadPagedBooks(pageIndex, query, filter, new NewReleasesQuery());
        }
        if (booksFilterType == NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED) {
            return loadPagedBooks(pageIndex, query, filter, new JustAddedQuery());
        }
        if (booksFilterType == NewspaperFilter.BooksFilter.BooksFilterType.ALL) {
            return loadPagedBooks(pageIndex, query, filter, new AllQuery());
        }
        throw new IllegalStateException("Book type should have filter.");
    }

    @Override
    public void fetchBooksPage(int index, Function1<? super Result<BookPagedResult>, Unit> callback) {
        Result<BookPagedResult> result = this.featuredResult;
        if (result instanceof Result.Idle) {
            this.featuredResult = result.loading(result.valueOrNull(), result.getSticky());
            NewspaperFilter createBooksFilter = CatalogFilters.createBooksFilter(null, null, 3);
            // searchBooks throws without a typed booksFilter, so the FEATURED filter is set before
            // the call.
            createBooksFilter.booksFilter = new NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED, null, null, null, null, 30);
            CompositeDisposable compositeDisposable = this.disposables;
            Single<BookPagedResult> source = searchBooks(createBooksFilter, null, index).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            EventDispatcher onSuccess = new EventDispatcher(this, callback);
            BookActiveHandler onError = new BookActiveHandler(this, 0);
            ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver<>(onSuccess, onError);
            source.subscribe(consumerObserver);
            // Adding the observer lets clear() dispose it even after the request has started.
            compositeDisposable.add(consumerObserver);
        }
    }

    @Override
    public Single<License> getLicense(Book book, boolean isSample) {
        String contentId;
        BookContent bookContent = book.content;
        BookContent bookContent2 = book.getSample();
        if (isSample && (bookContent2 == null ? null : bookContent2.getContentId()) != null) {
            contentId = bookContent2.getContentId();
        } else {
            if ((bookContent == null ? null : bookContent.getContentId()) != null) {
                contentId = bookContent.getContentId();
            } else {
                contentId = "";
            }
        }
        if (contentId == null || contentId.length() == 0) {
            Throwable error = new Throwable("No content");
            return Single.error(error);
        }
        BookServiceDeps bookServiceDeps = this.licenseApi;
        Objects.requireNonNull(bookServiceDeps);
        RestRequest restRequest = new RestRequest(OnlineResource.bookServicesResource.getFirstFile(), bookServiceDeps.serviceManager.getService(), "v1/content/" + contentId + "/license");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deviceKey", String.valueOf(bookServiceDeps.deviceInfo.getDeviceKey()));
        restRequest.setBody(jsonObject);
        return restRequest.post().map((io.reactivex.functions.Function) new ContactPresenter(bookServiceDeps));
    }

    @Override
    public Single<Book> refreshBook(Book book) {
        return booksApi.getBook(book.getCid());
    }

    /**
     * Builds a paged search in stages. The first value is a list of books: featuredBooks when set,
     * otherwise the effective licenses from the access service, each turned into a Single by
     * ContactPresenter, collected in order and passed to BookActiveHandler variant 1 on success.
     * BookSearchMapper then takes that list with page, query and filter, and
     * BookPagedResultMapper, holding loader and the same arguments, yields the returned page.
     */
    public final Single<BookPagedResult> loadPagedBooks(int pageIndex, String query, NewspaperFilter filter, Function3<? super Integer, ? super String, ? super NewspaperFilter, ? extends Single<BookPagedResult>> loader) {
        Single observable2;
        List<Book> list = featuredBooks;
        if (list != null) {
            observable2 = new SingleJust<>(list);
        } else {
            BookServiceHolder bookServiceHolder = purchaseApi;
            Objects.requireNonNull(bookServiceHolder);
            String url;
            Single licenses = new RestRequest((url = OnlineResource.bookAccessServicesResource.getFirstFile()) == null ? "" : url, bookServiceHolder.serviceManager.getService(), "v1/licenses/effective").get().map(new BookFieldMapper(bookServiceHolder, 0));
            // The mapped license response must be an Iterable; it is flattened into one item per
            // element.
            SingleFlatMapIterableObservable mappedRequest = new SingleFlatMapIterableObservable<>(licenses, Functions.identity());
            ContactPresenter resultMapper = new ContactPresenter(this);
            // Checks the prefetch of 2 used below; a non-positive value would throw here.
            ObjectHelper.verifyPositive(2, "prefetch");
            // Runs the inner Singles one at a time in license order, buffering up to two upstream
            // items; with ErrorMode.IMMEDIATE the first failing item fails the whole list.
            Single books = new ObservableConcatMapSingle(mappedRequest, resultMapper, ErrorMode.IMMEDIATE, 2).toList();
            observable2 = new SingleDoOnSuccess<>(books, new BookActiveHandler(this, 1));
        }
        SingleMap mapped = new SingleMap<>(observable2, Functions.identity());
        SingleFlatMap searched = new SingleFlatMap<>(mapped, new BookSearchMapper(this, pageIndex, query, filter));
        return new SingleFlatMap<>(searched, new BookPagedResultMapper(loader, pageIndex, query, filter, this));
    }

    /**
     * A non-null queryStr goes straight to loadPage, ignoring filter and categories. Otherwise
     * each optional filter field becomes a one-element list, or null when absent, and the search
     * text is always empty. Example: categoryId 7, language "en", contributor id 5 with no role
     * and no series give categoryIds [7], languages ["en"], contributors null and seriesIds null.
     */
    public final Single<BookPagedResult> queryBooks(int i, String queryStr, NewspaperFilter filter, List<? extends BookSearchCategory> categories) {
        if (queryStr != null) {
            return booksApi.loadPage(i, queryStr);
        }
        Number number = null;
        NewspaperFilter.BooksFilter booksFilter = filter.booksFilter;
        List categoryIds = (booksFilter == null || (number = booksFilter.categoryId) == null) ? null : CollectionsKt.listOf(Integer.valueOf(number.intValue()));
        String code;
        List languages = (filter.language != null && (code = filter.language.isoCode) != null) ? CollectionsKt.listOf(code) : null;
        // A contributor is sent only when both its id and its role are set.
        List<Pair<Integer, String>> contributors = booksFilter == null ? null : (booksFilter.contributorId == null || booksFilter.contributorRole == null) ? null : CollectionsKt.listOf(new Pair(booksFilter.contributorId, booksFilter.contributorRole));
        Number number2 = booksFilter == null ? null : booksFilter.seriesId;
        List seriesIds = number2 != null ? CollectionsKt.listOf(Integer.valueOf(number2.intValue())) : null;
        ScreenUtils.empty(StringCompanionObject.INSTANCE);
        return this.booksApi.searchBooks(i, "", categoryIds, seriesIds, languages, contributors, categories);
    }

    // Query functions used by searchBooks, one per books filter type
    private final class FeaturedQuery extends Lambda implements Function3 {
        FeaturedQuery() {
            super(3);
        }

        /**
         * The untyped arguments are cast back to page, query text and filter; a non-null query
         * makes queryBooks ignore the featured category.
         */
        @Override
        public Object invoke(Object page, Object query, Object filter) {
            return queryBooks(((Number) page).intValue(), (String) query, (NewspaperFilter) filter, CollectionsKt.listOf(BookSearchCategory.featured));
        }
    }

    private final class NewReleasesQuery extends Lambda implements Function3 {
        NewReleasesQuery() {
            super(3);
        }

        @Override
        public Object invoke(Object page, Object query, Object filter) {
            // Same as FeaturedQuery with the newreleases category.
            return queryBooks(((Number) page).intValue(), (String) query, (NewspaperFilter) filter, CollectionsKt.listOf(BookSearchCategory.newreleases));
        }
    }

    private final class JustAddedQuery extends Lambda implements Function3 {
        JustAddedQuery() {
            super(3);
        }

        @Override
        public Object invoke(Object page, Object query, Object filter) {
            // Same as FeaturedQuery with the justadded category.
            return queryBooks(((Number) page).intValue(), (String) query, (NewspaperFilter) filter, CollectionsKt.listOf(BookSearchCategory.justadded));
        }
    }

    private final class AllQuery extends Lambda implements Function3 {
        AllQuery() {
            super(3);
        }

        @Override
        public Object invoke(Object page, Object query, Object filter) {
            // Passes an empty category list instead of a single category.
            return queryBooks(((Number) page).intValue(), (String) query, (NewspaperFilter) filter, EmptyList.INSTANCE);
        }
    }
}
