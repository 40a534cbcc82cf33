/*
 * Runs one of several navigation actions for the article reader, chosen by mode and fed by an
 * argument map from the page. Mode 0 closes or refreshes the HTML view through its listener,
 * depending on the subview argument. Mode 1 opens search through an intent that carries an
 * optional filter. The default branch opens search with the filter string directly.
 */
package app.handlers;

import android.content.Intent;

import app.di.AppComponent4;

import app.navigation.BaseNavigator;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import java.util.Map;
import java.util.Objects;

public final class SmartFlowArgsTask implements Runnable {

    public final int mode;
    public final ArticleHtmlController reader;
    public final Map arguments;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ArticleHtmlController controller = reader;
                Map args = arguments;
                ArticleHtmlController.ArticleHtmlView view = controller.htmlView;
                // Only the exact subview value "publications" triggers a refresh; a missing key
                // gives null, which leads to a dismiss.
                boolean isPublications = "publications".equals(args.get("subview"));
                // The view is cast to ArticleHtmlWebViewRoot, so this mode needs that
                // implementation; with a null listener the action does nothing.
                ArticleHtmlWebViewRoot.ArticleHtmlListener listener = ((ArticleHtmlWebViewRoot) view).listener;
                if (listener != null) {
                    if (isPublications) {
                        listener.onRefresh();
                    } else {
                        listener.onDismiss();
                    }
                }
                return;
            case 1:
                controller = reader;
                args = arguments;
                Objects.requireNonNull(controller);
                Intent intent = new Intent();
                // Without a filter key the intent is sent with no search_text extra; a filter
                // value that is not a String fails the cast.
                if (args.containsKey("filter")) {
                    intent.putExtra("search_text", (String) args.get("filter"));
                }
                AppComponent4.getInstance().getPageCache().openSearch(controller.getRouter(), intent);
                return;
            case 2:
                controller = reader;
                args = arguments;
                Objects.requireNonNull(controller);
                BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                String trendTextFilter = (String) args.get("trendTextFilter");
                pageCache.opinionTrendsIntent();
                throw null;
            default:
                controller = reader;
                args = arguments;
                Objects.requireNonNull(controller);
                // Unlike mode 1, the filter is passed straight as a string, and it is null when
                // the key is absent.
                AppComponent4.getInstance().getPageCache().openSearch(controller.getRouter(), (String) args.get("filter"));
        }
    }

    public SmartFlowArgsTask(ArticleHtmlController reader, Map arguments, int mode) {
        this.mode = mode;
        this.reader = reader;
        this.arguments = arguments;
    }
}
