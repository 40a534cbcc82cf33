package bundles;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A bundle the user holds: the user's product id, the bundle, its status, renewal date and titles. */
public final class UserBundleProduct {
    public final int userProductId;
    public final BundleProduct bundleProduct;
    public final BundleStatus status;
    public Date renewDate;
    public List<CatalogItem> publications;

    public UserBundleProduct(int userProductId, BundleProduct bundleProduct, BundleStatus status,
                             Date renewDate, List<CatalogItem> publications) {
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = status;
        this.renewDate = renewDate;
        this.publications = publications != null ? publications : new ArrayList<>();
    }

    /** Bit i of defaults set: argument i takes its default (no renewal date, no titles yet). */
    public UserBundleProduct(int userProductId, BundleProduct bundleProduct, BundleStatus status,
                             Date renewDate, List<CatalogItem> publications, int defaults) {
        this(userProductId, bundleProduct, status, (defaults & 8) != 0 ? null : renewDate,
                (defaults & 16) != 0 ? null : publications);
    }

    /** The bundle's titles, as the subscriptions screen lists them. */
    public List<CatalogItem> getBundleItems() {
        return publications;
    }
}
