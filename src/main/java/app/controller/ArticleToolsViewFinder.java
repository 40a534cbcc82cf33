/*
 * Deferred lookup of the tools block by id inside one fixed view. It returns findViewById's
 * result, which is null if the id is absent, on each call; ArticleDetailsFragment hands it to its
 * presenter.
 */
package app.controller;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleToolsViewFinder extends Lambda implements Function0 {
    public final View view;

    public ArticleToolsViewFinder(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        return (ArticleToolsBlock) this.view.findViewById(R.id.article_tools_block);
    }
}
