package app.home;

import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import android.util.TypedValue;

/**
 * Shrinks the toolbar title as the app bar collapses. $r8$classId 0 targets HomeViewController and
 * 1 targets MultipleRssHomeController.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int $r8$classId;
    public final float f$0;
    public final Object f$1;

    public AppBarOffsetListener(HomeViewController homeViewController, float translation) {
        this.$r8$classId = 0;
        this.f$1 = homeViewController;
        this.f$0 = translation;
    }

    public AppBarOffsetListener(MultipleRssHomeController multipleRssHomeController, float translation) {
        this.$r8$classId = 1;
        this.f$1 = multipleRssHomeController;
        this.f$0 = translation;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.$r8$classId != 0) {
            MultipleRssHomeController multipleRssHomeController = (MultipleRssHomeController) this.f$1;
            float translation = this.f$0;
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // abs is the collapsed fraction from 0 to 1, and 0 when nothing can scroll. For
            // example, an offset of -150 over a range of 300 gives 0.5.
            float abs = totalScrollRange == 0 ? 0.0f : Math.abs((float) verticalOffset / totalScrollRange);
            TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
            boolean z = true;
            if (textView.getVisibility() != 0) {
                z = false;
            }
            if (z) {
                float minSize = multipleRssHomeController.minTextSize;
                // Text size is interpolated in pixels (unit 0): with min 12 and max 20, a fraction
                // of 0.5 gives 16, and a fully collapsed bar gives 12.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (multipleRssHomeController.maxTextSize - minSize) * (1 - abs) + minSize);
            }
            if (multipleRssHomeController.noFeed) {
                // Only no-feed screens slide the title, by up to the full translation once
                // collapsed.
                textView.setTranslationX(abs * translation);
                return;
            }
            return;
        }
        HomeViewController homeViewController = (HomeViewController) this.f$1;
        float homeTranslation = this.f$0;
        int totalScrollRange2 = appBarLayout.getTotalScrollRange();
        // Same collapse fraction as the other branch, with 0 used when the scroll range is zero.
        float abs2 = totalScrollRange2 == 0 ? 0.0f : Math.abs((float) verticalOffset / totalScrollRange2);
        TextView textView2 = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        if (!(textView2.getVisibility() != 0)) {
            float homeMinSize = homeViewController.minTextSize;
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (homeViewController.maxTextSize - homeMinSize) * (1 - abs2) + homeMinSize);
        }
        if (homeViewController.noFeed) {
            textView2.setTranslationX(abs2 * homeTranslation);
        }
    }
}
