/*
 * Forwards a tap to the panel through the static dispatchAction, tagged with the Radio toolbar
 * button, so the panel decides how to react.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavRadioListener implements View.OnClickListener {

	public final NewspaperViewNavigationPanel panel;
	
	public NavRadioListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.Radio);
	}
}
