/*
 * A one-shot pre-draw hook that turns a pending ImageLoader request into an IssueImageRequest once
 * the view is about to draw and so has a width. It removes itself first, and it skips the work if
 * the view's tag no longer matches the hash recorded when the load was queued. Otherwise it sends
 * the request to the loader's fetcher, wrapped in a BitmapCompletionCallback that repeats the tag
 * check when the image arrives.
 */
package app.solvetra;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

import app.render.ImageLoaderManager;
import app.render.IssueImageRequest;
import app.render.SizeSnapper;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PreDrawImageListener implements ViewTreeObserver.OnPreDrawListener {
    public final Function1<Bitmap, Unit> completion;
    public final NewspaperInfo info;
    public final ImageLoader loader;
    public final View view;
    public final int viewHash;

    public PreDrawImageListener(View view, int i, ImageLoader imageLoader, NewspaperInfo newspaperInfo, Function1<? super Bitmap, Unit> function1) {
        this.view = view;
        this.viewHash = i;
        this.loader = imageLoader;
        this.info = newspaperInfo;
        this.completion = (Function1<Bitmap, Unit>) function1;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public boolean onPreDraw() {
        // Removing the listener before anything else keeps the request from being sent again on
        // the next frame.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        // A newer loadImage call on the same view replaces the tag, so a stale listener falls
        // through and does nothing.
        if (Intrinsics.areEqual(this.view.getTag(), Integer.valueOf(this.viewHash))) {
            ImageLoader imageLoader = this.loader;
            View view = this.view;
            NewspaperInfo newspaperInfo = this.info;
            Function1<Bitmap, Unit> function1 = this.completion;
            Objects.requireNonNull(imageLoader);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(newspaperInfo, "newspaperInfo");
            Intrinsics.checkNotNullParameter(function1, "completion");
            IssueImageRequest issueImageRequest = new IssueImageRequest(newspaperInfo);
            issueImageRequest.width = SizeSnapper.snapWidth(view.getWidth());
            ImageLoaderManager.ResizeMode resizeMode = ImageLoaderManager.ResizeMode.None;
            int hashCode = newspaperInfo.hashCode();
            // This sets the same hash that was just checked, since it is computed from the same
            // NewspaperInfo.
            view.setTag(Integer.valueOf(hashCode));
            ImageLoader.ImageFetcher imageFetcher = imageLoader.fetcher;
            if (imageFetcher != null) {
                imageFetcher.fetchImage(issueImageRequest, new BitmapCompletionCallback(view, hashCode, function1));
            }
        }
        // Returning true lets the current frame go ahead and draw.
        return true;
    }
}
