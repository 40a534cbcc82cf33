package app.feed;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

import app.di.AppComponent4;
import app.feed2.LibraryHomeFeed;
import app.translation.TranslationManager;
import resources.TranslationLanguages;

/**
 * Answer to the auto-translate offer shown after the reader picked a language for an issue's text
 * view: accepting stores the pair (issue language to the picked one) and turns automatic
 * translation on, so later issues in that language open translated.
 */
public final class AutoTranslateCallback implements AutoTranslatePrompt.PromptCallback {
    public final TextViewFeedView feedView;

    public AutoTranslateCallback(TextViewFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onConfirm() {
        LibraryHomeFeed source = feedView.getDataProvider();
        TranslationLanguages.Language target = source.currentLanguage();
        if (target == null) {
            return;
        }
        TranslationManager translations = AppComponent4.getInstance().getTranslationManager();
        translations.setLanguages(source.libraryLanguage(), target);
        translations.setEnabled(true);
        source.needsRefresh = true;
    }

    @Override
    public void onCancel() {
        // Declined: the picked language stays for this issue only.
    }
}
