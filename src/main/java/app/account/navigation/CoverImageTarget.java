/*
 * Glide target that receives a loaded cover bitmap and sets it on the payment view model's
 * coverImage LiveData, which the screen observes.
 */
package app.account.navigation;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverImageTarget extends SimpleTarget {
    public final PaymentViewModel paymentViewModel;

    public CoverImageTarget(PaymentViewModel paymentViewModel) {
        super();
        this.paymentViewModel = paymentViewModel;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        paymentViewModel.coverImage.setValue(bitmap);
    }
}
