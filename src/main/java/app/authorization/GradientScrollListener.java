/*
 * Passes view-tree scroll notifications to a Kotlin function that adjusts a gradient background,
 * calling it once per scroll change.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewTreeObserver;

public final class GradientScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int classId;
    public final kotlin.jvm.functions.Function0 adjustGradientBackground;

    @Override
    public final void onScrollChanged() {
        // Both branches make the same call, so classId has no effect on behaviour.
        switch (classId) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = this.adjustGradientBackground;
                Intrinsics.checkNotNullParameter(function0, "$adjustGradientBackground");
                function0.invoke();
                return;
            default:
                kotlin.jvm.functions.Function0 function02 = this.adjustGradientBackground;
                Intrinsics.checkNotNullParameter(function02, "$adjustGradientBackground");
                function02.invoke();
                return;
        }
    }

    /**
     * The function is stored as given. If it is null, checkNotNullParameter throws on every scroll
     * change.
     */
    public GradientScrollListener(kotlin.jvm.functions.Function0 function0, int classId) {
        this.classId = classId;
        this.adjustGradientBackground = function0;
    }
}
