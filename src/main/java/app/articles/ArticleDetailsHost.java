/*
 * Abstract host that creates article detail views and is told when a view is bound at a position.
 */
package app.articles;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public abstract class ArticleDetailsHost {
    public ArticleDetailsHost() {
        super();
    }

    public abstract ArticleDetailsView createView();

    public abstract void onViewBound(View view, int position);
}
