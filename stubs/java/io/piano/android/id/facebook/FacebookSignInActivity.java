package io.piano.android.id.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Piano ID SDK's Facebook sign-in screen (a sign-in service: not brought in). It
 * signs no one in: it ends at once as cancelled.
 */
public class FacebookSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
