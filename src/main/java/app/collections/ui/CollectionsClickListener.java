/*
 * Handles the two buttons of the collections popup. The type given at construction chooses between
 * closing the fragment and reloading its collections through the fragment's view model.
 */
package app.collections.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.common.Result;
import app.controller.BaseController;

import viewmodels.CollectionsViewModel;

public final class CollectionsClickListener implements View.OnClickListener
{
    public final int type;
    public final CollectionsFragment fragment;
    
    public CollectionsClickListener(final CollectionsFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
    
    // 0 closes the popup, any other type retries loading the collections.
    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                final BaseController controller = this.fragment;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.finish();
                return;
            }
            default: {
                final CollectionsFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final CollectionsViewModel viewModel = fragment.viewModel;
                // The view model is set in onCreateView, so a click that arrives before then
                // throws an uninitialized-property error.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // A failed state is first replaced by Idle and then load() is called; any other
                // state is left as it is before loading.
                if (viewModel.collections.getValue() instanceof Result.Failure) {
                    viewModel.collections.setValue(new Result.Idle());
                }
                viewModel.load();
                return;
            }
        }
    }
}
