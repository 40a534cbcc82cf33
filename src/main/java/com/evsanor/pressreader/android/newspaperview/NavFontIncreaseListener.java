/*
 * Forwards a tap to the panel through the static dispatchAction, tagged with the FontIncrease
 * toolbar button; the listener itself holds no state besides the panel.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavFontIncreaseListener implements View.OnClickListener {
	
	public final NewspaperViewNavigationPanel panel;
	
	public NavFontIncreaseListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.FontIncrease);
	}
}
