/*
 * One observer class serves three LiveData streams of BillingInfoController, chosen by action.
 * Action 0 treats the value as a Boolean that shows or hides the progress dialog, and 1 shows it
 * as an error alert. Any other action treats it as saved BillingInfoUiData and finishes the
 * controller with it.
 */
package app.billing3;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Objects;

public final class LiveDataObserver implements Observer {
    public final int action;
    public final BillingInfoController controller;

    @Override
    public final void onChanged(Object obj) {
        int i = this.action;
        if (i == 0) {
            BillingInfoController billingInfoController = this.controller;
            Boolean bool = (Boolean) obj;
            Objects.requireNonNull(billingInfoController);
            if (bool.booleanValue()) {
                billingInfoController.showProgressDialog(null, true);
            } else {
                billingInfoController.hideProgressDialog();
            }
        } else if (i != 1) {
            BillingInfoController billingInfoController2 = this.controller;
            BillingInfoUiData billingInfoUiData = (BillingInfoUiData) obj;
            Objects.requireNonNull(billingInfoController2);
            Intent intent = new Intent();
            intent.putExtra("billing_info", billingInfoUiData);
            // -1 is Activity.RESULT_OK, and the saved data goes back under the same billing_info
            // key the screen takes as its argument.
            billingInfoController2.finish(-1, intent);
        } else {
            this.controller.showErrorAlertDialog((String) obj);
        }
    }

    public LiveDataObserver(BillingInfoController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}
