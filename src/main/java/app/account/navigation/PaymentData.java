/*
 * Builds the purchasable offers shown on the payment screen from one of three sources, chosen once
 * in the constructor. Matching in-app products are used when a premium product id is set, active
 * subscriptions when the service reports isPressDisplay(), and otherwise every subscription whose
 * price is not zero. The result is kept in plans next to the four raw inputs, and equality,
 * hashing and the text form use only those inputs. Building premium offers removes the matched
 * products from the passed issues response, so the caller's response object is changed and later
 * readers see only the products that were not matched.
 */
package app.account.navigation;

import android.util.SparseArray;

import kotlin.jvm.internal.Intrinsics;

import app.purchase.Active;
import app.purchase.Eligible;
import app.purchase.Ineligible;
import app.purchase.InAppProductOffer;
import app.purchase.Lapsed;
import app.purchase.PremiumProductInfo;
import app.purchase.ProductOffer;
import app.purchase.SubscriptionOffer;
import app.purchase.TrialStatus;
import app.purchase.Unknown;
import app.util.Values;

import forms.RegistrationFieldData;

import com.android.billingclient.api.ProductDetails;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import dateutil.DateFormats;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/**
 * Container for subscription plans and other billing related data.
 */
public final class PaymentData {

    /**
     * Kept exactly as passed, zero-priced and inactive plans included, so the fallback below can
     * still take its first entry.
     */
    public final List<Subscription> subscriptionPlans;
    public final SparseArray<RegistrationFieldData> userData;
    /**
     * The same response object that the premium branch edits in place.
     */
    public final GetIssuesResponse issuesResponse;
    public final PremiumProductInfo premiumInfo;
    /**
     * Subscription plans converted to product offers.
     */
    public final List<ProductOffer> plans;


