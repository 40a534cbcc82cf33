package app.results;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;

import app.account.AccountScreen;
import app.issues2.UserInfoModel;

/**
 * The account screen's avatar photo picker: starts the gallery or the camera for a new photo and
 * takes the picked image back from the screen's activity result, showing it in the avatar view.
 */
public final class ActivityResultHandler {
    /** Request code of the gallery pick. */
    public static final int REQUEST_GALLERY = 10003;
    /** Request code of the camera shot. */
    public static final int REQUEST_CAMERA = 10004;

    public final AccountScreen screen;
    public final UserInfoModel userInfoModel;
    public final Service service;
    public final Activity activity;

    public ActivityResultHandler(AccountScreen screen, UserInfoModel userInfoModel, Service service, Activity activity) {
        this.screen = screen;
        this.userInfoModel = userInfoModel;
        this.service = service;
        this.activity = activity;
    }

    /** The avatar was tapped: picks a photo from the gallery. */
    public void handleSuccess() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    /** The camera button was tapped: takes a new photo. */
    public void handleFailure() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (screen instanceof Controller) {
                ((Controller) screen).startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a successful result of the gallery or the camera and shows the photo in the avatar
     * view; returns false for any other request code, which the screen then handles itself.
     */
    public boolean handleResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return false;
        }
        ImageView avatarView = screen.getAvatarView();
        if (data == null || avatarView == null) {
            return true;
        }
        Uri uri = data.getData();
        if (uri != null) {
            Glide.with(avatarView).load(uri).placeholder(R.drawable.user_photo).into(avatarView);
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            avatarView.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
        return true;
    }
}
