/*
 * Hosts a child controller inside a PopupWindow instead of the normal view hierarchy. onCreateView
 * returns only a transparent full-size placeholder, inflates the popup content separately and
 * attaches a child router to its container; onAttach then builds the window once and shows it
 * below the anchor. The controller listens to its child's router, finishes itself when the child
 * is popped with nothing left behind it, and forwards activity and permission results to the
 * child.
 */
package app.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import com.bdfm.bdmag.android.R;

import app.article.DismissHandler;
import app.resources.ScreenUtils;

import java.lang.ref.WeakReference;

public final class PopupViewController extends BaseController implements ControllerChangeHandler.ControllerChangeListener {

    /**
     * If set before onCreateView, it is pushed as the child router's root; after recreation it is
     * replaced by the router's restored root.
     */
    public BaseController childController;
    public Router childRouter;

    @Nullable
    public PopupWindow popupWindow;
    /**
     * Held weakly so the popup does not keep the anchor alive; when the anchor is gone or unset,
     * the controller's own view is used.
     */
    @Nullable
    public WeakReference<View> anchorView;

    public ViewGroup routerContainer;
    public View popupContent;
    /**
     * Used only on tablets, where both default to 400 dp; phones get a full-screen window.
     */
    public int popupWidth = ScreenUtils.dpToPx(400);
    public int popupHeight = ScreenUtils.dpToPx(400);

    public final boolean isTabletLayout() {
        return ScreenUtils.isTablet();
    }

    // region Initialization

    public PopupViewController(Bundle args) {
        super(args);
    }

    // endregion

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container,
            Bundle savedViewState
    ) {
        // Placeholder returned to Conductor; the visible content lives in the popup window, not in
        // this view.
        View controllerRoot = new View(container.getContext());
        controllerRoot.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        controllerRoot.setBackgroundColor(Color.TRANSPARENT);

        popupContent = inflater.inflate(
                R.layout.popup_wrapper_layout,
                null,
                false
        );

        routerContainer = popupContent.findViewById(R.id.popup_viewcontroller_container);
        // Consumes clicks inside the popup content
        routerContainer.setOnClickListener(v -> {
        });

        childRouter = getChildRouter(routerContainer);

        // A non-empty backstack means the child router restored its controllers, so its root
        // replaces childController instead of being pushed a second time.
        if (childRouter.getBackstackSize() > 0) {
            childController = (BaseController) childRouter.getBackstack().get(0).controller();
        } else if (childController != null) {
            RouterTransaction routerTransaction = RouterTransaction.with(childController);
            childRouter.pushController(routerTransaction);
        }

        if (childController != null) {
            Router router = childController.getRouter();
            if (router != null) {
                // Lets onChangeStarted notice when the child is popped.
                router.addChangeListener(this);
            }
        }

        return controllerRoot;
    }

    @Override
    public void onAttach(@NonNull View view) {
        super.onAttach(view);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupContent.getContext());
            Context context = popupContent.getContext();
            // Built once per view; onDestroyView sets popupWindow to null, so a later attach
            // builds a new window.
            PopupWindow window = new AnchoredPopupWindow(this, context);
            window.setContentView(popupContent);
            window.setWidth(isTabletLayout() ? popupWidth : FrameLayout.LayoutParams.MATCH_PARENT);
            // On tablets a popupHeight of 0 means wrap content.
            window.setHeight(isTabletLayout() ?
                    (popupHeight != 0 ? popupHeight : FrameLayout.LayoutParams.WRAP_CONTENT)
                    : FrameLayout.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupWindow = window;
        }

        if (popupWindow != null) {
            View anchor = anchorView != null ? anchorView.get() : null;
            if (anchor == null) {
                anchor = view;
            }

            popupWindow.showAsDropDown(anchor);
        }

        if (popupWindow != null) {
            // Set after showing, so each dismissal of the window reaches DismissHandler until
            // onDestroyView removes the listener.
            popupWindow.setOnDismissListener(new DismissHandler(this));
        }
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);

        if (popupWindow != null) {
            // The listener is removed before dismissing, so tearing down the view does not trigger
            // DismissHandler.
            popupWindow.setOnDismissListener(null);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;

        if (childController != null) {
            Router router = childController.getRouter();
            if (router != null) {
                router.removeChangeListener(this);
            }
        }

        showKeyboard(false, view);
    }

    // region ControllerChangeListener

    @Override
    public void onChangeStarted(Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
        int backStackSize = 0;
        if (childController != null) {
            Router router = childController.getRouter();
            if (router != null) {
                backStackSize = router.getBackstackSize();
            }
        }
        // The popup finishes only when its child is leaving and the router's backstack is empty:
        // popping the single child leaves size 0 and finish runs, while pushing over the child
        // gives a size of 2, so the popup stays.
        if (from == childController && backStackSize == 0) {
            if (childController != null) {
                Router childRouter = childController.getRouter();
                if (childRouter != null) {
                    childRouter.removeChangeListener(this);
                }
            }
            finish();
        }
    }

    @Override
    public void onChangeCompleted(Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {

    }

    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (childController != null) {
            // Results go to the child, since the popup has no content of its own.
            childController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if (childController != null) {
            childController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public BaseController getCurrentController() {
        // Exposes the hosted child rather than this wrapper as the current controller.
        return childController;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the size is saved here; the child router restores its own backstack.
        outState.putInt("popupWidth", popupWidth);
        outState.putInt("popupHeight", popupHeight);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a missing key, and on tablets a height of 0 then means wrap
        // content.
        popupWidth = savedInstanceState.getInt("popupWidth");
        popupHeight = savedInstanceState.getInt("popupHeight");
    }
}
