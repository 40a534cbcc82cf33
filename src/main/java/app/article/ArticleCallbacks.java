/*
 * Routes callbacks from an article details view's images, tags, payment result and Rx streams back
 * to that view. The kind chosen at construction picks which branch accept runs, while the other
 * callbacks ignore kind and always act on the owning view.
 */
package app.article;

import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.view.ArticleText;
import app.common.IssueOrderHelper;
import app.article2.ArticleImage;
import app.article2.Tag;
import social.ProfileSummary;

import java.util.Objects;

public final class ArticleCallbacks implements ArticleImages.OnImageClickListener, io.reactivex.functions.Consumer, ArticleText.Listener, TagsPanel.TagClickListener, IssueOrderHelper.PaymentMarker, IssueOrderHelper.ResultCallback {
    public final int kind;
    public final ArticleDetailsView owner;

    /**
     * Every kind reaches the default branch, so the owner is always stored whatever kind is given.
     */
    public ArticleCallbacks(ArticleDetailsView articleDetailsView, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = articleDetailsView;
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Kind 1 treats the value as a load error; any other kind treats it as the follow state of
        // a profile.
        switch (this.kind) {
            case 1: {
                ArticleDetailsView articleDetailsView = this.owner;
                Throwable th = (Throwable) obj;
                articleDetailsView.loadRequested = false;
                articleDetailsView.updateButtons();
                // Errors that mean the issue must be bought get no toast. Every other error shows
                // its message as a long toast, after the load flag is cleared and the buttons are
                // refreshed.
                if (!(th instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(articleDetailsView.getContext(), th.getMessage(), 1).show();
                }
                return;
            }
            default: {
                ArticleDetailsView articleDetailsView = this.owner;
                articleDetailsView.followState = (ProfileSummary) obj;
                articleDetailsView.updateFollowButton();
                return;
            }
        }
    }

    @Override
    public void onImageClick(ArticleImage articleImage) {
        ArticleDetailsView articleDetailsView = this.owner;
        ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        articleDetailsView.showImageGallery(articleImage);
    }

    @Override
    public void onTagClick(Tag tag) {
        this.owner.listener.onSectionSelected(new HomeFeedSection(tag));
    }

    @Override
    public void onResult(boolean z) {
        ArticleDetailsView articleDetailsView = this.owner;
        ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
        Objects.requireNonNull(articleDetailsView);
        // Only a true result hides the paywall button and reloads the content; false leaves the
        // view as it is.
        if (z) {
            articleDetailsView.paywallButton.setVisibility(8);
            articleDetailsView.loadArticleContent(true);
        }
    }
}
