package app.navigation;

import android.view.View;

import com.bluelinelabs.conductor.Controller;

/** A toolbar's back arrow: the screen's router goes back, as the system back button would. */
public final class BackNavigationListener implements View.OnClickListener {
    public final Controller controller;

    public BackNavigationListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.getRouter().handleBack();
    }
}
