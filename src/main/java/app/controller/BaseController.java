package app.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import app.navigation.RouterHost;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The Conductor controller the app's screens extend: a lifecycle and view-model owner, with
 * access to the activity's main and dialog routers, result delivery to the target controller,
 * and the progress, error and keyboard helpers screens share.
 */
public abstract class BaseController extends Controller implements LifecycleOwner, ViewModelStoreOwner {
    /** Argument key of the request code a screen opened for a result answers to. */
    public static final String REQUEST_CODE_KEY = "requestForResult";

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private ControllerLifecycleOwner<BaseController> viewLifecycleOwner;
    protected ProgressDialog progressDialog;
    /** Subscriptions that live as long as this controller; disposed when it is destroyed. */
    private final CompositeDisposable subscription = new CompositeDisposable();

    public BaseController() {
        this(null);
    }

    public BaseController(Bundle args) {
        super(args);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Lifecycle of the controller's current view (started with the view, destroyed with it). */
    public ControllerLifecycleOwner<BaseController> getViewLifecycleOwner() {
        if (viewLifecycleOwner == null) {
            viewLifecycleOwner = new ControllerLifecycleOwner<>(this);
        }
        return viewLifecycleOwner;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        viewModelStore.clear();
        subscription.dispose();
    }

    public CompositeDisposable getSubscription() {
        return subscription;
    }

    /** Called by the hosting activity when the configuration changes; screens override it. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * A key press the hosting activity offers its top screen first; true when the screen used it.
     * Screens that take keys override it; others leave the key to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Run once the screen's activity is known: the screen's title (when it has one) becomes the activity's. */
    public static void onActivityAvailable(BaseController controller, Activity activity) {
        String title = controller.getTitle();
        if (activity != null && !activity.isFinishing() && title != null) {
            activity.setTitle(title);
        }
    }

    /** The screen's title for toolbars and analytics; null when it has none. */
    public String getTitle() {
        return null;
    }

    /** The activity, or the view's context while detached from one. */
    public Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        View view = getView();
        return view != null ? view.getContext() : getApplicationContext();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** The string resId formatted with formatArgs, as Context.getString(int, Object...) gives it. */
    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /** The activity's main router (this controller's router when the host has none). */
    public Router getMainRouter() {
        Activity activity = getActivity();
        if (activity instanceof RouterHost && ((RouterHost) activity).getRouter() != null) {
            return ((RouterHost) activity).getRouter();
        }
        return getRouter();
    }

    /** The activity's router for dialogs shown above the screens (the main one when absent). */
    public Router getDialogRouter() {
        Activity activity = getActivity();
        if (activity instanceof RouterHost && ((RouterHost) activity).getChildRouter() != null) {
            return ((RouterHost) activity).getChildRouter();
        }
        return getMainRouter();
    }

    /**
     * The hosting activity as the app's base activity (app.gallery.IdleTimeoutActivity); null when
     * detached or hosted by another kind of activity. Typed by the caller, so that this base class
     * does not depend on that activity class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivityAsBase() {
        Activity activity = getActivity();
        return activity instanceof app.base.BaseActivity ? (T) activity : null;
    }

    /**
     * The hosting activity as the app's main activity (the launcher, which handles navigation);
     * null when detached or hosted by another activity. Typed by the caller, so that this base
     * class does not depend on the launcher class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivityAsMain() {
        Activity activity = getActivity();
        return activity instanceof navigation.NavigationListener ? (T) activity : null;
    }

    /** The hosting activity; throws when the controller is not attached to one. */
    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Controller " + this + " not attached to an activity.");
        }
        return activity;
    }

    /** The request code this screen was opened with for a result, or -1. */
    /**
     * True once the controller is being destroyed or its activity is gone or finishing.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        return isBeingDestroyed() || isDestroyed() || activity == null || activity.isFinishing();
    }

    /**
     * The top controller of the last child router that holds one; null without children.
     */
    public BaseController getCurrentController() {
        java.util.List<Router> routers = getChildRouters();
        for (int i = routers.size() - 1; i >= 0; i--) {
            java.util.List<com.bluelinelabs.conductor.RouterTransaction> backstack = routers.get(i).getBackstack();
            if (!backstack.isEmpty() && backstack.get(backstack.size() - 1).controller() instanceof BaseController) {
                return (BaseController) backstack.get(backstack.size() - 1).controller();
            }
        }
        return null;
    }

    /** The argument this screen was opened with; screens started from an intent return that. */
    public Object getInitialArg() {
        return getArgs();
    }

    /** Called when the bar button of the screen already shown is tapped again; screens override it (scroll to top ...). */
    public void onNavigateUp() {
    }

    public int getRequestCode() {
        return getArgs().getInt(REQUEST_CODE_KEY, -1);
    }

    /** Closes this screen. */
    public void finish() {
        Router router = getRouter();
        if (router != null && !isBeingDestroyed()) {
            router.popController(this);
        }
    }

    /** Closes this screen, handing the result to the controller that opened it for one. */
    public void finish(int resultCode, Intent data) {
        finishWithTargetController(resultCode, data);
    }

    public boolean finishWithTargetController(int resultCode) {
        return finishWithTargetController(resultCode, null);
    }

    /**
     * Closes this screen and hands the result to the controller that opened it for a result.
     * Returns whether there was such a controller to take it.
     */
    public boolean finishWithTargetController(int resultCode, Intent data) {
        Controller target = getTargetController();
        int requestCode = getRequestCode();
        Activity activity = getActivity();
        finish();
        if (target == null) {
            // A screen opened for a result in a dialog (on another router than the screen that
            // opened it) hands the result to the activity, which passes it to its top screen.
            if (requestCode != -1 && activity instanceof navigation.NavigationListener) {
                ((navigation.NavigationListener) activity).handleDialogResult(requestCode, resultCode, data);
                return true;
            }
            return false;
        }
        // A target that handles results itself gets this screen (and its request code) first.
        if (target instanceof ActivityResultHandler && ((ActivityResultHandler) target).handleActivityResult(this, resultCode, data)) {
            return true;
        }
        target.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    /**
     * Opens the screen on this screen's router for a result: it answers to requestCode, and its
     * result comes back to its target controller (this screen unless one was set).
     */
    public void startActivityForResult(BaseController controller, int requestCode) {
        controller.getArgs().putInt(REQUEST_CODE_KEY, requestCode);
        if (controller.getTargetController() == null) {
            controller.setTargetController(this);
        }
        Router router = getRouter();
        if (router != null) {
            router.pushController(com.bluelinelabs.conductor.RouterTransaction.with(controller));
        }
    }

    public void showProgressDialog(CharSequence message) {
        showProgressDialog(message, false);
    }

    /** A progress dialog with the message (a generic one when null); cancelable lets back close it. */
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message != null ? message : activity.getString(R.string.dlg_processing));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** An error alert with the message (a generic one when empty) and an OK button. */
    public void showErrorAlertDialog(String message) {
        showErrorDialog(message, null);
    }

    /** A notice with the title (none when empty), the message and an OK button that runs the action (when given). */
    public void showAlertDialog(String title, String message, final Runnable onOk) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(android.R.string.ok, onOk == null ? null : (dialog, which) -> onOk.run());
        builder.show();
    }

    /** An error alert for the failure; with a retry action it offers "Retry" as well. */
    public void showErrorDialog(Throwable error, Runnable retry) {
        showErrorDialog(error != null ? error.getMessage() : null, retry);
    }

    private void showErrorDialog(String message, final Runnable retry) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.error_dialog_title)
                .setMessage(message != null && message.length() > 0 ? message
                        : activity.getString(R.string.error_contacting_server))
                .setPositiveButton(android.R.string.ok, null);
        if (retry != null) {
            builder.setNegativeButton(R.string.btn_retry, (dialog, which) -> retry.run());
        }
        builder.show();
    }

    /** A dialog button that runs the action (the retry button of the error dialog). */
    public static void handleDialogClick(Runnable action, android.content.DialogInterface dialog, int which) {
        action.run();
    }

    /** Shows the soft keyboard for the view, or hides it. */
    public void showKeyboard(boolean show, View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View target = view != null ? view : activity.getCurrentFocus();
        if (show && target != null) {
            target.requestFocus();
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        } else if (!show) {
            View anchor = target != null ? target : getView();
            if (anchor != null) {
                imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
            }
        }
    }
}
