package app.account;

import android.widget.ImageView;

/**
 * A screen that shows the account's avatar, so that a picked photo can be sized to it and shown
 * there.
 */
public interface AccountScreen {
    ImageView getAvatarView();
}
