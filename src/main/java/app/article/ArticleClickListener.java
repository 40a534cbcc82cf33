/*
 * Handles clicks on an article details view's controls, with one class standing for eight distinct
 * actions. The kind given at construction selects the action in onClick: dismissing, resetting,
 * page navigation, loading subscription data, the translation disclaimer, selecting or activating
 * the article, and the translation menu. Any other kind falls through to the view's generic action
 * click handler.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.analytics.HomeView;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import policy.TranslationContext;
import popup.TranslationMenu;
import resources.TranslationLanguages;

import java.util.Locale;

public final class ArticleClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView owner;

    /**
     * The switch has only a default branch, so owner is set for every kind.
     */
    public ArticleClickListener(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = articleDetailsView;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.owner;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                articleDetailsView.notifyDismissed();
                return;
            }
            case 1: {
                ArticleDetailsView articleDetailsView = this.owner;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                articleDetailsView.resetArticle();
                return;
            }
            case 2:
                ArticleDetailsView.navigateToPage(this.owner, view);
                return;
            case 3: {
                ArticleDetailsView articleDetailsView = this.owner;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // User and bundles are loaded when a subscription is needed and following is
                // allowed, or when isSubscriptionRequired holds on its own. When neither holds,
                // the click does nothing.
                if (articleDetailsView.requiresSubscription() && articleDetailsView.isFollowAllowed()) {
                    articleDetailsView.loadUserAndBundles();
                    return;
                } else if (articleDetailsView.isSubscriptionRequired()) {
                    articleDetailsView.loadUserAndBundles();
                    return;
                } else {
                    return;
                }
            }
            case 4: {
                ArticleDetailsView articleDetailsView = this.owner;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // Shows a default alert with no title whose message is the translation disclaimer
                // string.
                articleDetailsView.getUserNotification()
                        .createDefaultAlert(articleDetailsView.getContext(), null, articleDetailsView.getContext().getString(R.string.translation_disclaimer)).show();
                return;
            }
            case 5: {
                ArticleDetailsView articleDetailsView = this.owner;
                articleDetailsView.listener.onArticleSelected(articleDetailsView.article);
                return;
            }
            case 6: {
                ArticleDetailsView articleDetailsView = this.owner;
                articleDetailsView.listener.onArticleActivated(articleDetailsView.article);
                return;
            }
            case 7: {
                ArticleDetailsView articleDetailsView = this.owner;
                TranslationBadgeView translationBadgeView = articleDetailsView.translationBadge;
                // The translation menu opens only when the translate feature flag is on; otherwise
                // the click is ignored.
                if (articleDetailsView.appConfig.featureFlags.isTranslateEnabled) {
                    androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(articleDetailsView.getContext(), R.style.Theme_Reader);
                    TranslationMenu translationMenu = new TranslationMenu(themedContext);
                    // The source language is built from the article's kicker used as a locale
                    // code, named with that locale's display name in the default locale. The menu
                    // also gets the current translation, the article-details context, the
                    // downloaded-article source and a listener bound back to this view.
                    translationMenu.configure(new TranslationLanguages.Language(articleDetailsView.article.kicker, new Locale(articleDetailsView.article.kicker).getDisplayName(), null), articleDetailsView.translation, TranslationContext.ARTICLE_DETAILS, HomeView.ContentSource.DOWNLOADED_ARTICLE, new ArticleDetailsListener(articleDetailsView));
                    translationMenu.showAt(translationBadgeView);
                    return;
                }
                return;
            }
            // Kinds above 7, or negative kinds, go to the view's static action handler together
            // with the clicked view.
            default:
                ArticleDetailsView.onActionClick(this.owner, view);
                return;
        }
    }
}
