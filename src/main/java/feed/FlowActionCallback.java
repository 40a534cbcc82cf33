package feed;

import android.view.View;

import app.collections.ui2.FontSizeBottomSheet;
import app.reading2.TextStyles;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import app.ui.menu.MenuNavItem;

/**
 * Serves menu items by action code and also refreshes the list when a text style event arrives.
 */
public final class FlowActionCallback implements MenuNavItem.OnItemClickListener, io.reactivex.functions.Consumer<TextStyles.EmptyHolder> {
    public final FlowBlockListView flowView;
    public final int action;

    public FlowActionCallback(FlowBlockListView flowView, int action) {
        this.flowView = flowView;
        this.action = action;
    }

    @Override
    public void accept(TextStyles.EmptyHolder emptyHolder) {
        // With no adapter attached there is nothing to redraw, so the event is ignored.
        if (flowView.recyclerView.getAdapter() != null) {
            flowView.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View anchor, MenuNavItem item, int position) {
        // Code 0 opens the first article; every other code opens font settings. Both close the
        // popup afterwards, which assumes the popup field is set.
        switch (action) {
            case 0: {
                flowView.openFirstArticle();
                flowView.popup.dismiss();
                break;
            }
            default: {
                new FontSizeBottomSheet(flowView.getContext()).show();
                flowView.popup.dismiss();
                break;
            }
        }
    }
}
