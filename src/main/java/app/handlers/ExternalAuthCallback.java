/*
 * Routes the result of an external sign-in back into the article web page. On success the result
 * is passed to TextViewAPI.processExternalAuth as a quoted JavaScript string. On error the same
 * function is called with no argument, and an alert with the error text is shown if the activity
 * is not finishing.
 */
package app.handlers;

import android.app.Activity;

import app.common.DialogNotifications;

import app.di.AppComponent4;

import auth.external.ExternalAuthProvider;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.SignupActionConsumer;

import org.json.JSONObject;

public class ExternalAuthCallback implements ExternalAuthProvider.ResultCallback {

    public final SignupActionConsumer controller;

    @Override
    public void onResult(String result, boolean x) {
        // String.valueOf turns a null result into "null" before JSONObject.quote escapes it into a
        // JavaScript string literal.
        controller.owner.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(result)) + ")");
    }

    @Override
    public void onError(String error) {
        controller.owner.runJavaScript("TextViewAPI.processExternalAuth()");
        // The alert is skipped once the activity is finishing, so no dialog is attached to a
        // closing screen.
        if (!controller.owner.activity.isFinishing()) {
            DialogNotifications notifications = AppComponent4.getInstance().getTimeProvider();
            Activity activity = controller.owner.activity;
            notifications.createDefaultAlert(activity, activity.getString(R.string.error_dialog_title), error).show();
        }
    }

    public ExternalAuthCallback(SignupActionConsumer controller) {
        this.controller = controller;
    }
}
