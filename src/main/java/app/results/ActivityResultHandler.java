package app.results;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.account.AccountScreen;
import app.issues2.UserInfoModel;
import zj.PhotoPicker;

/**
 * The account screen's avatar photo picker: a tap on the avatar picks a photo from the gallery,
 * the camera button takes a new one; the screen hands its activity results to handleResult.
 */
public final class ActivityResultHandler extends PhotoPicker {

    public ActivityResultHandler(AccountScreen screen, UserInfoModel userInfoModel, Service service, Activity activity) {
        super(screen, userInfoModel, service, activity);
    }

    /** The avatar was tapped: picks a photo from the gallery. */
    public void handleSuccess() {
        pickFromGallery();
    }

    /** The camera button was tapped: takes a new photo. */
    public void handleFailure() {
        takePhoto();
    }
}
