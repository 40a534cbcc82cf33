/*
 * Click handler for the billing screen's toolbar buttons. Action 0 submits the card update on its
 * controller, and any other action value finishes the controller.
 */
package app.billing3;

import android.view.View;

public final class BillingClickListener implements View.OnClickListener {
    public final int action;
    public final BillingInfoController controller;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            this.controller.submitCardUpdate();
        } else {
            this.controller.finish();
        }
    }

    public BillingClickListener(BillingInfoController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
