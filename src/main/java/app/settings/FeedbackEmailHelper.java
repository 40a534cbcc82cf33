/*
 * Builds an email intent addressed to the configured customer service address and launches it. The
 * subject holds the app name, the version and the activation identifiers collected from every
 * service. The body includes the log upload link, or a placeholder when there is none, together
 * with device and app details. The body is indented and then passed through trimIndent. If no app
 * can handle the intent, a short toast is shown instead.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.common.SearchViewModel;
import app.di.AppComponent4;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import android.widget.Toast;

public final class FeedbackEmailHelper {

    @SuppressLint("IntentReset")
    public static final void sendFeedbackEmail(String uploadUrl, Context context) {
        AppComponent4 component = AppComponent4.getInstance();
        AppConfig2 environment = component.environment;
        component.getRemoteConfig();
        AppConfig appSettings = component.getAppSettings();
        SearchViewModel manager = component.getHistoryManager();
        Intent mailToIntent = new Intent(Intent.ACTION_SENDTO);
        mailToIntent.setData(Uri.parse("mailto:"));

        Intent intent = new Intent(Intent.ACTION_SEND);
        // the selector limits the chooser to mail applications
        intent.setSelector(mailToIntent);
        // FLAG_ACTIVITY_NEW_TASK allows the launch when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{appSettings.settingsOptions.customerServiceEmail});
        String version = environment.version;
        List<Service> services = manager.getAllServices();
        List<String> userIdList = new ArrayList<>();
        for (Service service : services) {
            String userId = service.getActivationId();
            if (TextUtils.isEmpty(userId)) {
                // fall back to the subtitle when there is no activation id
                String subtitle = service.subtitle;
                if (subtitle != null) {
                    userId = subtitle;
                }
            }
            // A service with neither an activation id nor a subtitle adds nothing, so the list can
            // end up empty and the joined subject part empty too.
            if (!TextUtils.isEmpty(userId)) {
                userIdList.add(userId);
            }
        }
        // The identifiers are comma-joined for the subject; for example, ["A1", "B2"] becomes "A1,
        // B2".
        String subject = context.getString(R.string.pref_feedback_subject, context.getString(R.string.app_name),
                version, TextUtils.join(", ", userIdList));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String text = context.getString(R.string.pref_feedback_moto);

        // Each line carries the same twelve-space indent so that trimIndent can strip it. The
        // Activation line uses the list's toString, giving "[A1, B2]". A null uploadUrl prints "No
        // logs provided".
        text = "\n            \n            " + text +
                "\n            \n            ---\n            Technical Log files: " + (uploadUrl == null ? "No logs provided" : uploadUrl) +
                "\n            Model: " + environment.manufacturer + ' ' + environment.model +
                "\n            Android Version: " + Build.VERSION.RELEASE +
                "\n            Device ID: " + environment.deviceId +
                "\n            Application version: " + environment.appName + ' ' + environment.version +
                "\n            Activation: " + userIdList +
                "\n            ---\n            \n            ";

        // trimIndent removes the common indent and also drops the blank first and last lines.
        intent.putExtra(Intent.EXTRA_TEXT, kotlin.text.StringsKt.trimIndent(text));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // This exception means no installed app accepts the intent, so the user is told there
            // is no email client.
            Toast.makeText(context, R.string.dlg_no_email_client, Toast.LENGTH_SHORT).show();
        }
    }
}
