/*
 * Hides the search field's keyboard whenever the search grid scrolls vertically while the search
 * screen is shown.
 */
package onboarding2;

import androidx.recyclerview.widget.RecyclerView;

import model.Screen;

import kotlin.jvm.internal.Intrinsics;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final OnboardingFragment fragment;

    public SearchScrollListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Horizontal-only movement, where dy is 0, is ignored, and nothing happens if the search
        // view is gone.
        if (dy != 0 && this.fragment.viewModel.screen.getValue() == Screen.PublicationsSearch && this.fragment.searchView != null) {
            this.fragment.searchView.hideKeyboard();
        }
    }
}
