/*
 * Click listener for an ArticleImageGallery: mode 0 navigates by -1, mode 1 by +1, and any other
 * mode finishes the gallery.
 */
package app.gallery;

import android.view.View;

import app.controller.BaseController;

public final class PagerClickListener implements View.OnClickListener{
    public final int mode;
    public final ArticleImageGallery owner;

    public PagerClickListener(ArticleImageGallery owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ArticleImageGallery articleImageGallery = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)articleImageGallery, "this$0");
                articleImageGallery.navigate(-1);
                return;
            }
            case 1: {
                ArticleImageGallery articleImageGallery = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)articleImageGallery, "this$0");
                articleImageGallery.navigate(1);
                return;
            }
            default: {
                // The gallery is assigned to a BaseController reference, so finish closes the
                // gallery controller itself.
                BaseController controller = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)controller, "this$0");
                controller.finish();
                return;
            }
        }
    }
}
