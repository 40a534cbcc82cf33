/*
 * Shows and edits the signed-in account's email, names and two email opt-ins in a FrameLayout that
 * also serves as the presenter's UserProgressView. initViews must run first: it inflates the
 * subclass's layout, binds the fields, creates the presenter and asks it to load the user info,
 * which comes back through showUserInfo. On confirm, submitUserInfo compares the form with the
 * presenter's stored userInfo and sends one request for each changed section, one after another,
 * with the result routed to presenter-bound success and error handlers. showLoading and
 * hideLoading share a single progress dialog kept in a field.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import api.AccountApi;

import app.ui.UserProgressView;

import app.ui.events.ClickRouter;

import java.util.ArrayList;
import java.util.Locale;

import app.issues2.UserInfoModel;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.operators.completable.CompletableConcatIterable;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import userinfo.SaveErrorConsumer;
import userinfo.SaveSuccessAction;
import userinfo.UserInfoPresenter;

/**
 * Subclasses supply the layout and the Service; the layout must contain every id initViews looks
 * up, including the toolbar, while dialog_close is optional.
 */
public abstract class BaseUserInfoView extends FrameLayout implements UserProgressView {
    public Toolbar toolbar;
    public UserInfoListener listener;
    public UserInfoPresenter presenter;

    public CheckBox promoCheckBox;
    public CheckBox newsDigestCheckBox;

    public TextView emailView;
    public TextView nicknameView;
    public TextView firstNameView;
    public TextView lastNameView;

    /**
     * Set to null on hide and when the user cancels the dialog, so null means no dialog is being
     * tracked.
     */
    public volatile Dialog progressDialog;

    public BaseUserInfoView(Context context) {
        super(context);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int getLayoutId();

    public abstract Service getService();

    /**
     * Called once from initViews; a subclass can override it to supply a different presenter.
     */
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(getService(), this);
    }

