package app.articles;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

/**
 * One click handler serves three buttons, chosen by type, so a single class can back next,
 * previous and the ad close button.
 */
public final class ArticlesClickListener implements View.OnClickListener {
    // 0: next article, 1: previous article, otherwise: close the ad
    public final int type;

    public final ArticlesView view;

    public ArticlesClickListener(ArticlesView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch(this.type) {
            case 0: {
                // In reversed order "next" moves by -1: the step sign follows reverseLayout rather
                // than the button.
                this.view.scrollWhen(new CanOpenNextArticleFunction(this.view), this.view.reverseLayout ? -1 : 1);
                return;
            }
            case 1: {
                // Mirror of the next case: previous steps -1 normally and +1 when reversed.
                this.view.scrollWhen(new CanOpenPrevArticleFunction(this.view), !this.view.reverseLayout ? -1 : 1);
                return;
            }
            default: {
                this.view.closeAd();
                return;
            }
        }
    }
}
