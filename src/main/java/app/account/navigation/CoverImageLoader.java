/*
 * Kotlin two-argument function object that loads a newspaper cover for the paywall screen. It
 * takes an activity and a pixel width, builds an issue image request for the stored newspaper, and
 * hands the Glide bitmap request to a CoverImageTarget, which publishes the bitmap as the payment
 * view model's cover image.
 */
package app.account.navigation;

import android.app.Activity;

import app.render.ImageLoaderManager;
import app.render.IssueImageRequest;
import app.render.SizeSnapper;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CoverImageLoader extends Lambda implements Function2 {
    public final NewspaperInfo newspaperInfo;
    public final PaymentViewModel paymentViewModel;

    public CoverImageLoader(NewspaperInfo newspaperInfo, PaymentViewModel paymentViewModel) {
        super(2);
        this.newspaperInfo = newspaperInfo;
        this.paymentViewModel = paymentViewModel;
    }

    @Override
    public Object invoke(Object first, Object second) {
        Activity activity = (Activity) first;
        // The second argument must be a Number; its int value is snapped by SizeSnapper before it
        // becomes the request width.
        int width = ((Number) second).intValue();
        IssueImageRequest imageRequest = new IssueImageRequest(newspaperInfo);
        imageRequest.width = SizeSnapper.snapWidth(width);
        ImageLoaderManager.ResizeMode resizeMode = ImageLoaderManager.ResizeMode.None;
        com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> requestBuilder = imageRequest.buildRequest(activity);
        requestBuilder.into(new CoverImageTarget(paymentViewModel));
        return Unit.INSTANCE;
    }
}
