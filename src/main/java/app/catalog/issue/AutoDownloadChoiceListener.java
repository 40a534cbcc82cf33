/*
 * Handles a button tap in the auto-download dialogs: each branch dismisses the dialog and then
 * calls the owner's enableAutoDownload. For kinds 0 to 2 the branch fixes the supplements argument
 * and passes an opener as completion, which runs once the subscription update succeeds; the stored
 * flag only travels on to that opener. Kind 3 is built by the error dialog's retry button. For
 * kind 3 the flag is itself the supplements choice and the earlier completion is reused, so a
 * retry repeats the same request and can lead back to the same error dialog.
 */
package app.catalog.issue;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function0;

public final class AutoDownloadChoiceListener implements DialogInterface.OnClickListener {

    // 0: title and supplements, 1: main title only, 2: title without supplements, 3: retry after an error
    public final int kind;

    public final IssueItem owner;

    // the themed dialog context for kinds 0-2, the completion for kind 3
    public final Object payload;

    public final Service service;

    public final Context context;

    /**
     * For kinds 0 to 2 this is the reader flag handed on to openIssue; for kind 3 it is the
     * supplements choice passed back into enableAutoDownload.
     */
    public final boolean flag;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        // Any kind other than 0, 1 or 2 takes the retry branch, so payload must then hold a
        // Function0 or the cast throws.
        switch (this.kind) {
            case 0:
                IssueItem issueItem = this.owner;
                androidx.appcompat.view.ContextThemeWrapper themedContext = (androidx.appcompat.view.ContextThemeWrapper) this.payload;
                Service service = this.service;
                Context context = this.context;
                boolean z = this.flag;
                // Each check throws if the captured value is null; service is not checked in kinds
                // 0 to 2.
                Intrinsics.checkNotNullParameter(issueItem, "this$0");
                Intrinsics.checkNotNullParameter(themedContext, "$wrappedContext");
                Intrinsics.checkNotNullParameter(context, "$context");
                dialogInterface.dismiss();
                // true requests supplements as well; the opener runs when the callback reports
                // success.
                issueItem.enableAutoDownload(themedContext, service, true, new OpenIssueAction(issueItem, context, z));
                return;
            case 1:
                IssueItem issueItem2 = this.owner;
                androidx.appcompat.view.ContextThemeWrapper themedContext2 = (androidx.appcompat.view.ContextThemeWrapper) this.payload;
                Service service2 = this.service;
                Context context2 = this.context;
                boolean z2 = this.flag;
                Intrinsics.checkNotNullParameter(issueItem2, "this$0");
                Intrinsics.checkNotNullParameter(themedContext2, "$wrappedContext");
                Intrinsics.checkNotNullParameter(context2, "$context");
                dialogInterface.dismiss();
                // Main title only sends false for supplements.
                issueItem2.enableAutoDownload(themedContext2, service2, false, new OpenIssueAlternateAction(issueItem2, context2, z2));
                return;
            case 2:
                IssueItem issueItem3 = this.owner;
                androidx.appcompat.view.ContextThemeWrapper themedContext3 = (androidx.appcompat.view.ContextThemeWrapper) this.payload;
                Service service3 = this.service;
                Context context3 = this.context;
                boolean z3 = this.flag;
                Intrinsics.checkNotNullParameter(issueItem3, "this$0");
                Intrinsics.checkNotNullParameter(themedContext3, "$wrappedContext");
                Intrinsics.checkNotNullParameter(context3, "$context");
                dialogInterface.dismiss();
                // Also sends false; it differs from kind 1 only in the button that creates it and
                // in the completion class.
                issueItem3.enableAutoDownload(themedContext3, service3, false, new OpenIssueRetryAction(issueItem3, context3, z3));
                return;
            default:
                IssueItem issueItem4 = this.owner;
                Context context4 = this.context;
                Service service4 = this.service;
                boolean z4 = this.flag;
                Function0 completion = (Function0) this.payload;
                Intrinsics.checkNotNullParameter(issueItem4, "this$0");
                Intrinsics.checkNotNullParameter(context4, "$context");
                Intrinsics.checkNotNullParameter(service4, "$service");
                Intrinsics.checkNotNullParameter(completion, "$completion");
                dialogInterface.dismiss();
                int i3 = IssueItem.STABILITY;
                // context is the one the error callback kept, which is the themed dialog context
                // when the first attempt came from kinds 0 to 2.
                issueItem4.enableAutoDownload(context4, service4, z4, completion);
                return;
        }
    }

    /**
     * Retry constructor; it fixes kind at 3 and stores the completion as payload.
     */
    public AutoDownloadChoiceListener(IssueItem owner, Context context, Service service, boolean z, Function0 completion) {
        this.kind = 3;
        this.owner = owner;
        this.context = context;
        this.service = service;
        this.flag = z;
        this.payload = completion;
    }

    /**
     * Prompt constructor; i2 should be 0, 1 or 2, since any other value makes onClick cast the
     * themed context to a completion.
     */
    public AutoDownloadChoiceListener(IssueItem owner, androidx.appcompat.view.ContextThemeWrapper wrappedContext, Service service, Context context, boolean z, int i2) {
        this.kind = i2;
        this.owner = owner;
        this.payload = wrappedContext;
        this.service = service;
        this.context = context;
        this.flag = z;
    }
}
