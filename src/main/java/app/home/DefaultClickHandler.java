package app.home;

import android.view.View;

/**
 * $r8$classId 0 reloads the view model; any other value pops the router.
 */
public final class DefaultClickHandler implements View.OnClickListener {
    public final int $r8$classId;
    public final MultipleRssHomeController f$0;

    @Override
    public final void onClick(View view) {
        if (this.$r8$classId != 0) {
            com.bluelinelabs.conductor.Controller controller = this.f$0;
            controller.getRouter().handleBack();
            return;
        }
        BasePublicationsController multipleRssHomeController2 = this.f$0;
        multipleRssHomeController2.getViewModel().reload();
    }

    public DefaultClickHandler(MultipleRssHomeController controller, int classId) {
        this.$r8$classId = classId;
        this.f$0 = controller;
    }
}
