/*
 * Shows one article in a controller screen. onCreateView inflates the article layout, strips the
 * card styling when card mode is off, and creates the ArticleDetailsView inside the root frame.
 * onAttach then builds an ArticleScreenController presenter that reads that view lazily, and opens
 * the article. The presenter's navigation callbacks push new screens through the page controller.
 * onDestroyView clears the view's subscriptions and detaches and drops the presenter, and
 * onActivityResult forwards results into the presenter's flow. onCreateView must run before
 * onAttach uses the view and before onDestroyView, because reading an unset articleDetailsView
 * throws.
 */
package app.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.actions2.ActionsCallback;
import app.article.ArticleScreenController;
import app.common.Result;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.handlers.DispatchRunnable;
import app.article2.Article;
import app.article2.ArticleImage;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArticleDetailsFragment extends BaseController {
    /**
     * Must be set before attach; when it is null at attach, no presenter is created and only an
     * error is logged.
     */
    public Article article;
    public ArticleDetailsView articleDetailsView;
    /**
     * Created on each attach and set back to null in onDestroyView, so it is null before the first
     * attach and after the view is destroyed.
     */
    public ArticleScreenController presenter;
    /**
     * Passed unchanged to openArticle together with the article.
     */
    public ArticleImage source;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        ArticleFlowController flowController;
        ActionsCallback actionsCallback;
        super.onActivityResult(i, i2, intent);
        ArticleScreenController articleScreenController = this.presenter;
        // The result reaches the flow only when the presenter, its flowController and its mainFlow
        // all exist; the base class always handles it first.
        if (articleScreenController != null && (flowController = articleScreenController.flowController) != null && (actionsCallback = flowController.mainFlow) != null) {
            actionsCallback.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public final void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.article != null) {
            // Lets the presenter fetch the details view when it needs it instead of at
            // construction. Calling it before onCreateView has set the field throws Kotlin's
            // uninitialized-property exception.
            final class ArticleDetailsViewGetter extends Lambda implements Function0 {
                ArticleDetailsViewGetter() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    ArticleDetailsView detailsView = ArticleDetailsFragment.this.articleDetailsView;
                    if (detailsView != null) {
                        return detailsView;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                    throw null;
                }
            }
            ArticleDetailsViewGetter articleDetailsViewGetter = new ArticleDetailsViewGetter();
            // Both finders search the attached view by id each time they are invoked.
            ArticleToolsViewFinder articleToolsViewFinder = new ArticleToolsViewFinder(view);
            PagePreviewViewFinder pagePreviewViewFinder = new PagePreviewViewFinder(view);
            // No feed is passed as the fourth argument. Opening, saving and section selection each
            // push a new screen through the page controller with this fragment's dialog router.
            ArticleScreenController screenController = new ArticleScreenController(this, articleDetailsViewGetter, articleToolsViewFinder, null, pagePreviewViewFinder) {
                @Override
                public void onArticleOpened(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    ArticleDetailsFragment.this.getPageController().pushArticleController(ArticleDetailsFragment.this.getDialogRouter(), article);
                }

                @Override
                public void onSectionSelected(HomeFeedSection homeFeedSection) {
                    ArticleDetailsFragment.this.getPageController().pushFeedSection(ArticleDetailsFragment.this.getDialogRouter(), homeFeedSection);
                }

                @Override
                public void onArticleSaved(Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    ArticleDetailsFragment.this.getPageController().pushArticleDetail(ArticleDetailsFragment.this.getDialogRouter(), article);
                }

                @Override
                public void onTranslationChanged(Result<Boolean> result, Article article) {
                    Intrinsics.checkNotNullParameter(article, "article");
                    ArticleDetailsView detailsView = ArticleDetailsFragment.this.articleDetailsView;
                    if (detailsView != null) {
                        // The translation result is shown as a badge on the details view; an unset
                        // view throws instead.
                        detailsView.setTranslationBadge(result);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
                        throw null;
                    }
                }
            };
            this.presenter = screenController;
            Article article2 = this.article;
            // The field is read again here, so it is re-asserted non-null after the check above.
            Intrinsics.checkNotNull(article2);
            screenController.openArticle(article2, this.source);
            return;
        }
        // With no article, the presenter stays null, so later activity results and view
        // destruction skip it.
        Logger.error("ArticleDetailsViewController", "Trying to open null article");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // Inflated without attaching; the caller adds the returned view to the container.
        View inflate = layoutInflater.inflate(R.layout.article_view, viewGroup, false);
        // Without card mode the article fills the width with no card padding, margins or corners
        if (!AppComponent4.getInstance().getAppSettings().articleSettings.cardMode) {
            View findViewById = inflate.findViewById(R.id.article_card_view_padding_left);
            View findViewById2 = inflate.findViewById(R.id.article_card_view_padding_right);
            CardView cardView = (CardView) inflate.findViewById(R.id.article_card_view_wrapper);
            if (findViewById != null) {
                // GONE, so the padding views take no space at all rather than just being
                // hidden.
                findViewById.setVisibility(View.GONE);
            }
            if (findViewById2 != null) {
                findViewById2.setVisibility(View.GONE);
            }
            // Each layout-params lookup tolerates a missing card view, so a layout without the
            // card wrapper is left untouched.
            ViewGroup.LayoutParams layoutParams = cardView == null ? null : cardView.getLayoutParams();
            if (layoutParams != null) {
                // -1 is MATCH_PARENT, so the card spans the full width.
                layoutParams.width = -1;
            }
            ViewGroup.LayoutParams layoutParams2 = cardView == null ? null : cardView.getLayoutParams();
            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams2;
            } else {
                marginLayoutParams = null;
            }
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = 0;
            }
            ViewGroup.LayoutParams layoutParams3 = cardView == null ? null : cardView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams3 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams3 : null;
            if (marginLayoutParams2 != null) {
                marginLayoutParams2.bottomMargin = 0;
            }
            if (cardView != null) {
                cardView.setRadius(0.0f);
            }
        }
        // The details view receives the layout's top and bottom toolbars and this fragment, and is
        // then placed inside the root frame.
        this.articleDetailsView = new ArticleDetailsView(viewGroup.getContext(), null, (Toolbar) inflate.findViewById(R.id.toolbar), inflate.findViewById(R.id.bottom_toolbar), this);
        ((FrameLayout) inflate.findViewById(R.id.root_frame_view)).addView(this.articleDetailsView);
        ArticleDetailsView articleDetailsView2 = this.articleDetailsView;
        if (articleDetailsView2 != null) {
            // Posting queues the runnable on the view's message queue, so it runs after the
            // current creation pass rather than inside it.
            articleDetailsView2.post(new DispatchRunnable(this, inflate));
            View findViewById3 = inflate.findViewById(R.id.background_view);
            if (findViewById3 != null) {
                // The int chooses the listener's action: 0 for the background view and 1 for the
                // page preview.
                findViewById3.setOnClickListener(new NavigationClickListener(this, 0));
            }
            AnimatedPagePreview animatedPagePreview = (AnimatedPagePreview) inflate.findViewById(R.id.page_preview);
            if (animatedPagePreview != null) {
                animatedPagePreview.setOnClickListener(new NavigationClickListener(this, 1));
            }
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
        throw null;
    }

    @Override
    public final void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ArticleDetailsView articleDetailsView2 = this.articleDetailsView;
        if (articleDetailsView2 != null) {
            // Subscriptions are cleared and the presenter is detached before the base teardown
            // runs. The presenter is then dropped so a later attach builds a fresh one.
            articleDetailsView2.clearSubscriptions();
            ArticleScreenController articleScreenController = this.presenter;
            if (articleScreenController != null) {
                articleScreenController.detachView();
            }
            this.presenter = null;
            super.onDestroyView(view);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articleDetailsView");
        throw null;
    }

    /** The app's navigator (the session's page controller), through the controllers' navigation extension. */
    public app.navigation.BaseNavigator getPageController() {
        return ControllerNavigationKt.getPageController(this);
    }
}
