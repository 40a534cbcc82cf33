/*
 * Shows a change-password dialog. onCreateView builds a ChangePasswordView, binds its fields,
 * focus and submit listeners, and gives it a UserInfoPresenter. Submitting finishes with an intent
 * flagged EXTRA_PROFILE_UPDATED, while closing finishes with no result; both first hide the
 * keyboard. onPointChanged reports the dialog size from the built view, so it must not be called
 * before onCreateView.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.controller.BaseController;
import app.controller.PointListener;
import xa.UserInfoPresenter;
import services.ServiceHolder;
import app.ui.events.ClickRouter;
import changepassword.ConfirmPasswordFocusListener;
import changepassword.EmailFocusListener;
import changepassword.PasswordFocusListener;
import changepassword.SubmitClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordController extends BaseController implements PointListener {

    public ChangePasswordView changePasswordView;

    public ChangePasswordController(@Nullable Bundle args) {
        super(args);
    }

    @Override
    public void onPointChanged(int transitionId, @NotNull Point outSize) {
        // Height comes from the view's content height and width from the dialog_width dimension,
        // or 0 when there are no resources. A call before onCreateView throws.
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        ChangePasswordView changePasswordView = this.changePasswordView;

        if (changePasswordView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordView");
        }
        outSize.y = changePasswordView.getContentHeight();
        Resources res = getResources();
        outSize.x = res != null ? res.getDimensionPixelOffset(R.dimen.dialog_width) : 0;
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        ChangePasswordView changePasswordView = new ChangePasswordView(getActivity());

        // Both values come from the controller arguments; either may be absent.
        Service service = getArgs().getParcelable("preferred_service");
        UserInfo userInfo = getArgs().getParcelable("user_info");

        ((LayoutInflater) changePasswordView.getContext().getSystemService("layout_inflater"))
                .inflate(R.layout.change_password, changePasswordView);
        // Fall back to the current service when none was passed in
        if (service == null) {
            service = ServiceHolder.getCurrentService();
        }
        // The presenter receives the service after the fallback, so it matches the service whose
        // name is shown in the title.
        changePasswordView.presenter = new UserInfoPresenter(changePasswordView, service, userInfo);
        changePasswordView.toolbar = changePasswordView.findViewById(R.id.toolbar);
        // The close button is looked up inside the toolbar and is wired only if that layout has
        // one.
        ImageView closeButton = changePasswordView.toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new ClickRouter(changePasswordView));
        }
        changePasswordView.form = changePasswordView.findViewById(R.id.form);
        changePasswordView.newEmailLayout = changePasswordView.findViewById(R.id.new_email);
        changePasswordView.currentPasswordLayout = changePasswordView.findViewById(R.id.current_password);
        changePasswordView.newPasswordLayout = changePasswordView.findViewById(R.id.new_password);
        changePasswordView.confirmPasswordLayout = changePasswordView.findViewById(R.id.confirm_password);
        changePasswordView.confirmButton = changePasswordView.findViewById(R.id.confirm_button);
        if (userInfo != null) {
            // With no last password change date, the current-password field is hidden. A null
            // userInfo leaves the layout defaults unchanged.
            if (TextUtils.isEmpty(userInfo.lastPasswordChangeDate)) {
                changePasswordView.currentPasswordLayout.setVisibility(View.GONE);
            }
            // Users without an e-mail have to enter one
            if (TextUtils.isEmpty(userInfo.email)) {
                changePasswordView.emailRequired = true;
                changePasswordView.newEmailLayout.setVisibility(View.VISIBLE);
            }
        }
        if (changePasswordView.emailRequired) {
            // The e-mail focus listener is attached only when the e-mail field was made visible
            // above.
            changePasswordView.newEmailLayout.getEditText().setOnFocusChangeListener(new EmailFocusListener(changePasswordView));
        }
        changePasswordView.newPasswordLayout.getEditText().setOnFocusChangeListener(new PasswordFocusListener(changePasswordView));
        changePasswordView.confirmPasswordLayout.getEditText().setOnFocusChangeListener(new ConfirmPasswordFocusListener(changePasswordView));
        ((TextView) changePasswordView.findViewById(R.id.dialog_title)).setText(service.getDisplayName());
        changePasswordView.confirmButton.setOnClickListener(new SubmitClickListener(changePasswordView));

        changePasswordView.setListener(new ChangePasswordView.ChangePasswordListener() {

            @Override
            public void onSubmit() {
                hideKeyboard();

                Intent intent = new Intent();
                intent.putExtra("EXTRA_PROFILE_UPDATED", true);
                // -1 is Activity.RESULT_OK, so the caller gets a successful result with the
                // profile-updated flag.
                finish(-1, intent);
            }

            @Override
            public void close() {
                hideKeyboard();

                finish();
            }
        });

        // Stored only after full setup; onPointChanged reads this field.
        this.changePasswordView = changePasswordView;

        return changePasswordView;
    }

    /**
     * Uses the view's window token. It does nothing without a view, an activity or an input method
     * service.
     */
    public final void hideKeyboard() {
        View view = getView();
        if (view != null) {
            Activity act = getActivity();
            Object service = act != null ? act.getSystemService("input_method") : null;
            InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
