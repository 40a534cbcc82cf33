/*
 * Builds one catalog Bundle from the attributes of each XML start element it is registered for,
 * during android.sax parsing. Each instance shares three mutable holders with the code that
 * created it. An IntRef counter numbers bundles in the order their elements are met. A list
 * receives only bundles whose status is 1. An ObjectRef is set to the bundle just built, active or
 * not, so that later listeners can reach it.
 */
package api;

import android.sax.StartElementListener;

import app.util.Values;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class BundleParser implements StartElementListener {
    public final Ref.ObjectRef bundleHolder;
    public final List bundles;
    public final Ref.IntRef order;
    public final Service service;

    public BundleParser(Ref.ObjectRef objectRef, Service service, Ref.IntRef intRef, List list) {
        this.bundleHolder = objectRef;
        this.service = service;
        this.order = intRef;
        this.bundles = list;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        Ref.ObjectRef bundleHolder = this.bundleHolder;
        Service service = this.service;
        Ref.IntRef order = this.order;
        List bundles = this.bundles;
        Intrinsics.checkNotNullParameter(bundleHolder, "$bundle");
        Intrinsics.checkNotNullParameter(service, "$service");
        Intrinsics.checkNotNullParameter(order, "$order");
        Intrinsics.checkNotNullParameter(bundles, "$bundles");
        // A null attributes object makes the call a no-op: no bundle is built, the counter does
        // not move and the holder is unchanged.
        if (attributes != null) {
            long serviceId = service.serviceId;
            Intrinsics.checkNotNullParameter(attributes, "attributes");
            Bundle bundle = new Bundle();
            bundle.serviceId = serviceId;
            String value = attributes.getValue("product-id");
            // The Kotlin check throws if product-id is absent, so that attribute is required. Its
            // value fills both productId and category.
            Intrinsics.checkNotNullExpressionValue(value, "attributes.getValue(\"product-id\")");
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            bundle.productId = value;
            bundle.category = value;
            bundle.type = attributes.getValue("product-name");
            try {
                String value2 = attributes.getValue("product-type");
                Intrinsics.checkNotNullExpressionValue(value2, "attributes.getValue(\"product-type\")");
                // valueOf needs the exact, case-sensitive enum constant name. A missing
                // product-type fails the null check and an unknown one fails valueOf; both
                // exceptions are caught, and the bundle becomes Undefined.
                bundle.accessType = Bundle.AccessType.valueOf(value2);
            } catch (Exception e) {
                bundle.accessType = Bundle.AccessType.Undefined;
            }
            // stringPlus joins a value with its type attribute, so "3" and "x" give "3x". A
            // missing part is written as "null".
            bundle.productName = Intrinsics.stringPlus(attributes.getValue("issue-date-from"), attributes.getValue("issue-date-from-type"));
            bundle.periodCode = Intrinsics.stringPlus(attributes.getValue("issue-date-to"), attributes.getValue("issue-date-to-type"));
            // issue-date-to must parse as a decimal int. Otherwise NumberFormatException leaves
            // start, so no bundle is added, the counter stays put and the holder keeps its
            // previous bundle.
            bundle.issuesCount = Integer.parseInt(attributes.getValue("issue-date-to"));
            bundle.periodLabel = attributes.getValue("issue-date-to-type");
            bundle.flexible = Values.isTrue(attributes.getValue("is-flexible"));
            bundle.isRenewable = Values.isTrue(attributes.getValue("is-renewable"));
            bundle.renewableInAppstore = Values.isTrue(attributes.getValue("is-renewable-in-appstore"));
            bundle.subscription = Values.isTrue(attributes.getValue("is-subscription"));
            String value3 = attributes.getValue("bundle-start-date");
            Date date = null;
            try {
                // An unparsable start date is caught here and leaves date null, which the next
                // step replaces with the current time.
                date = Values.DATE_FORMAT.parse(value3);
            } catch (ParseException e) {
            }
            if (date == null) {
                date = new Date();
            }
            bundle.expiryDate = date;
            // Parsed in base 10, with 0 passed as the value to fall back on.
            bundle.issuesLimit = Values.parseIntRadixOr(attributes.getValue("issues-limit"), 10, 0);
            bundle.prepaidIssuesExpiredAfter = attributes.getValue("prepaid-issues-expired-after");
            bundle.itunesProductId = attributes.getValue("itunes-product-id");
            bundle.currency = attributes.getValue("currency");
            bundle.priceText = attributes.getValue("bundle-price");
            bundle.status = Values.parseIntRadixOr(attributes.getValue("status"), 10, 0);
            bundle.unlimited = Values.isTrue(attributes.getValue("is-unlimited"));
            // The counter is post-incremented. With the counter at 0, three elements get ids 0, 1
            // and 2, and the counter ends at 3. Bundles that are not kept still use up an id.
            int position = order.element;
            order.element = position + 1;
            bundle.bundleId = position;
            if (bundle.status == 1) {
                bundles.add(bundle);
            }
            // The holder is set whatever the status, so it can point at a bundle that is not in
            // the list.
            bundleHolder.element = bundle;
        }
    }
}
