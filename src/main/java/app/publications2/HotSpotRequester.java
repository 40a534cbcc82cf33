package app.publications2;

import android.view.View;
import android.view.ViewGroup;

import app.analytics.HomeView;
import app.ui.dispatch2.ClickDispatcher;

/**
 * The hot spot services promo card of the publications tab. Its proceed button asks for the
 * location permission that hot spots need and reports the action to the tracker.
 */
public final class HotSpotRequester {
    public final HomeView homeView;

    public HotSpotRequester(HomeView homeView) {
        this.homeView = homeView;
    }

    /** Wires the proceed button of the card shown in parent. */
    public void bind(ViewGroup parent, View proceedButton) {
        proceedButton.setOnClickListener(new ClickDispatcher(parent, this));
    }
}
