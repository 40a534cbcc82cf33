/*
 * Turns many call sites' callbacks into one class: each constructor stores an integer action code
 * together with two captured objects, target and argument, and every interface method casts those
 * objects back and runs the logic for that code. The one-argument accept handles RxJava results
 * and errors for payments, catalog and search loaders, the audio player and comment views. The
 * two-argument accept handles value-or-error pairs. The remaining methods are menu, popup,
 * user-click and language-picker listeners. The fields are final and set only in constructors, so
 * which constructor built an instance fixes which method and branch it can run correctly.
 */
package app.account.navigation;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.gallery.IdleTimeoutActivity;
import activities.TrialResultHandler;

import app.collections.CommentThreadAdapter;

import app.di.AppComponent4;

import app.article2.Article;
import app.article2.Issue;

import app.controller.BaseController;

import app.calendar.CalendarPopup;

import app.callback.ThreadConsumer;

import app.article.card.TagsSectionListener;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import com.android.billingclient.api.Purchase;
import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.CommentService;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import app.common.ErrorResult;
import app.common.NetworkUtils;
import app.common.Result;
import app.common.SealedBase;
import app.common.Success;

import app.publications4.PublicationDetailsController;
import app.publications4.PublicationsHubViewController;

import calendarmodel.CalendarAction;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;

import dqapi.DqError;
import dqapi.DqResponse;
import dqapi.DqResult;
import dqapi.DqSuccess;

import io.reactivex.internal.functions.Functions;

import app.events2.CatalogRef;
import app.events2.TrialEligibilityInfo;

import app.publications.handlers.TextViewHelpersKt;

import catalog.CatalogFilters;

import images.ImageSource;

import app.bookcatalog.UserInterestsRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.radio.ui.RadioListenFragment;

import app.catalog.filter.CatalogLoader;

import app.ui.menu.MenuNavItem;

import bus.EventBus;

import app.navigation.BaseNavigator;

import io.reactivex.Single;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.issue.NewspaperOpener;

import app.article.event.ArticleChangedEvent;

import player.viewmodel.PlayerViewModel;

import app.home2.ListPopup;

import app.article.presenter.ArticlePresenter;

import app.publications3.FeaturedRepository;
import app.publications3.PublicationsLoader;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import app.article.ArticleScreenController;

import app.content.ArticleCommentsRepository;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import issue.IssueSection;


import app.settings2.AppConfig;
import app.settings2.AppSettings;

import app.social.Artifact;
import app.social.Comment;
import app.social.CommentThread;

import kotlin.text.StringsKt;

import resources.TranslationLanguages;

import trial.TrialActivator;

import kotlin.Pair;

import app.collections.ui2.ListDialogBuilder;
import app.collections.ui2.TranslationLanguagePicker;
import app.collections.ui2.UserListPresenter;
import app.collections.ui2.UserViewHolder;

import app.search.PublicationsListViewModel;
import app.search.NewspapersLoadedAction;
import app.search.PublicationViewModel;
import app.search.PublicationsHubViewModel;
import app.articles.ArticlesViewModel;
import app.search.SearchResultState;
import app.search.SearchResultsViewModel;
import app.search.FilteredPublicationsViewModel;

import app.reading2.VotePresenter;

import xml.Config;

/**
 * Shared callback whose behaviour is selected by {@code action}; each constructor
 * binds the action for one call site.
 */
public final class ActionCallback implements Consumer, TranslationLanguagePicker.OnLanguageSelectedListener, BiConsumer, MenuNavItem.PopupListener, MenuNavItem.OptionListener, UserViewHolder.OnUserClickListener {
    /**
     * Second captured value; its runtime type depends on the action, for example the Purchase for
     * code 0, the query String for codes 15, 16 and 30, or the owning controller or view model for
     * codes 8, 13 and 18.
     */
    public final Object argument;
    /**
     * Selects the branch in each method. Codes 6, 12, 22, 23, 28 and 29 have no case label and are
     * reached as onLanguageSelected, the default of the two-argument accept, the default of
     * onItemClick, showPopup, the default of accept and onClick respectively.
     */
    public final int action;
    /**
     * First captured value, usually the owning view, view model or controller, but a path String
     * for code 8, a List for codes 13 and 18, an Article for code 21 and a Service for codes 9 and
     * 24.
     */
    public final Object target;

