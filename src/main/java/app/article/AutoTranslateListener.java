/*
 * Handles the auto-translate prompt for a screen controller: confirming does nothing here, while
 * cancelling pushes a section controller onto the owner's router through the page cache.
 */
package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;

import app.di.AppComponent4;

public final class AutoTranslateListener implements AutoTranslatePrompt.PromptCallback {
    public final ArticleScreenController owner;

    public AutoTranslateListener(ArticleScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        AppComponent4.getInstance().getPageCache().pushSectionController(owner.viewController.getRouter(), 0);
    }
}
