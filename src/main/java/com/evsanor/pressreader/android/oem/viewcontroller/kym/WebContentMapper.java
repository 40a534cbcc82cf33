/*
 * An RxJava mapping function that passes each web content item to KyMWebViewerLayout for display,
 * choosing loaded or cached handling by the mode fixed at construction.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import io.reactivex.functions.Function;

public final class WebContentMapper implements Function {
    public final int mode;
    public final KyMWebViewerLayout layout;

    public WebContentMapper(KyMWebViewerLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final Object apply(Object webContent) {
        switch (mode) {
            case 0: {
                return KyMWebViewerLayout.showLoadedContent(layout, (KyMWebViewerLayout.WebContent) webContent);
            }
            // Every mode other than 0 takes the cached path.
            default: {
                return KyMWebViewerLayout.showCachedContent(layout, (KyMWebViewerLayout.WebContent) webContent);
            }
        }
    }
}
