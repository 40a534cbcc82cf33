/*
 * Handles the outcome of loading payment data for a PaymentViewModel, acting as either the success
 * or the error consumer of one stream, as chosen by kind. On error it publishes an error result,
 * stops the loading state and asks for a network error screen with a retry action. On success it
 * stores billing info and the data, settles the content type, may request a cover thumbnail or
 * open the next purchase step, and finally publishes whether the issue is valid. All effects go
 * through the view model's LiveData fields and navigation events, and setValue is called directly,
 * so accept must run on the main thread.
 */
package app.account.navigation;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import app.common.Result;
import app.dispatch.Logger;
import app.purchase.ProductOffer;
import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.registration.RegistrationUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PaymentStateObserver implements Consumer {

    /**
     * 0 means the result is a PaymentData; any other value means it is a Throwable.
     */
    public final int kind;
    public final PaymentViewModel viewModel;
    /**
     * On success this is copied into the view model's reserved flag; on error it is handed to the
     * retry action.
     */
    public final boolean reload;

    public PaymentStateObserver(PaymentViewModel paymentViewModel, boolean reload, int kind) {
        this.kind = kind;
        this.viewModel = paymentViewModel;
        this.reload = reload;
    }


    @Override
    public final void accept(Object result) {
        if (kind != 0) {
            PaymentViewModel paymentViewModel = this.viewModel;
            Throwable it = (Throwable) result;
            Intrinsics.checkNotNullParameter(paymentViewModel, "this$0");
            Logger.error("PaymentViewModel", it);
            paymentViewModel.issueResult.setValue(ScreenUtils.toErrorResult(it, paymentViewModel.resourcesManager));
            paymentViewModel.loadingState.setValue(false);
            // The retry action carries the same reload flag as this load.
            paymentViewModel.navigationEvents.postValue(new NavigationEvent.ShowNetworkError(new ReloadIssuesAction(paymentViewModel, reload)));

        } else {
            PaymentData paymentData = (PaymentData) result;
            int status = 0;
            PaymentViewModel paymentViewModel2 = this.viewModel;
            Intrinsics.checkNotNullParameter(paymentViewModel2, "this$0");
            // Set before the purchase-step check further down, which reads reserved to decide
            // whether to go on.
            paymentViewModel2.reserved = reload;
            paymentViewModel2.billingInfo = RegistrationUtils.buildBillingInfo(paymentData.userData);
            paymentViewModel2.loadingState.setValue(false);
            paymentViewModel2.issueResult.setValue(new Result.Loading<>(paymentData, false));
            // True when either bundle or bundleInfo is set: the inner test yields true only when
            // both are null, and XOR with true flips it.
            boolean containsPurchaseData = true ^ ((paymentViewModel2.bundle != null || paymentViewModel2.bundleInfo != null) ? false : true);

            // Content is shown when there are plans, purchase data, or an enabled paywall; only
            // when all three fail and subscriptions were meant to load does the screen finish with
            // code 0.
            if (!paymentData.plans.isEmpty() || containsPurchaseData || !paymentViewModel2.isPaywallDisabled()) {
                ContentType contentType = paymentViewModel2.contentType;
                // contentType is late-initialized; reading it before it is set throws.
                if (contentType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("expectedContentType");
                    throw null;
                }
                // status becomes 1 only when the stored result carries data with a non-empty plan
                // list.
                Result<PaymentData> value = paymentViewModel2.issueResult.getValue();
                if (value != null) {
                    PaymentData paymentData2 = value.getValue();
                    if (paymentData2 != null) {
                        List<ProductOffer> list = paymentData2.plans;
                        if (list != null) {
                            status = !list.isEmpty() ? 1 : 0;
                        }
                    }
                }
                // Without plans the requested type is overridden, e.g. PaymentOptions with zero
                // plans becomes SingleIssue.
                if (status == 0) {
                    contentType = ContentType.SingleIssue;
                }
                paymentViewModel2.contentType = contentType;
                MutableLiveData<ContentType> value2 = paymentViewModel2.contentTypeLiveData;

                value2.setValue(paymentViewModel2.contentType);
                // A cover is requested only for a single issue with a known cid, and only while no
                // cover image is held yet.
                if (paymentViewModel2.contentTypeLiveData.getValue() == ContentType.SingleIssue && paymentViewModel2.getIssuesResponse().getCid() != null) {
                    if(paymentViewModel2.coverImage.getValue() == null) {
                        NewspaperInfo ofTitleAndDate = NewspaperInfo.ofTitleAndDate(paymentViewModel2.getIssuesResponse().getCid(), paymentViewModel2.getIssuesResponse().getDate());
                        paymentViewModel2.navigationEvents.postValue(new NavigationEvent.GetThumbnailMetrics(new CoverImageLoader(ofTitleAndDate, paymentViewModel2)));

                    }
                }
                // Purchase steps follow only on a reload and depend on purchaseType: 2 closes when
                // the first plan has a free trial and otherwise opens confirmation without the
                // issues response, 3 and 4 open confirmation with it, 6 and 7 open the bundle
                // screen, and any other type does nothing.
                if (paymentViewModel2.reserved) {
                    int i = paymentViewModel2.purchaseType;
                    if (i == 2) {
                        Result<PaymentData> value3 = paymentViewModel2.issueResult.getValue();
                        PaymentData value5 = value3 == null ? null : value3.getValue();
                        ProductOffer firstTrial = null;
                        if (value5 != null && value5.plans != null && !value5.plans.isEmpty()) {
                            firstTrial = value5.plans.get(0);
                        }

                        // A missing result or an empty plan list counts as no free trial.
                        if(firstTrial == null ? false : firstTrial.hasFreeTrial()) {
                            paymentViewModel2.navigationEvents.postValue(NavigationEvent.Close.instance);
                        } else {
                            paymentViewModel2.navigationEvents.postValue(new NavigationEvent.OpenPaymentConfirmation(null, null, null, null, paymentViewModel2.getIssuesResponse().service, false, 2000, null, paymentViewModel2.billingInfo));

                        }
                    } else if (i != 3) {
                        if (i != 4) {
                            if (i == 6 || i == 7) {
                                paymentViewModel2.openBundleScreen();

                            }
                        } else {
                            paymentViewModel2.navigationEvents.postValue(new NavigationEvent.OpenPaymentConfirmation(null, null, null, null, paymentViewModel2.getIssuesResponse().service, false, 2000, paymentViewModel2.getIssuesResponse(), paymentViewModel2.billingInfo));

                        }
                    } else {
                        paymentViewModel2.navigationEvents.postValue(new NavigationEvent.OpenPaymentConfirmation(null, null, null, null, paymentViewModel2.getIssuesResponse().service, false, 2000, paymentViewModel2.getIssuesResponse(), paymentViewModel2.billingInfo));

                    }
                }
            } else if (paymentViewModel2.loadSubscriptions) {
                Logger.warn("PaymentViewModel", "Cannot get subscription plan");
                paymentViewModel2.navigationEvents.postValue(new NavigationEvent.Finish(0));
            }
            MutableLiveData<Boolean> mutableLiveData = paymentViewModel2.isIssueValid;

            boolean issueValid = false;
            // Issue validity is false for PaymentOptions. With the paywall disabled it follows
            // hasIssueIds(); otherwise it needs in-app products left in the response and at least
            // one plan.
            if (paymentViewModel2.contentType == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expectedContentType");
                throw null;
            } else if (paymentViewModel2.contentType != ContentType.PaymentOptions) {
                if (paymentViewModel2.isPaywallDisabled()) {
                    issueValid = paymentViewModel2.hasIssueIds();
                } else {
                    GetIssuesResponse getIssuesResponse = paymentData.issuesResponse;
                    // In the premium case the matched products were already removed from this
                    // response, so only the remaining products count here.
                    if ((getIssuesResponse == null || getIssuesResponse.iapProducts == null || getIssuesResponse.iapProducts.isEmpty()) ? false : true) {
                        issueValid = !paymentData.plans.isEmpty();
                    }
                }
            }
            mutableLiveData.setValue(issueValid);
        }
    }
}
