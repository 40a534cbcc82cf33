/*
 * Builds a screen with a single item. Its summary is the publisher message, formatted with the app
 * name and a mailto link to the publishing email. Clicking the item opens a chooser for an email
 * send intent addressed to that email. The intent carries the calling package and activity under
 * both the androidx and support-library extra keys, the email extra, and the message/rfc822 type.
 */
package app.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import java.util.Objects;

public class PublisherSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static void addPublisherContact(final androidx.fragment.app.FragmentActivity activity, final PreferenceGroup root) {


        final Preference strPreference = new Preference(activity, null);
        final String contactEmail = AppComponent4.getInstance().appContext.getString(R.string.publishing_email);
        // The email is used both as the link target and as the link text, and the link is the
        // second format argument after the app name.
        final String link = String.format("<a href=\"mailto:%s\">", contactEmail) + contactEmail + "</a>";
        final String message = AppComponent4.getInstance().appContext.getString(R.string.for_publishers_body,
                AppComponent4.getInstance().appContext.getString(R.string.app_name), link);
        strPreference.setIconSpaceReserved(false);
        // Html.fromHtml turns the anchor into a link span inside the summary.
        strPreference.setSummary(Html.fromHtml(message));

        strPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                    try {
                        Objects.requireNonNull(activity);
                        Intent intent = new Intent()
                                        .setAction("android.intent.action.SEND");


                        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());

                        intent.addFlags(524288);


                        // Walks down ContextWrapper layers until an Activity is found, to record
                        // the calling component. It stops with null at the first context that is
                        // not a wrapper.
                        Activity activity2 = null;
                        Context context = activity;
                        while (true) {
                            if (!(context instanceof ContextWrapper)) {
                                break;
                            } else if (context instanceof Activity) {
                                activity2 = (Activity)context;
                                break;
                            } else {
                                context = ((ContextWrapper) context).getBaseContext();
                            }
                        }
                        if (activity2 != null) {
                            ComponentName componentName = activity2.getComponentName();
                            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                        }

                        // EXTRA_EMAIL takes an array of recipients; here it holds the one
                        // publishing email.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail});
                        intent.setType("message/rfc822");


                        intent.setAction("android.intent.action.SEND");
                        // The launched intent carries no stream extra and no clip data, and the
                        // lowest flag bit is cleared.
                        intent.removeExtra("android.intent.extra.STREAM");
                        intent.setClipData(null);
                        intent.setFlags(intent.getFlags() & -2);
                        // The chooser has a null title. Any exception is printed to the stack
                        // trace, and the click is still reported as handled.
                        activity.startActivity(Intent.createChooser(intent, null));

                    }  catch (Exception e) {

                        e.printStackTrace();
                    }

                    return true;
                }
            });

        root.addPreference(strPreference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addPublisherContact(getActivity(), root);


        setPreferenceScreen(root);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Passes "ForPublisher" to networkMonitor.trackScreen each time the fragment attaches.
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "ForPublisher");
    }
}
