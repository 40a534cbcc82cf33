package io.piano.android.id;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Piano ID SDK's sign-in screen (a sign-in service: not brought in). It signs
 * no one in: it closes at once as cancelled.
 */
public class PianoIdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
