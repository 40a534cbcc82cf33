/*
 * Handles clicks for an OnboardingFragment: one listener class serves several buttons, and the
 * action code given at construction picks the branch. Each branch first reads the fragment's
 * viewModel and throws an uninitialized-property exception if it is null. Action 0 switches to the
 * search screen. Action 1 refreshes the remote config and posts the destination as a message if
 * one is set. Any other action reloads the publications list, but only while the Publications
 * screen is showing.
 */
package onboarding2;

import android.view.View;

import app.catalog.PublicationsViewModel;
import app.di.AppComponent4;
import model.Screen;

import catalog.CatalogCache;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for search, 1 for the refresh, and any other value for the
     * reload.
     */
    public final int action;

    public final OnboardingFragment fragment;

    public ActionClickListener(OnboardingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                OnboardingFragment onboardingFragment = this.fragment;
                PublicationsViewModel publicationsViewModel = onboardingFragment.viewModel;
                if (publicationsViewModel != null) {
                    publicationsViewModel.screen.setValue(Screen.PublicationsSearch);
                    publicationsViewModel.openSearch();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                // The call above always throws, so this line only ends the branch.
                throw null;
            }
            case 1: {
                OnboardingFragment onboardingFragment = this.fragment;
                PublicationsViewModel publicationsViewModel = onboardingFragment.viewModel;
                if (publicationsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                AppComponent4 component = AppComponent4.get();
                // Fails fast when the app component is missing, before the remote config refresh runs.
                Intrinsics.checkNotNull(component);
                AppComponent4.get().getRemoteConfig().refresh();
                String query = publicationsViewModel.destination;
                // With no destination set, the click only refreshes the remote config.
                if (query != null) {
                    publicationsViewModel.postMessage(query);
                    return;
                }
                return;
            }
            default: {
                OnboardingFragment onboardingFragment = this.fragment;
                PublicationsViewModel publicationsViewModel = onboardingFragment.viewModel;
                if (publicationsViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else if (publicationsViewModel.screen.getValue() == Screen.Publications) {
                    publicationsViewModel.resetState();
                    // The cache for the history manager's service is invalidated after resetState
                    // and before loadItems starts the new load.
                    CatalogCache.invalidate(AppComponent4.get().getHistoryManager().getService(), true);
                    publicationsViewModel.loadItems();
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
