package app.ui.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The "Restart" action of the "onboarding reenabled" snackbar: starts the activity afresh in a new
 * task (so onboarding runs from its first step) and closes the current one.
 */
public final class RestartClickListener implements View.OnClickListener {
    public final Activity activity;

    public RestartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
