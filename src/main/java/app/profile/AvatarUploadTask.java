package app.profile;

import android.content.Context;
import android.net.Uri;

import app.account.AccountScreen;
import app.issues2.UserInfoModel;

import com.evsanor.pressreader.android.core.Service;

/**
 * One avatar upload: the screen showing the avatar, the picked image, the service it goes to and
 * the profile loader that reloads the profile afterwards. avatarUrl holds the sized URL once done.
 */
public final class AvatarUploadTask {
    public final AccountScreen view;
    public final Context context;
    public final Uri imageUri;
    public final Service service;
    public final UserInfoModel profileLoader;
    public String avatarUrl;

    public AvatarUploadTask(AccountScreen view, Context context, Uri imageUri, Service service, UserInfoModel profileLoader) {
        this.view = view;
        this.context = context;
        this.imageUri = imageUri;
        this.service = service;
        this.profileLoader = profileLoader;
    }
}
