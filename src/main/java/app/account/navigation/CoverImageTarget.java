package app.account.navigation;

import android.graphics.Bitmap;

/**
 * Publishes the loaded cover bitmap to the view model's coverImage LiveData.
 */
public final class CoverImageTarget extends k4.i_2 {
    public final PaymentViewModel paymentViewModel;

    public CoverImageTarget(PaymentViewModel paymentViewModel) {
        super();
        this.paymentViewModel = paymentViewModel;
    }

    @Override
    public void a(Object resource, l4.d_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        paymentViewModel.coverImage.k(bitmap);
    }
}
