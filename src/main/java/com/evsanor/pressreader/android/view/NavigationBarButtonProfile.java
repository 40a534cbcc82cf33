package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;

/**
 * The accounts tab on tablets: shows the signed-in user's photo in place of the tab icon, and the
 * plain icon when the bound service has no photo.
 */
public class NavigationBarButtonProfile extends NavigationBarButton {

    public Service service;

    public NavigationBarButtonProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindService(Service service) {
        this.service = service;
        String photoUrl = service == null || service.userInfo == null ? null : service.userInfo.photoUrl;
        if (TextUtils.isEmpty(photoUrl)) {
            Glide.with(this).clear(icon);
            setActive(active);
            return;
        }
        // The photo keeps its own colours: no tint over it.
        icon.clearColorFilter();
        Glide.with(this).load(photoUrl).apply(RequestOptions.circleCropTransform()).into(icon);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (service != null && service.userInfo != null && !TextUtils.isEmpty(service.userInfo.photoUrl)) {
            icon.clearColorFilter();
        }
    }
}
