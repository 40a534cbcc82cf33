package app.dispatch2;

import java.util.ArrayList;
import java.util.List;

import app.common.LocalizationInfo;
import app.common.Result;
import bundles.UserBundleProduct;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import io.reactivex.functions.BiFunction;
import kotlin.Pair;

/**
 * Shared functions that join two load states into one: a failure of either side wins, then an idle
 * side, then a side still loading; only two successes give a success.
 */
public final class Combiners {
    private Combiners() {
    }

    /** The billing busy flag: true while either the acknowledge or the consume request is running. */
    public static final BiFunction<Boolean, Boolean, Boolean> PAIR = new BiFunction<Boolean, Boolean, Boolean>() {
        @Override
        public Boolean apply(Boolean acknowledging, Boolean consuming) {
            return Boolean.TRUE.equals(acknowledging) || Boolean.TRUE.equals(consuming);
        }
    };

    /** Pairs each bundle the user holds with the catalog bundle of the same id. */
    public static final BiFunction<Result<List<Bundle>>, Result<List<UserBundleProduct>>, Result<List<Pair<UserBundleProduct, Bundle>>>> BUNDLES_WITH_COLLECTIONS =
            new BiFunction<Result<List<Bundle>>, Result<List<UserBundleProduct>>, Result<List<Pair<UserBundleProduct, Bundle>>>>() {
                @Override
                public Result<List<Pair<UserBundleProduct, Bundle>>> apply(Result<List<Bundle>> bundles, Result<List<UserBundleProduct>> collections) {
                    List<Pair<UserBundleProduct, Bundle>> pairs = new ArrayList<>();
                    List<Bundle> bundleList = bundles.valueOrNull();
                    List<UserBundleProduct> products = collections.valueOrNull();
                    if (bundleList != null && products != null) {
                        for (UserBundleProduct product : products) {
                            if (product.bundleProduct == null) continue;
                            for (Bundle bundle : bundleList) {
                                if (bundle.getBundleId() == product.bundleProduct.productId) {
                                    pairs.add(new Pair<>(product, bundle));
                                    break;
                                }
                            }
                        }
                    }
                    return merge(bundles, collections, pairs);
                }
            };

    /** Joins the service's catalog information with its bundle list. */
    public static final BiFunction<Result<LocalizationInfo>, Result<List<Bundle>>, Result<Pair<LocalizationInfo, List<Bundle>>>> CATALOG_WITH_BUNDLES =
            new BiFunction<Result<LocalizationInfo>, Result<List<Bundle>>, Result<Pair<LocalizationInfo, List<Bundle>>>>() {
                @Override
                public Result<Pair<LocalizationInfo, List<Bundle>>> apply(Result<LocalizationInfo> catalog, Result<List<Bundle>> bundles) {
                    return merge(catalog, bundles, new Pair<>(catalog.valueOrNull(), bundles.valueOrNull()));
                }
            };

    /**
     * The user's latest read issues (second) in the server's order, each replaced by the locally
     * cached issue of the same cid when there is one, then the other titles' cached latest issues.
     */
    public static final BiFunction<List<CatalogItem>, List<CatalogItem>, List<CatalogItem>> LATEST_ISSUES =
            new BiFunction<List<CatalogItem>, List<CatalogItem>, List<CatalogItem>>() {
                @Override
                public List<CatalogItem> apply(List<CatalogItem> cached, List<CatalogItem> latest) {
                    List<CatalogItem> result = new ArrayList<>();
                    for (CatalogItem item : latest) {
                        CatalogItem match = item;
                        for (CatalogItem candidate : cached) {
                            if (candidate.cid != null && candidate.cid.equals(item.cid)) {
                                match = candidate;
                                break;
                            }
                        }
                        result.add(match);
                    }
                    for (CatalogItem item : cached) {
                        if (!result.contains(item)) {
                            result.add(item);
                        }
                    }
                    return result;
                }
            };

    static <R> Result<R> merge(Result<?> first, Result<?> second, R value) {
        Result<?> failed = first instanceof Result.Failure ? first : second instanceof Result.Failure ? second : null;
        if (failed != null) {
            Result.Failure<?> failure = (Result.Failure<?>) failed;
            return new Result.Failure<>(failure.getMessage(), failure.getRetryable(), value, false);
        }
        if (first instanceof Result.Idle || second instanceof Result.Idle) {
            return new Result.Idle<>();
        }
        if (first instanceof Result.Loading || second instanceof Result.Loading) {
            return new Result.Loading<>(value, false);
        }
        return new Result.Success<>(value, false);
    }
}
