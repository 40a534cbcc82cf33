/*
 * Builds RxJava sources that load subscription and account state for a Service, mostly by wrapping
 * the callables ServiceTask, DataFetcher and UserInfoLoader and subscribing them on the io
 * scheduler. fetchSubscriptionStatus is the one blocking method here: it parses account-status and
 * bundle elements from a response into a LocalizationInfo, stores that on the service and posts an
 * event. fetchHasSubscription derives a Boolean from the snapshot and uses a blank
 * LocalizationInfo when the snapshot is empty.
 */
package api;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.Objects;

import app.bundles.ServiceTask;
import app.catalog.mapping.BranchingMapper;
import app.auth.DataFetcher;
import app.common.LocalizationInfo;
import app.events2.UserSubscriptionLoadedEvent;
import app.mapping.ResponseMapper;
import bus.EventBus;

public class SubscriptionRequests {

    public static io.reactivex.Completable fetchSubscriptionFlow(Context ctx, Service service, String id, String cacheId) {
        ServiceTask action = new ServiceTask(id, cacheId, service);
        // The callable runs on the io scheduler and its result is delivered on the Android main
        // thread, so BranchingMapper below is applied on the main thread.
        io.reactivex.Single task = new io.reactivex.internal.operators.single.SingleFromCallable<>(action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        io.reactivex.Single actions = new io.reactivex.internal.operators.single.SingleFlatMap<>(task, new BranchingMapper(ctx, service));

        // Only completion or error of the branched Single reaches the caller.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(actions);
    }

    public static io.reactivex.Single<Boolean> fetchCatalogFlag(Service service) {
        DataFetcher action = new DataFetcher(service, 7);
        return new io.reactivex.internal.operators.single.SingleFromCallable<>(action).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public static LocalizationInfo fetchSubscriptionStatus(Service service) {
        final LocalizationInfo localizationInfo = new LocalizationInfo();
        HttpRequestHelper requestHelper = new HttpRequestHelper("get-subscription-status", false, false);
        try {

            // The listeners are attached before sendRequest so they are in place when the response
            // is parsed, and both write into the same localizationInfo. Index 0 handles the
            // account-status element, and index 1 handles each bundle under bundles.
            requestHelper.responseElement.getChild("account-status").setStartElementListener(new SubscriptionParser(localizationInfo, 0));
            requestHelper.responseElement.getChild("bundles").getChild("bundle").setStartElementListener(new SubscriptionParser(localizationInfo, 1));

            requestHelper.sendRequest(service, null, 3000, 30000);


            // The service and the event are updated only after the request and parsing succeed.
            // Any throwable is printed, the method returns null and syncState is left unchanged.
            service.syncState = localizationInfo;
            EventBus.instance.events.post(new UserSubscriptionLoadedEvent(service, localizationInfo));
            return localizationInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static io.reactivex.Maybe<LocalizationInfo> fetchSubscriptionsSnapshot(Service service) {
        UserInfoLoader action = new UserInfoLoader(service, 1);
        io.reactivex.internal.operators.maybe.MaybeFromCallable source = new io.reactivex.internal.operators.maybe.MaybeFromCallable<>(action);
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new io.reactivex.internal.operators.maybe.MaybeSubscribeOn<>(source, scheduler);
    }

    /**
     * The service's account status, whose country the registration form takes its defaults from;
     * it is stored on the service (syncState). A failed load completes empty.
     */
    public static io.reactivex.Maybe<LocalizationInfo> loadLocalization(Service service) {
        return fetchSubscriptionsList(service).toMaybe().onErrorComplete();
    }

    public static io.reactivex.Single<LocalizationInfo> fetchSubscriptionsList(Service service) {
        DataFetcher action = new DataFetcher(service, 8);
        io.reactivex.Single<LocalizationInfo> result = new io.reactivex.internal.operators.single.SingleFromCallable<>(action).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        return result;
    }

    public static io.reactivex.Single<Boolean> fetchHasSubscription(Service service) {
        io.reactivex.Maybe<LocalizationInfo> snapshot = fetchSubscriptionsSnapshot(service);
        // If the snapshot completes empty, a new LocalizationInfo is used, so the mapper always
        // receives a value. An error from the snapshot still fails the Single.
        io.reactivex.internal.operators.maybe.MaybeJust<LocalizationInfo> collector = new io.reactivex.internal.operators.maybe.MaybeJust<>(new LocalizationInfo());
        io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty combinedSource = new io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty<>(snapshot, collector);
        io.reactivex.Single<Boolean> result = new io.reactivex.internal.operators.maybe.MaybeToSingle<LocalizationInfo>(combinedSource, null).map(ResponseMapper.GET_LOCALIZED_VALUE);
        return result;
    }

    public static class ProviderRef {

        @Expose
        public String externalId;
        @Expose
        public String provider;
    }
}
