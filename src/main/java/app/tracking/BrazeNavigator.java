/*
 * Routes Braze URI actions. A URI whose host equals the one hard-coded in gotoUri reopens the Main
 * activity, with the link passed as extras. Any other URI, or none, starts the app's own launch
 * intent with the URI attached as data. Intent flags come from a default AppboyNavigator, and news
 * feed actions do nothing.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.AppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;
import com.evsanor.pressreader.android.oem.Main;

import kotlin.jvm.internal.Intrinsics;

public final class BrazeNavigator implements IAppboyNavigator {
    @Override
    public int getIntentFlags(IntentFlagPurpose intentFlagPurpose) {
        return new AppboyNavigator().getIntentFlags(intentFlagPurpose);
    }

    @Override
    public void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction) {
    }

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        Uri uri;
        String host;
        if (uriAction != null && (uri = uriAction.getUri()) != null) {
            host = uri.getHost();
        } else {
            host = null;
        }
        if (Intrinsics.areEqual(host, "newsapp.example")) {
            Intent intent2 = new Intent(context, Main.class);
            intent2.putExtra("branch", uriAction.getUri().toString());
            intent2.putExtra("branch_force_new_session", true);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (!(context instanceof Activity)) {
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context != null) {
                context.startActivity(intent2);
            }
        } else {
            Intent intent;
            PackageManager packageManager;
            // getLaunchIntentForPackage gives the intent for the app's own launcher entry, or null
            // when there is none.
            if (context != null && (packageManager = context.getPackageManager()) != null) {
                intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            } else {
                intent = null;
            }
            if (intent != null) {
                intent.setData(uriAction == null ? null : uriAction.getUri());
            }
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }
}
