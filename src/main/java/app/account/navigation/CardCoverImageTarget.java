/*
 * Glide target for the issue cover loaded by PremiumConfirmationFragment. Once the bitmap arrives,
 * it shows the image with matrix scaling and raises the surrounding card's elevation and maximum
 * elevation to 20 dp.
 */
package app.account.navigation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CardCoverImageTarget extends SimpleTarget {

    public final ImageView imageView;
    public final CardView cardView;

    public CardCoverImageTarget(ImageView imageView, CardView cardView) {
        this.imageView = imageView;
        this.cardView = cardView;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        // The resource is cast to Bitmap, so the feeding request must yield a bitmap; any other
        // type fails with ClassCastException.
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        cardView.setCardElevation((float) ScreenUtils.dp(20));
        cardView.setMaxCardElevation((float) ScreenUtils.dp(20));
    }
}
