/*
 * Drives the splash screen, showing either a static logo or a Lottie overlay depending on a
 * feature flag, and switching between a loading state (progress bar) and a buttons state (sign-in,
 * try-for-free, caption). Which state was showing is saved as one boolean in the view state bundle
 * and reapplied on restore. The overlay plays to its halfway point, pauses with the activity and
 * resumes on attach, activity resume and restore. Button clicks and activity results are forwarded
 * to an optional SplashListener.
 */
package app.more;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;
import app.controller.ActivityResultHandler;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import com.bdfm.bdmag.android.R;

public class SplashController extends BaseController implements ActivityResultHandler {
    /**
     * Set from outside; every forwarding path checks it for null and then does nothing.
     */
    public SplashListener listener;
    /**
     * Bundle key whose value is true when the progress bar was visible at save time.
     */
    public final String saveStateKey = "splash_save_state";
    public final AppConfig settings;
    /**
     * Captured once in the constructor; later flag changes do not affect an existing controller.
     */
    public final boolean useLottie;

    public interface SplashListener {
        void onBack();

        void onCancel();

        boolean onActivityResult2(BaseController baseController, int i, Intent intent);

        void onSubscribe();

        void onTryForFreeClick();
    }

    @Override
    public boolean handleActivityResult(BaseController baseController, int i, Intent intent) {
        SplashListener splashListener = this.listener;
        // Returns false, meaning the result was not handled, when no listener is set.
        return splashListener == null ? false : splashListener.onActivityResult2(baseController, i, intent);
    }

    public void showLoading() {
        View view = getView();
        if (view != null) {
            LayoutTransition layoutTransition = ((RelativeLayout) view.findViewById(R.id.center_logo)).getLayoutTransition();
            // z is true when center_logo has no LayoutTransition, for example once the cleaner
            // installed by showButtons has cleared it after a finished transition.
            boolean z = layoutTransition == null;
            view.findViewById(R.id.caption).setVisibility(View.INVISIBLE);
            // Without a transition the buttons turn INVISIBLE and keep their layout space; with
            // one they turn GONE and free it.
            view.findViewById(R.id.splash_sign_in).setVisibility(z ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.splash_try_for_free).setVisibility(z ? View.INVISIBLE : View.GONE);
            view.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            // powered_by_reader follows the opposite rule: GONE when there is no transition,
            // visible otherwise.
            view.findViewById(R.id.powered_by_reader).setVisibility(z ? View.GONE : View.VISIBLE);
        }
    }