    /**
     * Reads from the application context held by AppComponent4, not from this view's context.
     */
    private String getString(int resId) {
        return AppComponent4.getInstance().appContext.getString(resId);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Forwards to listener.onSave, so setListener must have been called first or this throws
     * NullPointerException.
     */
    @Override
    public void close() {
        listener.onSave();
    }

    /**
     * Must run once before submitUserInfo, showUserInfo, refresh or onDetachedFromWindow, since
     * those dereference the fields and presenter assigned here.
     */
    public void initViews(UserInfoModel trans) {

        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this view, so the findViewById calls below search the new layout.
        inflater.inflate(getLayoutId(), this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The close button is optional; when present, its clicks go through a ClickRouter bound to
        // this view.
        ImageView closeBtn = (ImageView) toolbar.findViewById(R.id.dialog_close);
        if (closeBtn != null) {
            closeBtn.setImageResource(R.drawable.ic_close);
            closeBtn.setOnClickListener(new ClickRouter(this));
        }

        promoCheckBox = (CheckBox) findViewById(R.id.user_email_promo);
        // The label has two lines: the title, then the description in a secondary text color with
        // the app name passed as its format argument.
        promoCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.offers_and_promotions),
                getResources().getColor(android.R.color.secondary_text_dark),
                String.format(getResources().getString(R.string.offers_and_promotions_description),
                        getResources().getString(R.string.app_name)))));
        // Both opt-in boxes start hidden; showUserInfo still sets their checked state, and
        // submitUserInfo reads it back for the comparison.
        promoCheckBox.setVisibility(GONE);

        newsDigestCheckBox = (CheckBox) findViewById(R.id.user_email_newsdigest);
        newsDigestCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.news_digest),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(R.string.news_digest_description))));
        newsDigestCheckBox.setVisibility(GONE);

        emailView = (TextView) findViewById(R.id.email);
        nicknameView = (TextView) findViewById(R.id.nickname);
        firstNameView = (TextView) findViewById(R.id.first_name);
        lastNameView = (TextView) findViewById(R.id.last_name);

        findViewById(R.id.edit_user_info_confirm_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserInfo();
            }
        });

        // Created only after every field is bound, because loaded data is written into those
        // fields through showUserInfo.
        presenter = createPresenter();
        presenter.loadUserInfo(false);
    }

    /**
     * presenter.userInfo must be non-null here, since it is the baseline each edited value is
     * compared against; a null field in it just counts as changed.
     */
    public void submitUserInfo() {
        UserInfoPresenter presenter = this.presenter;
        UserInfo userInfo = new UserInfo(emailView.getText().toString(), firstNameView.getText().toString(),
                lastNameView.getText().toString(), nicknameView.getText().toString(), promoCheckBox.isChecked(),
                newsDigestCheckBox.isChecked());
        presenter.view.showLoading();
        CompositeDisposable disposables = presenter.disposables;
        Service service = presenter.service;
        UserInfo current = presenter.userInfo;
        // Example: if only the nickname is edited, profileChanged is true and the other two are
        // false, so the list holds just the profile request.
        boolean emailChanged = !userInfo.email.equals(current.email);
        boolean profileChanged = !(userInfo.firstName.equals(current.firstName)
                && userInfo.lastName.equals(current.lastName)
                && userInfo.nickname.equals(current.nickname));
        boolean notificationsChanged = !(current.newsDigestEnabled == userInfo.newsDigestEnabled
                && current.promotionalEnabled == userInfo.promotionalEnabled);
        Completable completion;
        // With nothing changed, an already-complete Completable is used, so no request is sent but
        // the success handler still runs.
        if (!emailChanged && !profileChanged && !notificationsChanged) {
            completion = CompletableEmpty.INSTANCE;
        } else {
            // One request for each changed part of the account
            ArrayList<Completable> requests = new ArrayList<>();
            // The requests are built in a fixed order: profile, email, notifications.
            // CompletableConcatIterable receives them in that order.
            if (profileChanged) {
                // The profile body always carries firstName, lastName and nickname together, even
                // when only one of them differs.
                RestRequest request = new RestRequest(service, "v1/accounts/current/profile");
                JsonObject body = new JsonObject();
                body.addProperty("firstName", userInfo.firstName);
                body.addProperty("lastName", userInfo.lastName);
                body.addProperty("nickname", userInfo.nickname);
                request.setBody(body);
                requests.add(new CompletableFromSingle(request.execute()));
            }
            if (emailChanged) {
                requests.add(AccountApi.updateEmail(service, userInfo));
            }
            if (notificationsChanged) {
                RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
                request.setBody(userInfo.toPreferencesJson());
                requests.add(new CompletableFromSingle(request.execute()));
            }
            // Subscribes to each request only after the previous one completes; the first error
            // stops the rest and goes to the error consumer.
            completion = new CompletableConcatIterable(requests);
        }
        // Results are delivered on the main thread, and the subscription is kept in the
        // presenter's CompositeDisposable rather than in a field of this view.
        disposables.add(completion.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSuccessAction(presenter), new SaveErrorConsumer(presenter)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tells the presenter this view is gone; presenter is set only once initViews has run.
        presenter.detach();
    }

    @Override
    public void showLoading() {
        // Builds a new dialog only when none is showing, so repeated calls during one save reuse
        // the same dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppComponent4.getInstance().getDialogFactory().createProgressDialog(getContext(), "",
                    AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing),
                    true, true, null);
            // Cancelling by touch or back only drops the reference here; the pending save is not
            // disposed by this listener.
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    progressDialog = null;
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is still showing, then clears the field either way so the
        // next showLoading builds a fresh one.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** Loading or saving the user info failed: the form stays as it is and says so. */
    @Override
    public void showError() {
        android.widget.Toast.makeText(getContext(), R.string.error_contacting_server, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Loads the user info from the server again. */
    @Override
    public void refresh() {
        presenter.loadUserInfo(true);
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        emailView.setText(userInfo.email);
        nicknameView.setText(userInfo.nickname);
        firstNameView.setText(userInfo.firstName);
        lastNameView.setText(userInfo.lastName);
        promoCheckBox.setChecked(userInfo.promotionalEnabled);
        newsDigestCheckBox.setChecked(userInfo.newsDigestEnabled);
    }

    /**
     * Host callbacks; close() in this class calls only onSave.
     */
    public interface UserInfoListener {
        void onSave();

        void onSkip();

        void close();
    }
}
