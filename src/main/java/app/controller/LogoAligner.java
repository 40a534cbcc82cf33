/*
 * Moves the gradient background to follow the logo's vertical position. It is a Kotlin Function0
 * returning Unit, so AboutController can hand it to its pre-draw and scroll listeners.
 */
package app.controller;

import android.view.View;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogoAligner extends Lambda
    implements Function0 {
    public final View view;

    public LogoAligner(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        int[] intArray = new int[2];
        ((ImageView)this.view.findViewById(R.id.logo1))
            .getLocationInWindow(intArray);
        int t = intArray[1];
        int width = ((ImageView)this.view
            .findViewById(R.id.gradient_background)).getWidth();
        int height = ((ImageView)this.view.findViewById(R.id.logo1))
            .getHeight();
        // The centre uses integer halving. A logo top of 300 and height 101 give 300 + 50 = 350,
        // and a background width of 400 then sets its Y to 350 - 200 = 150.
        float y = ((float)t) + height / 2;
        ((ImageView)this.view
            .findViewById(R.id.gradient_background))
            .setY(y - width / 2);
        return Unit.INSTANCE;
    }
}
