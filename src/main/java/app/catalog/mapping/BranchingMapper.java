/*
 * Packs twenty-three RxJava mapping steps into one Function. Each constructor records a kind
 * number and two captured values. apply switches on that kind, casts the captured values and the
 * incoming item, and runs the matching step. The steps cover trial and subscription requests,
 * payment results, book access and opening, image and log uploads, external authorization,
 * deep-link building, catalog and publication searches, and feed enrichment. Many steps return a
 * new Single or Observable for a flat-mapping operator to subscribe to, while kinds 1, 2, 8, 12,
 * 13, 14 and 18 return plain values. The fields are final, but some steps change the objects they
 * point to, such as the Uri builder and the feed blocks.
 */
package app.catalog.mapping;

import io.reactivex.internal.operators.single.SingleJust;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import api.CloudUploadClient;
import api.ImageUrlProvider;
import api.SubscriptionRequests;

import app.article2.Article;
import app.article2.FeedSection;
import app.authorization.BackgroundTask;
import app.books.BookFieldMapper;
import app.books.BookServiceHolder;
import app.bookcatalog.DefaultBooksRepository;
import app.bundles.ServiceTask;
import app.catalog.db.NewspaperDao;
import app.catalog.filter.CatalogLoader;
import app.common.NetworkUtils;
import app.common.Result;
import analytics.ConfigMapper;
import app.countries.CountryLookup;
import app.di.AppComponent4;
import app.dispatch.ActionDispatcher;
import bus.EventBus;
import app.events2.SollaViaCompleted;
import app.events2.ServiceHolder;
import app.feed.CallbackDispatcher;
import app.feed2.BaseFeed;
import app.feed2.BookmarksFeed;
import app.feed2.CategoryFeed;
import app.feed2.HomeFeedSource;
import app.feed2.ProfileFeed;
import app.feed2.ProfileFeedProvider;
import app.home2.PublicationsHomeSection;
import app.issue.OpenBookHelper;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.welrizo.ResultMapper;
import app.mapping.ResponseMapper;
import app.mapping.ServiceResultMapper;
import app.navigation.BaseNavigator;
import app.article.parsing.ArticleParser;
import app.payment.DqResponseWithOptional3ds;
import app.issues2.PaymentApi;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader.Publication;
import app.publications3.FeaturedRepository;
import app.publications3.FilterMapper;
import app.publications3.NewspaperSearchViewModel;
import app.publications3.PublicationsLoader;
import app.publications3.PublicationsSearchViewModel;
import resources.OnlineResource;
import app.zip.ZipFunctions;

import books.access.BookAccessState;

import catalog.CatalogFilters;
import catalog.Category;
import catalog.Country;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.Type;

import io.piano.android.id.models.PianoIdToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import io.reactivex.Single;

/**
 * The constructors assign the kinds 0 to 22, each exactly once, so the kind alone tells which
 * constructor built an instance and which input type apply expects.
 */
public final class BranchingMapper implements io.reactivex.functions.Function {
    /**
     * Most constructors store their first parameter here, but kinds 3, 10 and 15 store their
     * second parameter here and put the service in secondArg, so each branch reads the fields in
     * the layout its own constructor used.
     */
    public final Object firstArg;
    /**
     * Holds the value paired with firstArg; in the feed kinds it is the list of blocks handed to
     * ServiceTask or enriched in place.
     */
    public final Object secondArg;
    /**
     * Fixed at construction and read only by the switch in apply; it decides which casts and which
     * branch run for every emission.
     */
    public final int kind;

    /**
     * Kind 5: apply expects a DqResponseWithOptional3ds; the context is used only to find a
     * navigator for the confirmation page, and the service goes into the posted event and the
     * result mapping.
     */
    public BranchingMapper(Context context, Service service) {
        this.kind = 5;
        this.firstArg = context;
        this.secondArg = service;
    }

    /**
     * Kind 8: apply expects a JsonElement and fills this builder in place, reading group 3 of the
     * matcher, so the matcher must already hold a successful match or Matcher.group throws
     * IllegalStateException.
     */
    public BranchingMapper(Uri.Builder builder, Matcher matcher) {
        this.kind = 8;
        this.firstArg = builder;
        this.secondArg = matcher;
    }

    /**
     * Kind 10: the token goes into firstArg and the service into secondArg, the reverse of the
     * parameter order; the token may be null, and apply expects the String used as the request
     * key.
     */
    public BranchingMapper(Service service, PianoIdToken pianoIdToken) {
        this.kind = 10;
        this.secondArg = service;
        this.firstArg = pianoIdToken;
    }

    /**
     * Kind 3: the request path string goes into firstArg and the service into secondArg; apply
     * expects the image data String that forms the request body.
     */
    public BranchingMapper(Service service, String urlString) {
        this.kind = 3;
        this.secondArg = service;
        this.firstArg = urlString;
    }

