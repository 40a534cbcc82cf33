package app.feed;

import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

/**
 * Runnable for TextViewFeedView's list: kind 0 runs when the first load is done and scrolls to the
 * current page; kinds 2 and 3 run after a reload (a pending one, or a language change) and keep the
 * list where it is; kind 1 runs when article details are in and refreshes the translation badge.
 */
public final class FeedController implements Runnable {
    public final TextViewFeedView feedView;
    public final int kind;

    public FeedController(TextViewFeedView feedView, int kind) {
        this.feedView = feedView;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                feedView.updateEmptyState(true);
                break;
            case 1:
                feedView.updateTranslationState(feedView.hasOnlyPlaceholders());
                break;
            default:
                feedView.updateEmptyState(false);
                break;
        }
    }
}
