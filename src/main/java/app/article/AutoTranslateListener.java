package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateDialog;

import app.di.AppComponent4;

public final class AutoTranslateListener implements AutoTranslateDialog.Listener {
    public final ArticleScreenController owner;

    public AutoTranslateListener(ArticleScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onOpenSection() {
        AppComponent4.getInstance().getPageCache().pushSectionController(owner.viewController.getRouter(), 0);
    }
}
