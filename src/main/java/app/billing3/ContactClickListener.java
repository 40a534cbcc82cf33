/*
 * Click handler for the customer-service contact rows. Action 0 starts a SENDTO intent with a
 * mailto URI built from the text view's current text, and any other action starts a DIAL intent
 * with a tel URI. The activity is looked up on each click, so nothing starts while the controller
 * has no activity. Any exception from startActivity, such as when no app handles the intent, is
 * swallowed.
 */
package app.billing3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;

public final class ContactClickListener implements View.OnClickListener {
    public final int action;
    public final TextView textView;
    public final CustomerServiceController controller;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            TextView textView = this.textView;
            Controller controller = this.controller;
            // Uri.fromParts takes the displayed text as the scheme-specific part, so the intent
            // targets exactly what the row shows.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", textView.getText().toString(), null));
            try {
                Activity activity = controller.getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception unused) {
            }
        } else {
            TextView textView2 = this.textView;
            Controller controller2 = this.controller;
            Intent intent2 = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", textView2.getText().toString(), null));
            try {
                Activity activity2 = controller2.getActivity();
                if (activity2 != null) {
                    activity2.startActivity(intent2);
                }
            } catch (Exception unused2) {
            }
        }
    }

    public ContactClickListener(TextView textView, CustomerServiceController controller, int action) {
        this.action = action;
        this.textView = textView;
        this.controller = controller;
    }
}
