package app.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

/**
 * Shows another controller in a dialog window above the current screen. The content runs in this
 * controller's child router (so this is its parent controller); dismissing the dialog, or a back
 * press the content does not handle, closes this controller.
 */
public class ControllerDialog extends BaseController {
    private Controller content;
    public BackPressDialog dialog;
    /** The dialog is made but not shown yet. */
    public boolean pendingShow;
    /** The container the content controller is shown in; null until the view is made. */
    public View dialogContent;

    public ControllerDialog() {
        super();
    }

    public ControllerDialog(Bundle args) {
        super(args);
    }

    public ControllerDialog(Controller content) {
        super();
        this.content = content;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Activity activity = getActivity();
        FrameLayout contentContainer = new FrameLayout(activity);
        dialogContent = contentContainer;
        contentContainer.setId(com.bdfm.bdmag.android.R.id.controller_dialog_content);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Router childRouter = getChildRouter(contentContainer);
        if (!childRouter.hasRootController() && content != null) {
            childRouter.setRoot(RouterTransaction.with(content));
            // The dialog closes with its content (the content finished itself).
            childRouter.addChangeListener(new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
                @Override
                public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup parent, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
                }

                @Override
                public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup parent, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
                    if (to == null && !isPush) {
                        finish();
                    }
                }
            });
        }
        dialog = new BackPressDialog(activity, 0);
        dialog.setContentView(contentContainer);
        dialog.setOnDismissListener(d -> {
            if (dialog != null) {
                dialog = null;
                finish();
            }
        });
        dialog.listener = () -> {
            if (!childRouter.handleBack()) {
                finish();
            }
        };
        pendingShow = true;
        // The screen itself stays empty; the content lives in the dialog window.
        return new View(activity);
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        pendingShow = false;
    }

    @Override
    protected void onDestroyView(View view) {
        BackPressDialog shown = dialog;
        dialog = null;
        if (shown != null) {
            shown.setOnDismissListener(null);
            shown.dismiss();
        }
        super.onDestroyView(view);
    }

    /**
     * A result that reaches the dialog while it closes (its content finished with it) goes to the
     * screen beneath it, the one that opened it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        java.util.List<RouterTransaction> backstack = getRouter().getBackstack();
        for (int i = backstack.size() - 1; i > 0; i--) {
            if (backstack.get(i).controller() == this) {
                backstack.get(i - 1).controller().onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    @Override
    public boolean handleBack() {
        finish();
        return true;
    }
}
