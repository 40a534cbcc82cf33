/*
 * Shows the request-user-info form. onCreateView takes the model from the application component's
 * auth provider, builds a RequestUserInfoView in code, and wires save and close to finish and skip
 * to a layout refresh. While the view exists, activity results go to its photo picker.
 * onDestroyView drops the view reference.
 */
package app.registration;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.BaseController;
import app.controller.FragmentHelper;
import app.controller.PointListener;


import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView;

import app.injection.AppInjector;
import app.injection.ApplicationComponent;
import app.injection.ComponentHolder;

import app.issues2.UserInfoModel;

public class UserInfoController extends BaseController implements PointListener {
    public RequestUserInfoView userInfoView;
    public UserInfoModel userInfoModel;

    public UserInfoController(Bundle args) {
        super(args);
    }

    @Override
    public void onPointChanged(int pos, Point point) {
        View view = getView();
        if (view != null) {
            // y is the height of the first child of the view's first child; x is the dialog width
            // dimension.
            point.y = ((ViewGroup) userInfoView.getChildAt(0)).getChildAt(0).getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the photo picker while the view exists; it receives the request code to match.
        if (userInfoView != null) {
            userInfoView.photoPicker.handleResult(requestCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // A missing holder or component makes the call below throw an uninitialized-property
        // exception naming "component".
        AppInjector component = ComponentHolder.instance == null ? null : ComponentHolder.instance.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        userInfoModel = ((ApplicationComponent) component).authProvider.get();
        userInfoView = new RequestUserInfoView(getActivity(), null);
        userInfoView.setId(R.id.root_view);
        userInfoView.setListener(new BaseUserInfoView.UserInfoListener() {
            @Override
            public void onSave() {
                UserInfoController.this.finish();
            }

            @Override
            public void onSkip() {
                FragmentHelper.refreshLayout(UserInfoController.this);
            }

            @Override
            public void close() {
                UserInfoController.this.finish();
            }
        });
        // The layout refresh happens before initViews fills the view from the model.
        FragmentHelper.refreshLayout(this);
        userInfoView.initViews(userInfoModel);
        return userInfoView;
    }

    @Override
    public void onDestroyView(View view) {
        // Cleared so onActivityResult stops forwarding to the photo picker once the view is gone.
        userInfoView = null;
        super.onDestroyView(view);
    }
}
