/*
 * Click listener for MultipleRssHomeController. The kind fixed at construction chooses between
 * asking the view model to reload and passing a back press to the controller's router.
 */
package app.home;

import android.view.View;

/**
 * kind 0 reloads the view model; any other value pops the router.
 */
public final class DefaultClickHandler implements View.OnClickListener {
    public final int kind;
    public final MultipleRssHomeController controller;

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            com.bluelinelabs.conductor.Controller controller = this.controller;
            controller.getRouter().handleBack();
            return;
        }
        BasePublicationsController multipleRssHomeController2 = this.controller;
        multipleRssHomeController2.getViewModel().reload();
    }

    public DefaultClickHandler(MultipleRssHomeController controller, int classId) {
        this.kind = classId;
        this.controller = controller;
    }
}
