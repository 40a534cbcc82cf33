/*
 * Handles the neutral button of the auto-download prompt. Both choices close the dialog and open
 * the issue without enabling auto-download. Kind 0 also stores a preference flag so the prompt is
 * not offered again.
 */
package app.catalog.issue;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;
import app.settings2.AppSettings;

public final class DownloadPromptListener implements DialogInterface.OnClickListener {

    // 0: "don't show this again", otherwise "maybe later"
    public final int kind;

    public final IssueItem owner;

    public final Context context;

    /**
     * Passed through to openIssue, where together with the item's reader setting it chooses the
     * reader route.
     */
    public final boolean openInReader;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0:
                IssueItem issueItem = this.owner;
                Context context = this.context;
                boolean z = this.openInReader;
                Intrinsics.checkNotNullParameter(issueItem, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                dialogInterface.dismiss();
                AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                remoteConfig.prefs.edit().putBoolean("autodownload_prompt_dont_show", true).apply();
                issueItem.openIssue(context, z);
                return;
            default:
                IssueItem issueItem2 = this.owner;
                Context context2 = this.context;
                boolean z2 = this.openInReader;
                Intrinsics.checkNotNullParameter(issueItem2, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                // Maybe later only dismisses and opens; the show counter kept by IssueItem.onClick
                // decides when the prompt comes back.
                dialogInterface.dismiss();
                issueItem2.openIssue(context2, z2);
                return;
        }
    }

    public DownloadPromptListener(IssueItem owner, Context context, boolean z, int i2) {
        this.kind = i2;
        this.owner = owner;
        this.context = context;
        this.openInReader = z;
    }
}
