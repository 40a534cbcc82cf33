/*
 * Rx mapping step that turns a page of feed items loaded for a RadioArticlesPresenter into that
 * presenter's ArticleInfo list by delegating to toArticles. The mode field picks a branch, but
 * both branches do the same work. The presenter uses mode 0 for pages appended after moveNext and
 * mode 1 for first pages prepended after movePrevious.
 */
package app.article.presenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import io.reactivex.functions.Function;

public final class ArticleFlowMapper implements Function {
    public final int mode;
    public final RadioArticlesPresenter presenter;

    public ArticleFlowMapper(RadioArticlesPresenter radioArticlesPresenter, int mode) {
        this.mode = mode;
        this.presenter = radioArticlesPresenter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                RadioArticlesPresenter radioArticlesPresenter = this.presenter;
                List flowObjects = (List) obj;
                // Throws if either reference is null, so a null page fails the stream instead of
                // reaching toArticles.
                Intrinsics.checkNotNullParameter(radioArticlesPresenter, "this$0");
                Intrinsics.checkNotNullParameter(flowObjects, "flowObjects");
                return radioArticlesPresenter.toArticles(flowObjects);
            default:
                RadioArticlesPresenter radioArticlesPresenter2 = this.presenter;
                List moreFlowObjects = (List) obj;
                Intrinsics.checkNotNullParameter(radioArticlesPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(moreFlowObjects, "flowObjects");
                return radioArticlesPresenter2.toArticles(moreFlowObjects);
        }
    }
}
