/*
 * Dialog button handler that dismisses the dialog and asks the owning controller's view model to
 * request a download. The flag it passes is chosen by the type fixed at construction, so one class
 * serves both confirm choices.
 */
package app.publications4;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.search.PublicationViewModel;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final PublicationDetailsController owner;

    public ConfirmDialogListener(PublicationDetailsController owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // type 0 passes true to requestDownload, any other type passes false
        switch (type) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    // The dialog is dismissed before the view model is read, so it closes even
                    // when the view model is unset and the call below throws.
                    dialog.dismiss();
                    PublicationViewModel viewModel = owner.viewModel;
                    if (viewModel == null) {
                        // The owner's viewModel must be set before a button is clicked; if it is
                        // null, an uninitialized-property error is thrown.
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    viewModel.requestDownload(true);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    // This branch has the same order as type 0: dismiss first, then check that the
                    // view model is set.
                    dialog.dismiss();
                    PublicationViewModel viewModel = owner.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    viewModel.requestDownload(false);
                    return;
                }
        }
    }
}
