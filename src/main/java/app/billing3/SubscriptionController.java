package app.billing3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.di.BillingComponent;
import app.di.DaggerBillingComponent;
import app.mapping.SubscriptionViewModel;

/**
 * The account's subscriptions screen: the user's own subscription, the bundle subscriptions (with
 * their auto-download switch, open-title and cancel actions), the credit card on file and, for an
 * account that is not registered, a sign-in block. SubscriptionsObserver builds the rows from the
 * view model's live data; this controller holds the rows' state and builds the single rows.
 */
public class SubscriptionController extends PageHostController {

    public SubscriptionViewModel viewModel;
    public ViewModelProvider.Factory viewModelFactory;
    /** The auto-download switches on screen, by the cid of their title. */
    public final Map<String, SettingsSwitchView> switchViews = new LinkedHashMap<>();
    /** The subscription blocks on screen, in the order they were added. */
    public final List<SettingsBlockView> blocks = new ArrayList<>();

    public SubscriptionController(Bundle args) {
        super(args);
    }

    public SubscriptionController() {
        this(null);
    }

    /**
     * Hides the screen's toolbar when it shows beside a menu (master-detail); kept in the args as
     * "hideToolbar" and applied to a toolbar already on screen.
     */
    public void setToolbarHidden(boolean hidden) {
        getArgs().putBoolean("hideToolbar", hidden);
        View view = getView();
        View toolbar = view == null ? null : view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** Whether the screen was opened to go on to the trial dialog (kept in the args as "navigate_to_trial_dialog"). */
    public final void setFlag(boolean navigateToTrialDialog) {
        getArgs().putBoolean("navigate_to_trial_dialog", navigateToTrialDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        BillingComponent component = BillingComponent.Companion.component;
        this.viewModelFactory = ((DaggerBillingComponent) component).viewModelFactoryProvider.get();
        this.viewModel = new ViewModelProvider(this, viewModelFactory).get(SubscriptionViewModel.class);
        View view = inflater.inflate(R.layout.subscriptions, container, false);
        switchViews.clear();
        blocks.clear();
        SettingsActionView signIn = view.findViewById(R.id.sign_in_action_view);
        signIn.getName().setText(R.string.sign_in);
        // Observers follow the view's lifecycle, so each new view registers them again.
        viewModel.dialog.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 0));
        viewModel.isLoading.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 1));
        viewModel.bundleList.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 2));
        viewModel.subscriptionState.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 3));
        viewModel.billingInfo.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 4));
        viewModel.isServiceUnavailable.observe(getViewLifecycleOwner(), new SubscriptionsObserver(this, 5));
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        switchViews.clear();
        blocks.clear();
        hideProgressDialog();
    }

    /** Sets the switch without animating it, so rebuilt rows show their state at once. */
    public final void setSwitchChecked(SwitchCompat view, boolean checked) {
        if (view == null) {
            return;
        }
        view.setChecked(checked);
        view.jumpDrawablesToCurrentState();
    }

    /** A row with the name and the value (empty when null). */
    public final SettingsPropertyView addProperty(String name, String value, Context context) {
        SettingsPropertyView property = new SettingsPropertyView(context);
        property.getName().setText(name);
        property.getValue().setText(value != null ? value : "");
        return property;
    }

    /**
     * The kind of a subscription as its row shows it: a trial, an active plan, or (not enabled) a
     * plan that is no longer running.
     */
    public final String buildPriceText(boolean isTrial, boolean enabled) {
        if (isTrial) {
            return getString(R.string.trial_subscription);
        }
        return getString(enabled ? R.string.subscription_plan : R.string.subscription_inactive);
    }

    /** The expiry (or renewal) date row; a row that is not enabled shows its date greyed out. */
    public final SettingsPropertyView addExpirationDate(Date date, boolean enabled, Context context) {
        SettingsPropertyView property = addProperty(getString(R.string.expiration_date),
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date), context);
        property.getValue().setEnabled(enabled);
        property.getValue().setAlpha(enabled ? 1f : 0.5f);
        return property;
    }

    /** Records the block and spaces it from the one above. */
    public final void addBlock(SettingsBlockView block) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = blocks.isEmpty() ? 0 : getResources().getDimensionPixelSize(R.dimen.subscription_block_spacing);
        block.setLayoutParams(params);
        blocks.add(block);
    }

    /** The text with its first letter in upper case ("monthly" becomes "Monthly"). */
    public final String formatText(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
