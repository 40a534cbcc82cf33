/*
 * Runnable that calls updateFog on the RadioPagePreview it was built with. kind picks a switch
 * branch, and both branches null-check the preview and then make the same updateFog call.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;

public final class PreviewRunnable implements Runnable {

    public final int kind;
    public final RadioPagePreview preview;

    public PreviewRunnable(RadioPagePreview preview, int kind) {
        this.kind = kind;
        this.preview = preview;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RadioPagePreview preview = this.preview;
                int state = RadioPagePreview.defaultState;
                // A null preview throws here rather than inside updateFog.
                Intrinsics.checkNotNullParameter(preview, "this$0");
                preview.updateFog();
                return;
            default:
                RadioPagePreview preview1 = this.preview;
                int state1 = RadioPagePreview.defaultState;
                Intrinsics.checkNotNullParameter(preview1, "this$0");
                preview1.updateFog();
                return;
        }
    }
}
