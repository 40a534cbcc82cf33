/*
 * Forwards a tap to the panel through the static dispatchAction, tagged with the More toolbar
 * button, so the panel decides how to react.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavMoreListener implements View.OnClickListener {
	
	public final NewspaperViewNavigationPanel panel;
	
	public NavMoreListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.More);
	}
}
