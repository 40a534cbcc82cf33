/*
 * Shows the trial banner screen. onCreateView inflates the layout, wires the cancel and yes
 * buttons, and sets up a horizontal RecyclerView that snaps through three step pages with a dot
 * indicator. fadeBackground fades the root view out, swaps its background (and its gravity on
 * tablets), then fades it back in, so it needs rootView set by onCreateView first. onDestroyView
 * disposes the presenter's disposables.
 */
package app.trial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import app.callbacks.MultiplexedCallback;
import app.controller.BaseController;
import app.catalog.mapping.TrialPresenter;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.ui.dispatch2.ClickDispatcher;
import app.ui.events.ClickRouter;
import views.ext.SnapScrollListener;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.DotPager;

import java.util.Objects;

public class TrialBannerFragment extends BaseController {
    /**
     * May stay null; onDestroyView checks it before disposing.
     */
    public TrialPresenter controller;
    /**
     * Set in onCreateView to main_root_view inside the inflated layout; fadeBackground animates
     * this view rather than the whole fragment view.
     */
    public View rootView;

    public TrialBannerFragment() {
        this(null);
    }

    public TrialBannerFragment(Bundle args) {
        super(args);
    }

    public final void fadeBackground(final int backImgPosition, final int backImgRes) {
        // The swap waits until the 200 ms fade-out ends, so the new background appears while the
        // view is transparent and then fades in over 300 ms.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rootView, "alpha", 1f,  0f).setDuration(200);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                rootView.setBackgroundResource(backImgRes);
                if (ScreenUtils.isTablet()) {
                    // The cast needs rootView's parent to give it FrameLayout.LayoutParams;
                    // otherwise this throws ClassCastException.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Position 0 pins left, 2 pins right, and 1 sets LEFT|RIGHT, which stretches
                    // horizontally; any other value keeps the current gravity.
                    switch (backImgPosition){
                        case 0:
                            params.gravity = Gravity.LEFT;
                        break;
                        case 1:
                            params.gravity = Gravity.LEFT|Gravity.RIGHT;
                            break;
                        case 2:
                            params.gravity = Gravity.RIGHT;
                            break;
                    }

                    rootView.setLayoutParams(params);
                }
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rootView, "alpha", 0f,  1f).setDuration(300);
                fadeOut.start();
            }
        });
        fadeOut.start();
    }

    public final void trackScreen(String screenName) {
        // Throws NullPointerException when the app component's networkMonitor is null, which stops
        // onCreateView before it inflates anything.
        Objects.requireNonNull(AppComponent4.getInstance().networkMonitor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        trackScreen("/premiumtrial/premiumvaluedetails/try7days");
        View resultView = inflater.inflate(R.layout.trial_banner_details, container, false);

        this.rootView = resultView.findViewById(R.id.main_root_view);

        resultView.findViewById(R.id.btn_cancel).setOnClickListener(new ClickRouter(this));

        resultView.findViewById(R.id.btn_yes).setOnClickListener(new ClickDispatcher(this, resultView));

        DotPager dotPager = (DotPager)resultView.findViewById(R.id.dotPager);
        // Must match TrialStepsAdapter.getItemCount(), which returns 3, so each page has one dot.
        final int itemCount = 3;
        dotPager.setDotCount(itemCount, 0);

        RecyclerView viewPager = (RecyclerView) resultView.findViewById(R.id.viewPager);
        viewPager.setLayoutManager(new LinearLayoutManager(resultView.getContext(), RecyclerView.HORIZONTAL, false));
        // PagerSnapHelper settles the horizontal list on one page per fling, and the same helper
        // is handed to the scroll listener.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(viewPager);
        viewPager.setAdapter(new TrialStepsAdapter(TrialBannerFragment.this));
        viewPager.addOnScrollListener(new SnapScrollListener(snapHelper, LinearLayoutManager.HORIZONTAL, viewPager.getAdapter(), new MultiplexedCallback(this, dotPager)));
        trackScreen("/premiumtrial/premiumvaluedetails/1");
        return resultView;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Once the controller has been cleared, a later call skips this block.
        if (controller != null) {
            controller.disposables.dispose();
            controller = null;
        }
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder {
        public StepViewHolder(final ViewGroup parent) {
            super(createItemLayout(parent));
        }

        private static FrameLayout createItemLayout(final ViewGroup parent) {
            FrameLayout view = new FrameLayout(parent.getContext());

            // The width comes from the trial_banner_item_width dimension. If that lookup throws
            // NotFoundException, the same id is read as a string and parsed, so "320" gives 320,
            // and non-numeric text throws NumberFormatException.
            int itemWith = 0;
            try{
                itemWith = (int) parent.getResources().getDimension(R.dimen.trial_banner_item_width);
            }
            catch (Resources.NotFoundException e){
                itemWith = Integer.parseInt(parent.getResources().getString(R.dimen.trial_banner_item_width));
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWith, FrameLayout.LayoutParams.MATCH_PARENT);
            int sideMargin = ScreenUtils.dpToPx(50);
            // The same dpToPx(50) margin goes on all four sides, and the height fills the parent.
            lp.setMargins(sideMargin, sideMargin, sideMargin, sideMargin);
            view.setLayoutParams(lp);

            return view;
        }

        public void setLayout(@LayoutRes final int layoutResId) {
            FrameLayout view = (FrameLayout) this.itemView;
            // Clearing first stops a recycled holder from keeping the previous step's layout under
            // the new one; inflate with a root attaches the result to the frame.
            view.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
            layoutInflater.inflate(layoutResId, view);
        }
    }
}
