/*
 * Removes the registration controller once navigation has moved past it. When a change completes
 * from a BaseController whose current controller is the holder's controller, the listener
 * unregisters itself and pops that controller from its own router. Changes that are only starting
 * are ignored.
 */
package app.registration;

import android.view.ViewGroup;

import app.controller.BaseController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

public class RouterTransactionListener implements ControllerChangeHandler.ControllerChangeListener {

    public final AccountViewListener holder;
    public final Router router;

    public RouterTransactionListener(AccountViewListener holder, Router router) {
        this.holder = holder;
        this.router = router;
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        if (from instanceof BaseController) {
            if (((BaseController) from).getCurrentController() == holder.controller) {
                // Unregistering before the pop makes this act at most once, even if the pop
                // triggers further change events.
                router.removeChangeListener(this);
                holder.controller.getRouter().popController(holder.controller);
            }
        }
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {

    }
}