    /**
     * Kind 15: the loader goes into firstArg and the service into secondArg; apply expects the
     * List of items to load, and an empty list short-circuits to an empty result.
     */
    public BranchingMapper(Service service, PublicationsLoader publicationsLoader) {
        this.kind = 15;
        this.secondArg = service;
        this.firstArg = publicationsLoader;
    }

    /**
     * Kind 13: apply expects a List of Publication, and the result carries this captured filter
     * rather than the view model's current one.
     */
    public BranchingMapper(NewspaperFilter filter, PublicationsSearchViewModel viewModel) {
        this.kind = 13;
        this.firstArg = filter;
        this.secondArg = viewModel;
    }

    /**
     * Kind 1: apply expects a List, which it posts in an event, while the publications list
     * captured here is what apply returns.
     */
    public BranchingMapper(com.evsanor.pressreader.android.core.catalog.CustomCatalog catalog, List publications) {
        this.kind = 1;
        this.firstArg = catalog;
        this.secondArg = publications;
    }

    /**
     * Kind 0: apply expects a TrialEligibilityResponse; the presenter supplies the settings and
     * user store that start the zipped requests.
     */
    public BranchingMapper(TrialPresenter appNavigation, Service service) {
        this.kind = 0;
        this.firstArg = appNavigation;
        this.secondArg = service;
    }

    /**
     * Kind 4: apply expects a JsonElement, which it only null-checks; whether the file is uploaded
     * depends on the client's token state.
     */
    public BranchingMapper(CloudUploadClient cloudUploadClient, File file) {
        this.kind = 4;
        this.firstArg = cloudUploadClient;
        this.secondArg = file;
    }

    /**
     * Kind 11: apply expects a Boolean that chooses between the captured empty response and a live
     * catalog load through the loader's service.
     */
    public BranchingMapper(List emptyCatalogResponse, CatalogLoader catalogLoader) {
        this.kind = 11;
        this.firstArg = emptyCatalogResponse;
        this.secondArg = catalogLoader;
    }

    /**
     * Kind 17: unlike the other feed constructors, the list comes first; apply expects the List of
     * flow blocks and passes all three values to ServiceTask when online.
     */
    public BranchingMapper(List result, BookmarksFeed bookmarksFeed) {
        this.kind = 17;
        this.firstArg = result;
        this.secondArg = bookmarksFeed;
    }

    /**
     * Kind 12: these items stay first in the merged result; apply expects a List of Publication
     * whose matching catalog items are appended after them.
     */
    public BranchingMapper(List newItems, PublicationsSearchViewModel viewModel) {
        this.kind = 12;
        this.firstArg = newItems;
        this.secondArg = viewModel;
    }

    /**
     * Kind 9: apply expects kotlin.Unit, which it ignores, and yields this book either as it is or
     * refreshed.
     */
    public BranchingMapper(OpenBookHelper openBookHelper, Book book) {
        this.kind = 9;
        this.firstArg = openBookHelper;
        this.secondArg = book;
    }

    /**
     * Kind 6: apply expects a TrialEligibilityResponse whose eligibility decides whether the promo
     * code is sent.
     */
    public BranchingMapper(PaymentApi paymentApi, Service service) {
        this.kind = 6;
        this.firstArg = paymentApi;
        this.secondArg = service;
    }

    /**
     * Kind 7: apply expects the BookAccessStatus for this book and either reports access directly
     * or looks up purchase products by the book's prn.
     */
    public BranchingMapper(DefaultBooksRepository booksRepository, Book book) {
        this.kind = 7;
        this.firstArg = booksRepository;
        this.secondArg = book;
    }

    /**
     * Kind 20: apply expects a List result; the provider and blocks are handed to ServiceTask only
     * while the network is connected.
     */
    public BranchingMapper(ProfileFeedProvider profileFeedProvider, List blocks) {
        this.kind = 20;
        this.firstArg = profileFeedProvider;
        this.secondArg = blocks;
    }

    /**
     * Kind 16: the feed and blocks are passed with the incoming List to ServiceTask when online;
     * offline, the incoming list is emitted instead.
     */
    public BranchingMapper(CategoryFeed categoryFeed, List blocks) {
        this.kind = 16;
        this.firstArg = categoryFeed;
        this.secondArg = blocks;
    }

    /**
     * Kind 21: same connected/offline split as kind 20, with a ProfileFeed as the first
     * ServiceTask argument.
     */
    public BranchingMapper(ProfileFeed profileFeed, List blocks) {
        this.kind = 21;
        this.firstArg = profileFeed;
        this.secondArg = blocks;
    }

    /**
     * Kind 18: apply expects a JsonElement with an Articles field; the captured blocks are changed
     * in place and returned.
     */
    public BranchingMapper(BaseFeed baseFeed, List blocks) {
        this.kind = 18;
        this.firstArg = baseFeed;
        this.secondArg = blocks;
    }

