package app.publications4;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

/**
 * A tab change on the publication details pager expands the collapsed header again, so the new
 * page starts with the masthead and tabs in view.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final PublicationDetailsController controller;

    public PageChangeListener(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        AppBarLayout appBarLayout = controller.getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }
}