    /**
     * Exactly one branch runs and always leaves plans non-null; premium offers come from in-app
     * products, the others from Subscription entries.
     */
    public PaymentData(List<? extends Subscription> subscriptionPlans,
                SparseArray<RegistrationFieldData> userData,
                GetIssuesResponse getIssuesResponse,
                PremiumProductInfo premiumInfo) {
        List<ProductOffer> plans;
        this.subscriptionPlans = (List<Subscription>) subscriptionPlans;
        this.userData = userData;
        this.issuesResponse = getIssuesResponse;
        this.premiumInfo = premiumInfo;

        // Premium branch: only in-app products whose title equals the premium product id become
        // offers; with no match, plans stays an empty list.
        if (premiumInfo.premiumProductId != null) {
            List<IapProduct> iapProducts = getIssuesResponse.iapProducts;
            Intrinsics.checkNotNullExpressionValue(iapProducts, "getIssuesResponse\n                .iapProducts");

            Collection items = new ArrayList();
            for (Object element : iapProducts) {
                if (Intrinsics.areEqual(((IapProduct) element).title, this.premiumInfo.premiumProductId)) {
                    items.add(element);
                }
            }
            List arrayList = (List<IapProduct>) (Iterable) items;
            plans = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (IapProduct iapProduct : (Iterable<IapProduct>) arrayList) {
                // Each matched product is dropped from the response's product list and its title
                // from the product id list, so later readers of the response, such as the issue
                // check in PaymentStateObserver, see only unmatched products.
                getIssuesResponse.iapProducts.remove(iapProduct);
                getIssuesResponse.getProductIds().remove(iapProduct.title);
                boolean premiumTrialEligible = this.premiumInfo.trialEligible;

                ProductDetails.PricingPhases pricingPhases;
                // Pricing phases come from the first subscription offer; a null anywhere along the
                // chain leaves an empty list.
                List<ProductDetails.PricingPhase> phases = null;
                ProductDetails.SubscriptionOfferDetails offerDetails;
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = iapProduct.skuDetails.getSubscriptionOfferDetails();
                if (offerDetailsList != null) {
                    offerDetails = offerDetailsList.get(0);
                    if (offerDetails != null) {
                        pricingPhases = offerDetails.getPricingPhases();
                        if (pricingPhases != null) {
                            phases = pricingPhases.getPricingPhaseList();
                        }
                    }
                }
                if (phases == null) {
                    phases = EmptyList.INSTANCE;
                }
                // A free trial is detected when the first phase costs zero micros or less, e.g. a
                // 0-micro phase followed by a 9990000-micro phase gives true; an empty phase list
                // gives false.
                boolean freeTrialEligible = !phases.isEmpty() && phases.get(0).getPriceAmountMicros() <= 0L;

                String sku = iapProduct.title;
                Intrinsics.checkNotNullExpressionValue(sku, "sku");
                String productId = iapProduct.productId;
                Intrinsics.checkNotNullExpressionValue(productId, "name");
                // The offer title joins the product's sku and price text with a space, and the
                // same price text also fills the currency argument.
                String title = iapProduct.sku + " " + iapProduct.priceText;
                double price = iapProduct.priceValue;
                String currency = iapProduct.priceText;
                Intrinsics.checkNotNullExpressionValue(currency, "currency");

                TrialStatus eligibility;
                // The status comes from the ISO 8601 billing period of the last phase: P1W, P1M,
                // P3M, P6M and P1Y each map to their own status, and any other period falls back
                // to Eligible, as P1M does.
                String billingPeriod = ((ProductDetails.PricingPhase) CollectionsKt.last(phases)).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(billingPeriod, "phases.last().billingPeriod");
                switch (billingPeriod) {
                    case "P1W":
                        eligibility = Active.INSTANCE;
                        break;
                    case "P1M":
                        eligibility = Eligible.INSTANCE;
                        break;
                    case "P3M":
                        eligibility = Ineligible.INSTANCE;
                        break;
                    case "P6M":
                        eligibility = Unknown.INSTANCE;
                        break;
                    case "P1Y":
                        eligibility = Lapsed.INSTANCE;
                        break;
                    default:
                        eligibility = Eligible.INSTANCE;
                }

                // A trial is offered only when the premium info allows one and the first phase is
                // free.
                boolean trialOffered = premiumTrialEligible && freeTrialEligible;
                // The day count is taken from the first phase's period; if counting throws, the
                // error is printed and the offer keeps 0 days.
                String billingPeriod2 = ((ProductDetails.PricingPhase) CollectionsKt.first(phases)).getBillingPeriod();
                Intrinsics.checkNotNullExpressionValue(billingPeriod2, "phases.first().billingPeriod");
                int durationDays = 0;
                try {
                    durationDays = DateFormats.countPeriodDays(billingPeriod2);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                plans.add(new InAppProductOffer(sku, productId, title, price, currency, eligibility, durationDays, trialOffered, iapProduct));
            }
        } else if (getIssuesResponse.service.isPressDisplay()) {
            Collection items = new ArrayList();
            for (Object element : subscriptionPlans) {
                if (((Subscription) element).active) {
                    items.add(element);
                }
            }
            List arrayList2 = (List) items;

            plans = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
            for (Iterator it = arrayList2.iterator(); it.hasNext(); ) {
                Subscription subscription = (Subscription) it.next();
                Intrinsics.checkNotNullParameter(subscription, "subscription");
                String id = subscription.id;
                Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                String name = subscription.name;
                Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                String price = subscription.price;
                Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                double priceValue = subscription.getPriceValue();
                String currency = subscription.getCurrencySymbol();
                Intrinsics.checkNotNullExpressionValue(currency, "subscription.currency");
                PromoCampaign promoCampaign = subscription.promoCampaign;
                // Eligibility is fixed to Eligible here, and the trial length defaults to 7 when
                // the plan has no promo campaign.
                plans.add(new SubscriptionOffer(id, name, price, priceValue, currency, Eligible.INSTANCE, promoCampaign == null ? 7 : promoCampaign.trialLength, subscription));
            }
        } else {
            // Default branch: plans whose price reads as zero are dropped.
            Collection items = new ArrayList();
            for (Object element : subscriptionPlans) {
                Subscription plan = (Subscription) element;
                // Every character other than digits and dots is stripped before parsing, so
                // "$0.00" becomes "0.00" and is dropped when it reads as 0.0, while "$9.99" is
                // kept; a price that cannot be parsed gets -1.0 and is also kept.
                if (!(Values.parseDoubleOr(plan.price.replaceAll("[^\\d.]+", ""), -1.0) == 0.0)) {
                    items.add(element);
                }
            }
            List arrayList3 = (List) items;
            plans = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
            for (Iterator it2 = arrayList3.iterator(); it2.hasNext(); ) {
                Subscription subscription = (Subscription) it2.next();
                Intrinsics.checkNotNullParameter(subscription, "subscription");
                String id = subscription.id;
                Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                String name = subscription.name;
                Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                String price = subscription.price;
                Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                double priceValue2 = subscription.getPriceValue();
                String currency2 = subscription.getCurrencySymbol();
                Intrinsics.checkNotNullExpressionValue(currency2, "subscription.currency");
                PromoCampaign promoCampaign2 = subscription.promoCampaign;
                plans.add(new SubscriptionOffer(id, name, price, priceValue2, currency2, Eligible.INSTANCE, promoCampaign2 == null ? 7 : promoCampaign2.trialLength, subscription));
            }

            // If every plan was dropped, the first raw plan is offered anyway, even at zero price,
            // so the list ends up empty only when no plans came in at all.
            if (plans.isEmpty()) {
                if (!this.subscriptionPlans.isEmpty()) {
                    Subscription subscription = this.subscriptionPlans.get(0);
                    Intrinsics.checkNotNullParameter(subscription, "subscription");
                    String id = subscription.id;
                    Intrinsics.checkNotNullExpressionValue(id, "subscription.id");
                    String name = subscription.name;
                    Intrinsics.checkNotNullExpressionValue(name, "subscription.name");
                    String price = subscription.price;
                    Intrinsics.checkNotNullExpressionValue(price, "subscription.price");
                    double priceValue3 = subscription.getPriceValue();
                    String currency3 = subscription.getCurrencySymbol();
                    Intrinsics.checkNotNullExpressionValue(currency3, "subscription.currency");
                    PromoCampaign promoCampaign3 = subscription.promoCampaign;
                    plans = CollectionsKt.listOf(new SubscriptionOffer(id, name, price, priceValue3, currency3, Eligible.INSTANCE, promoCampaign3 == null ? 7 : promoCampaign3.trialLength, subscription));
                } else {
                    plans = EmptyList.INSTANCE;
                }
            }
        }
        this.plans = plans;
    }

    /**
     * Compares only the four inputs; plans is derived from them and left out, as it is in hashCode
     * and toString.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaymentData)) {
            return false;
        }

        PaymentData that = (PaymentData) other;
        if (!Intrinsics.areEqual(this.subscriptionPlans, that.subscriptionPlans)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userData, that.userData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.issuesResponse, that.issuesResponse)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.premiumInfo, that.premiumInfo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((((subscriptionPlans.hashCode() * 31) + userData.hashCode()) * 31) + issuesResponse.hashCode()) * 31) + (premiumInfo == null ? 0: premiumInfo.hashCode());
    }

    public String toString() {
        return "PaymentData(subscriptionPlans=" + subscriptionPlans + ", userData=" + userData + ", getIssuesResponse=" + issuesResponse + ", premiumInfo=" + premiumInfo + ')';
    }
}
