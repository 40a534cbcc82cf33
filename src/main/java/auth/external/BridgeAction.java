/*
 * Runnable that carries one bridge request onto the handler thread. It holds the bridge, a url
 * argument and a type that selects between launching a system VIEW intent and routing the url
 * through the bridge's openUrl before closing the dialog.
 */
package auth.external;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class BridgeAction implements Runnable {

    public final ExternalAuthDialog.NativeAppBridge bridge;
    public final String argument;
    public final int actionType;

    // 0 opens the argument in an external browser, otherwise it is routed in the app and the dialog closes
    @Override
    public final void run() {
        switch (this.actionType) {
            case 0: {
                ExternalAuthDialog.NativeAppBridge target = this.bridge;
                String url = this.argument;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    target.dialog.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            }
            default: {
                ExternalAuthDialog.NativeAppBridge target = this.bridge;
                target.openUrl(this.argument);
                target.dialog.dismiss();
            }
        }
    }

    public BridgeAction(ExternalAuthDialog.NativeAppBridge bridge, String argument, int actionType) {
        this.actionType = actionType;
        this.bridge = bridge;
        this.argument = argument;
    }
}
