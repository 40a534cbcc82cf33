/*
 * Click handler that opens the system dialer prefilled with a stored phone number, starting it
 * from a SocialNetworksView's context.
 */
package app.reading2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;

public class DialClickListener implements View.OnClickListener {
    public final String phoneNumber;
    public final SocialNetworksView view;

    public DialClickListener(SocialNetworksView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", this.phoneNumber, null));
        // Any exception from starting the activity, such as no app handling ACTION_DIAL, is caught
        // so the tap simply has no effect.
        try {
            this.view.getContext().startActivity(intent);
        } catch (Exception ignore) {
        }
    }
}
