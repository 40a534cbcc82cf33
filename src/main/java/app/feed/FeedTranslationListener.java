package app.feed;

import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

import app.translation.badge.TranslationBadgeController;
import resources.TranslationLanguages;

/**
 * Answers the text view's translation badge menu: another language goes through the text view's
 * language picker; the original reloads the text in the issue's own language.
 */
public final class FeedTranslationListener implements TranslationBadgeController.Listener {
    public final TextViewFeedView feedView;

    public FeedTranslationListener(TextViewFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onChangeLanguage() {
        feedView.showTranslationInfoDialog();
    }

    @Override
    public void onShowOriginal() {
        TranslationLanguages.Language current = feedView.getDataProvider().getCurrentLanguage();
        new CallbackDispatcher(feedView, current).onLanguageSelected(current);
    }
}
