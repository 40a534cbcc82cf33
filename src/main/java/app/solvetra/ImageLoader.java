/*
 * Starts an image load for a view by tagging the view with the NewspaperInfo hash. The real
 * request is deferred to a one-shot pre-draw listener so it can use the view's laid-out width. The
 * fetcher is supplied from outside, and while it is null the request is built but never sent.
 */
package app.solvetra;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.render.IssueImageRequest;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ImageLoader {
    public ImageFetcher fetcher;

    public interface ImageFetcher {
        void fetchImage(IssueImageRequest issueImageRequest, Function1<? super Bitmap, Unit> callback);
    }

    public final void loadImage(View view, NewspaperInfo newspaperInfo, Function1<? super Bitmap, Unit> function1) {
        Intrinsics.checkNotNullParameter(view, "view");
        int hashCode = newspaperInfo.hashCode();
        // The tag marks which content the view currently expects, and later checks drop results
        // made for an older tag.
        view.setTag(Integer.valueOf(hashCode));
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawImageListener(view, hashCode, this, newspaperInfo, function1));
    }
}
