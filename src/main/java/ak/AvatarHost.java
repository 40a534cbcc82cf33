package ak;

import android.content.Intent;

import app.account.AccountScreen;

/**
 * A screen that shows the account's avatar and starts the photo picker's activities itself (a
 * view, which has no activity results of its own, passes them to its activity).
 */
public interface AvatarHost extends AccountScreen {
    void startActivityForResult(Intent intent, int requestCode);
}
