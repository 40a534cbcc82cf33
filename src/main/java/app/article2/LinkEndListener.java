package app.article2;

import android.sax.EndElementListener;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

/**
 * On the end of a link element, records one PageLink from the current type, target and collected
 * rects, then clears the rects for the next link.
 */
public final class LinkEndListener implements EndElementListener {

    public final PageLink.ElementLinks owner;

    public final Ref.ObjectRef currentType;

    public final Ref.ObjectRef currentTarget;

    public final List currentRects;

    public LinkEndListener(PageLink.ElementLinks elementLinks, Ref.ObjectRef valueRef, Ref.ObjectRef valueRef2, List list) {
        this.owner = elementLinks;
        this.currentType = valueRef;
        this.currentTarget = valueRef2;
        this.currentRects = list;
    }

    @Override
    public final void end() {
        // The rects are copied before clearing, so the stored link keeps its own list.
        this.owner.links.add(new PageLink((String) this.currentType.element, (String) this.currentTarget.element, new ArrayList(this.currentRects)));
        this.currentRects.clear();
    }
}
