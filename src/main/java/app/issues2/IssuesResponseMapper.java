/*
 * Turns a get-issues server response into a GetIssuesResponse as an RxJava map step. The
 * constructor captures the issue date, IAP data, service and two flags so that apply can use them
 * for each emitted response. On success, apply reads the XML's products children into IapProduct
 * objects and drops some of them by expiry against the issue date. It then reads the
 * internal-bundle-products children into BundleProduct objects and takes the issue element's
 * attributes. A result that is not a DqSuccess is rethrown as its DqError's exception.
 */
package app.issues2;

import kotlin.jvm.internal.Intrinsics;

import app.account3.XmlToIssuesMapper;
import app.billing.IapData;
import app.util.Values;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import dqapi.DqError;
import dqapi.DqResponse;
import dqapi.DqResult;
import dqapi.DqSuccess;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;

import xml.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class IssuesResponseMapper implements Function {
    public final PurchaseService purchaseService;
    public final Date date;
    /**
     * May be null, as PurchaseService passes it. When it is non-null, its sku decides whether the
     * product list reaches the response.
     */
    public final IapData iapData;
    public final Service service;

    /**
     * Passed unchanged into the GetIssuesResponse, as is skipMessageQueue.
     */
    public final boolean includeSupplements;

    public final boolean skipMessageQueue;

    public IssuesResponseMapper(PurchaseService purchaseService, Date date, IapData iapData, Service service, boolean includeSupplements, boolean skipMessageQueue) {
        this.purchaseService = purchaseService;

        this.date = date;

        this.iapData = iapData;

        this.service = service;

        this.includeSupplements = includeSupplements;

        this.skipMessageQueue = skipMessageQueue;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        String sku;

        String productSku;
        PurchaseService repository = this.purchaseService;
        Date issueDate = this.date;
        IapData iap = this.iapData;

        Service issueService = this.service;
        boolean withSupplements = this.includeSupplements;

        boolean skipQueue = this.skipMessageQueue;
        // The upstream must emit DqResponse objects; anything else fails here with a
        // ClassCastException.
        DqResponse dqResponse = (DqResponse) obj;
        // Fails fast on a null captured value. iapData is not checked because it is allowed to be
        // null.
        Intrinsics.checkNotNullParameter(repository, "this$0");

        Intrinsics.checkNotNullParameter(issueDate, "$date");

        Intrinsics.checkNotNullParameter(issueService, "$service");

        Intrinsics.checkNotNullParameter(dqResponse, "dqResponse");
        DqResult dqResult = dqResponse.result;
        if (dqResult instanceof DqSuccess) {
            XmlToIssuesMapper xmlToIssuesMapper = repository.issuesMapper;

            Config config = ((DqSuccess) dqResult).xml;

            // sku and productSku both come from iap.sku, so they are null together: when iapData
            // is null or its sku is null.
            if (iap == null) {
                sku = null;
            } else {
                sku = iap.sku;
            }
            if (iap == null) {
                productSku = null;
            } else {
                productSku = iap.sku;
            }

            Objects.requireNonNull(xmlToIssuesMapper);
            Intrinsics.checkNotNullParameter(config, "xmlNode");
            Intrinsics.checkNotNullParameter(issueDate, "date");
            Intrinsics.checkNotNullParameter(issueService, "service");
            Iterable<Config> children = config.getChild("products").children;
            Intrinsics.checkNotNullExpressionValue(children, "xmlNode.getChild(\"products\").children");

            Iterable<Config> productNodes = children;
            // collectionSizeOrDefault presizes the list to the node count when children is a
            // Collection, and to 10 otherwise.
            Collection allProducts = new ArrayList(CollectionsKt.collectionSizeOrDefault(productNodes, 10));

            for (Config productNode : productNodes) {
                // Each flag is true only when its attribute is exactly "1". A missing attribute,
                // or a value such as "true", gives false.
                allProducts.add(new IapProduct(productNode.attributes.get("product-name"), productNode.attributes.get("sku"), Intrinsics.areEqual(productNode.attributes.get("is-subscription"), "1"), Intrinsics.areEqual(productNode.attributes.get("non-consumable"), "1"), Intrinsics.areEqual(productNode.attributes.get("is-renewable"), "1"), productNode.attributes.get("back-issues"), productNode.attributes.get("internal-bundle-id")));
            }

            Iterable candidates = (List) allProducts;
            Collection availableProducts = new ArrayList();

            for (Object element : candidates) {
                IapProduct it = (IapProduct) element;

                // Products whose expiry date is not before the issue date are left out
                if (!(it.hasExpiry && it.expiryDate != null && (issueDate.after(it.expiryDate) ^ true))) {
                    availableProducts.add(element);
                }
            }

            List<IapProduct> products = (List) availableProducts;
            Iterable<Config> children2 = config.getChild("internal-bundle-products").children;
            Intrinsics.checkNotNullExpressionValue(children2, "xmlNode.getChild(\"internal-bundle-products\").children");

            Iterable<Config> bundleNodes = children2;
            Collection allBundles = new ArrayList(CollectionsKt.collectionSizeOrDefault(bundleNodes, 10));

            for (Config bundleNode : bundleNodes) {
                String idValue = bundleNode.attributes.get("id");
                // A bundle node without an id fails here, and parseInt throws
                // NumberFormatException on a non-numeric id, so the whole response fails.
                Intrinsics.checkNotNullExpressionValue(idValue, "item.getAttribute(\"id\")");

                int id = Integer.parseInt(idValue);
                String productName = bundleNode.attributes.get("product-name");

                boolean isSubscription = Intrinsics.areEqual(bundleNode.attributes.get("is-subscription"), "1");
                boolean nonConsumable = Intrinsics.areEqual(bundleNode.attributes.get("non-consumable"), "1");

                boolean isRenewable = Intrinsics.areEqual(bundleNode.attributes.get("is-renewable"), "1");
                String price = bundleNode.attributes.get("price");

                // issue-date-to is parsed in base 10 with 1 passed as the fallback value. Together
                // with issue-date-to-type it forms the bundle's Period.
                int issueDateTo = Values.parseIntRadixOr(bundleNode.attributes.get("issue-date-to"), 10, 1);

                allBundles.add(new BundleProduct(id, productName, isSubscription, nonConsumable, isRenewable, price, new BundleProduct.Period(issueDateTo, bundleNode.attributes.get("issue-date-to-type"))));
            }
            List<BundleProduct> bundles = (List) allBundles;

            HashMap<String, String> attributes = config.getChild("issue").attributes;
            // Products are returned only when at least one survived the filter and no IAP sku is
            // set. For example, two products with null iapData give that list of two, while an
            // empty list or a set sku gives null. Bundles are passed whatever their count.
            List<IapProduct> list = (products.isEmpty() ^ true) && sku == null && productSku == null ? products : null;
            return new GetIssuesResponse(attributes, list, bundles, issueService, withSupplements, skipQueue);
        }

        // The result is not a DqSuccess, so the DqError's exception is thrown and the stream ends
        // in that error.
        throw ((DqError) dqResult).exception;
    }
}
