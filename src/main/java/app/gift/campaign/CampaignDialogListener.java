/*
 * Dialog button handler whose action code picks the outcome: codes 0, 2 and 4 cancel the dialog
 * and close the campaign fragment, 1 opens the system wireless settings and leaves the fragment
 * open, 3 opens Contact Us and any other code opens Hotspots, both before closing.
 */
package app.gift.campaign;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.di.AppComponent4;

// Handles the buttons of the error and "all issues claimed" dialogs shown by CampaignResultConsumer.
public final class CampaignDialogListener implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;
    public final int action;

    public CampaignDialogListener(GiftedIssueCampaignFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                dialog.cancel();
                fragment.finish();
                return;
            }
            case 1:
                // Neither cancel nor finish here, so the campaign screen is still there when the
                // user comes back from settings.
                fragment.getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                return;
            case 2: {
                dialog.cancel();
                fragment.finish();
                return;
            }
            case 3: {
                // Navigation goes through the fragment's main router first; the fragment is
                // finished only afterwards.
                AppComponent4.getInstance().getNavigator().openContactUs(fragment.getMainRouter(), 1);
                dialog.cancel();
                fragment.finish();
                return;
            }
            case 4:
                dialog.cancel();
                fragment.finish();
                return;
            default: {
                AppComponent4.getInstance().getNavigator().openHotspots(fragment.getMainRouter(), null);
                dialog.cancel();
                fragment.finish();
                return;
            }
        }
    }
}
