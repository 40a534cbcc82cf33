/*
 * Sends a tap back to the hosting activity: BaseNavigator resolves the activity from the panel's
 * context, and onBackPressed is called on it.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.navigation.BaseNavigator;

public class NavBackListener implements View.OnClickListener {

	public final NewspaperViewNavigationPanel panel;
	
	public NavBackListener(NewspaperViewNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		BaseNavigator.getActivity(panel.getContext()).onBackPressed();
	}
}
