/*
 * An RxJava function whose apply does one of four separate jobs, chosen by kind. Each constructor
 * fixes kind together with the captured values first, second and third. Kind 0 turns an image id
 * into a POST that sets the current social profile's background image. Kind 1 combines
 * subscriptions, the user profile, store product details and a product into one payment result.
 * Kinds 2 and 3 take a catalog-empty flag and either return a prepared list or load newspapers.
 * The same field holds a different type for each kind, so the casts in apply hold only for the
 * constructor that set that kind.
 */
package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.io.InputStream;
import java.util.List;

import app.account.navigation.IssueLoadAdapter;
import app.account.navigation.PaymentViewModel;
import app.catalog.db.NewspaperDao;
import app.catalog.mapping.BranchingMapper;
import app.mapping.ServiceResultMapper;
import app.publications3.FilterMapper;
import app.publications3.NewspaperCatalog;
import app.publications3.PublicationsLoader;
import app.purchase.PremiumProductInfo;
import app.dispatch.ActionDispatcher;
import app.files.FileUtils;

/**
 * Combined mapping function; {@code kind} selects which captured values are used.
 */
public final class ChainedFunction implements io.reactivex.functions.Function {
    /**
     * Only the constructors set this: 0 for the image, 1 for payment, 2 for the newspaper filter
     * and 3 for the subscription branch. apply sends any value other than 0 to 2 into the kind 3
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                {
                    InputStream imageStream = (InputStream) first;
                    Service service = (Service) second;
                    JsonElement transformations = (JsonElement) third;
                    // apply receives the image id. The captured stream is closed quietly before
                    // the request is built, so it is released even if the POST fails afterwards.
                    String imageId = (String) o;

                    // Close stream
                    FileUtils.closeQuietly(imageStream);

                    // Create background image request
                    RestRequest request =
                            new RestRequest(
                                    service, "v1/social/profiles/current/backgroundimage");
                    // Body example: image id "abc" gives
                    // {"imageId":"abc","transformations":<captured element>}.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("imageId", imageId);
                    jsonObject.add("transformations", transformations);
                    request.setBody(jsonObject);

                    return request.post();
                }
            case 1:
                {
                    PaymentViewModel viewModel = (PaymentViewModel) first;
                    io.reactivex.Single subscriptions = (io.reactivex.Single) third;
                    Service service = (Service) second;
                    PremiumProductInfo productInfo = (PremiumProductInfo) o;
                    io.reactivex.Single productSource = new io.reactivex.internal.operators.single.SingleJust<>(productInfo);
                    io.reactivex.Single bundles;
                    // Store product details are queried only when both feature flags allow in-app
                    // purchase. Otherwise an empty map is emitted, so the zip below still receives
                    // a value from each of its four sources.
                    if (viewModel.appConfiguration.featureFlags.isIapAllowed && viewModel.appConfiguration.featureFlags.googlePlayIapEnabled) {
                        List<String> ids = viewModel.getIssuesResponse().getProductIds();
                        bundles = viewModel.billingService.querySkuDetails(ids);
                    } else {
                        bundles = new io.reactivex.internal.operators.single.SingleJust<>(java.util.Collections.emptyMap());
                    }
                    // Single.zip waits for all four Singles and passes their values to
                    // IssueLoadAdapter; if any one fails, the whole zip fails. Only the
                    // subscriptions source is moved onto the io scheduler here.
                    io.reactivex.Single zipped = io.reactivex.Single.zip(subscriptions.subscribeOn(io.reactivex.schedulers.Schedulers.io()), viewModel.userProfileRepository.getUserProfileSparseArray(service, true, true),
                            bundles, productSource, new IssueLoadAdapter(viewModel, 6));
                    // After the zip succeeds, ActionDispatcher.SAVE_TRIAL_AVAILABLE receives the
                    // combined result before the subscriber does.
                    return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(zipped, ActionDispatcher.SAVE_TRIAL_AVAILABLE);
                }
            case 2:
                {
                    List emptyCatalogResponse = (List) first;
                    NewspaperCatalog catalog = (NewspaperCatalog) second;
                    NewspaperFilter filter = (NewspaperFilter) third;
                    Boolean isCatalogEmpty = (Boolean) o;
                    // True emits the captured list unchanged. False reads newspapers for the
                    // filter from the DAO held by the catalog and maps them through FilterMapper
                    // with the same filter.
                    return isCatalogEmpty.booleanValue()
                            ? new io.reactivex.internal.operators.single.SingleJust<>(emptyCatalogResponse)
                            : ((NewspaperDao) catalog.services.getValue()).getNewspapers(filter).map(new FilterMapper(filter, 0));
                }
            default:
                {
                    List emptyCatalogResponse = (List) first;
                    Service service = (Service) second;
                    PublicationsLoader loader = (PublicationsLoader) third;
                    Boolean isCatalogEmpty = (Boolean) o;
                    io.reactivex.Single result;
                    if (isCatalogEmpty) {
                        result = new io.reactivex.internal.operators.single.SingleJust<>(emptyCatalogResponse);
                    } else {
                        io.reactivex.Single hasSubscription = SubscriptionRequests.fetchHasSubscription(service);
                        // Fetches the subscription flag and maps it through ServiceResultMapper.
                        // On error it resubscribes up to 3 more times, and the whole chain is
                        // subscribed on the io scheduler.
                        io.reactivex.Single retried = new io.reactivex.internal.operators.single.SingleFlatMap<>(hasSubscription, new ServiceResultMapper(service, 12)).retry(3L).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        // BranchingMapper receives the retried chain's result, together with the
                        // service and the loader, and produces the final Single.
                        result = new io.reactivex.internal.operators.single.SingleFlatMap<>(retried, new BranchingMapper(service, loader));
                    }
                    return result;
                }
        }
    }

    /**
     * Kind 1 stores subscriptions in third and service in second, which is the order apply reads
     * them in.
     */
    public ChainedFunction(PaymentViewModel viewModel, io.reactivex.Single subscriptions, Service service) {
        kind = 1;
        first = viewModel;
        third = subscriptions;
        second = service;
    }

    public ChainedFunction(InputStream imageStream, Service service, JsonElement transformations) {
        kind = 0;
        first = imageStream;
        second = service;
        third = transformations;
    }

    public ChainedFunction(List emptyCatalogResponse, Service service, PublicationsLoader loader) {
        kind = 3;
        first = emptyCatalogResponse;
        second = service;
        third = loader;
    }

    public ChainedFunction(List emptyCatalogResponse, NewspaperCatalog catalog, NewspaperFilter filter) {
        kind = 2;
        first = emptyCatalogResponse;
        second = catalog;
        third = filter;
    }
}
