/*
 * Forwards a tap to the panel through the static dispatchAction, tagged with the Font toolbar
 * button, so the panel decides how to react.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavFontListener implements View.OnClickListener {
	
	public final NewspaperViewNavigationPanel panel;
	
	public NavFontListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.Font);
	}
}
