package zj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;

import account.DispatchRunnable;
import ak.AvatarHost;
import app.account.AccountScreen;
import app.issues2.UserInfoModel;
import app.profile.AvatarUploadTask;
import io.reactivex.Completable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * The avatar photo picker of the account screens: starts the gallery or the camera for a new
 * photo and takes the picked image back from the screen's activity result, showing it in the
 * screen's avatar view.
 */
public class PhotoPicker {
    /** Request code of the gallery pick. */
    public static final int REQUEST_GALLERY = 10003;
    /** Request code of the camera shot. */
    public static final int REQUEST_CAMERA = 10004;

    public final AccountScreen screen;
    public final UserInfoModel userInfoModel;
    public final Service service;
    public final Context context;

    public PhotoPicker(AccountScreen screen, UserInfoModel userInfoModel, Service service, Context context) {
        this.screen = screen;
        this.userInfoModel = userInfoModel;
        this.service = service;
        this.context = context;
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    /** A new avatar is asked for: picks a photo from the gallery; the result comes to handleResult. */
    public void upload() {
        pickFromGallery();
    }

    public void takePhoto() {
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** The screen starts the activity when it can take its result; else the context's activity does. */
    private void start(Intent intent, int requestCode) {
        try {
            if (screen instanceof AvatarHost) {
                ((AvatarHost) screen).startActivityForResult(intent, requestCode);
            } else if (screen instanceof Controller) {
                ((Controller) screen).startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a result of the gallery or the camera, shows the photo in the avatar view and sends
     * it to the back end as the account's avatar; returns false for any other request code, which
     * the screen then handles itself.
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
        Bitmap bitmap = null;
        if (uri != null) {
            Glide.with(avatarView).load(uri).placeholder(R.drawable.user_photo).into(avatarView);
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
            avatarView.setImageBitmap(bitmap);
        }
        send(uri, bitmap);
        return true;
    }

    /**
     * Uploads the photo (the bitmap, else the image read from uri) in the background:
     * DispatchRunnable kind 16 posts it to social/UploadPhoto, then reloads the account's profile.
     */
    public void send(Uri uri, Bitmap bitmap) {
        if (service == null || (uri == null && bitmap == null)) {
            return;
        }
        Completable.fromAction(() -> {
            Bitmap photo = bitmap;
            if (photo == null) {
                try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                    photo = BitmapFactory.decodeStream(stream);
                }
            }
            new DispatchRunnable(new AvatarUploadTask(screen, context, uri, service, userInfoModel), photo).run();
        })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Throwable::printStackTrace);
    }
}
