/*
 * Handles clicks on the flow view's toolbar buttons, with one listener instance per button; the
 * action code fixed at construction picks the response. Codes 0 to 4 scroll to the top through the
 * flow's listener, post a toolbar event, or open the font-size bottom sheet. Any other code builds
 * a fresh list popup of the view's menu items, anchored to its menu button. The flow view's popup
 * field is shared state: it is dismissed before the sheet opens or before a new popup replaces it,
 * so at most one is left on screen.
 */
package app.feed;

import android.view.View;

import app.collections.ui2.FontSizeBottomSheet;
import app.events2.ToolbarEvent;
import app.home2.ListPopup;
import app.resources.ScreenUtils;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import app.ui.menu.MenuAdapter;

public final class FlowMenuListener implements View.OnClickListener {
    public final FlowBlockListView flowView;
    // selects which toolbar button this listener serves
    public final int action;

    public FlowMenuListener(FlowBlockListView flowView, int action) {
        this.action = action;
        this.flowView = flowView;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                flowView.flowListener.onScrollToTop();
                break;
            }
            case 1: {
                flowView.postEvent(ToolbarEvent.ToolbarButton.PageSlider);
                break;
            }
            case 2: {
                flowView.postEvent(ToolbarEvent.ToolbarButton.Radio);
                break;
            }
            case 3: {
                flowView.findViewById(R.id.toolbar_toc);
                // Closes an open menu popup first so it doesn't sit on top of the bottom sheet.
                if (flowView.popup != null) {
                    flowView.popup.dismiss();
                }
                new FontSizeBottomSheet(flowView.getContext()).show();
                break;
            }
            case 4: {
                flowView.postEvent(ToolbarEvent.ToolbarButton.PageView);
                break;
            }
            default: {
                // The old popup must be dismissed before its reference is overwritten below;
                // otherwise it would stay visible with nothing left to dismiss it.
                if (flowView.popup != null && flowView.popup.isShowing()) {
                    flowView.popup.dismiss();
                }
                flowView.popup = ListPopup.create(flowView.getContext());
                MenuAdapter adapter = new MenuAdapter(flowView.getContext(), flowView.getMenuNavItems());
                // Width is given as 240 dp and converted to pixels for the current screen density.
                flowView.popup.setContentWidth(ScreenUtils.dp(240));
                flowView.popup.setDropDownGravity(android.view.Gravity.RIGHT);
                flowView.popup.setAdapter(adapter);
                // Anchoring to the menu button makes the right-gravity dropdown open beneath that
                // button.
                flowView.popup.setAnchorView(flowView.menuButton);
                flowView.popup.show();
                break;
            }
        }
    }
}
