/*
 * Click listener that maps a fixed button index to a toolbar action. Indexes 0 and 9 trigger the
 * hosting activity's back handling. The other indexes forward a ToolbarEvent type to the toolbar,
 * some with a view to anchor to.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import com.bdfm.bdmag.android.R;

import app.events2.ToolbarEvent;
import app.navigation.BaseNavigator;

public final class ToolbarClickListener implements View.OnClickListener {

    // Index of the toolbar button this listener serves
    public final int type;

    public final PageViewToolbar toolbar;

    @Override
    public final void onClick(View view) {
        // Cases 2 and 3 both open the page slider anchored on the clicked view. Cases 6 to 8
        // anchor on fixed toolbar views looked up by id, not on the clicked view. Any index
        // outside 0 to 10 opens More, anchored on the clicked view.
        switch (type)
        {
            case 0:
                BaseNavigator.findActivity(toolbar.getContext()).onBackPressed();
                break;
            case 1:
                toolbar.onToolbarAction(ToolbarEvent.Type.PageMode, null);
                break;
            case 2:
                toolbar.onToolbarAction(ToolbarEvent.Type.PageSlider, view);
                break;
            case 3:
                toolbar.onToolbarAction(ToolbarEvent.Type.PageSlider, view);
                break;
            case 4:
                toolbar.onToolbarAction(ToolbarEvent.Type.Radio, null);
                break;
            case 5:
                toolbar.onToolbarAction(ToolbarEvent.Type.TextView, null);
                break;
            case 6:
                toolbar.onToolbarAction(ToolbarEvent.Type.More, toolbar.findViewById(R.id.tools_more));
                break;
            case 7:
                toolbar.onToolbarAction(ToolbarEvent.Type.Share, toolbar.findViewById(R.id.tools_share));
                break;
            case 8:
                toolbar.onToolbarAction(ToolbarEvent.Type.Bookmarks, toolbar.findViewById(R.id.tools_bookmark));
                break;
            case 9:
                BaseNavigator.findActivity(toolbar.getContext()).onBackPressed();
                break;
            case 10:
                toolbar.onToolbarAction(ToolbarEvent.Type.Title, null);
                break;
            default:
                toolbar.onToolbarAction(ToolbarEvent.Type.More, view);
                break;
        }
    }

    /**
     * The index given here is stored as type and picks the action on every click.
     */
    public ToolbarClickListener(PageViewToolbar toolbar, int i) {
        type = i;
        this.toolbar = toolbar;
    }
}
