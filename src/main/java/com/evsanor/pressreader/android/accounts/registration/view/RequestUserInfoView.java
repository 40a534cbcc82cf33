/*
 * Shows a form that asks the user for a password, an avatar photo and email-communication choices,
 * built on BaseUserInfoView. initViews looks the widgets up by id and wires them once the layout
 * is inflated. showUserInfo then creates the UserInfoPresenter that refresh needs to submit a
 * non-empty password, and onDetachedFromWindow releases that presenter. A combined email box
 * drives two base-class boxes, and those boxes can clear it again. Avatar picking goes through a
 * PhotoPicker built with this view, and startActivityForResult forwards to the hosting Activity.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import ak.AvatarHost;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.common.NetworkUtils;

import app.resources.ScreenUtils;

import app.issues2.UserInfoModel;

import xa.BaseUserInfoPresenter;
import xa.RequestUserInfoPresenter;
import xa.UserInfoPresenter;

import app.ui.RefreshableView;

import services.ServiceHolder;

import zj.PhotoPicker;

public class RequestUserInfoView extends BaseUserInfoView implements AvatarHost, RefreshableView {
    /**
     * Null until showUserInfo runs, and replaced on each later call; onDetachedFromWindow checks
     * for null before releasing it.
     */
    public UserInfoPresenter presenter2;
    public ImageView avatarView;
    public EditText passwordField;
    /**
     * Read from ServiceHolder before super.initViews runs, so getService already returns it during
     * the base setup.
     */
    public Service service;
    /**
     * Built after the click listeners are attached; the listeners read this field only when
     * clicked, so they use this instance.
     */
    public PhotoPicker photoPicker;
    /**
     * Optional in the layout; when it is missing, none of the communication-box syncing is wired.
     */
    public CheckBox emailCommunicationBox;

    public RequestUserInfoView(Context context) {
        super(context);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes getService(), so the presenter receives whatever service initViews has stored by the
     * time this is called.
     */
    @Override
    public BaseUserInfoPresenter createPresenter() {
        return new RequestUserInfoPresenter(getService(), this);
    }

    /**
     * Only a non-empty password with a presenter that is not busy leads to submit, with the
     * password as the only non-null argument; an empty field or a busy presenter makes the
     * listener's onSave run instead. For example, typing "abc" while idle calls submit(null,
     * "abc", null).
     */
    @Override
    public void refresh() {
        String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            listener.onSave();
        } else {
            if (presenter2.isBusy) {
                listener.onSave();
            } else {
                presenter2.submit(null, password, null);
            }
        }
    }

    /**
     * The gallery and camera click handlers are attached only when a service exists, it is not a
     * device account and the network is connected; otherwise tapping the avatar or the photo
     * button gets no handler from this method.
     */
    @Override
    public void initViews(UserInfoModel viewState) {
        service = ServiceHolder.get();
        super.initViews(viewState);

        avatarView = findViewById(R.id.avatar);
        passwordField = findViewById(R.id.password);

        if (service != null && !service.isDeviceAccount() && NetworkUtils.isConnected()) {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPicker.pickFromGallery();
                }
            });

            findViewById(R.id.btn_take_photo).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPicker.takePhoto();
                }
            });
        }

        photoPicker = new PhotoPicker(this, viewState, service, getContext());

        emailCommunicationBox = findViewById(R.id.user_email_communication);
        if (emailCommunicationBox != null) {
            // Setting the combined box copies its state to both individual boxes. Each of those
            // then calls updateCommunicationCheckbox, which can only uncheck the combined box.
            // setChecked with the current state fires no listener, so the cycle stops.
            emailCommunicationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoCheckBox.setChecked(isChecked);
                    newsDigestCheckBox.setChecked(isChecked);
                }
            });
            promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCommunicationCheckbox(RequestUserInfoView.this);
                }
            });
            newsDigestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCommunicationCheckbox(RequestUserInfoView.this);
                }
            });
        }

        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.close();
                }
            }
        });

        // isVisible is true when the container is about to be shown. Opening rotates the arrow
        // from 0 to 180 degrees over 200 ms, and closing rotates it back. The listener's onSkip
        // runs in both directions.
        final ImageView arrow = findViewById(R.id.user_email_communication_arrow);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View container = findViewById(R.id.email_promo_container);
                final boolean isVisible = container.getVisibility() == GONE;
                container.setVisibility(isVisible ? VISIBLE : GONE);
                ObjectAnimator.ofFloat(arrow, "rotation", isVisible ? 0 : 180, isVisible ? 180 : 0).setDuration(200).start();
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    // Unchecks the combined box once both individual options are off
    public static void updateCommunicationCheckbox(RequestUserInfoView view) {
        // Reads emailCommunicationBox without a null check, so it must only be called when that
        // box exists, which is the only case where initViews wires it.
        if (!view.promoCheckBox.isChecked() && !view.newsDigestCheckBox.isChecked()) {
            view.emailCommunicationBox.setChecked(false);
        }
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public Service getService() {
        return service;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (presenter2 != null) {
            presenter2.release();
        }
    }

    /**
     * The view's context must itself be an Activity; any other context makes the cast throw
     * ClassCastException.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = (Activity) getContext();
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Needs service to be non-null. The avatar is skipped when service.language is empty or null.
     * Otherwise width and height are both set to dpToPx(100), joined with "&" if the base already
     * has a query and with "?" if not. If dpToPx(100) returns 300, a base of "x/a.png" gives
     * "x/a.png?width=300&height=300". The user_photo drawable shows while the image loads.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        super.showUserInfo(userInfo);
        presenter2 = new UserInfoPresenter(this, service, userInfo);

        if (TextUtils.isEmpty(service.language) || TextUtils.isEmpty(service.language)) {
            return;
        }

        String baseImageUrl = service.language;
        String params = baseImageUrl.contains("?") ? "&" : "?";
        // Ask for the avatar scaled to 100dp in both dimensions
        String imgUrl = String.format("%1$s" + params + "width=%2$s&height=%2$s",
                baseImageUrl, ScreenUtils.dpToPx(100));
        ((RequestBuilder) Glide.with(avatarView).load(imgUrl)
                .placeholder(R.drawable.user_photo)).into(avatarView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.request_user_info;
    }
}
