/*
 * Reacts to LiveData updates for an OnboardingFragment; one observer class serves several streams,
 * and the action code given at construction decides how each value is cast and handled. Action 0
 * swaps between the catalog grid and the search grid and moves search focus and toolbar scroll to
 * match. Action 1 shows an error dialog, and 2 refreshes a catalog item's cell. Actions 3 and 4
 * pass results to the fragment for the Publications and search screens, and 5 updates the continue
 * button. Any other code handles navigation messages. Every branch but 0 ignores a null value;
 * branch 0 never reads the value and stops early only when gridView is null.
 */
package onboarding2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.mapping.LoadingStatusBinder;
import app.common.ErrorEvent;
import app.common.Result;
import app.common.UiHelpers;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import app.onboarding.model.ButtonState;
import app.screen.MessageEvent;
import model.Screen;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;

public final class LiveDataObserver implements Observer {
    /**
     * Sets both the type the observed value is cast to and its handling; a value of another type
     * fails with a ClassCastException at the cast.
     */
    public final int action;

    public final OnboardingFragment fragment;

    public LiveDataObserver(OnboardingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0: {
                OnboardingFragment onboardingFragment = this.fragment;
                Screen screen = (Screen) obj;
                RecyclerView recyclerView = onboardingFragment.gridView;
                if (recyclerView != null) {
                    // This is View.VISIBLE; it stays 0 in search mode and becomes 4
                    // (View.INVISIBLE) otherwise, so the search grid is shown exactly when the
                    // main grid is hidden.
                    int searchVisibility = 0;
                    onboardingFragment.updateVisibility();
                    boolean isSearchMode = onboardingFragment.isSearchMode();
                    // Toolbar scroll progress stays 1.0 in search mode; outside it the progress is
                    // computed from the grid's scroll and the toolbar height.
                    float f = 1.0f;
                    if (isSearchMode) {
                        SearchView searchView = onboardingFragment.searchView;
                        if (searchView != null) {
                            searchView.requestSearchFocus();
                        }
                    } else {
                        SearchView searchView = onboardingFragment.searchView;
                        if (searchView != null) {
                            searchView.defocusSearch(true);
                        }
                    }
                    if (!isSearchMode) {
                        ViewGroup toolbar = onboardingFragment.toolbar;
                        // Outside search mode the toolbar must already be set; checkNotNull throws
                        // a NullPointerException if it is not.
                        Intrinsics.checkNotNull(toolbar);
                        f = LoadingStatusBinder.getScrollProgress(recyclerView, toolbar.getHeight());
                    }
                    onboardingFragment.updateToolbarScroll(f);
                    recyclerView.setVisibility(isSearchMode ? View.INVISIBLE : View.VISIBLE);
                    ViewGroup searchGridView = onboardingFragment.searchGridView;
                    if (searchGridView != null) {
                        if (!isSearchMode) {
                            searchVisibility = 4;
                        }
                        searchGridView.setVisibility(searchVisibility);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                ErrorEvent errorEvent = (ErrorEvent) obj;
                // The fragment is used through its Controller type, whose getActivity supplies the
                // activity for the dialog.
                Controller controller = this.fragment;
                if (errorEvent != null) {
                    UiHelpers.showErrorDialog(errorEvent, controller.getActivity());
                    return;
                }
                return;
            }
            case 2: {
                OnboardingFragment onboardingFragment = this.fragment;
                CatalogItem catalogItem = (CatalogItem) obj;
                if (catalogItem != null) {
                    // updateCellState is called once with false and once with true, so the item's
                    // cell is updated under both flag values.
                    onboardingFragment.updateCellState(catalogItem, false);
                    onboardingFragment.updateCellState(catalogItem, true);
                    return;
                }
                return;
            }
            case 3: {
                OnboardingFragment onboardingFragment = this.fragment;
                Result result = (Result) obj;
                if (result != null) {
                    // Only the Publications result calls updateVisibility first; the search result
                    // in case 4 goes straight to handleResource.
                    onboardingFragment.updateVisibility();
                    onboardingFragment.handleResource(result, Screen.Publications);
                    return;
                }
                return;
            }
            case 4: {
                OnboardingFragment onboardingFragment = this.fragment;
                Result result = (Result) obj;
                if (result != null) {
                    onboardingFragment.handleResource(result, Screen.PublicationsSearch);
                    return;
                }
                return;
            }
            case 5: {
                OnboardingFragment onboardingFragment = this.fragment;
                ButtonState continueButtonState = (ButtonState) obj;
                if (continueButtonState != null) {
                    onboardingFragment.updateContinueButton(continueButtonState);
                    return;
                }
                return;
            }
            default: {
                BaseController baseController = this.fragment;
                MessageEvent messageEvent = (MessageEvent) obj;
                // Only Navigate messages are handled; any other MessageEvent kind is ignored.
                if (messageEvent != null && (messageEvent instanceof MessageEvent.Navigate)) {
                    MessageEvent.Navigate navigate = (MessageEvent.Navigate) messageEvent;
                    String destination = navigate.destination;
                    boolean resultOk = navigate.resultOk;
                    Router mainRouter = baseController.getMainRouter();
                    BaseNavigator navigator = AppComponent4.get().getPageCache();
                    // Without a main router no screen is pushed, but the result below is still
                    // sent to the target controller.
                    if (mainRouter != null) {
                        if (Intrinsics.areEqual(destination, "DESTINATION_SCREEN_LOCAL_STORE")) {
                            Class<?> localStoreClass = navigator.viewFactory.getLocalStoreClass();
                            // If the view factory has no local store class, nothing is pushed.
                            if (localStoreClass != null) {
                                navigator.pushClassController(mainRouter, localStoreClass);
                            }
                        } else if (Intrinsics.areEqual(destination, "DESTINATION_SCREEN_HOME")) {
                            navigator.openHome(mainRouter);
                        }
                    }
                    // Going back reports 0, other destinations report 2 or -1 depending on resultOk
                    int resultCode = Intrinsics.areEqual(destination, "DESTINATION_SCREEN_BACK") ? 0 : resultOk ? 2 : -1;
                    // For example, DESTINATION_SCREEN_HOME with resultOk false gives -1, and the
                    // intent carries that destination under DESTINATION_SCREEN_KEY.
                    Intent intent = new Intent();
                    intent.putExtra("DESTINATION_SCREEN_KEY", destination);
                    baseController.finishWithTargetController(resultCode, intent);
                    // Activity.RESULT_OK is -1, so this branch runs only for a destination other
                    // than back with resultOk false.
                    if (resultCode == Activity.RESULT_OK) {
                        baseController.getActivityAsBase();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
