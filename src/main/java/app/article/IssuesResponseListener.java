/*
 * On success the page controller opens the issues with the view's context; on failure it pushes
 * the response onto the view's dialog router with false as the last flag. Both paths look the page
 * controller up from the view on every call.
 */
package app.article;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.common.IssueOrderHelper;

/** Redirects results to the page controller of the details view. */
public class IssuesResponseListener implements IssueOrderHelper.OrderListener {
    public final ArticleDetailsView detailsView;

    public IssuesResponseListener(ArticleDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onOrderSuccess(GetIssuesResponse response) {
        ArticleDetailsView.getPageControllerOf(detailsView).openIssuesFromContext(detailsView.getContext(), response);
    }

    @Override
    public void onOrderFailure(GetIssuesResponse response) {
        ArticleDetailsView.getPageControllerOf(detailsView).pushIssueResponse(
                ArticleDetailsView.getDialogRouterOf(detailsView), response, false);
    }
}
