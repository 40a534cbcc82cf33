/*
 * Shows a splash layout whose resource id is passed in the arguments under "layoutId". When the
 * layout has the powered-by image, both logos and the gradient background, it shrinks the
 * powered-by image on small screens and keeps the background aligned to the second logo before
 * every draw.
 */
package app.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.controller.BaseController;
import app.resources.ScreenUtils;
import com.bdfm.bdmag.android.R;

public final class SplashLogoController extends BaseController {
    public SplashLogoController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = layoutInflater.inflate(getArgs().getInt("layoutId"), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "splashView");
        View findViewById = inflate.findViewById(R.id.powered_by_reader);
        View findViewById2 = inflate.findViewById(R.id.logo);
        View findViewById3 = inflate.findViewById(R.id.logo2);
        View findViewById4 = inflate.findViewById(R.id.gradient_background);
        // If any of the four views is missing, the view is returned without scaling or alignment.
        if (!(findViewById == null || findViewById2 == null || findViewById3 == null || findViewById4 == null)) {
            if (ScreenUtils.isSmallScreen()) {
                findViewById.setScaleX(0.9f);
                findViewById.setScaleY(0.9f);
            }
            inflate.getViewTreeObserver().addOnPreDrawListener(new LogoAlignmentListener(findViewById4, findViewById2, findViewById3));
        }
        return inflate;
    }
}
