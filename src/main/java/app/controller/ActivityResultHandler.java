/*
 * Hook that lets a controller receive an activity result by request code and data.
 */
package app.controller;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean handleActivityResult(BaseController controller, int requestCode, Intent data);
}
