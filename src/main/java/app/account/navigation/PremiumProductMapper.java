/*
 * Maps values in the payment flow of PaymentViewModel, with kind choosing the mapping. Kind 0
 * passes premium product info through unchanged after making sure the view model's issues response
 * lists a product for its id. Any other kind filters a purchase history list and turns it into an
 * in-app purchase request for the current service.
 */
package app.account.navigation;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.billing2.PurchaseHistoryXmlMapper;
import app.billing2.PurchaseRequester;

import app.purchase.PremiumProductInfo;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PremiumProductMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final PaymentViewModel viewModel;

    public PremiumProductMapper(PaymentViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                PaymentViewModel viewModel = this.viewModel;
                PremiumProductInfo premiumProductInfo = (PremiumProductInfo) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(premiumProductInfo, "premiumProductInfo");
                // Looks for a product whose title equals the premium id; a null id matches a
                // product whose title is also null.
                List<IapProduct> iapProducts = viewModel.getIssuesResponse().iapProducts;
                Intrinsics.checkNotNullExpressionValue(iapProducts, "getIssuesResponse.iapProducts");
                boolean iapProductExists = false;
                if (!iapProducts.isEmpty()) {
                    Iterator<IapProduct> it = iapProducts.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(it.next().title, premiumProductInfo.premiumProductId)) {
                            iapProductExists = true;
                            break;
                        }
                    }
                }
                // When no product matches and the id is non-empty, a placeholder with empty
                // strings and false flags is appended to the list in place. The same info is
                // returned either way.
                if (!iapProductExists) {
                    String premiumProductId = premiumProductInfo.premiumProductId;
                    if (!(premiumProductId == null || premiumProductId.length() == 0)) {
                        viewModel.getIssuesResponse().iapProducts.add(new IapProduct("", premiumProductInfo.premiumProductId, false, false, false, "", ""));
                        return premiumProductInfo;
                    }
                }
                return premiumProductInfo;
            }
            default: {
                PaymentViewModel viewModel = this.viewModel;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(list, "list");
                PurchaseRequester requester = viewModel.inAppDataSource;
                Service service = viewModel.getIssuesResponse().service;
                Intrinsics.checkNotNullExpressionValue(service, "getIssuesResponse.service");
                Objects.requireNonNull(requester);
                // Records whose product list is empty are dropped before serialising.
                ArrayList arrayList = new ArrayList();
                for (Object next : list) {
                    if (!((PurchaseHistoryRecord) next).getProducts().isEmpty()) {
                        arrayList.add(next);
                    }
                }
                // Each record is rendered by PurchaseHistoryXmlMapper and the pieces are joined
                // with no separator, prefix or suffix. A limit of -1 truncates nothing, and an
                // empty list yields an empty string.
                return requester.requestInAppPurchases(service, CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", PurchaseHistoryXmlMapper.INSTANCE));
            }
        }
    }
}
