/*
 * Serves as the Rx callback for a comment thread view, and the kind fixed at construction chooses
 * what accept does. Kinds 0 and 1 react to service events by resetting or choosing the view's
 * service. Kind 3 installs a loaded thread with a new adapter. Kinds 2, 4, 5 and 6 report or log
 * failures and clear progress. The default shares text and records a content view. The branches
 * read and write the view's service, commentsThread, adapter and article fields directly.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.collections.CommentThreadAdapter;
import app.di.AppComponent4;
import app.events2.ServicePair;
import app.navigation.BaseNavigator;
import app.pageset.ServiceUpdateEvent;
import app.share.ArticleShareHelper;
import app.social.CommentThread;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ThreadConsumer implements Consumer {

    public final BaseCommentsThreadView view;
    /**
     * Values 0 to 6 pick a specific branch; any other value makes accept expect a String to share.
     */
    public final int kind;

    public ThreadConsumer(BaseCommentsThreadView view, int kind) {
        this.kind = kind;
        // Every kind reaches the default branch here, so the view is always stored.
        switch (kind) {
            default:
                this.view = view;
                break;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                BaseCommentsThreadView baseCommentsThreadView = this.view;
                ServiceUpdateEvent event = (ServiceUpdateEvent) obj;
                int i = BaseCommentsThreadView.FLAG_NONE;
                Objects.requireNonNull(baseCommentsThreadView);
                // The current service from the history manager is written to both the view and its
                // thread before load runs with the article and focused comment key, so both agree
                // during the reload.
                Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                baseCommentsThreadView.service = currentService;
                baseCommentsThreadView.commentsThread.service = currentService;
                baseCommentsThreadView.load(currentService, baseCommentsThreadView.article, baseCommentsThreadView.focusedCommentKey);
                break;
            case 1:
                BaseCommentsThreadView baseCommentsThreadView2 = this.view;
                ServicePair servicePair = (ServicePair) obj;
                int i2 = BaseCommentsThreadView.FLAG_NONE;
                Objects.requireNonNull(baseCommentsThreadView2);
                Service service = servicePair.second;
                // With no second service, or one whose name differs from the view's, the view
                // falls back to the history manager's current service; otherwise it takes the
                // pair's first. The view's service must be non-null here, since its name is read.
                if (service == null || !service.name.equals(baseCommentsThreadView2.service.name)) {
                    baseCommentsThreadView2.setService(AppComponent4.getInstance().getHistoryManager().getCurrentService());
                } else {
                    baseCommentsThreadView2.setService(servicePair.first);
                }
                break;
            case 2:
                BaseCommentsThreadView baseCommentsThreadView3 = this.view;
                Throwable error = (Throwable) obj;
                int i3 = BaseCommentsThreadView.FLAG_NONE;
                baseCommentsThreadView3.hideProgress();
                String message = error.getMessage();
                // One known server message is replaced by a localized string; any other message is
                // shown unchanged.
                if ("BookmarkLimitPerIssueExceeded".equals(message)) {
                    message = AppComponent4.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
                }
                // The toast is built from the application context rather than from the view's
                // context.
                Toast.makeText(AppComponent4.getInstance().appContext.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                break;
            case 3:
                BaseCommentsThreadView baseCommentsThreadView4 = this.view;
                CommentThread commentThread = (CommentThread) obj;
                baseCommentsThreadView4.progressMessageView.setVisibility(View.GONE);
                // The thread is stored before the adapter is built because the adapter reads it
                // from the field, together with the view's handler and service; populateThread
                // then runs with all three set.
                baseCommentsThreadView4.commentsThread = commentThread;
                baseCommentsThreadView4.adapter = new CommentThreadAdapter(baseCommentsThreadView4.commentsThread, baseCommentsThreadView4.handler, baseCommentsThreadView4.service);
                baseCommentsThreadView4.populateThread();
                break;
            case 4:
                BaseCommentsThreadView baseCommentsThreadView5 = this.view;
                Throwable error2 = (Throwable) obj;
                // Unlike kinds 2, 5 and 6, this branch hides the progress message view directly
                // instead of calling hideProgress.
                baseCommentsThreadView5.progressMessageView.setVisibility(View.GONE);
                Toast.makeText(baseCommentsThreadView5.getContext(), error2.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                break;
            case 5:
                BaseCommentsThreadView baseCommentsThreadView6 = this.view;
                Throwable error3 = (Throwable) obj;
                int i4 = BaseCommentsThreadView.FLAG_NONE;
                Objects.requireNonNull(baseCommentsThreadView6);
                // Kinds 5 and 6 behave the same way: they log the stack trace and hide progress,
                // without telling the user.
                error3.printStackTrace();
                baseCommentsThreadView6.hideProgress();
                break;
            case 6:
                BaseCommentsThreadView baseCommentsThreadView7 = this.view;
                Throwable error4 = (Throwable) obj;
                int i5 = BaseCommentsThreadView.FLAG_NONE;
                Objects.requireNonNull(baseCommentsThreadView7);
                error4.printStackTrace();
                baseCommentsThreadView7.hideProgress();
                break;
            default:
                BaseCommentsThreadView baseCommentsThreadView8 = this.view;
                String str = (String) obj;
                int i6 = BaseCommentsThreadView.FLAG_NONE;
                // The string is shared through the activity found from the view's context, and a
                // Comment content view is then tracked with the view's article id.
                ArticleShareHelper.shareText(BaseNavigator.getActivity(baseCommentsThreadView8.getContext()), "", str);
                AppComponent4.getInstance().networkMonitor.trackContentView(AnalyticsTracker.ContentKind.Comment, baseCommentsThreadView8.article.getId());
                break;
        }
    }
}
