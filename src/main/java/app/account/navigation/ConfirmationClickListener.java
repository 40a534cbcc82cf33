/*
 * Handles both buttons of PremiumConfirmationFragment in one class, choosing the branch by the
 * type given at construction. Each branch closes the fragment first and may then open the
 * fragment's newspaper, reading its fields and arguments at click time.
 */
package app.account.navigation;

import android.view.View;

import app.gallery.IdleTimeoutActivity;
import app.issue.NewspaperOpener;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmationClickListener implements View.OnClickListener {
    public final int type;
    public final PremiumConfirmationFragment fragment;

    public ConfirmationClickListener(PremiumConfirmationFragment premiumconfirmationfragment, int type) {
        this.type = type;
        this.fragment = premiumconfirmationfragment;
    }

    @Override
    public final void onClick(View view) {
        NewspaperInfo newspaperInfo;
        // Type 0 serves the action button and any other value the not-now button. They differ in
        // the finish code, in the skipDownload check and in the last openNewspaper flag, and both
        // pass INCLUDE_SUPPLEMENTS through.
        switch (this.type) {
            case 0:
                PremiumConfirmationFragment premiumconfirmationfragment = this.fragment;
                Intrinsics.checkNotNullParameter(premiumconfirmationfragment, "this$0");
                // The activity is fetched before finish runs, and that same reference is then
                // handed to openNewspaper.
                IdleTimeoutActivity activityAsBase = ((IdleTimeoutActivity) premiumconfirmationfragment.getActivity());
                premiumconfirmationfragment.finish(-1, null);
                if (premiumconfirmationfragment.hasValidInfo() && (newspaperInfo = premiumconfirmationfragment.newspaperInfo) != null) {
                    NewspaperOpener.openNewspaper(activityAsBase, newspaperInfo, premiumconfirmationfragment.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
                    return;
                }
                return;
            default:
                PremiumConfirmationFragment premiumconfirmationfragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(premiumconfirmationfragment2, "this$0");
                IdleTimeoutActivity activityAsBase2 = ((IdleTimeoutActivity) premiumconfirmationfragment2.getActivity());
                premiumconfirmationfragment2.finish(0, null);
                // Not-now opens the issue only when SKIP_DOWNLOAD was passed as false; with the
                // default true it just closes.
                if (!premiumconfirmationfragment2.skipDownload && premiumconfirmationfragment2.hasValidInfo() && (newspaperInfo = premiumconfirmationfragment2.newspaperInfo) != null) {
                    NewspaperOpener.openNewspaper(activityAsBase2, newspaperInfo, premiumconfirmationfragment2.getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
                    return;
                }
                return;
        }
    }
}
