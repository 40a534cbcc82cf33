/*
 * Receives the text of a closing SAX element and adds it to a shared list in one of three ways
 * chosen by mode. Mode 0 parses the text as a PageRect and appends it only when parsing succeeds.
 * Mode 1 appends non-empty text not already in the list, and any other mode appends the text
 * unchanged.
 */
package app.article2;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import api.ImageUrlProvider;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TextEndListener implements EndTextElementListener {

    /**
     * The list is shared with the code that created the listener, which reads and may clear the
     * accumulated entries.
     */
    public final List items;

    public final int mode;

    public TextEndListener(List list, int i) {
        this.mode = i;
        this.items = list;
    }

    @Override
    public final void end(String body) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.items, "$currentRects");
                // Text that fails PageRect parsing adds nothing, so a malformed rect element is
                // silently skipped.
                PageRect parse = PageRect.parse(body);
                if (parse != null) {
                    this.items.add(parse);
                    return;
                }
                return;
            case 1:
                List articleLinks = this.items;
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                Intrinsics.checkNotNullParameter(articleLinks, "$items");
                // contains() makes each distinct string appear once; repeated or empty bodies are
                // ignored, and order of first appearance is kept.
                if (!TextUtils.isEmpty(body) && !articleLinks.contains(body)) {
                    Intrinsics.checkNotNullExpressionValue(body, "body");
                    articleLinks.add(body);
                    return;
                }
                return;
            default:
                // Any other mode stores the body as is, including empty text.
                this.items.add(body);
                return;
        }
    }
}
