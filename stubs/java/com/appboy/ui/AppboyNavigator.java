// Stand-in for the Braze (Appboy) SDK's default navigator: holds the navigator the app sets.
package com.appboy.ui;

import android.content.Context;
import android.content.Intent;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

public class AppboyNavigator implements IAppboyNavigator {
    private static IAppboyNavigator navigator;

    public static void setAppboyNavigator(IAppboyNavigator appboyNavigator) {
        navigator = appboyNavigator;
    }

    public static IAppboyNavigator getAppboyNavigator() {
        return navigator != null ? navigator : new AppboyNavigator();
    }

    @Override
    public int getIntentFlags(IntentFlagPurpose intentFlagPurpose) {
        return intentFlagPurpose == IntentFlagPurpose.URI_ACTION_BACK_STACK_ONLY_GET_TARGET_INTENT
                ? Intent.FLAG_ACTIVITY_NEW_TASK
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }

    @Override
    public void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction) {
    }

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uriAction.getUri());
        intent.setFlags(getIntentFlags(IntentFlagPurpose.URI_ACTION_OPEN_WITH_ACTION_VIEW));
        context.startActivity(intent);
    }
}
