/*
 * Handles a failed book open by logging the error message under the OpenBookHelper tag, with an
 * empty string when the message is null, then asking the helper to show the error at the anchor
 * view. Both mode values run the same steps.
 */
package app.issue;

import android.app.Activity;
import android.view.View;

import app.dispatch.Logger;

import io.reactivex.functions.Consumer;

public final class OpenBookErrorHandler implements Consumer {
    public final int mode;
    public final Activity activity;
    public final View anchor;
    public final OpenBookHelper helper;

    public OpenBookErrorHandler(OpenBookHelper helper, Activity activity, View anchor, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final void accept(Object obj) {
        String fallback = "";
        switch (mode) {
            case 0: {
                Throwable e = (Throwable) obj;
                String message = e.getMessage();
                Logger.error("OpenBookHelper", message != null ? message : fallback);
                // showOpenError shows a purchase popup for PaidBookException and a short toast
                // with the message for any other error.
                helper.showOpenError(activity, anchor, e);
                return;
            }
            default: {
                Throwable e = (Throwable) obj;
                String message = e.getMessage();
                Logger.error("OpenBookHelper", message != null ? message : fallback);
                helper.showOpenError(activity, anchor, e);
                return;
            }
        }
    }
}
