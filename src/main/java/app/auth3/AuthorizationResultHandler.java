/*
 * Handles both outcomes of looking up which services a user name can sign into, as an RxJava
 * Consumer whose selector picks the branch. Selector 0 receives a map from service name to title
 * and drops services this user already has registered and enabled. It then reports that all are
 * activated, authorizes directly against a single remaining service, or shows a chooser of titles
 * whose click goes to CallbackDispatcher. Any other selector receives the failure Throwable, hides
 * progress, and either ends the flow, offers a retry, or shows an error dialog. Both branches use
 * the user name, password and activation number captured at construction.
 */
package app.auth3;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import app.billing3.DialogClickListener;
import app.catalog.mapping.RetryListener;
import app.common.Holder;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class AuthorizationResultHandler implements Consumer {
    public final int selector;

    public final DeviceAuthorizationController owner;

    public final String userName;

    public final String password;

    public final String activationNumber;

    public AuthorizationResultHandler(DeviceAuthorizationController deviceAuthorizationController, String userName, String password, String activationNumber, int selector) {
        this.selector = selector;
        this.owner = deviceAuthorizationController;
        this.userName = userName;
        this.password = password;
        this.activationNumber = activationNumber;
    }

    @Override
    public final void accept(Object obj) {
        int index = 0;
        switch (this.selector) {
            case 0: {
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                String user = this.userName;
                String secret = this.password;
                String activation = this.activationNumber;
                HashMap hashMap = (HashMap) obj;
                Objects.requireNonNull(deviceAuthorizationController);
                // A null map means no services came back. Progress is hidden and the subscription
                // is disposed, and no dialog is shown.
                if (hashMap == null) {
                    deviceAuthorizationController.hideProgress();
                    new AuthorizationException("No Services");
                    deviceAuthorizationController.disposeSubscription();
                    return;
                }
                // services not yet activated for this user
                ArrayList arrayList = new ArrayList();
                Iterator iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String serviceName = (String) iterator.next();
                    Service service = deviceAuthorizationController.serviceRepository.getService(serviceName);
                    // A service is kept as a candidate unless it exists locally, has a registered
                    // user whose title equals the entered name ignoring case, and is enabled. For
                    // example, a known but disabled service is still offered.
                    if (service == null || !service.isRegisteredUser() || !service.title.equalsIgnoreCase(user) || !service.enabled) {
                        arrayList.add(serviceName);
                    }
                }
                deviceAuthorizationController.hideProgress();
                // When the map had entries but every one was filtered out, the user is activated
                // everywhere, and finishOnError disposes the flow instead of showing the message.
                // An empty map skips this branch and reaches the chooser branch with zero titles.
                if (hashMap.size() > 0 && arrayList.isEmpty()) {
                    String string = deviceAuthorizationController.context.getString(R.string.error_user_name_is_already_activated);
                    if (deviceAuthorizationController.finishOnError) {
                        new AuthorizationException(string);
                        deviceAuthorizationController.disposeSubscription();
                        return;
                    }
                    deviceAuthorizationController.showErrorMessage(string);
                } else if (arrayList.size() == 1) {
                    deviceAuthorizationController.authorizeWithUser(user, secret, activation, (String) arrayList.get(0));
                } else {
                    String[] serviceTitles = new String[arrayList.size()];
                    // Titles are looked up by the filtered names, so dialog item i matches entry i
                    // of arrayList, which is handed to CallbackDispatcher.
                    while (index < arrayList.size()) {
                        serviceTitles[index] = (String) hashMap.get(arrayList.get(index));
                        index++;
                    }
                    DeviceAuthorizationController.AuthResultHandler authResultHandler = deviceAuthorizationController.authResultHandler;
                    if (authResultHandler != null) {
                        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(deviceAuthorizationController, user, secret, activation, arrayList);
                        // The dialog context is reached by casting authResultHandler to
                        // ServiceCallbackRouter, so the handler must be of that type or this line
                        // throws ClassCastException.
                        Context context = ((ServiceCallbackRouter) authResultHandler).owner.context;
                        // This Holder starts false and is shared with the DialogClickListener
                        // built below.
                        Holder<Boolean> selected = new Holder<>(Boolean.FALSE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert);
                        String title = context.getString(R.string.authorization_select_service);
                        builder.setTitle(title);
                        DialogClickListener dialogClickListener = new DialogClickListener(selected, callbackDispatcher);
                        builder.setItems(serviceTitles, dialogClickListener);
                        builder.show();
                        return;
                    }
                    new AuthorizationException("serviceChooser is null");
                    deviceAuthorizationController.disposeSubscription();
                    return;
                }
                return;
            }
            default: {
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                String user = this.userName;
                String secret = this.password;
                String activation = this.activationNumber;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(deviceAuthorizationController);
                error.printStackTrace();
                deviceAuthorizationController.hideProgress();
                // Only an IOException counts as a connection error. It selects the connection
                // message and the retry dialog; every other error gets the generic authorization
                // message.
                boolean connectionError = error instanceof IOException;
                String message = connectionError ? deviceAuthorizationController.context.getString(R.string.error_connection) : deviceAuthorizationController.context.getString(R.string.error_user_authorization);
                if (deviceAuthorizationController.finishOnError) {
                    new AuthorizationException(message, error);
                    deviceAuthorizationController.disposeSubscription();
                } else if (connectionError) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(deviceAuthorizationController.context);
                    builder.setMessage(message);
                    // With cancel disabled, back or an outside tap cannot close the dialog, so it
                    // ends only through one of its two buttons.
                    builder.setCancelable(false);
                    // Retry is given the same captured user, password and activation number.
                    // Cancel uses ServiceDialogCancelListener selector 2, which cancels the dialog
                    // and disposes the controller's subscription.
                    builder.setPositiveButton(deviceAuthorizationController.context.getString(R.string.btn_retry), new RetryListener(deviceAuthorizationController, user, secret, activation));
                    builder.setNegativeButton(deviceAuthorizationController.context.getString(R.string.btn_cancel), new ServiceDialogCancelListener(deviceAuthorizationController, 2));
                    builder.show();
                } else {
                    // Non-connection errors get a plain error dialog and no retry.
                    deviceAuthorizationController.createErrorDialog(message, R.string.error_dialog_title).show();
                }
                return;
            }
        }
    }
}
