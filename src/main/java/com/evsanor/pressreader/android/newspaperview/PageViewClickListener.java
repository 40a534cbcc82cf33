/*
 * On click, the panel first marks its view mode as selected, then dispatches the page-view toolbar
 * action through the panel's static helper.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class PageViewClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public PageViewClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setViewModeSelected(true);
        NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.PageView);
    }
}
