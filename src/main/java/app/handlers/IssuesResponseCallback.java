/*
 * Receives the outcome of an issue order started from the article reader and hands the issues
 * response to the app navigator. On success it opens the issues from the reader's activity; on
 * failure it pushes the response onto that activity's router.
 */
package app.handlers;

import app.common.IssueOrderHelper;

import app.di.AppComponent4;

import app.navigation.BaseNavigator;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public class IssuesResponseCallback implements IssueOrderHelper.OrderListener {

    public final ArticleHtmlController reader;

    @Override
    public void onOrderSuccess(GetIssuesResponse response) {
        AppComponent4.getInstance().getPageCache().openIssuesFromContext(reader.activity, response);
    }

    @Override
    public void onOrderFailure(GetIssuesResponse response) {
        AppComponent4.getInstance().getPageCache().pushIssueResponse(BaseNavigator.routerOf(reader.activity), response, false);
    }

    public IssuesResponseCallback(ArticleHtmlController reader) {
        this.reader = reader;
    }
}
