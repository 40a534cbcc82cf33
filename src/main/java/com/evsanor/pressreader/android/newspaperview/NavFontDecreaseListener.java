/*
 * Forwards a tap to the panel through the static dispatchAction, tagged with the FontDecrease
 * toolbar button; the listener itself holds no state besides the panel.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.events2.ToolbarEvent;

public class NavFontDecreaseListener implements View.OnClickListener {
	
	public final NewspaperViewNavigationPanel panel;
	
	public NavFontDecreaseListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		NewspaperViewNavigationPanel.dispatchAction(panel, ToolbarEvent.ToolbarButton.FontDecrease);
	}
}
