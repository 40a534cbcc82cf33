package feed;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import app.collections.ui2.FontSizeBottomSheet;
import app.reading2.TextStyles;
import app.ui.menu.MenuNavItem;
import io.reactivex.functions.Consumer;

/**
 * The flow list's menu actions and text style events, by mode: 0 the listen item (reads aloud
 * from the first article on screen), 1 the font size item, 2 a text style change (the rows are
 * drawn again with the new style).
 */
public final class FlowActionCallback implements MenuNavItem.ItemActionListener, Consumer<TextStyles.EmptyHolder> {
    public final FlowBlockListView view;
    public final int mode;

    public FlowActionCallback(FlowBlockListView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onItemClick(View clicked, MenuNavItem item, int pos) {
        if (mode == 0) {
            view.openFirstArticle();
        } else {
            new FontSizeBottomSheet(view.getContext()).show();
        }
    }

    @Override
    public void accept(TextStyles.EmptyHolder event) {
        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
        }
    }
}
