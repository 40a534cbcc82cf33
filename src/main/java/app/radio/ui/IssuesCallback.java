/*
 * Takes the result of an issue order for a RadioListenFragment and passes the issue response to
 * the page cache of the shared app component. On success the issues open from the fragment's
 * activity. On failure the response goes onto the fragment's dialog router.
 */
package app.radio.ui;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.common.IssueOrderHelper;

import app.di.AppComponent4;

public final class IssuesCallback implements IssueOrderHelper.OrderListener {

    public final RadioListenFragment fragment;
    public final AppComponent4 appContainer;

    public IssuesCallback(RadioListenFragment fragment, AppComponent4 appContainer) {
        this.fragment = fragment;
        this.appContainer = appContainer;
    }

    @Override
    public void onOrderSuccess(GetIssuesResponse response) {
        appContainer.getPageCache().openIssuesFromContext(fragment.getActivity(), response);
    }

    @Override
    public void onOrderFailure(GetIssuesResponse response) {
        Router dialogRouter = fragment.getDialogRouter();
        // With no dialog router the failure response is dropped and nothing is shown. The false
        // flag is passed through unchanged.
        if (dialogRouter != null) {
            appContainer.getPageCache().pushIssueResponse(dialogRouter, response, false);
        }
    }
}
