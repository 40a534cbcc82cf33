/*
 * Edits the email and nickname of the UserInfo given at construction through a
 * BaseUserInfoPresenter. setService picks the Service by id and falls back to the holder's current
 * one. It must run before initViews, because the dialog title is read from that service there, and
 * createPresenter gets the same service through getService. submitUserInfo blocks submission while
 * either field is empty. An ErrorClearingWatcher on each field removes that field's error as soon
 * as its text changes.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.issues2.UserInfoModel;

import xa.BaseUserInfoPresenter;

import services.ServiceHolder;

public class EditPersonalInfoView extends BaseUserInfoView {
    public Service service;
    public UserInfo userInfo;

    /**
     * Stores the user info for createPresenter; service stays null until setService is called.
     */
    public EditPersonalInfoView(Context context, UserInfo ui) {
        super(context);
        userInfo = ui;
    }

    @Override
    public BaseUserInfoPresenter createPresenter() {
        return new BaseUserInfoPresenter(getService(), this, userInfo);
    }

    @Override
    public void initViews(UserInfoModel viewState) {
        super.initViews(viewState);

        emailView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_email)));
        nicknameView.addTextChangedListener(new ErrorClearingWatcher((TextInputLayout) findViewById(R.id.til_nickname)));

        ((TextView) findViewById(R.id.dialog_title)).setText(service.getDisplayName());
    }

    @Override
    public void submitUserInfo() {
        // Email is checked before nickname, so at most one error is set per attempt; with both
        // fields empty, only the email field is marked. The base submit runs only when both fields
        // have text.
        if (TextUtils.isEmpty(emailView.getText())) {
            ((TextInputLayout) findViewById(R.id.til_email)).setError(getContext().getString(R.string.error_empty_field));
        } else if (TextUtils.isEmpty(nicknameView.getText())) {
            ((TextInputLayout) findViewById(R.id.til_nickname)).setError(getContext().getString(R.string.error_empty_field));
        } else {
            super.submitUserInfo();
        }
    }

    @Override
    public Service getService() {
        return service;
    }

    /**
     * Looks the id up in the service manager; an id it does not know falls back to
     * ServiceHolder.get().
     */
    public void setService(long id) {
        service = AppComponent4.getInstance().getServiceManager().getService(id);
        if (service == null) {
            service = ServiceHolder.get();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_personal_info;
    }

    /**
     * Clears the error on any edit, including deletion, so a message set by submitUserInfo goes
     * away once the user types again.
     */
    public class ErrorClearingWatcher implements TextWatcher {
        public TextInputLayout layout;

        public ErrorClearingWatcher(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            layout.setError(null);
        }
    }
}