    public void showButtons() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.caption).setVisibility(View.VISIBLE);
            view.findViewById(R.id.splash_sign_in).setVisibility(View.VISIBLE);
            // 8 and 0 are View.GONE and View.VISIBLE, so the try-for-free button is removed when
            // the build disables free trials.
            view.findViewById(R.id.splash_try_for_free).setVisibility(this.settings.oemBuildParams.freeTrialDisabled ? 8 : 0);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            view.findViewById(R.id.powered_by_reader).setVisibility(View.GONE);
            View buttonsView = view.findViewById(R.id.buttons_view);
            Intrinsics.checkNotNullExpressionValue(buttonsView, "it.findViewById(R.id.buttons_view)");
            ViewGroup buttons = (ViewGroup) buttonsView;
            // The visibility changes above can start this container's transition; the cleaner
            // clears it once it ends, so later state switches are not animated. Nothing is
            // attached when the container has no transition.
            LayoutTransition buttonsTransition = buttons.getLayoutTransition();
            if (buttonsTransition != null) {
                buttonsTransition.addTransitionListener(new LayoutTransitionCleaner(buttons));
            }
            View centerLogoView = view.findViewById(R.id.center_logo);
            Intrinsics.checkNotNullExpressionValue(centerLogoView, "it.findViewById(R.id.center_logo)");
            ViewGroup centerLogo = (ViewGroup) centerLogoView;
            LayoutTransition centerLogoTransition = centerLogo.getLayoutTransition();
            if (centerLogoTransition != null) {
                centerLogoTransition.addTransitionListener(new LayoutTransitionCleaner(centerLogo));
            }
        }
    }

    // Plays the first half of the logo animation, or resumes it where it stopped
    public final void playLottieAnimation() {
        if (!this.useLottie) {
            return;
        }
        View view = getView();
        if (view != null) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay);
            if (lottieAnimationView != null) {
                // Caps playback at half the animation, so every path below stops at progress 0.5.
                lottieAnimationView.setMaxProgress(0.5f);
                // Progress 0 means playback never started, so an OverlayItem animator listener is
                // registered and playback begins from the start.
                if (lottieAnimationView.getProgress() == 0.0f) {
                    if (this.useLottie) {
                        View view2 = getView();
                        if (view2 != null) {
                            LottieAnimationView overlay = (LottieAnimationView) view2.findViewById(R.id.logo_lottie_overlay);
                            overlay.addAnimatorListener(new OverlayItem());
                            ((LottieAnimationView) view2.findViewById(R.id.logo_lottie_overlay)).playAnimation();
                        }
                    }
                } else if (lottieAnimationView.getProgress() >= 0.5f) {
                    // Already at or past the cap: stop and pin the frame at exactly 0.5.
                    lottieAnimationView.pauseAnimation();
                    lottieAnimationView.setProgress(0.5f);
                } else if (!lottieAnimationView.isAnimating()) {
                    // When not shown, this only flags the view so playback starts once it becomes
                    // visible.
                    lottieAnimationView.resumeAnimation();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityPaused(activity);
        View view = getView();
        if (view != null) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.logo_lottie_overlay);
            if (lottieAnimationView != null) {
                // Pausing keeps the current progress, so playLottieAnimation later resumes from
                // it; for example, paused at 0.3 it resumes and runs on to 0.5.
                lottieAnimationView.pauseAnimation();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        super.onActivityResumed(activity);
        playLottieAnimation();
    }

    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        Activity activity = getActivity();
        if (activity != null) {
            // Hands the activity to the app component's network monitor whenever the view attaches
            // and an activity is available.
            AppComponent4.getInstance().networkMonitor.attach(activity);
        }
        playLottieAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = layoutInflater.inflate(R.layout.viewcontroller_splash, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.logo1);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.logo1)");
        boolean z = true;
        // Exactly one of logo1 and the Lottie overlay is visible, chosen by useLottie.
        findViewById.setVisibility(!this.useLottie ? View.VISIBLE : View.GONE);
        View findViewById2 = inflate.findViewById(R.id.logo_lottie_overlay);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<View>(R.id.logo_lottie_overlay)");
        findViewById2.setVisibility(this.useLottie ? View.VISIBLE : View.GONE);
        // On small screens the powered-by image is drawn at 90% size in both axes.
        if (ScreenUtils.isSmallScreen()) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.powered_by_reader);
            imageView.setScaleX(0.9f);
            imageView.setScaleY(0.9f);
        }
        // Index 0 (onSubscribe) goes to the try-for-free button and index 1 (onTryForFreeClick) to
        // the sign-in button.
        inflate.findViewById(R.id.splash_try_for_free).setOnClickListener(new SplashButtonListener(this, 0));
        inflate.findViewById(R.id.splash_sign_in).setOnClickListener(new SplashButtonListener(this, 1));
        Resources resources = getResources();
        String string = resources == null ? null : resources.getString(R.string.onboarding_splash_text);
        if (string != null && string.length() != 0) {
            z = false;
        }
        // z stays true for a missing or empty string, in which case the caption keeps the text
        // from the layout.
        if (!z) {
            TextView textView = (TextView) inflate.findViewById(R.id.caption);
            if (textView != null) {
                textView.setText(string);
            }
        }
        return inflate;
    }

    @Override
    public void onRestoreViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "savedViewState");
        // A missing key reads as false, so a bundle without it restores the buttons state.
        boolean z = bundle.getBoolean(this.saveStateKey, false);
        if (z) {
            showLoading();
        } else if (!z) {
            showButtons();
        }
        playLottieAnimation();
        super.onRestoreViewState(view, bundle);
    }

    @Override
    public void onSaveViewState(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(bundle, "outState");
        // Records the loading state as the current visibility of the progress bar, the flag
        // onRestoreViewState reads back.
        bundle.putBoolean(this.saveStateKey, view.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        super.onSaveViewState(view, bundle);
    }

    public SplashController() {
        AppComponent4 instance = AppComponent4.getInstance();
        this.settings = instance.getAppSettings();
        this.useLottie = this.settings.featureFlags.useAnimatedSplashLogo;
    }
}
