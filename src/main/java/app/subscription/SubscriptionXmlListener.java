/*
 * One StartElementListener class serves five SAX element handlers. The constructor used picks the
 * handler by fixing kind and what first and second hold. Handlers write into collections, Holders
 * or Ref objects owned by the caller, so state can pass between handlers. The bundle handler (kind
 * 3) stores the bundle it just built in a Ref, and a kind 4 listener built on the same Ref adds
 * later publications to that bundle. Elements must therefore arrive with each bundle before its
 * publications.
 */
package app.subscription;

import app.util.Values;

import android.sax.StartElementListener;

import bundles.UserBundleProduct;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.common.Holder;

import resources.OnlineResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.SubscriptionRecord;

import org.xml.sax.Attributes;

import kotlin.jvm.internal.Ref;


public final class SubscriptionXmlListener implements StartElementListener {
   // Selects which element handler this instance runs; set by the constructor used.
   public final int kind;
   /**
    * What first and second hold depends on kind; each constructor shows the pairing.
    */
   public final Object first;
   public final Object second;

   @Override
   public final void start(Attributes attributes) {
      switch (kind) {
         case 0: {
            // Subscription item: appended to the record list.
            Service service = (Service) this.first;
            List records = (List) this.second;
            // item-id must parse as a long or parseLong throws; the service name comes from the
            // listener, not from the XML.
            records.add(new SubscriptionRecord(Long.parseLong(attributes.getValue("item-id")), service.getName(), attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"), attributes.getValue("language")));
            return;
         }
         case 1: {
            // Remembers the current type and target.
            Ref.ObjectRef currentType = (Ref.ObjectRef) this.first;
            Ref.ObjectRef currentTarget = (Ref.ObjectRef) this.second;
            // Overwritten on every element, so the refs hold the most recent element's attributes;
            // a missing attribute stores null.
            currentType.element = attributes.getValue("type");
            currentTarget.element = attributes.getValue("target");
            return;
         }
         case 2: {
            // Looks up the named resource, updates its version and clears its entries.
            Holder holder = (Holder) this.first;
            Map resources = (Map) this.second;
            String name = attributes.getValue("name");
            String version = attributes.getValue("version");
            Object resource = resources.get(name);
            // Set even when the name is not found, so the holder becomes null and the caller can
            // tell that no resource matched.
            holder.value = resource;
            if (resource != null) {
               OnlineResource onlineResource = (OnlineResource) resource;
               // A missing version attribute is stored as the empty string rather than null.
               onlineResource.fileNameDefault = version == null ? "" : version;
               // Cleared while holding the list's monitor, so this does not interleave with other
               // blocks synchronized on the same list.
               synchronized (onlineResource.files) {
                  onlineResource.files.clear();
               }
            }
            return;
         }
         case 3: {
            // User bundle: added to the result and kept as the current one.
            List result = (List) this.second;
            Ref.ObjectRef current = (Ref.ObjectRef) this.first;
            // Both ids must be present and numeric or Integer.valueOf throws. issue-date-to
            // instead goes through parseIntOrDefault with 1 as the default.
            int userProductId = Integer.valueOf(attributes.getValue("user-product-id"));
            int productId = Integer.valueOf(attributes.getValue("product-id"));
            String productName = attributes.getValue("product-name");
            // Each flag is true only for the exact text 1; any other value or a missing attribute
            // gives false.
            boolean isSubscription = "1".equals(attributes.getValue("is-subscription"));
            boolean isConsumable = "1".equals(attributes.getValue("is-consumable"));
            boolean isAutoRenewable = "1".equals(attributes.getValue("is-auto-renewable"));
            String formattedPrice = attributes.getValue("formatted-bundle-price");
            int issueDateTo = Values.parseIntOrDefault(attributes.getValue("issue-date-to"), 1);
            String issueDateToType = attributes.getValue("issue-date-to-type");
            BundleProduct.Period issueDateRange = new BundleProduct.Period(issueDateTo, issueDateToType);
            BundleProduct product = new BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable, formattedPrice, issueDateRange);
            // status-name must name a BundleStatus constant exactly, or valueOf throws.
            BundleStatus status = BundleStatus.valueOf(attributes.getValue("status-name"));
            UserBundleProduct bundle = new UserBundleProduct(userProductId, product, status, null, null, 24);
            // Parsed only when the attribute exists. An unparsable date is printed, and the bundle
            // keeps the renewDate its constructor set.
            if (attributes.getIndex("renew-date") >= 0) {
               try {
                  bundle.renewDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(attributes.getValue("renew-date"));
               } catch (ParseException e) {
                  e.printStackTrace();
               }
            }
            result.add(bundle);
            // Kept so that later publication elements, handled by kind 4 on the same Ref, attach
            // to this bundle.
            current.element = bundle;
            return;
         }
         default: {
            // Publication of the current user bundle.
            Ref.ObjectRef current = (Ref.ObjectRef) this.second;
            Service service = (Service) this.first;
            UserBundleProduct bundle = (UserBundleProduct) current.element;
            // A publication that comes before any bundle, or whose bundle has no publications
            // list, is dropped.
            if (bundle != null) {
               List<CatalogItem> publications = bundle.publications;
               if (publications != null) {
                  CatalogItem item = new CatalogItem();
                  item.serviceId = service.serviceId;
                  item.title = attributes.getValue("publication-name");
                  item.cid = attributes.getValue("publication-cid");
                  publications.add(item);
               }
            }
            return;
         }
      }
   }

   public SubscriptionXmlListener(Ref.ObjectRef currentType, Ref.ObjectRef currentTarget) {
      this.kind = 1;
      this.first = currentType;
      this.second = currentTarget;
   }

   /**
    * Overloads are told apart only by parameter types and their order: (Ref, Service) gives kind
    * 4, while (List, Ref) gives kind 3.
    */
   public SubscriptionXmlListener(Ref.ObjectRef current, Service service) {
      this.kind = 4;
      this.second = current;
      this.first = service;
   }

   public SubscriptionXmlListener(Service service, List records) {
      this.kind = 0;
      this.first = service;
      this.second = records;
   }

   public SubscriptionXmlListener(List result, Ref.ObjectRef current) {
      this.kind = 3;
      this.second = result;
      this.first = current;
   }

   public SubscriptionXmlListener(Holder holder, Map resources) {
      this.kind = 2;
      this.first = holder;
      this.second = resources;
   }
}
