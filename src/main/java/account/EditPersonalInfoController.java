/*
 * Shows a dialog for editing personal info. onCreateView takes the user profile repository from
 * the static AccountsComponent, builds an EditPersonalInfoView from the user_info argument, sets
 * its service id and then initializes its views with the repository. Save finishes with an
 * EXTRA_PROFILE_UPDATED result, close finishes without one, and skip dismisses the dialog through
 * FragmentHelper. onPointChanged sizes the dialog from the built view, so it needs onCreateView to
 * have run.
 */
package account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.controller.BaseController;
import app.controller.FragmentHelper;
import app.controller.PointListener;
import app.di.AppComponent4;
import app.injection.AccountsComponent;
import app.injection.AccountsComponentImpl;
import app.issues2.UserInfoModel;

import kotlin.jvm.internal.Intrinsics;

public final class EditPersonalInfoController extends BaseController implements PointListener {

    public EditPersonalInfoView mEditPersonalInfoView;
    public UserInfoModel userProfileRepository;

    public EditPersonalInfoController(@Nullable Bundle args) {
        super(args);
    }

    @Override
    public void onPointChanged(int transitionId, @NotNull Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        FrameLayout infoView = mEditPersonalInfoView;

        if (infoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        }
        View contentView = infoView.findViewById(R.id.content_view);
        // Height is the content view's height plus the toolbar's height. Example: 600 px of
        // content plus a 56 px toolbar gives outSize.y = 656.
        int childHeight = contentView.getHeight();
        EditPersonalInfoView editPersonalInfoView = mEditPersonalInfoView;

        if (editPersonalInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        } else {
            childHeight += editPersonalInfoView.getToolbar().getHeight();
        }
        outSize.y = childHeight;
        Resources res = getResources();
        outSize.x = res != null ? res.getDimensionPixelOffset(R.dimen.dialog_width) : 0;
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, @Nullable Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // The static component must be set before this view is created, otherwise this throws.
        AccountsComponent component = AccountsComponent.Companion.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
        }
        this.userProfileRepository = ((AccountsComponentImpl) component).userProfileRepositoryProvider.get();

        EditPersonalInfoView editPersonalInfoView = new EditPersonalInfoView(getActivity(), getArgs().getParcelable("user_info"));
        // Gives the view a fixed id.
        editPersonalInfoView.setId(R.id.root_view);

        mEditPersonalInfoView = editPersonalInfoView;

        if (mEditPersonalInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        }

        editPersonalInfoView.setListener(new BaseUserInfoView.UserInfoListener() {

            @Override
            public void onSave() {
                hideKeyboard();

                Intent intent = new Intent();
                intent.putExtra("EXTRA_PROFILE_UPDATED", true);
                // -1 is Activity.RESULT_OK, so the caller sees a successful profile update.
                finish(-1, intent);
            }

            @Override
            public void onSkip() {
                // Skip dismisses without hiding the keyboard and without sending a result.
                FragmentHelper.dismiss(EditPersonalInfoController.this);
            }

            @Override
            public void close() {
                hideKeyboard();

                finish();
            }
        });

        if (mEditPersonalInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        }
        // Here preferred_service is read as a long id, -1 when absent, unlike
        // ChangePasswordController, which reads it as a Parcelable.
        editPersonalInfoView.setService(getArgs().getLong("preferred_service", -1));

        if (mEditPersonalInfoView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        }
        // Runs after the listener and service are set, with the repository obtained above.
        editPersonalInfoView.initViews(userProfileRepository);

        // The remote-config flag is set to false each time this view is created.
        AppComponent4.getInstance().getRemoteConfig().setFlag(false);

        EditPersonalInfoView editPersonalInfoView2 = mEditPersonalInfoView;
        if (editPersonalInfoView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPersonalInfoView");
        }
        return editPersonalInfoView2;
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
