/*
 * Fetches the get-user-profile response for a service and turns it into a caller-chosen type
 * through an XmlParser. Unless skipCache is set, fetchUserProfile first tries RequestCache and
 * serves an unexpired cached response through the parser. Otherwise it sends the request and maps
 * the reply with ResponseHandler. getUserProfile parses to StoreReceiptInfo and adds a success
 * side effect; refresh and load wrap it, and getUserProfileSparseArray parses the same response
 * into registration field data.
 */
package app.issues2;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

import api.ResponseHandler;
import api.UserInfoLoader;

import app.account3.ChangeSource;
import app.account3.ProgressSource;
import app.account3.StatusSource;
import app.account3.XmlParser;
import app.billing2.DownloadSource;
import app.cache.RequestCache;
import app.common.StoreReceiptInfo;
import app.network.ServerApiClient;
import app.tasks.BackgroundTask;

import forms.RegistrationFieldData;

import com.evsanor.pressreader.android.core.Service;

import dqapi.DqRequest;
import dqapi.DqResponse;

import java.util.Objects;

import io.reactivex.Single;

public final class UserInfoModel {
    public final DownloadSource dataSource;
    public final RequestCache cache;
    /** The response cache (cache) under the name the response handler reads. */
    public final RequestCache requestCache;
    public final ChangeSource profileMapper;
    public final ProgressSource sparseArrayMapper;
    public final StatusSource ccDataMapper;

    public UserInfoModel(DownloadSource dqDataSource, RequestCache cacheDataSource, ChangeSource mapperToProfile, ProgressSource mapperToSparseArray, StatusSource mapperUpdateCCData) {
        Intrinsics.checkNotNullParameter(dqDataSource, "dqDataSource");
        Intrinsics.checkNotNullParameter(cacheDataSource, "cacheDataSource");
        Intrinsics.checkNotNullParameter(mapperToProfile, "mapperToProfile");
        Intrinsics.checkNotNullParameter(mapperToSparseArray, "mapperToSparseArray");
        Intrinsics.checkNotNullParameter(mapperUpdateCCData, "mapperUpdateCCData");
        this.dataSource = dqDataSource;
        this.cache = cacheDataSource;
        this.requestCache = cacheDataSource;
        this.profileMapper = mapperToProfile;
        this.sparseArrayMapper = mapperToSparseArray;
        this.ccDataMapper = mapperUpdateCCData;
    }

    public final Single<StoreReceiptInfo> getUserProfile(Service service, boolean skipCache, boolean additionalInfo) {
        Intrinsics.checkNotNullParameter(service, "service");
        // fetchUserProfile takes additionalInfo before skipCache, the reverse of this method's
        // order, so keep the two swapped when editing this call.
        Single profile = fetchUserProfile(service, additionalInfo, skipCache, this.profileMapper);
        UserInfoLoader event = new UserInfoLoader(service, 2);
        // The UserInfoLoader runs on every successful emission, whether the profile came from the
        // cache or the network.
        return profile.doOnSuccess(event);
    }

    /** Fetches the profile again; a failure leaves the stored profile as it was. */
    public final void refresh(Service service, boolean skipCache, boolean additionalInfo) {
        // The empty callback consumes any error, so the error is not passed to RxJava's global
        // error handler.
        getUserProfile(service, skipCache, additionalInfo).subscribe((profile, error) -> { });
    }

    /** Starts loading the profile; await() blocks until it is loaded. */
    public final ProfileLoad load(Service service, boolean skipCache, boolean additionalInfo) {
        return new ProfileLoad(getUserProfile(service, skipCache, additionalInfo));
    }

    public static final class ProfileLoad {
        private final Single<StoreReceiptInfo> profile;

        ProfileLoad(Single<StoreReceiptInfo> profile) {
            this.profile = profile;
        }

        /**
         * blockingGet subscribes and blocks the calling thread until the Single finishes,
         * rethrowing its error. Each call to await subscribes again.
         */
        public StoreReceiptInfo await() {
            return profile.blockingGet();
        }
    }

    public final Single<SparseArray<RegistrationFieldData>> getUserProfileSparseArray(Service service, boolean skipCache, boolean additionalInfo) {
        Intrinsics.checkNotNullParameter(service, "service");
        // Sends the same request as getUserProfile but parses it with the sparse-array mapper and
        // adds no UserInfoLoader side effect.
        return fetchUserProfile(service, additionalInfo, skipCache, this.sparseArrayMapper);
    }

    public final <T> Single<T> fetchUserProfile(Service service, boolean additionalInfo, boolean skipCache, XmlParser<T> parser) {
        DownloadSource downloadSource = this.dataSource;
        Objects.requireNonNull(downloadSource);
        // For a given service and additionalInfo, both parsers build the same request, so they
        // look up the same cached response.
        DqRequest dqRequest = new DqRequest(service.toDescriptor(), "get-user-profile", additionalInfo ? "<get-additional-info>1</get-additional-info>" : "", false, false, 24);
        if (!skipCache) {
            RequestCache requestCache = this.cache;
            Objects.requireNonNull(requestCache);
            RequestCache.CacheEntry cacheEntry = requestCache.cache.get(requestCache.computeKey(dqRequest));
            DqResponse dqResponse = null;
            if (cacheEntry != null) {
                // Expired entries are evicted instead of being served
                if (cacheEntry.expires > 0L && cacheEntry.expires < System.currentTimeMillis()) {
                    requestCache.cache.remove(requestCache.computeKey(dqRequest));
                } else {
                    dqResponse = cacheEntry.response;
                }
            }
            if (dqResponse != null) {
                BackgroundTask task = new BackgroundTask(parser, dqResponse);
                // On a cache hit, parsing is deferred until subscription and runs on the
                // subscriber's thread, with no observeOn, unlike the network path.
                return new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
            }
        }
        DownloadSource downloadSource2 = this.dataSource;
        Objects.requireNonNull(downloadSource2);
        Single response = ServerApiClient.sendRequest(downloadSource2.requestHelper, dqRequest, null, 0L, 6);
        ResponseHandler responseHandler = new ResponseHandler(this, dqRequest, service, parser);
        response = response.map(responseHandler);
        // On the network path, results are delivered on the io scheduler.
        return response.observeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
