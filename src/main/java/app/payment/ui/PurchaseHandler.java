/*
 * Turns bundle and product actions from a payment options dialog into purchases, image loads and a
 * refresh of payment options. Purchases go through the dialog's bundles view model and the refresh
 * through its payment view model. Both purchases and image loads need the dialog's activity. Entry
 * points throw the Kotlin uninitialized-property error when the view model they check has not been
 * set.
 */
package app.payment.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Objects;

import app.analytics.TrackerBroadcaster;
import app.billing.BillingCallbacks;
import app.billing.BillingManager;
import app.catalog3.BitmapTarget;
import app.catalog3.BundlesViewModel;
import checkout.PaymentConsumer;
import app.account.navigation.PaymentViewModel;
import app.account.navigation.PremiumProductMapper;
import app.common.EmptyResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.gallery.ContactPresenter;
import app.bundle.pricing.BundleButtonBinder;
import app.render.IssueImageRequest;

public final class PurchaseHandler implements BundleButtonBinder.BundleActionListener {
    public final PaymentOptionsDialog host;

    public PurchaseHandler(PaymentOptionsDialog paymentOptionsDialog) {
        this.host = paymentOptionsDialog;
    }

    @Override
    public void onBundleSelected(Bundle bundle) {
        BundlesViewModel bundlesViewModel = this.host.viewModel;
        if (bundlesViewModel != null) {
            Activity activity = this.host.getActivity();
            // Throws when getActivity returns null, since the purchase needs an activity.
            Intrinsics.checkNotNull(activity);
            // A plain bundle selection passes no bundle info, unlike onInfoSelected.
            bundlesViewModel.purchaseBundle(activity, bundle, null);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void fetchImage(IssueImageRequest issueImageRequest, Function1<? super Bitmap, Unit> function1) {
        Activity activity = this.host.getActivity();
        // With no activity the request is dropped and the callback is never called.
        if (activity != null) {
            if (this.host.viewModel != null) {
                RequestBuilder<Bitmap> buildRequest = issueImageRequest.buildRequest(activity);
                int snappedWidth = issueImageRequest.snappedWidth();
                // The target gets the callback, the request's snapped width, and Integer.MIN_VALUE
                // as its last argument.
                buildRequest.into(new BitmapTarget(function1, snappedWidth, Integer.MIN_VALUE));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public void onRefresh() {
        PaymentViewModel paymentViewModel = this.host.paymentViewModel;
        if (paymentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            throw null;
        }
        CatalogItem currentItem = paymentViewModel.getCurrentItem();
        // Payment options are tracked with the item's cid and slug only when a current item
        // exists. Both values must be non-null, or the checks throw.
        if (currentItem != null) {
            TrackerBroadcaster tracker = paymentViewModel.tracker;
            String cid = currentItem.cid;
            Intrinsics.checkNotNullExpressionValue(cid, "it.cid");
            String slug = currentItem.getSlug();
            Intrinsics.checkNotNullExpressionValue(slug, "it.slug");
            tracker.trackPaymentOptions(cid, slug);
        }
        // The state is reset to the empty result before loading starts.
        paymentViewModel.state.setValue(EmptyResult.INSTANCE);
        BillingManager billingManager = paymentViewModel.billingManager;
        Objects.requireNonNull(billingManager);
        BillingCallbacks callable = new BillingCallbacks(billingManager, 3);
        // The chain runs the billing callback, maps its output through two flatMap stages and
        // delivers the result to the payment consumer. Work runs on the io scheduler and results
        // arrive on the main thread. Errors go to RxJava's global error handler, since no error
        // handler is supplied.
        io.reactivex.disposables.Disposable disposable = new io.reactivex.internal.operators.single.SingleCreate<>(callable).flatMap(new ContactPresenter(billingManager))
                .flatMap(new PremiumProductMapper(paymentViewModel, 1)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PaymentConsumer(paymentViewModel, 7), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        // Keeping the disposable in the view model ties the request's lifetime to that model.
        paymentViewModel.disposables.add(disposable);
    }

    @Override
    public void onInfoSelected(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {
        BundlesViewModel bundlesViewModel = this.host.viewModel;
        if (bundlesViewModel != null) {
            Activity activity = this.host.getActivity();
            Intrinsics.checkNotNull(activity);
            bundlesViewModel.purchaseBundle(activity, bundle, newspaperBundleInfo);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onProductSelected(IapProduct iapProduct) {
        BundlesViewModel bundlesViewModel = this.host.viewModel;
        if (bundlesViewModel != null) {
            Activity activity = this.host.getActivity();
            Intrinsics.checkNotNull(activity);
            PaymentViewModel paymentViewModel = bundlesViewModel.purchaseManager;
            // With no purchase manager the selection is silently ignored; otherwise the product is
            // bought with the flag set to false.
            if (paymentViewModel != null) {
                paymentViewModel.purchase(activity, iapProduct, false);
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
