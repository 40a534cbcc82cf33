package app.entitlements;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;

import java.util.List;

import bundles.UserBundleProduct;

/**
 * Tells whether bundles cover any of a publication's cids.
 */
public final class BundleMatcher {

    /**
     * True when one of the bundles (only active ones when activeOnly) covers one of the cids; a
     * bundle listing "all" covers every cid.
     */
    public static boolean containsCids(List<Bundle> bundles, List<String> cids, boolean activeOnly) {
        String[] ids = cids.toArray(new String[0]);
        for (Bundle bundle : bundles) {
            if ((!activeOnly || bundle.isActive()) && bundle.matchesCids(ids)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when one of the user's bundles (only active ones when activeOnly) lists one of the cids
     * among its publications, or is one of the given bundles that covers them.
     */
    public static boolean containsActiveCids(List<UserBundleProduct> products, List<String> cids, boolean activeOnly, List<Bundle> bundles) {
        String[] ids = cids.toArray(new String[0]);
        for (UserBundleProduct product : products) {
            if (activeOnly && product.status != BundleStatus.Active) {
                continue;
            }
            for (CatalogItem publication : product.publications) {
                if (cids.contains(publication.cid)) {
                    return true;
                }
            }
            if (bundles != null && product.bundleProduct != null) {
                for (Bundle bundle : bundles) {
                    if (bundle.getBundleId() == product.bundleProduct.productId && bundle.matchesCids(ids)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
