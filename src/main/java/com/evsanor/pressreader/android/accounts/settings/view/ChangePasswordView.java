/*
 * Holds the widgets and presenter of a change-password form in a FrameLayout and passes user
 * actions to a ChangePasswordListener. refresh forwards to the listener's onSubmit, so setListener
 * must be called first. Detaching from the window releases the presenter, which must already be
 * assigned by then.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.di.AppComponent4;

import com.google.android.material.textfield.TextInputLayout;

import xa.UserInfoPresenter;

import app.ui.RefreshableView;

public class ChangePasswordView extends FrameLayout implements RefreshableView {
    public UserInfoPresenter presenter;
    public Button confirmButton;
    public boolean emailRequired;
    public ViewGroup form;
    public ChangePasswordListener listener;
    public Toolbar toolbar;
    public TextInputLayout confirmPasswordLayout;
    public TextInputLayout newEmailLayout;
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public ChangePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves strings through the application context held by AppComponent4, not through this
     * view's own context.
     */
    public final String getStringRes(int res) {
        return AppComponent4.getInstance().appContext.getString(res);
    }

    @Override
    public void refresh() {
        listener.onSubmit();
    }

    /**
     * Sum of the form and toolbar heights; both report 0 until the view has been laid out.
     */
    public int getContentHeight() {
        return form.getHeight() + toolbar.getHeight();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.release();
    }

    public void setListener(ChangePasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host; this class itself calls only onSubmit.
     */
    public interface ChangePasswordListener {
        void close();

        void onSubmit();
    }
}
