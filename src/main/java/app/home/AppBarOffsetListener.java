/*
 * Scales the toolbar title between the controller's maxTextSize and minTextSize as the app bar
 * collapses, and slides the title sideways in step when that controller's noFeed flag is set. Each
 * constructor records its controller as a plain Object along with a kind. onOffsetChanged casts
 * the controller back by that kind and runs the same steps for either controller type.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import android.util.TypedValue;

/**
 * Shrinks the toolbar title as the app bar collapses. kind 0 targets HomeViewController and
 * 1 targets MultipleRssHomeController.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Only the constructors set it, to 0 or 1; 0 takes the HomeViewController branch and any other
     * value the MultipleRssHomeController branch.
     */
    public final int kind;
    /**
     * Sideways shift in pixels reached at full collapse, used only when noFeed is set.
     */
    public final float translation;
    public final Object controller;

    public AppBarOffsetListener(HomeViewController homeViewController, float translation) {
        this.kind = 0;
        this.controller = homeViewController;
        this.translation = translation;
    }

    public AppBarOffsetListener(MultipleRssHomeController multipleRssHomeController, float translation) {
        this.kind = 1;
        this.controller = multipleRssHomeController;
        this.translation = translation;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.kind != 0) {
            MultipleRssHomeController multipleRssHomeController = (MultipleRssHomeController) this.controller;
            float translation = this.translation;
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // Collapse fraction, from 0 when expanded to 1 when fully collapsed; a zero scroll
            // range gives 0 instead of dividing by zero. E.g. offset -100 over a range of 200
            // gives 0.5, so sizes 12 and 20 give a 16 px title.
            float abs = totalScrollRange == 0 ? 0.0f : Math.abs((float) verticalOffset / totalScrollRange);
            TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
            boolean z = true;
            // A hidden title keeps its size, while the shift below still applies.
            if (textView.getVisibility() != View.VISIBLE) {
                z = false;
            }
            if (z) {
                float minSize = multipleRssHomeController.minTextSize;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (multipleRssHomeController.maxTextSize - minSize) * (1 - abs) + minSize);
            }
            if (multipleRssHomeController.noFeed) {
                textView.setTranslationX(abs * translation);
                return;
            }
            return;
        }
        HomeViewController homeViewController = (HomeViewController) this.controller;
        float homeTranslation = this.translation;
        int totalScrollRange2 = appBarLayout.getTotalScrollRange();
        float abs2 = totalScrollRange2 == 0 ? 0.0f : Math.abs((float) verticalOffset / totalScrollRange2);
        TextView textView2 = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        if (!(textView2.getVisibility() != View.VISIBLE)) {
            float homeMinSize = homeViewController.minTextSize;
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (homeViewController.maxTextSize - homeMinSize) * (1 - abs2) + homeMinSize);
        }
        if (homeViewController.noFeed) {
            textView2.setTranslationX(abs2 * homeTranslation);
        }
    }
}
