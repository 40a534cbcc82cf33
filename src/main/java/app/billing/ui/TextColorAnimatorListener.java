package app.billing.ui;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

/** Each frame of a billing form label's colour animation: the label takes the animated colour. */
public final class TextColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BillingInfoView view;
    public final TextView label;

    public TextColorAnimatorListener(BillingInfoView view, TextView label) {
        this.view = view;
        this.label = label;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        label.setTextColor((Integer) animator.getAnimatedValue());
    }
}
