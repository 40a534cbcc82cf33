/*
 * Feeds the main grid's scroll position to OnboardingFragment.updateToolbarScroll as a fraction
 * measured against the toolbar height, so the toolbar colors track scrolling.
 */
package onboarding2;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.mapping.LoadingStatusBinder;
import model.Screen;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;
    public final OnboardingFragment fragment;

    public ToolbarScrollListener(OnboardingFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Only the main Publications screen updates the toolbar; scroll events while another
        // screen is shown leave its colors as they are.
        if (this.fragment.viewModel.screen.getValue() == Screen.Publications) {
            this.fragment.updateToolbarScroll(LoadingStatusBinder.getScrollFraction(recyclerView, this.toolbar.getHeight()));
        }
    }
}
