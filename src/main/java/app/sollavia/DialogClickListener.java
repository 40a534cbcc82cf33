/*
 * Click handler for the fragment's dialog buttons. It always cancels the dialog first; mode 0 then
 * asks the view model to load again, and any other mode reports a failed result, which finishes
 * the fragment.
 */
package app.sollavia;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import viewmodel.Confirm3dsViewModel;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SollaviaFragment owner;

    public DialogClickListener(SollaviaFragment sollaviaFragment, int i) {
        this.mode = i;
        this.owner = sollaviaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SollaviaFragment sollaviaFragment = this.owner;
        Intrinsics.checkNotNullParameter(sollaviaFragment, "this$0");
        dialogInterface.cancel();
        if (this.mode == 0) {
            Confirm3dsViewModel viewModel = sollaviaFragment.viewModel;
            // viewModel is set in onCreateView, so a click before that throws
            // UninitializedPropertyAccessException.
            if (viewModel != null) {
                viewModel.load();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            sollaviaFragment.postResult(false);
        }
    }
}
