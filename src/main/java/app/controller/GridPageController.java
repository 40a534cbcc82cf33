package app.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Root of the news feed's child router: an empty, see-through layer above the feed, so that the
 * screens pushed on that router later stack above it and popping to the root uncovers the feed.
 * It takes no touches, so the feed below stays usable.
 */
public final class GridPageController extends BaseController {

    public GridPageController() {
        super(null);
    }

    public GridPageController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        FrameLayout layer = new FrameLayout(container.getContext());
        layer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.setClickable(false);
        layer.setFocusable(false);
        return layer;
    }
}
