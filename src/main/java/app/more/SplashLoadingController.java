/*
 * Variant of the splash screen with a static logo image that is shown and hidden together with the
 * buttons. The logo drawable is loaded only while the logo is visible and released when it is
 * hidden. Unlike the base class, the saved boolean means the buttons were showing, and restore
 * maps it accordingly; clicks go through SplashOptionClickListener to the inherited listener.
 */
package app.more;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import app.controller.BaseController;
import com.bdfm.bdmag.android.R;

public final class SplashLoadingController extends SplashController {
    @Override
    public boolean handleActivityResult(BaseController baseController, int i, Intent intent) {
        SplashListener splashListener = this.listener;
        return splashListener == null ? false : splashListener.onActivityResult2(baseController, i, intent);
    }

    @Override
    public void showLoading() {
        View view = getView();
        if (view != null) {
            // Same rule as the base class: INVISIBLE keeps the buttons' space when center_logo has
            // no transition, GONE frees it otherwise.
            boolean z = ((RelativeLayout) view.findViewById(R.id.center_logo)).getLayoutTransition() == null;
            setLogoVisibility(View.INVISIBLE);
            view.findViewById(R.id.caption).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(z ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.splash_try_for_free).setVisibility(z ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showButtons() {
        View view = getView();
        if (view != null) {
            setLogoVisibility(View.VISIBLE);
            view.findViewById(R.id.caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            // Unlike the base class, try-for-free is shown regardless of any free-trial setting.
            view.findViewById(R.id.splash_try_for_free).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            View buttonsView = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(buttonsView, "it.findViewById(R.id.buttons_view)");
            ViewGroup buttons = (ViewGroup) buttonsView;
            LayoutTransition buttonsTransition = buttons.getLayoutTransition();
            // Each container's transition is detached and cleared by a LayoutTransitionRemover
            // once it has finished.
            if (buttonsTransition != null) {
                buttonsTransition.addTransitionListener(new LayoutTransitionRemover(buttons));
            }
            View centerLogoView = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(centerLogoView, "it.findViewById(R.id.center_logo)");
            ViewGroup centerLogo = (ViewGroup) centerLogoView;
            LayoutTransition centerLogoTransition = centerLogo.getLayoutTransition();
            if (centerLogoTransition != null) {
                centerLogoTransition.addTransitionListener(new LayoutTransitionRemover(centerLogo));
            }
        }
    }

    public final void setLogoVisibility(int i) {
        ImageView imageView;
        View view = getView();
        if (view != null && (imageView = (ImageView) view.findViewById(R.id.logo1)) != null) {
            imageView.setVisibility(i);
            // 0 is View.VISIBLE: only then is the logo drawable set; INVISIBLE or GONE hide the
            // view and set its image to null.
            if (i == 0) {
                imageView.setImageResource(R.drawable.logo);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        ((ImageView) inflate.findViewById(R.id.logo1)).setImageDrawable(null);
        // The progress bar stays hidden until showLoading; the powered-by image is hidden here and
        // never shown again by this class.
        inflate.findViewById(R.id.progressBar).setVisibility(View.GONE);
        inflate.findViewById(R.id.powered_by_reader).setVisibility(View.GONE);
        // Index 0 (onSubscribe) is wired to try-for-free and index 1 (onTryForFreeClick) to
        // sign-in.
        inflate.findViewById(R.id.splash_try_for_free).setOnClickListener(new SplashOptionClickListener(this, 0));
        inflate.findViewById(R.id.splash_sign_in).setOnClickListener(new SplashOptionClickListener(this, 1));
        return inflate;
    }

    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        // Here true means the buttons were visible; a missing key reads as false and restores the
        // loading state.
        boolean z = bundle.getBoolean(saveStateKey, false);
        if (!z) {
            showLoading();
        } else if (z) {
            showButtons();
        }
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Saves whether the sign-in button is visible, which showButtons sets and showLoading
        // clears.
        bundle.putBoolean(saveStateKey, view.findViewById(R.id.splash_sign_in).getVisibility() == View.VISIBLE);
        super.onSaveViewState(view, bundle);
    }
}
