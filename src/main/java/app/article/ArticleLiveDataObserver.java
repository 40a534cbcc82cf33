/*
 * Applies LiveData updates to an article details view. The kind fixed at construction decides
 * which payload type onChanged expects: follow changes, service pairs, text style changes, or a
 * bundle result for any other kind.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import app.common.Result;
import app.events2.LabelledValue;
import app.events2.ServicePair;
import app.reading2.TextStyles;
import app.resources.ScreenUtils;
import social.ProfileSummary;

import java.util.Objects;

public final class ArticleLiveDataObserver implements Observer {
    public final int kind;
    public final ArticleDetailsView owner;

    public ArticleLiveDataObserver(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        this.owner = articleDetailsView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.owner;
                LabelledValue labelledValue = (LabelledValue) obj;
                ProfileSummary followState = articleDetailsView.followState;
                // Follow updates for any profile other than the one shown are ignored, as is every
                // update that arrives before a follow state has loaded.
                if (followState != null && labelledValue.label.equals(followState.profileId)) {
                    articleDetailsView.followState.followedByCurrentUser = labelledValue.value.isFollowing;
                    articleDetailsView.updateFollowButton();
                }
                return;
            }
            case 1: {
                ArticleDetailsView articleDetailsView = this.owner;
                ServicePair servicePair = (ServicePair) obj;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                Objects.requireNonNull(articleDetailsView);
                articleDetailsView.service = servicePair.first;
                // The new service is stored in every case, but content and buttons are redrawn
                // only when the paywall should show.
                if (articleDetailsView.shouldShowPaywall()) {
                    articleDetailsView.renderContent();
                    articleDetailsView.updateButtons();
                }
                return;
            }
            case 2: {
                ArticleDetailsView articleDetailsView = this.owner;
                TextStyles.EmptyHolder emptyHolder = (TextStyles.EmptyHolder) obj;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // The payload carries nothing used here; its arrival alone triggers reapplying the
                // font settings.
                articleDetailsView.applyFontSettings();
                return;
            }
            default: {
                ArticleDetailsView articleDetailsView = this.owner;
                articleDetailsView.bundleResult = (Result) obj;
                // Content is rendered only once the result counts as loaded, while buttons are
                // refreshed for every result, loaded or not.
                if (ScreenUtils.isLoaded(articleDetailsView.bundleResult)) {
                    articleDetailsView.renderContent();
                }
                articleDetailsView.updateButtons();
                return;
            }
        }
    }
}
