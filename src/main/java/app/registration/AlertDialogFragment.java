/*
 * Runs the create-account screen. onCreateView inflates the form and finishes at once if
 * registration is turned off. Otherwise it sets up the toolbar skip and back buttons, reads the
 * flow flags from the arguments and loads the form config into sectionStates. Registration ends in
 * completeRegistration. That method either returns a result through finishWithResult, which may
 * first open an email consent screen, or posts a DelayedAction that shows an "account created"
 * dialog. That dialog's OK or cancel leads to openMainScreen. Subscriptions gather in presenter,
 * which is cleared along with the view references in onDestroyView.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.authorization.EmailConsentController;
import app.controller.BaseController;
import app.controller.PointListener;
import app.di.AppComponent4;
import app.events2.ServiceRef;
import app.navigation.BaseNavigator;
import app.settings2.AppSettings;
import app.tasks2.DispatchRunnable;

import bus.EventBus;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import config.RegistrationConfigLoader;

import io.reactivex.disposables.CompositeDisposable;

import forms.RegistrationField;

import ui.payment.PaymentFormHelper;

public class AlertDialogFragment extends BaseController implements PointListener, EmailConsentController.Listener {
    public PaymentFormHelper stateStore;
    public ViewGroup container;
    public Toolbar toolbar;

    /**
     * Form field states keyed by view id; filled by RegistrationConfigLoader and read by LoginTask
     * under R.id.user_email and R.id.user_pwd.
     */
    public SparseArray<RegistrationField> sectionStates;
    /**
     * Collects Rx subscriptions for this view; cleared in onDestroyView and disposed by
     * DialogCancelHandler kind 0.
     */
    public CompositeDisposable presenter;

    /**
     * Set from the "return_to_payment" argument in onCreateView; when true, completeRegistration
     * finishes directly instead of showing the created dialog.
     */
    public boolean returnToPayment;
    /**
     * Set from "navigate_to_trial_dialog"; in completeRegistration it also publishes the current
     * service before finishing.
     */
    public boolean navigateToTrial;
    /** The form belongs to a payment or trial flow: going to sign-in carries its arguments along. */
    public boolean keepArgs;

    public AlertDialogFragment(Bundle args) {
        super(args);
    }

    /**
     * Reports the dialog anchor: y is the toolbar height plus the height of the first child of
     * registration_data, and x is the dialog width dimension. Without a view the point is left
     * untouched.
     */
    @Override
    public void onPointChanged(int pos, Point point) {
        View view = getView();
        if (view != null) {
            int headerHeight = ((ViewGroup)view.findViewById(R.id.registration_data)).getChildAt(0).getHeight();
            point.y = toolbar.getHeight() + headerHeight;
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /** A progress dialog with the generic message; when cancelable, closing it with back calls onCancel. */
    public void showProgressDialog(android.content.DialogInterface.OnCancelListener onCancel, boolean cancelable) {
        // The message is null, so the generic one is shown; progressDialog is checked because the
        // call may leave it unset.
        showProgressDialog((CharSequence) null, cancelable);
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(onCancel);
        }
    }

    /**
     * Only a successful result with showConsent opens the email consent screen instead of
     * finishing. Its onDone comes back here with showConsent false, which then finishes. Every
     * other case finishes at once, adding the current service as "extra_created_service" only on
     * success.
     */
    public final void finishWithResult(int resultCode, boolean showConsent) {
        boolean success = resultCode == Activity.RESULT_OK;
        if (showConsent && success) {
            EmailConsentController childController = (EmailConsentController) AppComponent4.getInstance()
                    .getPageCache()
                    .openEmailConsent(getDialogRouter(), new Bundle(), -1);
            // Registers this controller so the consent screen's onDone reaches onDone below.
            childController.listener = this;
        } else {
            Intent intent = new Intent();
            if (success) {
                Service preferredService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                intent.putExtra("extra_created_service", preferredService);
            }
            finish(resultCode, intent);
        }
    }

    /**
     * Hides progress and the keyboard, then picks the exit. Trial and payment flows, an issues
     * result, or the skip button lead straight to finishWithResult. Otherwise a DelayedAction runs
     * on the UI thread. For example, success false with no flags gives DelayedAction(false), which
     * just calls finish.
     */
    public void completeRegistration(boolean success, boolean showConsent) {
        Bundle args = getArgs();
        // Only checked for null below; its contents are not used here.
        GetIssuesResponse getIssuesResponse = args.getParcelable("get_issues_result");

        hideProgressDialog();
        showKeyboard(false, null);

        int resultCode = success ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

        if (navigateToTrial) {
            // The service event is published before finishing, while the current service is still
            // read from the history manager.
            EventBus.instance.relay.publish(new ServiceRef(AppComponent4.getInstance().getHistoryManager().getCurrentService()));
            finishWithResult(resultCode, showConsent);
        } else if (returnToPayment) {
            finishWithResult(resultCode, showConsent);
        } else {
            if (getIssuesResponse != null || getArgs().getBoolean("show_skip_button", false)) {
                finishWithResult(resultCode, showConsent);
            } else {
                // runOnUiThread runs the action immediately when already on the UI thread,
                // otherwise it is queued.
                getActivity().runOnUiThread(new DelayedAction(this, success));
            }
        }
    }

    /**
     * Finishes with an OK result (possibly via the consent screen), then opens the configured
     * start section on the main router.
     */
    public final void openMainScreen() {
        // The main router is read before finishWithResult runs.
        Router mainRouter = getMainRouter();
        finishWithResult(Activity.RESULT_OK, true);
        if (mainRouter != null) {
            BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
            AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();

            String navHost;

            // The start section may carry navigation parameters after the last "|"
            String startSection = remoteConfig.getUserStartActivity();
            String navParams = "";
            if (startSection.contains("|")) {
                // navParams keeps the "|" itself. For example, "MyLibrary|tab=2" gives navHost
                // "MyLibrary" and navParams "|tab=2", so pageType becomes the My Library tab name
                // followed by "|tab=2".
                navParams = startSection.substring(startSection.lastIndexOf("|"));
                navHost = startSection.substring(0, startSection.lastIndexOf("|"));
            } else {
                navHost = startSection;
            }

            // Stays null for any host other than the three names below, so the home-page
            // comparison then fails and the home controller path is taken.
            String pageType = null;
            if ("Newsfeed".equals(navHost)) {
                pageType = remoteConfig.configProvider.get().tabs.getNewsfeedTab() + navParams;
            }
            else if ("MyLibrary".equals(navHost)) {
                pageType = remoteConfig.configProvider.get().tabs.getMyLibraryTab() + navParams;
            }
            else if ("LocalStore".equals(navHost)) {
                pageType = remoteConfig.configProvider.get().tabs.getLocalStoreTab() + navParams;
            }

            // Home is opened directly only when the landing-tab experiment preference exists and
            // the configured home page equals the resolved pageType. Otherwise the home controller
            // class is pushed, and nothing happens if there is none.
            if (AppComponent4.getInstance().getRemoteConfig().prefs.contains("landing_tab_experiment_state") &&
                    pageCache.navigationConfig.getHomePage().equals(pageType)) {
                pageCache.openHome(mainRouter);
            }
            else {
                Class homeClass = pageCache.navigationConfig.getHomeControllerClass();
                if (homeClass != null) {
                    pageCache.pushClassController(mainRouter, homeClass);
                }
            }
        }
    }

    /** The "account created" dialog's OK: like cancelling it, it leads to the main screen. */ public void onConfirmed() { openMainScreen(); }

    /**
     * Consent is finished, so pass false to finish rather than open consent again.
     */
    @Override
    public void onDone() {
        finishWithResult(Activity.RESULT_OK, false);
    }

    @Override
    public void onAttach(View view) {
        // The network monitor gets the activity before the base attach runs.
        AppComponent4.getInstance().networkMonitor.attachActivity(getActivity());
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View result = layoutInflater.inflate(R.layout.create_account, container, false);
        // These are created before the registration check so that onDestroyView can clear
        // presenter even after an early finish.
        presenter = new CompositeDisposable();
        sectionStates = new SparseArray<>();
        stateStore = new PaymentFormHelper();
        this.container = (ViewGroup) result.findViewById(R.id.root_view);

        // With registration disabled the controller finishes and returns the bare view; toolbar
        // and the flags stay unset.
        if (!AppComponent4.getInstance().getAppSettings().features.registrationEnabled) {
            finish();
            return result;
        }

        AppComponent4.getInstance().networkMonitor.onCreateAccountShown();

        toolbar = result.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);

        // The toolbar's confirm button becomes a skip button; tapping it completes registration as
        // successful without consent, through DialogClickHandler kind 0.
        if (getArgs().getBoolean("show_skip_button", false)) {
            TextView skipButton = toolbar.findViewById(R.id.dialog_confirm);
            skipButton.setText(getResources().getText(R.string.onboarding_authorization_skip));
            ViewGroup.LayoutParams params = skipButton.getLayoutParams();
            // The button is widened and right-aligned only when its parent is a LinearLayout;
            // otherwise it keeps its size.
            if (params instanceof LinearLayout.LayoutParams) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                skipButton.setLayoutParams(params);
                skipButton.setGravity(Gravity.RIGHT);
            }
            skipButton.setOnClickListener(new DialogClickHandler(this, 0));
        }

        ImageButton closeButton = toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        ImageView backButton = toolbar.findViewById(R.id.dialog_back);
        if (backButton != null) {
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            backButton.setVisibility(View.VISIBLE);
            // DialogClickHandler kind 1 hides the keyboard and finishes.
            backButton.setOnClickListener(new DialogClickHandler(this, 1));
        }

        returnToPayment = getArgs().getBoolean("return_to_payment", false);
        navigateToTrial = getArgs().getBoolean("navigate_to_trial_dialog", false);
        // True in any payment or trial flow, or when an issues result was passed in.
        keepArgs = returnToPayment || navigateToTrial || getArgs().containsKey("get_issues_result");

        CreateAccountView accountView = result.findViewById(R.id.create_account_view);
        accountView.setListener(new AccountViewListener(this, result));

        // Fills sectionStates from the raw base config; LoginTask later reads the email and
        // password entries from it.
        RegistrationConfigLoader.load(sectionStates, R.raw.registration_config_base);

        // When the user is already signed in on another host, an alert names the preferred service
        // from the arguments.
        if (getArgs().getBoolean("authorized_on_other_host", false)) {
            showAlertDialog("",
                    getContext().getString(R.string.authorized_at, getArgs().getString("preferred_service")),
                    new DispatchRunnable(this));
        }

        // The email field gets initial focus when the layout has one.
        View userEmailView = result.findViewById(R.id.user_email);
        if (userEmailView != null) {
            userEmailView.requestFocus();
        }
        return result;
    }

    @Override
    public void onDestroyView(View view) {
        container = null;
        toolbar = null;
        // clear disposes current subscriptions but leaves the container usable; a new one is
        // created on the next onCreateView anyway.
        presenter.clear();
        super.onDestroyView(view);
    }

}
