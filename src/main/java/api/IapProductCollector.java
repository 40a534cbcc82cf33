package api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public class IapProductCollector implements StartElementListener {
    public final Date cutoffDate;
    public final List<IapProduct> products;

    @Override
    public void start(Attributes attrs) {
        boolean isSubscription;
        IapProduct product = new IapProduct(
                attrs.getValue("product-name"),
                attrs.getValue("sku"),
                isSubscription = "1".equals(attrs.getValue("is-subscription")),
                "1".equals(attrs.getValue("non-consumable")),
                "1".equals(attrs.getValue("is-renewable")),
                attrs.getValue("back-issues"),
                attrs.getValue("internal-bundle-id")
        );
        // A subscription with an expiry date at or before the cutoff is skipped; products without
        // an expiry date are always kept.
        if (isSubscription
                && product.expiryDate != null
                && !cutoffDate.after(product.expiryDate)) {
            return;
        }
        products.add(product);
    }

    public IapProductCollector(Date date, List<IapProduct> list) {
        this.cutoffDate = date;
        this.products = list;
    }
}
