/*
 * Builds the hotspot section of the settings: a checkbox that posts its new enabled flag to the
 * SponsorshipManager/SetMirovikStatus endpoint behind a progress dialog and then saves the app
 * settings, and a sponsor-contact entry whose summary carries a mailto link and whose click opens
 * an email chooser addressed to that same address. addHotspotPreferences is static and fills any
 * PreferenceGroup it is given, while the fragment itself creates an empty screen, fills it through
 * that method and then installs it. Both listeners capture the hosting activity and the shared
 * AppSettings instance. Attaching the fragment also reports a "HotSpot" screen view.
 */
package com.evsanor.pressreader.android.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;
import garsanor.AppSettings;
import services.ServiceHolder;

public class HotspotSettingsFragment extends PreferenceFragmentCompat {

    public static void addHotspotPreferences(final Activity activity, PreferenceGroup preferenceGroup) {
        // Never added to the group; only refreshed once the status has been saved.
        final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(activity, null);
        CheckBoxPreference mirovikPref = new CheckBoxPreference(activity, null);
        mirovikPref.setTitle(R.string.hot_zone);
        mirovikPref.setIconSpaceReserved(false);
        mirovikPref.setSummary(R.string.hot_zone_description);

        final AppSettings settings = AppComponent4.getInstance().getSyncManager();
        mirovikPref.setChecked(settings.mirovikEnabled);
        mirovikPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The dialog is shown before the request starts and stays up until the chain below
                // completes.
                final ProgressDialog dialog = AppComponent4.getInstance().getTimeProvider().createProgressDialog(activity, "", activity.getString(R.string.dlg_processing), true, true, null);
                boolean value = (boolean) newValue;
                JsonObject request = new JsonObject();
                request.addProperty("enabled", value);
                // The body posted to this endpoint is a single JSON object holding only the
                // boolean "enabled".
                RestRequest restRequest = new RestRequest(ServiceHolder.getService(), "SponsorshipManager/SetMirovikStatus");
                restRequest.setBody(request);
                Single response = restRequest.post();
                // Wrapping the Single drops the response value, so only success or failure of the
                // post matters from here on.
                Completable completion = new CompletableFromSingle<>(response);
                Action saveSettings = () -> settings.save();
                // The settings are saved only after the post succeeds; onErrorComplete turns a
                // failed post or a failed save into plain completion, so the callback still runs
                // and dismisses the dialog in every case.
                completion.andThen(new CompletableFromAction(saveSettings))
                        .onErrorComplete()
                        .observeOn(Schedulers.io())
                        .subscribe(() -> {
                            dialog.dismiss();
                            // Refreshes the detached checkbox from the saved setting, not the
                            // visible mirovikPref.
                            checkBoxPreference.setEnabled(settings.mirovikEnabled);
                        });
                // Returning true lets the checkbox take the new value at once, before the server
                // has answered.
                return true;
            }
        });
        preferenceGroup.addPreference(mirovikPref);

        Preference preference = new Preference(activity, null);
        String email = AppComponent4.getInstance().appContext.getString(R.string.hotspot_email);
        // Wraps the address in an anchor with a mailto href, so Html.fromHtml renders it as a link
        // at the end of the summary text.
        String emailHtml = String.format("<a href=\"mailto:%s\">", email) + email + "</a>";
        String text = AppComponent4.getInstance().appContext.getString(R.string.for_hotspot_sponsors_body) + " " + emailHtml;

        preference.setTitle(R.string.for_hotspotsponsors);
        preference.setIconSpaceReserved(false);
        preference.setSummary(Html.fromHtml(text));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Context context = Objects.requireNonNull(activity);
                    Intent intent = new Intent().setAction(Intent.ACTION_SEND);
                    // The calling package is stored under both the androidx and the older support
                    // key, so a receiver reading either key sees the caller.
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    Activity callingActivity = null;
                    // Unwraps nested ContextWrappers until an Activity turns up; if none does,
                    // callingActivity stays null and the activity extras are skipped.
                    for (Context ctx = context;
                         ctx instanceof ContextWrapper;
                         ctx = ((ContextWrapper) ctx).getBaseContext()) {
                        if (ctx instanceof Activity) {
                            callingActivity = (Activity) ctx;
                            break;
                        }
                    }
                    if (callingActivity != null) {
                        ComponentName componentName = callingActivity.getComponentName();
                        intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                        intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                    }

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    // The message/rfc822 type narrows the chooser to apps that handle email
                    // messages.
                    intent.setType("message/rfc822");

                    intent.setAction(Intent.ACTION_SEND);

                    // Removes any attachment, clip data and read-grant flag, so the shared intent
                    // carries only the recipient address.
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setClipData(null);
                    intent.setFlags(intent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // A null title leaves the chooser with the system default title.
                    context.startActivity(Intent.createChooser(intent, null));
                } catch (Exception exception) {
                    // Any exception thrown while building or launching the intent is printed and
                    // swallowed, and the click is still reported as handled.
                    exception.printStackTrace();
                }
                return true;
            }
        });
        preferenceGroup.addPreference(preference);
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // The screen has to be filled before setPreferenceScreen installs it.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addHotspotPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen view is reported on every attach, using the activity the fragment is attached
        // to.
        AppComponent4.getInstance().networkMonitor.trackScreen(getActivity(), "HotSpot");
    }
}
