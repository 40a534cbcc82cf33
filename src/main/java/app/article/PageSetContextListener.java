/*
 * Listener for the page set creation view that only holds its article context popup and declares
 * no methods of its own.
 */
package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public class PageSetContextListener implements CreatePageSetContextView.Listener {
    public final ArticleContextPopup owner;

    public PageSetContextListener(ArticleContextPopup articleContextPopup) {
        this.owner = articleContextPopup;
    }
}