    /**
     * Consumer entry point; obj is the emitted value for success handlers and a Throwable for
     * error handlers, depending on the action.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                // Code 0 turns the server's reply to a purchase into a payment state: an error
                // reply becomes ErrorResult, and a success reply counts only if the receipt for
                // the purchased product is marked processed.
                PaymentViewModel viewModel = (PaymentViewModel) this.target;
                Purchase purchase = (Purchase) this.argument;
                DqResponse response = (DqResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<SealedBase> mutableLiveData = viewModel.paymentState;
                DqResult dqResult = response.result;
                SealedBase paymentState;
                // The error branch keeps the DqError's exception (null if there is none) so
                // observers can show the cause.
                if (dqResult instanceof DqError) {
                    if (!(dqResult instanceof DqError)) {
                        dqResult = null;
                    }
                    DqError dqError = (DqError) dqResult;
                    Throwable th = dqError != null ? dqError.exception : null;
                    paymentState = new ErrorResult<>(th);
                } else {
                    if (!(dqResult instanceof DqSuccess)) {
                        dqResult = null;
                    }
                    DqSuccess dqSuccess = (DqSuccess) dqResult;
                    Config xml = dqSuccess != null ? dqSuccess.xml : null;
                    String value = null;
                    // If the XML, its "receipts" child or that child's children are missing, value
                    // stays null and the purchase falls through to the failure state.
                    Config child = xml != null ? xml.getChild("receipts") : null;
                    Iterable iterable = child != null ? child.children : null;
                    if (iterable != null) {
                        Iterator iterator = iterable.iterator();
                        Object next;
                        // find the receipt of the purchased product
                        do {
                            // Running out of receipts without a match leaves next null, so no
                            // "is-processed" value is read and the purchase is reported as failed.
                            if (!iterator.hasNext()) {
                                next = null;
                                break;
                            }
                            next = iterator.next();
                        } while (!Intrinsics.areEqual((String) ((Config) next).values.get("product-id"),
                                CollectionsKt.first(purchase.getSkus())));
                        Config config = (Config) next;
                        if (config != null) {
                            value = config.values.get("is-processed");
                        }
                    }
                    // The comparison is exact and case-sensitive: "True" succeeds, while "true",
                    // any other text or a missing value produces an ErrorResult wrapping a bare
                    // Throwable.
                    if (Intrinsics.areEqual(value, "True")) {
                        // The bus event is posted before acknowledgement, so listeners learn of
                        // the change even while acknowledgement is still pending.
                        EventBus.INSTANCE.bus.post(new TrialEligibilityInfo(null));
                        DqResult dqResult2 = response.result;
                        DqSuccess dqSuccess2 = dqResult2 instanceof DqSuccess ? (DqSuccess) dqResult2 : null;
                        Success success = new Success<>(dqSuccess2 != null ? dqSuccess2.xml : null);
                        // Acknowledgement is only started here, and OpenIssueAction receives its
                        // outcome; the Success state is posted right away without waiting for it.
                        viewModel.billingService.acknowledgePurchase(purchase, new OpenIssueAction(viewModel));
                        paymentState = success;
                    } else {
                        paymentState = new ErrorResult<>(new Throwable());
                    }
                }
                // postValue lets this run off the main thread; LiveData hands the value to
                // observers on the main thread, and of several quick posts only the latest may be
                // seen.
                mutableLiveData.postValue(paymentState);
                return;
            case 1:
                // Code 1 reacts to published-date results for the calendar popup: a Loading result
                // refreshes the calendar with the model's selected date and the list, an Idle
                // result clears the model, and any other result is ignored.
                CalendarPopup this$0 = (CalendarPopup) this.target;
                CalendarAction model = (CalendarAction) this.argument;
                Result currentPublishedDates = (Result) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(model, "$model");
                if (currentPublishedDates instanceof Result.Loading) {
                    this$0.calendarView.setData(model.selectedDate, (List) currentPublishedDates.getValue(), "", false);
                    this$0.calendarView.updateTitle();
                } else if (currentPublishedDates instanceof Result.Idle) {
                    model.clear();
                }
                return;
            case 2:
                // Code 2 is the error handler for loading categories; the Throwable itself is not
                // inspected.
                CatalogLoader this$02 = (CatalogLoader) this.target;
                Function1 completion = (Function1) this.argument;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                // The assignment both stores the new failure and passes it to completion. The
                // failure is derived from the previous state with an empty message and retryable
                // set to true, so completion always sees the stored value.
                completion.invoke((Result) (this$02.mCategoriesOrSubscription = Result.failure((Result) this$02.mCategoriesOrSubscription, "", true, null, false, 12, null)));
                return;
            case 3:
                // Code 3 handles a featured-content response by copying the current state with the
                // new items and then running the completion.
                FeaturedRepository this$03 = (FeaturedRepository) this.target;
                Function0 loadCompletion = (Function0) this.argument;
                FeaturedContentRecommendedResponse it = (FeaturedContentRecommendedResponse) obj;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(loadCompletion, "$loadCompletion");
                this$03.featuredPublications = Result.withValueDefaults(this$03.featuredPublications, it.getItems(), false, 2, null);
                // Completion runs after featuredPublications is replaced, so code it triggers
                // reads the new items.
                loadCompletion.invoke();
                return;
            case 4:
                // Code 4 mirrors code 2 for publicationsState: the error becomes a retryable
                // failure with an empty message, and that failure is stored and passed to
                // completion.
                PublicationsLoader this$04 = (PublicationsLoader) this.target;
                Function1 completion2 = (Function1) this.argument;
                Throwable error2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(completion2, "$completion");
                completion2.invoke(this$04.publicationsState = Result.failure(this$04.publicationsState, "", true, null, false, 12, null));
                return;
            case 5:
                // Code 5 handles a failed action on an article: the item is redrawn from its
                // current data before the network-error toast is shown.
                OnlineStoriesView this$05 = (OnlineStoriesView) this.target;
                Article article = (Article) this.argument;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.refreshItem(article);
                Toast.makeText(this$05.getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                return;
            case 8:
                // Code 8 acts on a trial-eligibility response, but only the path decides what
                // happens; the response data is not read.
                String path = (String) this.target;
                PublicationsHubViewController this$06 = (PublicationsHubViewController) this.argument;
                TrialEligibilityResponse data = (TrialEligibilityResponse) obj;
                Intrinsics.checkNotNullParameter(path, "$path");
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                // Both checks ignore case and "details" is tested first, so a path containing both
                // markers opens the details screen and a path with neither does nothing.
                if (StringsKt.contains(path, "premiumtrial-details", true)) {
                    BaseNavigator navigator = AppComponent4.getInstance().getNavigator();
                    Router router = this$06.getRouter();
                    // The empty screen is created even when the router is null; it is pushed only
                    // when a router exists, with an animated push transition.
                    BaseController controller = navigator.viewFactory.createEmptyScreen();
                    if (router != null) {
                        Intrinsics.checkParameterIsNotNull(controller, "controller");
                        RouterTransaction transaction = RouterTransaction.with(controller);
                        transaction.pushChangeHandler(navigator.createAnimatedTransition(true));
                        router.pushController(transaction);
                    }
                } else if (StringsKt.contains(path, "premiumtrial-try", true)) {
                    // The previous activator is disposed and cleared before a new one is made, so
                    // at most one activator's subscriptions are held in sectionsBinding at a time.
                    TrialActivator previousActivator = this$06.sectionsBinding;
                    if (previousActivator != null) {
                        previousActivator.disposables.dispose();
                        this$06.sectionsBinding = null;
                    }
                    Activity hostActivity = this$06.getActivity();
                    TrialActivator trialActivator = new TrialActivator(hostActivity);
                    // The result handler is assigned before start(), so the activator has
                    // somewhere to deliver its result once it runs.
                    trialActivator.eligibilityDisposable = new TrialResultHandler(this$06);
                    trialActivator.start();
                    this$06.sectionsBinding = trialActivator;
                }
                return;
            case 9:
                // Code 9 posts the service as selected only when the service is non-null, isFailed
                // is true and its name was not already recorded in pendingIds; in every other case
                // nothing is posted.
                Service service = (Service) this.target;
                PublicationViewModel viewModel2 = (PublicationViewModel) this.argument;
                Boolean failed = (Boolean) obj;
                Intrinsics.checkNotNullParameter(viewModel2, "this$0");
                Intrinsics.checkNotNullExpressionValue(failed, "isFailed");
                boolean isFailed = failed;
                boolean shouldSelect = true;
                if (service != null && isFailed) {
                    AppSettings serviceManager = AppComponent4.getInstance().getRemoteConfig();
                    String id = service.getName();
                    // add reporting false means the name was already recorded, so a service is
                    // selected at most once while its name stays in pendingIds.
                    if (!serviceManager.pendingIds.add(id)) {
                        shouldSelect = false;
                    }
                } else {
                    shouldSelect = false;
                }
                if (shouldSelect) {
                    viewModel2.selectedService.postValue(service);
                }
                return;
            case 10:
                // Code 10 handles a failed favourite change by restoring the status from the
                // newspaper's stored isFavorite and title, using an empty title when it is null
                // and false for the third flag, then showing the server-error message; setValue
                // requires the main thread.
                PublicationViewModel this$07 = (PublicationViewModel) this.target;
                CatalogItem newspaper = (CatalogItem) this.argument;
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Intrinsics.checkNotNullParameter(newspaper, "$newspaper");
                MutableLiveData<FavoriteStatus> favoriteStatus = this$07.favoriteStatus;
                boolean isFavorite = newspaper.isFavorite;
                String currentTitle = newspaper.title;
                favoriteStatus.setValue(new FavoriteStatus(isFavorite, currentTitle != null ? currentTitle : "", false));
                this$07.message.setValue(this$07.resourcesManager.getString(R.string.error_contacting_server));
                return;
            case 11:
                // Code 11 receives a Pair of edition lists: the first goes to supplements and the
                // second to regionalEditions.
                PublicationViewModel this$08 = (PublicationViewModel) this.target;
                List latestIssues = (List) this.argument;
                Pair editions = (Pair) obj;
                Intrinsics.checkNotNullParameter(this$08, "this$0");
                Intrinsics.checkNotNullParameter(latestIssues, "$latestIssues");
                List list2 = (List) editions.getFirst();
                List list3 = (List) editions.getSecond();
                this$08.supplements.setValue(list2);
                this$08.regionalEditions.setValue(list3);
                // Both edition lists are set before the bundle step, so NewspapersLoadedAction
                // runs with them already in place, along with the captured latestIssues.
                this$08.withBundlesLoaded(new NewspapersLoadedAction(this$08, latestIssues));
                return;
            case 13:
                // Code 13 rebuilds the hub's section list for a new page of books: each Books
                // section gets the page appended, and every other section is copied unchanged in
                // order.
                Iterable sections = (List) this.target;
                PublicationsHubViewModel this$09 = (PublicationsHubViewModel) this.argument;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(sections, "$sections");
                Intrinsics.checkNotNullParameter(this$09, "this$0");
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
                for (HubItemView current : (Iterable<HubItemView>) sections) {
                    if (current instanceof HubItemView.Books) {
                        // A non-null continuation token means more pages exist, so a Loader item
                        // is added after the books.
                        boolean hasMore = bookPagedResult.continuationToken != null;
                        ArrayList singleBooks = new ArrayList<>();
                        for (Object item : current.getItems()) {
                            if (item instanceof HubItem.SingleBook) {
                                singleBooks.add(item);
                            }
                        }
                        Iterable books = bookPagedResult.getItems();
                        ArrayList bookItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(books, 10));
                        for (Book book : (Iterable<Book>) books) {
                            bookItems.add(new HubItem.SingleBook(book));
                        }
                        // Only existing SingleBook items are kept, so an old Loader is dropped.
                        // Example: a section holding two books and a Loader, plus a page of three
                        // books with a token, becomes 2 + 3 + Loader = 6 items.
                        List hubItems = CollectionsKt.plus(CollectionsKt.plus(singleBooks, bookItems),
                                hasMore ? CollectionsKt.listOf(HubItem.Loader.INSTANCE) : EmptyList.INSTANCE);
                        NewspaperFilter booksFilter = CatalogFilters.createBooksFilter(null, null, 3);
                        current = new HubItemView.Books(hubItems, booksFilter, bookPagedResult.continuationToken);
                    }
                    // When there are several Books sections, each one receives the same page.
                    arrayList.add(current);
                }
                // The rebuilt list is posted as Loading with false, replacing the previous hub
                // list as a whole.
                this$09.hubItems.postValue(new Result.Loading<>(arrayList, false));
                return;
            case 14:
                // Code 14 maps a publications result into a search state and posts it to the
                // captured LiveData.
                PublicationsListViewModel this$011 = (PublicationsListViewModel) this.target;
                MutableLiveData latestIssuesLiveData = (MutableLiveData) this.argument;
                Result result4 = (Result) obj;
                Intrinsics.checkNotNullParameter(this$011, "this$0");
                Intrinsics.checkNotNullParameter(latestIssuesLiveData, "$latestIssuesLiveData");
                // A failure keeps its retryable flag but has its message replaced with the
                // localized connection-error text.
                if (result4 instanceof Result.Failure) {
                    result4 = Result.failure(result4, this$011.resourcesManager.getString(R.string.error_connection), ((Result.Failure) result4).getRetryable(), null, false, 12, null);
                }
                Intrinsics.checkNotNullExpressionValue(result4, "resultRes");
                SearchResultState searchState = null;
                // A search state is built only when there is data. The mapped items get a trailing
                // Loader when the result is sticky, and filter must be set or checkNotNull throws.
                if ((List) result4.getData() != null) {
                    List plus = CollectionsKt.plus(this$011.mapItems(result4), result4.getSticky() ? CollectionsKt.listOf(new HubItemView.Loader()) : EmptyList.INSTANCE);
                    NewspaperFilter newspaperFilter = this$011.filter;
                    Intrinsics.checkNotNull(newspaperFilter);
                    EmptyList emptyList = EmptyList.INSTANCE;
                    searchState = new SearchResultState(newspaperFilter, plus, emptyList, emptyList, emptyList, null, null, null, 0, 480);
                }
                // withValue swaps the result's payload for the search state, or for null when
                // there was no data, and keeps its status.
                latestIssuesLiveData.postValue(result4.withValue(searchState));
                return;
            case 30: {
                FilteredPublicationsViewModel booksModel = (FilteredPublicationsViewModel) this.target;
                // A null exception message is posted as an empty string, so the failure always
                // carries text.
                String failedMessage = ((Throwable) obj).getMessage();
                // As in kind 15: a failed book page is posted as retryable and its page token kept.
                booksModel.booksResult.postValue(new Result.Failure<>(failedMessage == null ? "" : failedMessage, true, null, false));
                booksModel.lastQuery = (String) this.argument;
                return;
            }
            case 15:
                // Code 15 posts a retryable failure to stateLiveData, using an empty message when
                // the exception has none, and records the query that failed as lastQuery.
                PublicationsListViewModel this$012 = (PublicationsListViewModel) this.target;
                String query = (String) this.argument;
                Throwable th4 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$012, "this$0");
                MutableLiveData<Result<SearchResultState>> stateLiveData = this$012.stateLiveData;
                String message = th4.getMessage();
                String errorMessage = message == null ? "" : message;
                stateLiveData.postValue(new Result.Failure<>(errorMessage, true, null, false));
                this$012.lastQuery = query;
                return;
            case 16:
                // Code 16 handles the first page of a book search: the new items replace whatever
                // the list held before.
                SearchResultsViewModel this$013 = (SearchResultsViewModel) this.target;
                String query2 = (String) this.argument;
                BookPagedResult result6 = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(this$013, "this$0");
                Intrinsics.checkNotNullParameter(query2, "$query");
                // Copying through a char array stores a separate String with the same content as
                // the captured query.
                char[] queryChars = query2.toCharArray();
                Intrinsics.checkNotNullExpressionValue(queryChars, "(this as java.lang.String).toCharArray()");
                this$013.query = new String(queryChars);
                MutableLiveData bookResults = this$013.bookResults;
                Object d = bookResults.getValue();
                // bookResults must already hold a value; if it is empty, checkNotNull throws
                // before anything is posted.
                Intrinsics.checkNotNull(d);
                Result previousBooks = (Result) d;
                List list4 = result6.getItems();
                boolean hasMoreBooks = result6.continuationToken != null;
                bookResults.postValue(new Result.Loading<>(list4, hasMoreBooks));
                // The continuation token is stored in lastSearchError, and a null token is stored
                // too, which records that no further page exists.
                this$013.lastSearchError = result6.continuationToken;
                return;
            case 17:
                // Code 17 posts the loaded interests to articleResults; articleResults must
                // already hold a value or checkNotNull throws.
                SearchResultsViewModel this$014 = (SearchResultsViewModel) this.target;
                UserInterestsRepository interestRepository = (UserInterestsRepository) this.argument;
                List list5 = (List) obj;
                Intrinsics.checkNotNullParameter(this$014, "this$0");
                Intrinsics.checkNotNullParameter(interestRepository, "$interestRepository");
                MutableLiveData articleResults = this$014.articleResults;
                Object d2 = articleResults.getValue();
                Intrinsics.checkNotNull(d2);
                Result previousInterests = (Result) d2;
                Intrinsics.checkNotNullExpressionValue(list5, "interests");
                // A full page signals that more may follow. Example: with maxInterests 20, a list
                // of 20 gives true and a list of 19 gives false.
                boolean hasMoreInterests = list5.size() >= interestRepository.maxInterests;
                articleResults.postValue(new Result.Loading<>(list5, hasMoreInterests));
                return;
            case 18:
                // Code 18 appends a further page of books to the captured list, treating a null
                // list as empty, and stores the new continuation token.
                List list6 = (List) this.target;
                SearchResultsViewModel this$015 = (SearchResultsViewModel) this.argument;
                BookPagedResult result7 = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(this$015, "this$0");
                ArrayList arrayList2 = new ArrayList<>();
                if (list6 != null) {
                    arrayList2.addAll(list6);
                }
                // The new items go after the existing ones. Example: 10 shown plus 10 new posts 20
                // items, with the more flag set only when the page carried a token.
                arrayList2.addAll(result7.getItems());
                MutableLiveData bookResults2 = this$015.bookResults;
                Object d3 = bookResults2.getValue();
                Intrinsics.checkNotNull(d3);
                Result previousBooks2 = (Result) d3;
                boolean hasMoreBooks2 = result7.continuationToken != null;
                bookResults2.postValue(new Result.Loading<>(arrayList2, hasMoreBooks2));
                this$015.lastSearchError = result7.continuationToken;
                return;
            case 20:
                // Code 20 updates the player state when the playing article changes: nowPlaying,
                // the selected item when the index moved, and the subtitle.
                PlayerViewModel this$016 = (PlayerViewModel) this.target;
                ArticlePresenter provider = (ArticlePresenter) this.argument;
                ArticleChangedEvent articleChangedEvent = (ArticleChangedEvent) obj;
                Intrinsics.checkNotNullParameter(this$016, "this$0");
                Intrinsics.checkNotNullParameter(provider, "$provider");
                // The event must carry an article; requireNonNull throws NullPointerException
                // otherwise, before anything is posted.
                Objects.requireNonNull(articleChangedEvent.article);
                this$016.nowPlaying.postValue(articleChangedEvent);
                // selectedItem is posted only when the presenter's index differs from the last one
                // recorded here, and the new index is then stored.
                if (this$016.selectedIndex != provider.getIndex() && provider.getArticles() != null) {
                    this$016.selectedItem.postValue(provider.getArticles().get(provider.getIndex()));
                    this$016.selectedIndex = provider.getIndex();
                }
                MutableLiveData<String> subtitle = this$016.subtitle;
                // The publish date is formatted with the localized date pattern in the device's
                // default locale.
                String dateFormat = this$016.serviceManager.context.getString(R.string.date_format_1);
                Locale locale = Locale.getDefault();
                String formattedDate = new SimpleDateFormat(dateFormat, locale).format(articleChangedEvent.article.publishDate);
                boolean hasSection;
                // Any exception while reading the section at the current index, such as an index
                // out of range, is treated as having no section.
                try {
                    List<IssueSection> articles = provider.getArticles();
                    hasSection = (articles != null ? articles.get(provider.getIndex()) : null) != null;
                } catch (Exception unused) {
                    hasSection = false;
                }
                String subtitleText;
                if (hasSection) {
                    String captionBlock = articleChangedEvent.article.caption;
                    // With a section, the subtitle is "date · caption", falling back to the
                    // section name when the caption is null; without a section it is the date
                    // alone.
                    subtitleText = String.format("%s · %s",
                            Arrays.copyOf(new Object[]{formattedDate, captionBlock == null ? provider.getArticles().get(provider.getIndex()).name : captionBlock}, 2));
                    Intrinsics.checkNotNullExpressionValue(subtitleText, "java.lang.String.format(format, *args)");
                } else {
                    subtitleText = String.format("%s", Arrays.copyOf(new Object[]{formattedDate}, 1));
                    Intrinsics.checkNotNullExpressionValue(subtitleText, "java.lang.String.format(format, *args)");
                }
                subtitle.postValue(subtitleText);
                return;
            case 21:
                // Code 21 handles a failure for an article: it first posts a CatalogRef for the
                // article on the event bus, then shows a toast.
                Article it3 = (Article) this.target;
                ArticleScreenController this$018 = (ArticleScreenController) this.argument;
                Throwable th5 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$018, "this$0");
                EventBus.INSTANCE.bus.post(new CatalogRef(it3));
                // The provider may return null when no details view exists, and then no toast is
                // shown.
                FrameLayout detailsView = this$018.detailsViewProvider.invoke();
                if (detailsView != null) {
                    Toast.makeText(detailsView.getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
                return;
            case 24:
                // Code 24 follows the same selection rule as code 9 for ArticlesViewModel, except
                // that the service must be non-null, since checkNotNullParameter throws otherwise.
                Service service2 = (Service) this.target;
                ArticlesViewModel this$019 = (ArticlesViewModel) this.argument;
                Boolean failed2 = (Boolean) obj;
                Intrinsics.checkNotNullParameter(service2, "$service");
                Intrinsics.checkNotNullParameter(this$019, "this$0");
                Intrinsics.checkNotNullExpressionValue(failed2, "isFailed");
                boolean shouldSelect2 = true;
                if (failed2) {
                    AppSettings serviceManager2 = AppComponent4.getInstance().getRemoteConfig();
                    String id2 = service2.getName();
                    if (!serviceManager2.pendingIds.add(id2)) {
                        shouldSelect2 = false;
                    }
                } else {
                    shouldSelect2 = false;
                }
                if (shouldSelect2) {
                    this$019.selectedService.postValue(service2);
                }
                return;
            case 25:
                // Code 25 handles an image upload for a local Uri: the progress indicator is
                // hidden first, and a null response leaves the attachments unchanged.
                AddCommentView addCommentView = (AddCommentView) this.target;
                Uri imageUri = (Uri) this.argument;
                JsonObject jsonObject = (JsonObject) obj;
                addCommentView.uploadProgress.setVisibility(View.GONE);
                if (jsonObject != null) {
                    Artifact attachment = new Artifact(jsonObject, imageUri);
                    addCommentView.attachments.add(attachment);
                    // The attachment list is shown only while it has at least one item; after an
                    // add it is always visible.
                    addCommentView.attachmentList.setVisibility(addCommentView.attachments.size() <= 0 ? View.GONE : View.VISIBLE);
                    ImageView imageView = addCommentView.createAttachmentPreview(attachment, addCommentView.attachmentList);
                    // `createAttachmentPreview` returns an image inside a wrapper, and it is the
                    // wrapper that is added to the container.
                    addCommentView.attachmentList.addView((View) imageView.getParent());
                    // The preview shows the local file through its Uri rather than loading the
                    // uploaded copy.
                    imageView.setImageURI(imageUri);
                }
                return;
            case 26:
                // Code 26 handles an upload for a file path: the element must be a JSON object,
                // since Gson's getAsJsonObject throws otherwise.
                AddCommentView addCommentView2 = (AddCommentView) this.target;
                String imagePath = (String) this.argument;
                JsonElement element = (JsonElement) obj;
                // Progress is ended by sending a message to the view's handler rather than by
                // changing visibility directly.
                addCommentView2.uiHandler.sendEmptyMessage(200005);
                Artifact attachment2 = new Artifact(element.getAsJsonObject());
                addCommentView2.attachments.add(attachment2);
                addCommentView2.attachmentList.setVisibility(addCommentView2.attachments.size() <= 0 ? View.GONE : View.VISIBLE);
                ImageView imageView2 = addCommentView2.createAttachmentPreview(attachment2, addCommentView2.attachmentList);
                addCommentView2.attachmentList.addView((View) imageView2.getParent());
                // Glide loads the preview from the URL that ImageSource builds from the path, into
                // the same image view that was just added.
                Glide.with(imageView2.getContext()).load(ImageSource.fromPath(imagePath).url).into(imageView2);
                return;
            case 27:
                // Code 27 requests a direct link to the chosen comment, identified by the thread's
                // article id and the comment's key, and shows progress while the request runs.
                BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.target;
                Comment comment = (Comment) this.argument;
                JsonElement element2 = (JsonElement) obj;
                threadView.showProgress();
                CompositeDisposable disposables = threadView.disposables;
                ArticleCommentsRepository commentsRepository = threadView.repository;
                Service threadService = threadView.service;
                String threadId = threadView.commentsThread.articleId;
                String commentId = comment.commentKey;
                Objects.requireNonNull(commentsRepository);
                // Results are observed on the main thread so the ThreadConsumer handlers can
                // update views; codes 7 and 5 select their success and error behaviour.
                Single request = CommentService.getDirectLink(threadService, threadId, commentId).observeOn(AndroidSchedulers.mainThread());
                ThreadConsumer onLoaded = new ThreadConsumer(threadView, 7);
                Consumer<Throwable> onError = new ThreadConsumer(threadView, 5);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onLoaded, onError);
                request.subscribe(observer);
                // Adding the observer to the view's CompositeDisposable means disposing that
                // container also cancels this request.
                disposables.add(observer);
                return;
            default:
                // Code 28 installs a freshly loaded comment thread, rebuilds the adapter and
                // scrolls to the selected comment.
                CommentsThreadView commentsThreadView = (CommentsThreadView) this.target;
                Comment selectedComment = (Comment) this.argument;
                CommentThread thread = (CommentThread) obj;
                commentsThreadView.progressMessageView.setVisibility(View.GONE);
                // The thread is stored before the adapter is created and before getCommentPosition
                // is called, because both read commentsThread.
                commentsThreadView.commentsThread = thread;
                commentsThreadView.adapter = new CommentThreadAdapter(commentsThreadView.commentsThread, commentsThreadView.handler, commentsThreadView.service);
                commentsThreadView.populateThread();
                // Scrolls one row past the reported position. Example: a comment at position 4
                // scrolls to row 5.
                commentsThreadView.recyclerView.scrollToPosition(commentsThreadView.commentsThread.getCommentPosition(selectedComment.postId) + 1);
                commentsThreadView.updateTitleAndButton();
                return;
        }
    }

    /**
     * Menu-item click listener; view is not used, and i is the clicked position.
     */
    @Override
    public final void onItemClick(View view, MenuNavItem menuNavItem, int i) {
        switch (this.action) {
            case 19:
                // Code 19 handles a pick from the radio list: the popup, if any, is dismissed, and
                // then the presenter moves to the clicked position.
                ListPopup this$0 = (ListPopup) this.target;
                RadioListenFragment this$03 = (RadioListenFragment) this.argument;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                if (this$0 != null) {
                    this$0.dismiss();
                }
                // viewModel is a late-initialized property; reading it before it is set throws
                // UninitializedPropertyAccessException.
                PlayerViewModel playerViewModel = this$03.viewModel;
                if (playerViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                ArticlePresenter articlePresenter = playerViewModel.presenter;
                if (articlePresenter != null) {
                    articlePresenter.selectPosition(i);
                }
                return;
            default:
                // Code 22 handles an article context-menu item: the popup is dismissed in every
                // case, then it either asks for sign-in or cancels.
                ArticleContextPopup this$02 = (ArticleContextPopup) this.target;
                Article it = (Article) this.argument;
                this$02.dismiss();
                Issue issue;
                // True when the article, its issue or the issue's library item is missing.
                boolean missingLibraryItem = !(it != null && (issue = it.issue) != null && issue.getLibraryItem() != null);
                AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
                // Sign-in opens only when all three hold: no library item, a feed access mode
                // other than Free, and a device account. Otherwise the listener's onCancel runs.
                if (missingLibraryItem && appConfig.readingSettings.channelFeedArticleAccessMode != AppConfig.ChannelFeedArticleAccessMode.Free && this$02.service.isDeviceAccount()) {
                    AppComponent4.getInstance().getNavigator().openSignIn(this$02.themedContext);
                } else {
                    this$02.listener.onCancel();
                }
                return;
        }
    }

    /**
     * Code 23 shows voting controls for the article, anchored at the given view.
     */
    @Override
    public final void showPopup(View view) {
        ArticleContextPopup.VoteControlItem item = (ArticleContextPopup.VoteControlItem) this.target;
        Article article = (Article) this.argument;
        // The presenter shares the popup's CompositeDisposable, so its subscriptions are released
        // together with the popup's. The instance is not stored here.
        new VotePresenter(article, view, item.popup.disposables, true);
    }

    /**
     * Code 29 handles a tap on a user entry; nothing happens while the device has no network
     * connection.
     */
    @Override
    public final void onClick(String str) {
        ListDialogBuilder self = (ListDialogBuilder) this.target;
        UserListPresenter.Callback callback = (UserListPresenter.Callback) this.argument;
        // When connected, the dialog is dismissed first, if present, and then the tapped string is
        // forwarded.
        if (NetworkUtils.isConnected()) {
            AlertDialog popupDialog = self.dialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            // The captured callback must be a TagsSectionListener, or this cast throws
            // ClassCastException.
            TagsSectionListener this$1 = (TagsSectionListener) callback;
            int i2 = this$1.mode;
            this$1.listener.onClick(str);
        }
    }

    /**
     * Code 6 opens the captured article in the chosen translation language.
     */
    @Override
    public final void onLanguageSelected(TranslationLanguages.Language arg1) {
        SearchResultsArticlesView this$0 = (SearchResultsArticlesView) this.target;
        Article article = (Article) this.argument;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The second argument is passed as null; only the article and the selected language are
        // supplied.
        this$0.openArticle(article, null, arg1);
    }

    /**
     * BiConsumer entry for RxJava single results: one of obj and obj2 is the value and the other
     * the error, and at most one of them is non-null.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        switch (this.action) {
            case 7:
                // Code 7 loads the source icon into the masthead from the emitted URI text,
                // labelled with the newspaper's title.
                PublicationDetailsController this$0 = (PublicationDetailsController) this.target;
                CatalogItem newspaper = (CatalogItem) this.argument;
                String sourceUriText = (String) obj;
                Throwable error = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(newspaper, "$newspaper");
                TextView textView = this$0.masthead;
                if (textView != null) {
                    // On error the URI text is null and is still passed on, and nothing happens
                    // when the masthead view is absent.
                    TextViewHelpersKt.loadSourceIcon(textView, sourceUriText, newspaper.title);
                }
                return;
            default:
                // Code 12 opens a loaded document in the captured activity.
                PublicationsHubViewModel this$02 = (PublicationsHubViewModel) this.target;
                IdleTimeoutActivity activity = (IdleTimeoutActivity) this.argument;
                Document document = (Document) obj;
                Throwable lastError = (Throwable) obj2;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // A null document, which is the case when an error arrived, is skipped and the
                // error itself is not acted on.
                if (document != null) {
                    NewspaperOpener.openDocument(activity, document);
                }
                return;
        }
    }

    /**
     * Constructors differ only in the code they store, and Java chooses among them by the
     * compile-time types of both arguments; for example, a Service with ArticlesViewModel gives
     * 24, while a Service with PublicationViewModel gives 9.
     */
    public ActionCallback(Service target, ArticlesViewModel argument) {
        this.action = 24;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 9 allows a null service, which then posts nothing. Code 24 rejects a null service.
     */
    public ActionCallback(Service target, PublicationViewModel argument) {
        this.action = 9;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(OnlineStoriesView target, Article argument) {
        this.action = 5;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 6 is run by onLanguageSelected, which has no switch.
     */
    public ActionCallback(SearchResultsArticlesView target, Article argument) {
        this.action = 6;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(AddCommentView target, Uri argument) {
        this.action = 25;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(AddCommentView target, String argument) {
        this.action = 26;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(BaseCommentsThreadView target, Comment argument) {
        this.action = 27;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 28 has no case label in accept, so it is handled by accept's default branch.
     */
    public ActionCallback(CommentsThreadView target, Comment argument) {
        this.action = 28;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 23 is run by showPopup, which has no switch.
     */
    public ActionCallback(ArticleContextPopup.VoteControlItem target, Article argument) {
        this.action = 23;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 22 is handled by the default branch of onItemClick.
     */
    public ActionCallback(ArticleContextPopup target, Article argument) {
        this.action = 22;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PaymentViewModel target, Purchase argument) {
        this.action = 0;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Here the path is the target and the controller is the argument, the reverse of most
     * constructors, and case 8 casts them in that order.
     */
    public ActionCallback(String target, PublicationsHubViewController argument) {
        this.action = 8;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The target is the hub's current sections, which case 13 rebuilds with a new page of books.
     */
    public ActionCallback(List target, PublicationsHubViewModel argument) {
        this.action = 13;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The target is the book list already shown; case 18 appends the next page to it.
     */
    public ActionCallback(List target, SearchResultsViewModel argument) {
        this.action = 18;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(CatalogLoader target, Function1 argument) {
        this.action = 2;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PlayerViewModel target, ArticlePresenter argument) {
        this.action = 20;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(CalendarPopup target, CalendarAction argument) {
        this.action = 1;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationsLoader target, Function1 argument) {
        this.action = 4;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(FeaturedRepository target, Function0 argument) {
        this.action = 3;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(ListPopup target, RadioListenFragment argument) {
        this.action = 19;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(Article target, ArticleScreenController argument) {
        this.action = 21;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationDetailsController target, CatalogItem argument) {
        this.action = 7;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationsListViewModel target, MutableLiveData argument) {
        this.action = 14;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 30 stores the query for FilteredPublicationsViewModel, and its failure handling matches
     * code 15.
     */
    public ActionCallback(FilteredPublicationsViewModel target, String argument) {
        this.action = 30;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationsListViewModel target, String argument) {
        this.action = 15;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationViewModel target, CatalogItem argument) {
        this.action = 10;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(PublicationViewModel target, List argument) {
        this.action = 11;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 12 is handled by the default branch of the two-argument accept.
     */
    public ActionCallback(PublicationsHubViewModel target, IdleTimeoutActivity argument) {
        this.action = 12;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(SearchResultsViewModel target, String argument) {
        this.action = 16;
        this.target = target;
        this.argument = argument;
    }

    public ActionCallback(SearchResultsViewModel target, UserInterestsRepository argument) {
        this.action = 17;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Code 29 is run by onClick, which has no switch.
     */
    public ActionCallback(ListDialogBuilder target, UserListPresenter.Callback argument) {
        this.action = 29;
        this.target = target;
        this.argument = argument;
    }
}