    /**
     * Kind 19: apply expects a List and follows the same connected/offline split as the other feed
     * kinds.
     */
    public BranchingMapper(HomeFeedSource homeFeedSource, List blocks) {
        this.kind = 19;
        this.firstArg = homeFeedSource;
        this.secondArg = blocks;
    }

    /**
     * Kind 14: apply expects the List of newspapers already found for the filter and builds the
     * full search result around them.
     */
    public BranchingMapper(NewspaperSearchViewModel viewModel, NewspaperFilter filter) {
        this.kind = 14;
        this.firstArg = viewModel;
        this.secondArg = filter;
    }

    /**
     * Kind 22, served by the default branch: the incoming List is only null-checked, and the
     * captured section and blocks drive a CallbackDispatcher.
     */
    public BranchingMapper(PublicationsHomeSection homeSection, List flowBlocks) {
        this.kind = 22;
        this.firstArg = homeSection;
        this.secondArg = flowBlocks;
    }

    /**
     * Kind 2: apply expects the localized String, to which the country's resolved name is
     * appended.
     */
    public BranchingMapper(CountryLookup countryLookup, Country country) {
        this.kind = 2;
        this.firstArg = countryLookup;
        this.secondArg = country;
    }

    /**
     * Each branch casts firstArg, secondArg and obj to the types its constructor and expected
     * input use, so an input of the wrong type fails with ClassCastException before any work.
     * Anything thrown here, including the explicit exceptions, reaches the calling RxJava
     * operator, which delivers it as an error.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        // Scratch variables read only by kinds 14 and 15. arrayList stays null when no featured
        // documents list exists, and the null check in the hot-spot branch relies on that.
        ArrayList arrayList = null;
        NewspaperFilter.SortType sortType = null;
        // Any kind without its own case goes to default, and from the constructors that can only
        // be 22.
        switch (this.kind) {
            case 0:
                TrialPresenter appNavigation = (TrialPresenter) this.firstArg;
                Service service = (Service) this.secondArg;
                TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) obj;
                Single serviceResponse = appNavigation.settings.getUserProfileSparseArray(service, true, true);
                // Fails fast with "item is null" before promoCode is read, so a null response
                // never reaches the subscription fetch.
                Objects.requireNonNull(trialEligibilityResponse, "item is null");
                // Single.zip subscribes to all four sources and emits once each has succeeded. It
                // passes the profile, the response itself, the subscriptions fetched with its
                // promo code and the has-subscription flag to ZipFunctions.trialEligibility, and
                // an error in any source fails the whole result.
                return Single.zip(serviceResponse, new SingleJust<>(trialEligibilityResponse), appNavigation.userStore.fetchSubscriptions(service, trialEligibilityResponse.promoCode), SubscriptionRequests.fetchHasSubscription(service), ZipFunctions.trialEligibility);
            case 1:
                com.evsanor.pressreader.android.core.catalog.CustomCatalog catalog = (com.evsanor.pressreader.android.core.catalog.CustomCatalog) this.firstArg;
                List publications = (List) this.secondArg;
                List list = (List) obj;
                Objects.requireNonNull(catalog);
                // The event carries the incoming list, while the return value is the captured
                // publications list, so downstream sees the list fixed at construction whatever
                // arrived.
                EventBus.instance.events.post(new CustomCatalogXmlLoader.LoadedEvent(catalog, list));
                return publications;
            case 2:
                CountryLookup countryLookup = (CountryLookup) this.firstArg;
                Country country = (Country) this.secondArg;
                String localizedCountry = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryLookup, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(country, "$country");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localizedCountry, "it");
                int index = countryLookup.getIndex();
                String isoCode = country.isoCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(isoCode, "country.isoCode");
                // stringPlus concatenates with no separator, so "a" and "b" give "ab". The name is
                // resolved with the lookup's current index and the country's ISO code.
                return kotlin.jvm.internal.Intrinsics.stringPlus(localizedCountry, countryLookup.resolveName(index, isoCode));
            case 3:
                Service uploadService = (Service) this.secondArg;
                String urlString = (String) this.firstArg;
                String imageData = (String) obj;
                RestRequest request = new RestRequest(uploadService, urlString);
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                // The fixed upload base URL is set on the request before the content type and
                // body.
                request.withBaseUrl("https://img.digitalkiosk.example/upload/");
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                // The body is a single form field with an empty name: "=" followed by the incoming
                // image data.
                request.body = "=" + imageData;
                // The PUT response is reduced by ResponseMapper.idMapper before it is emitted.
                return request.put().map(ResponseMapper.idMapper);
            case 4:
                CloudUploadClient cloudUploadClient = (CloudUploadClient) this.firstArg;
                File file = (File) this.secondArg;
                JsonElement resp = (JsonElement) obj;
                String tokenUrl = CloudUploadClient.tokenUrl;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cloudUploadClient, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resp, "it");
                // The response content is never read. Only the client's token state decides, and
                // the static access token is the one sent with the file.
                if (cloudUploadClient.hasValidToken()) {
                    return cloudUploadClient.uploadFile(CloudUploadClient.accessToken, file);
                }
                // Thrown inside apply, so the surrounding stream ends with this error instead of
                // an upload.
                throw new Exception("Cannot get access token to upload logs");
            case 5:
                Context context = (Context) this.firstArg;
                Service subscriptionService = (Service) this.secondArg;
                DqResponseWithOptional3ds responseWithOptional3ds = (DqResponseWithOptional3ds) obj;
                // The response text is cast to String. A null text fails with a generic message; a
                // non-null text is checked in order: pending 3-D Secure, then the OK prefix, then
                // error.
                String responseText = (String) responseWithOptional3ds.response;
                if (responseText != null) {
                    // A pending 3-D Secure check opens the confirmation page and waits for the
                    // first SollaViaCompleted event before mapping the result, so the stream
                    // only goes on after the user confirms.
                    if (responseWithOptional3ds.isPending3ds) {
                        Bundle bundle = responseWithOptional3ds.toBundle();
                        AppComponent4.getInstance().getPageCache().openPage(BaseNavigator.fromContext(context), bundle);
                        // The completion event is mapped with a ServiceResultMapper for the same
                        // service, and subscribeOn moves the subscription onto the io scheduler.
                        return EventBus.instance.listen(SollaViaCompleted.class).firstOrError().map(new ServiceResultMapper(subscriptionService, 8)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    } else if (responseText.toUpperCase().startsWith("OK")) {
                        EventBus.instance.events.post(new ServiceHolder(subscriptionService));
                        return new SingleJust<>(responseText);
                    } else {
                        throw new Exception(responseText);
                    }
                } else {
                    throw new Exception("Unable to change subscription");
                }
            case 6:
                PaymentApi paymentApi = (PaymentApi) this.firstArg;
                Service trialService = (Service) this.secondArg;
                TrialEligibilityResponse response = (TrialEligibilityResponse) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paymentApi, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trialService, "$service");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
                // The promo code is forwarded only when the response is eligible; an ineligible
                // response that still carries a code fetches with null.
                return paymentApi.fetchSubscriptions(trialService, response.eligible ? response.promoCode : null);
            case 7:
                DefaultBooksRepository defaultBooksRepository = (DefaultBooksRepository) this.firstArg;
                Book book = (Book) this.secondArg;
                BookAccessStatus bookAccessStatus = (BookAccessStatus) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultBooksRepository, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "$book");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookAccessStatus, "bookAccessStatus");
                // areEqual against TRUE treats a null availability the same as false, so only an
                // explicit true skips the product lookup.
                if (kotlin.jvm.internal.Intrinsics.areEqual(bookAccessStatus.getAvailable(), Boolean.TRUE)) {
                    return new SingleJust<>(new BookAccessState.StatusAccess(bookAccessStatus));
                }
                BookServiceHolder bookServiceHolder = defaultBooksRepository.purchaseApi;
                String prn = book.prn;
                Objects.requireNonNull(bookServiceHolder);
                Single productsResponse;
                // A null or empty prn emits an empty product list without making any request.
                if (prn == null || prn.length() == 0) {
                    productsResponse = new SingleJust<>(kotlin.collections.EmptyList.INSTANCE);
                } else {
                    String purchaseBaseUrl = OnlineResource.bookPurchaseServicesResource.getFirstFile();
                    // A missing base URL from the resource becomes the empty string, and the
                    // request targets v1/purchase/products on the current service.
                    RestRequest productsRequest = new RestRequest(purchaseBaseUrl == null ? "" : purchaseBaseUrl, bookServiceHolder.serviceManager.getCurrentService(), "v1/purchase/products");
                    // For prn "abc" the query becomes prn=abc.
                    productsRequest.uriBuilder.appendQueryParameter("prn", prn != null ? prn : "");
                    // Each fetched response is mapped by a BookFieldMapper bound to the same
                    // service holder.
                    productsResponse = productsRequest.get().map(new BookFieldMapper(bookServiceHolder, 2));
                }
                // Both the empty and the fetched product lists go through the same flat-map step,
                // ConfigMapper.mapper27.
                return new io.reactivex.internal.operators.single.SingleFlatMap<>(productsResponse, ConfigMapper.mapper27);
            case 8:
                Uri.Builder builder = (Uri.Builder) this.firstArg;
                Matcher matcher = (Matcher) this.secondArg;
                JsonElement jsonElement = (JsonElement) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "$result");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(matcher, "$matcher");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
                // A JSON null leaves the builder unchanged, and the Uri it already describes is
                // returned.
                if (!jsonElement.isJsonNull()) {
                    builder.path("open");
                    // The CID field becomes the cid parameter. appendQueryParameter adds rather
                    // than replaces, so a second non-null emission on the same instance would add
                    // another cid.
                    builder.appendQueryParameter("cid", jsonElement.getAsJsonObject().get("CID").getAsString());
                    // Group 3 is added as date only when it is present and all digits: "123" is
                    // added, while "12a" or an empty group is not.
                    if (!TextUtils.isEmpty(matcher.group(3)) && TextUtils.isDigitsOnly(matcher.group(3))) {
                        builder.appendQueryParameter("date", matcher.group(3));
                    }
                }
                return builder.build();
            case 9:
                OpenBookHelper openBookHelper = (OpenBookHelper) this.firstArg;
                Book openedBook = (Book) this.secondArg;
                kotlin.Unit unit = (kotlin.Unit) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(openBookHelper, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(openedBook, "$book");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "it");
                // A book with no content is refreshed through the repository; a book with content
                // is emitted unchanged.
                return openedBook.content == null ? openBookHelper.booksRepository.refreshBook(openedBook) : new SingleJust<>(openedBook);
            case 10:
                Service authService = (Service) this.secondArg;
                PianoIdToken pianoIdToken = (PianoIdToken) this.firstArg;
                String password = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "it");
                // A null token object leaves the token null, which Gson stores as JSON null, as it
                // does for the user field below.
                String token = pianoIdToken == null ? null : pianoIdToken.accessToken;
                JsonObject userData = new JsonObject();
                userData.addProperty("token", token);
                userData.addProperty("source", "PIANOID");
                userData.add("user", null);
                // The posted body has the incoming string under Key, and under Data the token, a
                // fixed source value and a null user.
                JsonObject authRequestBody = new JsonObject();
                authRequestBody.addProperty("Key", password);
                authRequestBody.add("Data", userData);
                RestRequest authRequest = new RestRequest(authService, "ExternalAuth/AuthorizeExtAuth");
                authRequest.setBody(authRequestBody);
                // The POST response is mapped by a ResultMapper that is given the same incoming
                // string.
                return authRequest.post().map(new ResultMapper(password, 2));
            case 11:
                List emptyCatalogResponse = (List) this.firstArg;
                CatalogLoader catalogLoader = (CatalogLoader) this.secondArg;
                Boolean useEmptyResponse = (Boolean) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emptyCatalogResponse, "$emptyCatalogResponse");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catalogLoader, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(useEmptyResponse, "it");
                // True emits the empty catalog response with an empty string beside it; false zips
                // the catalog task with the image URLs and runs that on io.reactivex.schedulers.Schedulers.io().
                return useEmptyResponse.booleanValue() ? new SingleJust<>(new kotlin.Pair<>(emptyCatalogResponse, "")) : Single.zip(new io.reactivex.internal.operators.single.SingleFromCallable<>(BackgroundTask.catalogTask), ImageUrlProvider.getImageUrls(catalogLoader.getService()), ActionDispatcher.catalogCombiner).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            case 12:
                List<com.evsanor.pressreader.android.core.catalog.CatalogItem> newItems = (List) this.firstArg;
                PublicationsSearchViewModel searchViewModel = (PublicationsSearchViewModel) this.secondArg;
                List<Publication> foundPublications = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foundPublications, "publications");
                // Each publication is looked up by cid in the DAO from the view model's lazy
                // holder, and cids with no stored newspaper are dropped.
                ArrayList catalogItems = new ArrayList();
                for (Publication publication : foundPublications) {
                    com.evsanor.pressreader.android.core.catalog.CatalogItem foundItem = ((NewspaperDao) searchViewModel.serviceLazy.getValue()).findNewspaperByCid(publication.cid);
                    if (foundItem != null) {
                        catalogItems.add(foundItem);
                    }
                }
                ArrayList addedItems = new ArrayList();
                Iterator itemIterator = catalogItems.iterator();
                while (itemIterator.hasNext()) {
                    Object item = itemIterator.next();
                    // contains uses CatalogItem equality. Items already in newItems are skipped,
                    // but duplicates among the lookups are kept: newItems [A, B] and lookups [B,
                    // C, C] give [A, B, C, C].
                    if (!newItems.contains((com.evsanor.pressreader.android.core.catalog.CatalogItem) item)) {
                        addedItems.add(item);
                    }
                }
                ArrayList mergedItems = new ArrayList();
                mergedItems.addAll(newItems);
                mergedItems.addAll(addedItems);
                NewspaperFilter searchFilter = searchViewModel.filter;
                kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
                // The result uses the view model's current filter and wraps the merged list in
                // Result.Loading with false; the three other lists are empty, and the regions and
                // featured slots are null.
                return new PublicationsSearchResult(searchFilter, new Result.Loading(mergedItems, false), emptyList, emptyList, emptyList, null, null);
            case 13:
                NewspaperFilter filter = (NewspaperFilter) this.firstArg;
                PublicationsSearchViewModel filterViewModel = (PublicationsSearchViewModel) this.secondArg;
                List<Publication> filterPublications = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "$filter");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filterViewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filterPublications, "publications");
                ArrayList filteredItems = new ArrayList();
                for (Publication filteredPublication : filterPublications) {
                    // Same cid lookup as the merge branch, but the found items are not merged with
                    // any earlier list.
                    com.evsanor.pressreader.android.core.catalog.CatalogItem filteredItem = ((NewspaperDao) filterViewModel.serviceLazy.getValue()).findNewspaperByCid(filteredPublication.cid);
                    if (filteredItem != null) {
                        filteredItems.add(filteredItem);
                    }
                }
                return new PublicationsSearchResult(filter, new Result.Loading(filteredItems, false), kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, kotlin.collections.EmptyList.INSTANCE, null, null);
            case 14:
                NewspaperSearchViewModel newspaperSearch = (NewspaperSearchViewModel) this.firstArg;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.secondArg;
                List newspapers = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperSearch, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspapers, "newspapers");
                // Each of these three lists is queried only when its flag is set; otherwise it is
                // the shared empty list.
                List recentItems = newspaperSearch.includeRecent ? newspaperSearch.getSearchService().queryCountries(newspaperFilter) : kotlin.collections.EmptyList.INSTANCE;
                List localItems = newspaperSearch.includeLocal ? newspaperSearch.getSearchService().query(newspaperFilter, false, false) : kotlin.collections.EmptyList.INSTANCE;
                List savedItems = newspaperSearch.includeSaved ? newspaperSearch.getSearchService().queryLanguages(newspaperFilter) : kotlin.collections.EmptyList.INSTANCE;
                RegionsInfo regionsInfo = null;
                // Region information is built only when top results are wanted and the filter has
                // a country; otherwise regionsInfo stays null.
                if (newspaperSearch.includeTop && newspaperFilter.country != null) {
                    List<Category> regions = AppComponent4.getInstance().getCatalogManager().query(newspaperFilter, true, false);
                    // With exactly one region and no region chosen, the filter is cloned so the
                    // captured one is not changed. The single region is then set on the clone, and
                    // the query runs again to list that region's subregions. In every other case,
                    // regionFilter is the captured filter itself.
                    NewspaperFilter regionFilter = regions.size() == 1 && newspaperFilter.region == null ? newspaperFilter.clone() : newspaperFilter;
                    if (regions.size() == 1 && newspaperFilter.region == null) {
                        regionFilter.region = regions.get(0);
                        regions = AppComponent4.getInstance().getCatalogManager().query(regionFilter, true, false);
                    }
                    // A single region, or none, produces no region block.
                    if (regions.size() > 1) {
                        Category category = regionFilter.region;
                        // The heading falls back from the region's display name to the country
                        // name, then to the empty string.
                        String regionTitle = category == null ? null : category.displayName;
                        if (regionTitle == null) {
                            Country filterCountry = regionFilter.country;
                            regionTitle = filterCountry == null ? null : filterCountry.name;
                            if (regionTitle == null) {
                                regionTitle = "";
                            }
                        }
                        ArrayList regionList = new ArrayList();
                        for (Category region : regions) {
                            // Each region gets its own clone, so titles and paths do not leak
                            // between entries; a region titled "west" gets path "region.west".
                            NewspaperFilter regionItemFilter = regionFilter.clone();
                            regionItemFilter.region = region;
                            regionItemFilter.setTitle(region.displayName);
                            regionItemFilter.titleCategory = regionFilter.title;
                            regionItemFilter.setPath(kotlin.jvm.internal.Intrinsics.stringPlus("region.", region.title));
                            regionList.add(new Region(region.displayName, region.level, regionItemFilter));
                        }
                        regionsInfo = new RegionsInfo(regionTitle, regionList);
                    }
                }
                // Featured items are queried only when the publications setting is enabled.
                List featuredItems = AppComponent4.getInstance().getAppSettings().publications.enabled ? newspaperSearch.getSearchService().query(newspaperFilter, false, true) : kotlin.collections.EmptyList.INSTANCE;
                ArrayList sortedItems = new ArrayList();
                // The sorted newspapers come first, and any keyword-matched documents are appended
                // after them.
                sortedItems.addAll(CatalogFilters.sortPublications(newspapers, newspaperFilter.sort, newspaperFilter.featuredByHotSpotCidList));
                if (newspaperFilter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                    // Throws NullPointerException if the view model's filterHelper is null.
                    Objects.requireNonNull(newspaperSearch.filterHelper);
                    Iterable matchingDocuments;
                    // With no keyword, no documents are added. With a keyword but no documents
                    // list, arrayList stays null and the null check below skips the loop.
                    if (newspaperFilter.filterKeyword != null) {
                        List<Document> documents = FeaturedRepository.documents;
                        if (documents != null) {
                            arrayList = new ArrayList();
                            Iterator documentIterator = documents.iterator();
                            while (documentIterator.hasNext()) {
                                Object document = documentIterator.next();
                                String title = ((Document) document).getTitle();
                                Boolean titleMatches;
                                if (title == null) {
                                    titleMatches = null;
                                } else {
                                    String keyword = newspaperFilter.filterKeyword;
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(keyword);
                                    // A case-insensitive substring test. With keyword "news", the
                                    // titles "Daily News", "Sport" and null add only "Daily News",
                                    // since a null title never matches.
                                    titleMatches = kotlin.text.StringsKt.contains(title, keyword, true);
                                }
                                if (titleMatches != null ? titleMatches.booleanValue() : false) {
                                    arrayList.add(document);
                                }
                            }
                        }
                        matchingDocuments = arrayList;
                    } else {
                        matchingDocuments = kotlin.collections.EmptyList.INSTANCE;
                    }
                    if (matchingDocuments != null) {
                        Iterator matchIterator = kotlin.collections.CollectionsKt.toList(matchingDocuments).iterator();
                        while (matchIterator.hasNext()) {
                            // Each matched document is converted with CatalogItem.fromDocument and
                            // appended in document order.
                            sortedItems.add(com.evsanor.pressreader.android.core.catalog.CatalogItem.fromDocument((Document) matchIterator.next()));
                        }
                    }
                }
                // The result carries the captured filter, the combined list in Result.Loading with
                // false, the three optional lists, the region block and the featured items.
                return new PublicationsSearchResult(newspaperFilter, new Result.Loading(sortedItems, false), recentItems, localItems, savedItems, regionsInfo, featuredItems);
            case 15:
                Service catalogService = (Service) this.secondArg;
                PublicationsLoader publicationsLoader = (PublicationsLoader) this.firstArg;
                List items = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catalogService, "$service");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publicationsLoader, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "it");
                // An empty item list emits an empty list without reading the configuration or
                // touching the DAO.
                if (!items.isEmpty()) {
                    NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.All;
                    // The first configured section of the Categories type provides the sort order
                    Section categoriesSection = null;
                    Iterator<Section> sectionIterator = PubHubConfiguration.Companion.getPubHubConfiguration().getItems().iterator();
                    while (sectionIterator.hasNext()) {
                        Section section = sectionIterator.next();
                        // Membership in a one-element list is the same as the section's type being
                        // Categories, and the loop stops at the first such section.
                        if (kotlin.collections.CollectionsKt.listOf(Type.Categories).contains(section.getType())) {
                            categoriesSection = section;
                            break;
                        }
                    }
                    if (categoriesSection != null) {
                        Sort sort = categoriesSection.getSort();
                        if (sort != null) {
                            sortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort);
                        }
                    }
                    // Without a Categories section, or without a sort on it, the sort falls back
                    // to Rate.
                    NewspaperFilter.SortType filterSort = sortType == null ? NewspaperFilter.SortType.Rate : sortType;
                    List<Service> singletonList = Collections.singletonList(catalogService);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(service)");
                    // The filter combines mode All, an empty string, the chosen sort, the incoming
                    // items and a list holding only the captured service.
                    NewspaperFilter loaderFilter = new NewspaperFilter(filterMode, "", filterSort, null, 0, null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null, false, false, null, items, null, singletonList, null, null, null, null, -167772168);
                    // Loads through the loader's lazily held DAO and maps the result with a
                    // FilterMapper that holds the same filter.
                    return ((NewspaperDao) publicationsLoader.serviceProvider.getValue()).loadNewspapers(loaderFilter).map(new FilterMapper(loaderFilter, 2));
                }
                return new SingleJust<>(kotlin.collections.EmptyList.INSTANCE);
            case 16:
                CategoryFeed categoryFeed = (CategoryFeed) this.firstArg;
                List categoryBlocks = (List) this.secondArg;
                List categoryResult = (List) obj;
                Objects.requireNonNull(categoryFeed);
                // Online, ServiceTask loads more data on io.reactivex.android.schedulers.AndroidSchedulers.mainThread(); offline, the result list is
                // emitted as it is.
                if (NetworkUtils.isConnected()) {
                    return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ServiceTask(categoryFeed, categoryBlocks, categoryResult)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(categoryResult, "item is null");
                return new io.reactivex.internal.operators.observable.ObservableJust<>(categoryResult);
            case 17:
                List bookmarksResult = (List) this.firstArg;
                BookmarksFeed bookmarksFeed = (BookmarksFeed) this.secondArg;
                List flowBlocks = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmarksResult, "$result");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmarksFeed, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flowBlocks, "flowBlocks");
                // Online, the captured result, the feed and the incoming blocks go to ServiceTask
                // on the main thread; offline, the incoming flow blocks are emitted rather than
                // the captured result.
                if (NetworkUtils.isConnected()) {
                    return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ServiceTask(bookmarksResult, bookmarksFeed, flowBlocks)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                return new io.reactivex.internal.operators.observable.ObservableJust<>(flowBlocks);
            case 18:
                BaseFeed baseFeed = (BaseFeed) this.firstArg;
                List feedBlocks = (List) this.secondArg;
                JsonElement articlesResponse = (JsonElement) obj;
                Objects.requireNonNull(baseFeed);
                // Reads Articles from the top-level object; a value that is not an array skips all
                // enrichment, and the blocks are returned untouched.
                JsonElement articlesElement = articlesResponse.getAsJsonObject().get("Articles");
                if (articlesElement.isJsonArray()) {
                    JsonArray asJsonArray = articlesElement.getAsJsonArray();
                    // processArticles runs on the whole array before the related-article matching.
                    baseFeed.processArticles(asJsonArray, 1, 1);
                    if (asJsonArray.size() > 0) {
                        // Maps each article id to its parsed article, sized to the array.
                        HashMap articlesById = new HashMap(asJsonArray.size());
                        Iterator<JsonElement> articleIterator = asJsonArray.iterator();
                        while (articleIterator.hasNext()) {
                            JsonElement articleJson = articleIterator.next();
                            try {
                                // An article that fails to parse is logged and left out of the
                                // map, so tiles pointing at it add nothing.
                                articlesById.put(articleJson.getAsJsonObject().get("Id").getAsString(), ArticleParser.parseArticle(articleJson.getAsJsonObject()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Iterator blockIterator = feedBlocks.iterator();
                        while (blockIterator.hasNext()) {
                            FeedItem feedItem = (FeedItem) blockIterator.next();
                            if (feedItem instanceof ArticleItem) {
                                ArticleItem articleItem = (ArticleItem) feedItem;
                                Article article = articleItem.article;
                                // Only article items that already have a relatedArticles list get
                                // entries. Each tile whose sectionId matches a parsed article id
                                // adds that article, after setting its feed section from the tile.
                                if (article.relatedArticles != null) {
                                    for (FeedSection feedSection : article.tiles) {
                                        if (articlesById.containsKey(feedSection.sectionId)) {
                                            Article relatedArticle = (Article) articlesById.get(feedSection.sectionId);
                                            if (relatedArticle != null) {
                                                relatedArticle.setFeedSection(feedSection.feedSection);
                                                articleItem.article.relatedArticles.add(relatedArticle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The captured blocks are returned after being changed in place; no copy is made.
                return feedBlocks;
            case 19:
                HomeFeedSource homeFeedSource = (HomeFeedSource) this.firstArg;
                List homeBlocks = (List) this.secondArg;
                List homeResult = (List) obj;
                Objects.requireNonNull(homeFeedSource);
                // Same connected/offline split as the category feed, with the home source and its
                // blocks given to ServiceTask.
                if (NetworkUtils.isConnected()) {
                    return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ServiceTask(homeFeedSource, homeBlocks, homeResult)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(homeResult, "item is null");
                return new io.reactivex.internal.operators.observable.ObservableJust<>(homeResult);
            case 20:
                ProfileFeedProvider profileFeedProvider = (ProfileFeedProvider) this.firstArg;
                List providerBlocks = (List) this.secondArg;
                List providerResult = (List) obj;
                Objects.requireNonNull(profileFeedProvider);
                // Same split again: online work runs through ServiceTask on the main thread, and
                // offline the incoming list is emitted.
                if (NetworkUtils.isConnected()) {
                    return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ServiceTask(profileFeedProvider, providerBlocks, providerResult)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(providerResult, "item is null");
                return new io.reactivex.internal.operators.observable.ObservableJust<>(providerResult);
            case 21:
                ProfileFeed profileFeed = (ProfileFeed) this.firstArg;
                List profileBlocks = (List) this.secondArg;
                List profileResult = (List) obj;
                Objects.requireNonNull(profileFeed);
                // Same split for the profile feed; the incoming list must be non-null on the
                // offline path.
                if (NetworkUtils.isConnected()) {
                    return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new ServiceTask(profileFeed, profileBlocks, profileResult)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                }
                Objects.requireNonNull(profileResult, "item is null");
                return new io.reactivex.internal.operators.observable.ObservableJust<>(profileResult);
            default:
                PublicationsHomeSection homeSection = (PublicationsHomeSection) this.firstArg;
                List homeFlowBlocks = (List) this.secondArg;
                // The loaded items are checked for null but not otherwise used.
                List loadedItems = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeSection, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFlowBlocks, "$flowBlocks");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadedItems, "it");
                // SingleCreate runs the CallbackDispatcher each time the result is subscribed, and
                // toObservable makes this branch return an Observable like the other feed
                // branches.
                return new io.reactivex.internal.operators.single.SingleCreate<>(new CallbackDispatcher(homeSection, homeFlowBlocks)).toObservable();
        }
    }
}
