/*
 * Routes dialog button clicks for an order flow by the kind fixed at construction. Kinds 0 and 2
 * dismiss the dialog and tell the host with false. Kind 1 only tells the host, with true. Any
 * other kind opens the configured install link for the full version.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bdfm.bdmag.android.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.navigation.BaseNavigator;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final IssueOrderHelper host;
    /**
     * Selects the onClick branch: 0, 1, 2, or any other value for the install link.
     */
    public final int kind;

    public DialogClickListener(IssueOrderHelper dialogPresenter, int i) {
        this.kind = i;
        this.host = dialogPresenter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                IssueOrderHelper dialogPresenter = this.host;
                // Nothing happens while the activity is finishing; otherwise ordering is cleared
                // before the host is told.
                if (!dialogPresenter.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    dialogPresenter.ordering = false;
                    dialogPresenter.dismissDialog(false);
                    return;
                }
                return;
            case 1:
                // The dialog interface is not dismissed here; only the host is notified, with
                // true.
                this.host.dismissDialog(true);
                return;
            case 2:
                // Unlike case 0, this neither checks whether the activity is finishing nor clears
                // ordering.
                IssueOrderHelper dialogPresenter3 = this.host;
                Objects.requireNonNull(dialogPresenter3);
                dialogInterface.dismiss();
                dialogPresenter3.dismissDialog(false);
                return;
            default:
                IssueOrderHelper dialogPresenter2 = this.host;
                // The link is opened only while the activity is not finishing.
                if (!dialogPresenter2.activity.isFinishing()) {
                    dialogInterface.dismiss();
                    BaseNavigator navigator = dialogPresenter2.navigator;
                    Activity activity = dialogPresenter2.activity;
                    Objects.requireNonNull(navigator);
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    // Any throwable from parsing the link or launching an activity is printed and
                    // swallowed, so it does not leave the click handler.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW")
                                .setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)));
                        Intrinsics.checkNotNullExpressionValue(intent,
                                "Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.install_fullversion_link)))");
                        // If an installed activity handles the VIEW intent it is started directly;
                        // otherwise a chooser titled with the install_fullversion string is shown.
                        if (intent.resolveActivity(navigator.context.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            activity.startActivity(Intent.createChooser(intent,
                                    navigator.context.getString(R.string.install_fullversion)));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
