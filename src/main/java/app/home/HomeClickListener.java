package app.home;

import android.view.View;

/**
 * Clicks on the multiple-RSS home: kind 0 (the loading status button) loads the publications
 * again, any other kind (the toolbar's back arrow) goes back.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final MultipleRssHomeController controller;
    public final int kind;

    public HomeClickListener(MultipleRssHomeController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            controller.getViewModel().reload();
        } else {
            controller.getRouter().handleBack();
        }
    }
}
