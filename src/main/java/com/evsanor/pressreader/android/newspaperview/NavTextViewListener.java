/*
 * On a tap, first clears the panel's view-mode selection with setViewModeSelected(false), then
 * dispatches the TextView toolbar button through the panel's static dispatchAction.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavTextViewListener implements View.OnClickListener {

	public final NewspaperViewNavigationPanel panel;
	
	public NavTextViewListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.setViewModeSelected(false);
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.TextView);
	}
}
