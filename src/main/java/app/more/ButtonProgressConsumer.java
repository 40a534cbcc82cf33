/*
 * Consumes the result of a background call and gives the stored button and progress views back to
 * MoreController.toggleViews with false. It does this whether the call delivers a Service on
 * success (kind 0) or a Throwable on failure (any other kind).
 */
package app.more;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

  public final class ButtonProgressConsumer implements io.reactivex.functions.Consumer {
    public ButtonProgressConsumer(MoreController owner, View button, View progress, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.button = button;
        this.progress = progress;
    }

    public final int kind;

    public final MoreController owner;

    public final View button;

    public final View progress;

    @Override
    public final void accept(Object t) {
        MoreController controller;
        View button;
        View progress;
        // Both branches make the same toggleViews call. The kind only decides which type the value
        // is cast to, so a value of the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                controller = this.owner;
                button = this.button;
                progress = this.progress;
                Service service = (Service) t;
                controller.toggleViews(button, progress, false);
                return;
            default:
               controller = this.owner;
                button = this.button;
                progress = this.progress;
                Throwable throwable = (Throwable) t;
                controller.toggleViews(button, progress, false);
        }
    }
}
