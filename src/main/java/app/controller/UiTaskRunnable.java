package app.controller;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import kotlin.jvm.internal.Intrinsics;
import app.actions2.SmartFlowView;

/**
 * Work posted to the UI thread for NewsFeedController. Kind 0 removes the progress bar, and any
 * other kind copies the smart flow view's mode.
 */
public final class UiTaskRunnable implements Runnable {
    public final int kind;
    public final NewsFeedController owner;

    public UiTaskRunnable(NewsFeedController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                NewsFeedController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Activity activity = this$0.getActivity();
                // Skipped while the activity is missing or finishing. The field is cleared after
                // the change, so later runs do nothing.
                if (activity != null && !activity.isFinishing()) {
                    View view = this$0.progressBar;
                    if (view != null) {
                        view.setVisibility(8);
                        this$0.progressBar = null;
                    }
                }
                return;
            }
            default: {
                NewsFeedController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                SmartFlowView smartFlowView = this$02.smartFlowView;
                // setMode is called only when the two modes differ.
                if (smartFlowView != null &&
                    this$02.getMode() != smartFlowView.getMode()) {
                    ArticleHtmlController.ViewMode mode =
                        smartFlowView.getMode();
                    Intrinsics.checkNotNullExpressionValue(mode, "it.mode");
                    this$02.setMode(mode);
                }
                return;
            }
        }
    }
}
