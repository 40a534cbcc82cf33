/*
 * One dismiss listener type covering five different owners. The constructor that is used fixes
 * both the owner and the kind, and onDismiss casts the owner back by kind. Most kinds release
 * resources when their dialog closes, by disposing subscriptions or releasing article text, while
 * the controller kind finishes its controller.
 */
package app.article;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import app.collections.BookmarkCollectionsAdapter;
import app.collections.ui2.CollectionEditDialog;
import app.collections.ui2.TranslationLanguagePicker;
import app.controller.BaseController;
import app.controller.ControllerDialog;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.ArticleText;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    /**
     * No case label matches kind 4, so this owner is handled by the default branch.
     */
    public DismissListener(ControllerDialog controllerDialog) {
        this.kind = 4;
        this.owner = controllerDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                ArticleGallery articleGallery = (ArticleGallery) this.owner;
                ColorDrawable colorDrawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                // For a gallery owner nothing is released; only a null owner would throw here.
                Objects.requireNonNull(articleGallery);
                return;
            }
            case 1: {
                CollectionEditDialog collectionEditDialog = (CollectionEditDialog) this.owner;
                // Disposal goes from the dialog down through its adapter to the adapter's pages
                // view, and each lower level is skipped when it is null.
                collectionEditDialog.disposables.dispose();
                BookmarkCollectionsAdapter bookmarkCollectionsAdapter = collectionEditDialog.adapter;
                if (bookmarkCollectionsAdapter != null) {
                    bookmarkCollectionsAdapter.disposables.dispose();
                    BookmarkCollectionsAdapter.PagesHolder pagesHolder = bookmarkCollectionsAdapter.pagesHolder;
                    if (pagesHolder != null) {
                        pagesHolder.pagesView.disposables.dispose();
                        return;
                    }
                    return;
                }
                return;
            }
            case 2:
                ((TranslationLanguagePicker) this.owner).disposables.dispose();
                return;
            case 3: {
                ArticleText articleText = (ArticleText) this.owner;
                int mode = ArticleText.MODE;
                articleText.release();
                return;
            }
            default: {
                BaseController controllerDialog = (ControllerDialog) this.owner;
                // Throws if the owner is null, before the controller is finished.
                Intrinsics.checkNotNullParameter(controllerDialog, "this$0");
                controllerDialog.finish();
                return;
            }
        }
    }

    /**
     * Gallery owners get kind 0; each constructor below pairs one owner type with its kind.
     */
    public DismissListener(ArticleGallery articleGallery) {
        this.kind = 0;
        this.owner = articleGallery;
    }

    public DismissListener(ArticleText articleText) {
        this.kind = 3;
        this.owner = articleText;
    }

    public DismissListener(CollectionEditDialog collectionEditDialog) {
        this.kind = 1;
        this.owner = collectionEditDialog;
    }

    public DismissListener(TranslationLanguagePicker translationLanguagePicker) {
        this.kind = 2;
        this.owner = translationLanguagePicker;
    }
}
