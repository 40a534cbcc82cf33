/*
 * Supplies each service's subscription offers as RxJava Singles and keeps one Single per service
 * id in ServiceSubscriptionCache. getSubscriptions reuses the cached Single unless none exists or
 * forceRefresh is set. Otherwise it builds a new one, either straight from fetchSubscriptions or
 * by first fetching trial eligibility and branching on it, and stores it over any previous entry.
 * fetchSubscriptions sends get-subscriptions-list only when the subscriptions-list feature flag is
 * on; when it is off, it yields an empty list with no network call.
 */
package app.issues2;

import io.reactivex.internal.operators.single.SingleJust;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.account3.SubscriptionSource;
import app.billing2.PurchaseRequestHolder;
import app.cache.ServiceSubscriptionCache;
import app.catalog.mapping.BranchingMapper;
import app.dispatch.EventDispatcher;
import app.gallery.ContactPresenter;
import app.network.ServerApiClient;
import app.settings2.AppConfig;

import api.TrialEligibilityRepository;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import dqapi.DqRequest;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;

import kotlin.collections.EmptyList;

public final class PaymentApi {
    public final PurchaseRequestHolder dataSource;
    public final ServiceSubscriptionCache cache;
    public final TrialEligibilityRepository trialEligibilityService;
    public final SubscriptionSource mapper;
    public final AppConfig appConfiguration;
    /** Told of a service whose subscription lookup failed: its cached lookup is evicted, so the next one fetches again. */
    public final ServiceErrorListener serviceErrorListener;

    public interface ServiceErrorListener {
        void onError(Service service);
    }

    public PaymentApi(PurchaseRequestHolder dqDataSource, ServiceSubscriptionCache cacheDataSource, TrialEligibilityRepository trialEligibilityService, SubscriptionSource mapper, AppConfig appConfiguration) {
        Intrinsics.checkNotNullParameter(dqDataSource, "dqDataSource");
        Intrinsics.checkNotNullParameter(cacheDataSource, "cacheDataSource");
        Intrinsics.checkNotNullParameter(trialEligibilityService, "trialEligibilityService");
        Intrinsics.checkNotNullParameter(mapper, "mapper");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        this.dataSource = dqDataSource;
        this.cache = cacheDataSource;
        this.trialEligibilityService = trialEligibilityService;
        this.mapper = mapper;
        this.appConfiguration = appConfiguration;
        // Bound to the cache instance given to the constructor, so onError(service) evicts from
        // that same cache.
        this.serviceErrorListener = cacheDataSource::evict;
    }

    public final Single<List<Subscription>> fetchSubscriptions(Service service, String promoCode) {
        Single observable;
        if (this.appConfiguration.featureFlags.subscriptionsListEnabled) {
            PurchaseRequestHolder dataSource = this.dataSource;
            Objects.requireNonNull(dataSource);
            String promoCodeXml = "";
            // A null or empty promo code sends an empty body. Otherwise the code is HTML-encoded
            // before it goes into the XML, so "A&B" becomes <promocode>A&amp;B</promocode>.
            if (promoCode != null && promoCode.length() > 0) {
                promoCodeXml = "<promocode>" + TextUtils.htmlEncode(promoCode) + "</promocode>";
            }
            DqRequest request = new DqRequest(service.toDescriptor(), "get-subscriptions-list", promoCodeXml, false, false, 24);
            // Because of observeOn, the mapped list is delivered on the io scheduler.
            observable = ServerApiClient.sendRequest(dataSource.requestHelper, request, null, 0L, 6).map(new ContactPresenter(this)).observeOn(io.reactivex.schedulers.Schedulers.io());
        } else {
            EmptyList emptyList = EmptyList.INSTANCE;
            // With the flag off, this is an already-completed Single of an empty list: callers get
            // no offers and no request is sent.
            observable = new SingleJust<>(emptyList);
        }
        return observable;
    }

    /** The service's subscription offers, fetched again when forceRefresh (the payment screen's name). */
    public final Single<List<Subscription>> prepare(Service service, boolean forceRefresh) {
        return getSubscriptions(service, forceRefresh);
    }

    public final Single<List<Subscription>> getSubscriptions(Service service, boolean forceRefresh) {
        Intrinsics.checkNotNullParameter(service, "service");
        ServiceSubscriptionCache cache = this.cache;
        Objects.requireNonNull(cache);
        Intrinsics.checkNotNullParameter(service, "service");
        // The key is getServiceId(service), so two Service objects with the same id share one
        // entry.
        Single subscriptions = cache.subscriptionsByService.get(cache.getServiceId(service));
        if (subscriptions == null || forceRefresh) {
            if (this.appConfiguration.appMode.skipTrialEligibility) {
                // This branch stores the Single as fetchSubscriptions returns it, without the
                // SingleCache wrapper used in the other branch.
                subscriptions = fetchSubscriptions(service, null);
            } else {
                Single eligibility = this.trialEligibilityService.fetchTrialEligibility(service);

                BranchingMapper branchingMapper = new BranchingMapper(this, service);

                Single mapped = eligibility.flatMap(branchingMapper);

                EventDispatcher eventDispatcher = new EventDispatcher(this, service);
                // SingleCache subscribes upstream once, on its first subscriber, and replays the
                // same success or error to every later subscriber. A cached error therefore keeps
                // being replayed until the entry is evicted or replaced by a forceRefresh call.
                subscriptions = new io.reactivex.internal.operators.single.SingleCache<>(mapped.doOnError(eventDispatcher));
            }
            ServiceSubscriptionCache cache2 = this.cache;
            Objects.requireNonNull(cache2);
            Intrinsics.checkNotNullParameter(service, "service");
            Intrinsics.checkNotNullParameter(subscriptions, "result");
            // put replaces any earlier Single for this service id. Later callers get the new
            // Single, while existing subscribers keep the old one.
            cache2.subscriptionsByService.put(cache2.getServiceId(service), subscriptions);
        }
        return subscriptions;
    }
}
