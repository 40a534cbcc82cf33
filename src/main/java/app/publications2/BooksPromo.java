package app.publications2;

import android.view.View;

import app.analytics.HomeView;
import app.ui.events.ClickRouter;

/**
 * The books promo card of the publications tab. Its proceed button reports the action to the
 * tracker, then tells the listener (which opens the books).
 */
public final class BooksPromo {

    public interface Listener {
        void onProceed();
    }

    public final HomeView homeView;
    public Listener listener;

    public BooksPromo(HomeView homeView, Listener listener) {
        this.homeView = homeView;
        this.listener = listener;
    }

    /** Wires the card's proceed button. */
    public void bind(View proceedButton) {
        proceedButton.setOnClickListener(new ClickRouter(this));
    }
}
