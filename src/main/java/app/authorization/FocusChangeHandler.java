/*
 * Focus listener for two owners. For the sign-in controller (kind 0) it shows the keyboard when a
 * field gains focus. For a SearchView (kind 1) it refreshes the view's state and reports loss of
 * focus to its listener.
 */
package app.authorization;

import android.view.View;

import app.controller.BaseController;
import com.evsanor.pressreader.android.view.SearchView;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

	public final int kind;
	public final Object owner;

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		switch(this.kind) {
			case 0:
				BaseController controller = (AuthorizationController)this.owner;
				if (hasFocus) {
					controller.showKeyboard(hasFocus, view);
				}
				break;
			default:
				SearchView searchView = (SearchView)this.owner;
				int searchMode = SearchView.DEFAULT_MODE;
				searchView.refreshState();
				// The search listener hears only about loss of focus, and a missing listener is
				// skipped.
				if (!hasFocus) {
					SearchView.SearchListener listener = searchView.getListener();
					if (listener != null) {
						listener.onFocusLost();
					}
				}
		}

	}

	public FocusChangeHandler(AuthorizationController controller) {
		this.kind = 0;
		this.owner = controller;
	}

	public FocusChangeHandler(SearchView searchView) {
		this.kind = 1;
		this.owner = searchView;
	}
}
