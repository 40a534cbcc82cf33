/*
 * Small UI-thread tasks for NewsFeedController, chosen by kind. Kind 0 hides the loading progress
 * bar, and any other value copies the smart-flow view's mode to the controller.
 * ArticleViewListener posts both through runOnUiThread.
 */
package app.controller;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import kotlin.jvm.internal.Intrinsics;
import app.actions2.SmartFlowView;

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
                NewsFeedController controller = this.owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Activity activity = controller.getActivity();
                // Skipped when the activity is missing or finishing. Setting progressBar to null
                // after hiding it makes a second run do nothing.
                if (activity != null && !activity.isFinishing()) {
                    View view = controller.progressBar;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        controller.progressBar = null;
                    }
                }
                return;
            }
            default: {
                NewsFeedController controller = this.owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                SmartFlowView smartFlowView = controller.smartFlowView;
                // The mode is set only when the two differ, and not at all when smartFlowView is
                // null.
                if (smartFlowView != null &&
                    controller.getMode() != smartFlowView.getMode()) {
                    ArticleHtmlController.ViewMode mode =
                        smartFlowView.getMode();
                    Intrinsics.checkNotNullExpressionValue(mode, "it.mode");
                    controller.setMode(mode);
                }
                return;
            }
        }
    }
}
