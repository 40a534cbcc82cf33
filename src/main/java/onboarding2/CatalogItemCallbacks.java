/*
 * Connects a publication catalog binder to the onboarding fragment. Cover images are loaded
 * through Glide into a bitmap target that hands the result to the caller's callback. Selection
 * checks and taps are answered by the fragment's publications view model, which each method reads
 * from the host when called. Each method throws if viewModel is not yet initialized, except that
 * fetchImage returns quietly when the fragment has no activity.
 */
package onboarding2;

import android.app.Activity;
import android.graphics.Bitmap;

import app.catalog.BitmapLoadTarget;
import app.common.IssueMetadata;
import app.solvetra.SolveTraBinder;
import app.catalog.PublicationsViewModel;
import app.render.IssueImageRequest;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CatalogItemCallbacks implements SolveTraBinder.PublicationSelectionListener {
    public final OnboardingFragment host;
    /**
     * Passed unchanged to every subscription toggle to choose between single and multiple
     * selection.
     */
    public final boolean $multiSelect;

    public CatalogItemCallbacks(OnboardingFragment fragment, boolean z) {
        this.host = fragment;
        this.$multiSelect = z;
    }

    @Override
    public void fetchImage(IssueImageRequest request, Function1<? super Bitmap, Unit> callback) {
        Activity activity = this.host.getActivity();
        // Without an attached activity no request is built and the callback is never called.
        if (activity != null) {
            PublicationsViewModel viewModel = this.host.viewModel;
            if (viewModel != null) {
                RequestBuilder<Bitmap> builder = request.buildRequest(activity);
                // The bitmap arrives asynchronously through the target, which receives the
                // callback and the request's snapped width.
                builder.into(new BitmapLoadTarget(callback, request.snappedWidth(), Integer.MIN_VALUE));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public boolean isSelected(IssueMetadata metadata) {
        PublicationsViewModel viewModel = this.host.viewModel;
        if (viewModel != null) {
            // Metadata must be a CatalogItem, or the cast throws ClassCastException. The answer is
            // whether the view model's selectedNewspapers holds it.
            return viewModel.selectedNewspapers.contains((CatalogItem) metadata);
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onPublicationSelected(IssueMetadata metadata) {
        PublicationsViewModel viewModel = this.host.viewModel;
        if (viewModel != null) {
            // The view model decides whether the tap adds or removes the item, given the
            // multiSelect flag.
            viewModel.toggleSubscription(this.$multiSelect, (CatalogItem) metadata);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
