/*
 * Contract for one outside sign-in provider: sign-in and account linking report through
 * ResultCallback, the host forwards activity and permission results in, and the getters supply the
 * id, display resources and ordering used to build provider lists.
 */
package auth.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

public interface ExternalAuthProvider {

    interface ResultCallback {

        void onError(String message);

        void onResult(String result, boolean isNewAccount);
    }

    interface InteractiveCallback extends ResultCallback {
        void onInteractionDone();
    }

    interface TokenCallback extends ResultCallback {

        void onTokenState(boolean isValid);
    }

    void signIn(Activity activity, Service service, ResultCallback callback);

    void linkAccount(Activity activity, Service service, boolean isSharing, String username, ResultCallback callback);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getProviderName();

    /**
     * ExternalSystemRepository stores providers under this id and matches it against config names.
     */
    String getId();

    int getIconRes();

    int getLabelRes();

    int getColor();

    int getOrder();

    String getTitle();

    String getSubtitle(Context context);

    int getButtonLayout();

    int getSortOrder();

    /**
     * mapSystems sets this from the config's isPrimary flag.
     */
    void setPrimary(boolean primary);
}
