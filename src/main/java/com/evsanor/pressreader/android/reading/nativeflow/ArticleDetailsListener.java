package com.evsanor.pressreader.android.reading.nativeflow;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import prompts.AccessPrompt;

/**
 * Answers the access prompt for one article view.
 */
public class ArticleDetailsListener implements AccessPrompt.Listener {

    public final ArticleDetailsView view;

    public ArticleDetailsListener(ArticleDetailsView view) {
      this.view = view;
    }

    @Override
    public void onReturnToIssue() {
      // Returns to the first section of the current issue through the navigation host of the
      // view's context.
      AppComponent4.getInstance().getPageCache().pushSectionController(BaseNavigator.getNavigationHost(view.getContext()), 0);
    }

    /** A language was picked in the translation menu: the article is shown in it (the original resets it). */
    public void onLanguageSelected(resources.TranslationLanguages.Language language) {
      view.applyTranslation(language);
    }

    @Override
    public void onCloseRequested() {
      // Closing the prompt is passed on as a sign-in request.
      view.listener.onSignInRequested();
    }

}
