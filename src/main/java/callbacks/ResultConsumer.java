package callbacks;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import app.common.LocalizationInfo;
import app.registration.AlertDialogFragment;
import io.reactivex.functions.Consumer;

/**
 * The registration form's results: for the form's controller, a failed account creation (the
 * progress closes and the error is shown; the form stays for another try); for the form's view,
 * the loaded localization of the service, whose country sets the form's defaults.
 */
public final class ResultConsumer implements Consumer<Object> {
    public final AlertDialogFragment controller;
    public final CreateAccountView view;

    public ResultConsumer(AlertDialogFragment controller) {
        this.controller = controller;
        this.view = null;
    }

    public ResultConsumer(CreateAccountView view) {
        this.controller = null;
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        if (controller != null) {
            controller.hideProgressDialog();
            controller.showErrorDialog((Throwable) value, null);
            return;
        }
        LocalizationInfo localization = (LocalizationInfo) value;
        view.applyCountryDefaults(localization.getCountryCode() != null ? localization.getCountryCode() : "");
    }
}
