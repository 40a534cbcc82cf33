/*
 * Opens the current service's screen when a profile view is tapped, using the router found from
 * the view's context.
 */
package app.feed;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;

public class ProfileClickListener implements View.OnClickListener {

    public final ProfileView profileView;

    public ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View v) {
        Router router = BaseNavigator.findRouter(profileView.getContext());
        // Without a router the tap does nothing.
        if (router != null) {
            AppComponent4.getInstance()
                    .getNavigator()
                    .pushCurrentService(router);
        }
    }
}
