/*
 * A no-argument callback that forwards a back press to the onboarding fragment's publications view
 * model. The view model is read when the callback runs, not when it is built, and the call throws
 * if that property is not yet initialized.
 */
package onboarding2;

import app.catalog.PublicationsViewModel;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ViewModelUpdater extends Lambda implements Function0 {
    public final OnboardingFragment host;

    public ViewModelUpdater(OnboardingFragment fragment) {
        super(0);
        this.host = fragment;
    }

    @Override
    public Object invoke() {
        PublicationsViewModel viewModel = this.host.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel.onBackPressed();
        return Unit.INSTANCE;
    }
}
