/*
 * Deferred lookup of the animated page preview by id inside one fixed view. It returns
 * findViewById's result, which is null if the id is absent, on each call.
 */
package app.controller;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PagePreviewViewFinder extends Lambda implements Function0 {
    public final View view;

    public PagePreviewViewFinder(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return (AnimatedPagePreview) this.view.findViewById(R.id.page_preview);
    }
}
