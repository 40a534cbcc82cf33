/*
 * Builds the account screen for one stored service: profile rows, subscription and bundle
 * products, linked sign-in providers, e-mail consent switches and action blocks such as sign out,
 * delete account, password and offline reading. onCreateView looks the service up by the
 * "service_id" argument and shows or hides blocks by feature flags, account kind and connectivity.
 * It then calls refreshAccount to draw the state already held and loadProfileData to start
 * background requests, whose results reach CallbackDispatcher instances tagged by index on the
 * main thread. The render methods read the fields subscription, products, socialAccounts and
 * socialAccountsById, and they find their views through rootView, so they need onCreateView to
 * have run first.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.di.AppComponent3;
import analytics.ConfigMapper;
import api.SubscriptionRequests;
import app.account.AccountScreen;
import app.actions.SocialAccountClickListener;
import app.authorization.EmailConsentController;
import app.callbacks.MultiplexedCallback;
import app.catalog.mapping.TrialPresenter;
import app.common.LocalizationInfo;
import app.common.NetworkUtils;
import androidx.core.content.ContextCompat;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.dispatch2.TaskDispatcher;
import app.dispatch2.ErrorHandlers;
import app.auth.DataFetcher;
import app.mapping.ResponseMapper;
import app.dispatch6.CursorMapper;
import app.navigation.MenuContract;
import forms.RegistrationFieldData;
import app.resources.ScreenUtils;
import app.results.ActivityResultHandler;
import app.issues2.UserInfoModel;
import app.settings2.AppConfig;
import app.sync.SyncManager;
import app.ui.UserProgressView;
import app.ui.dispatch2.ClickDispatcher;
import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystem;
import bundles.UserBundleProduct;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class AccountDetailsController extends BaseController implements AccountScreen, UserProgressView, EmailConsentController.Listener {

    /**
     * Every Rx subscription started by loadProfileData and loadService is added here, so the whole
     * set can be disposed together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Service service;
    /**
     * Null means the subscription details are not known yet; showSubscriptionDetails then shows a
     * spinner or an access line. onDestroyView resets this to null, so a re-created view starts
     * from the spinner again.
     */
    public LocalizationInfo subscription;
    /**
     * Bundle products listed under products_container; null or an empty list hides the whole
     * products holder.
     */
    public List<UserBundleProduct> products;
    public ImageView avatarView;
    /**
     * Null until loaded, like socialAccountsById; while either one is null, bindSocialAccounts
     * shows a spinner instead of rows.
     */
    public Collection<ExternalAuthProvider> socialAccounts;
    /**
     * Keyed by the provider id from ExternalAuthProvider.getId(); a provider with no entry here is
     * drawn without a description.
     */
    public Map<String, ExternalSystem> socialAccountsById;

    public ActivityResultHandler activityResultHandler;
    /**
     * Trial flow started from a sign-up result. Any running one is disposed and nulled before it
     * is replaced, and again in onDestroyView, so at most one is live.
     */
    public TrialPresenter billingFlow;
    public SyncManager syncManager;
    /**
     * Passed to RegistrationUtils.buildBillingInfo when the subscription flow opens after a
     * sign-up result.
     */
    public SparseArray<RegistrationFieldData> sparseEntries;
    public UserInfoModel dependencies;

    public View rootView;
    public Toolbar toolbar;

    /**
     * Mirrors UserInfo.promotionalEnabled as set by showUserInfo; like newsDigestConsent below, it
     * starts false until user info arrives.
     */
    public boolean offersAndPromotionsConsent = false;
    public boolean newsDigestConsent = false;

    /**
     * Conductor re-creates controllers through this Bundle constructor, so every input must travel
     * in args.
     */
    public AccountDetailsController(Bundle args) {
        super(args);
    }

    /**
     * Only the id is stored, because a Service object cannot go in the bundle; onCreateView looks
     * it up again in history by this id.
     */
    public static AccountDetailsController newInstance(Service service) {
        Bundle bundle = new Bundle();
        bundle.putLong("service_id", service.serviceId);
        return new AccountDetailsController(bundle);
    }

    @Override
    public void showLoading() {
        // The progress layout is appended to info_container; showUserInfo later removes every
        // child after the first, which drops the spinner too.
        LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, (ViewGroup) rootView.findViewById(R.id.info_container), true);
    }

    /**
     * The row is inflated with attachToRoot false and then added explicitly, so the row itself
     * comes back to callers for padding and click listeners. A null or empty description hides the
     * description view, because TextUtils.isEmpty is true for both.
     */
    public final View addAccountLine(ViewGroup parent, String title, String description) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.account_line, parent, false);
        ((TextView) view.findViewById(R.id.label)).setText(title);
        View descView = view.findViewById(R.id.description_text);
        ((TextView) descView).setText(description);
        descView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        parent.addView(view);

        return view;
    }

    /**
     * Appends a label/value row holding the service display name and returns it, so callers can
     * adjust its divider.
     */
    public final SettingsPropertyView addNameRow(ViewGroup infoContainer) {
        SettingsPropertyView nameView = new SettingsPropertyView(infoContainer.getContext());
        nameView.getName().setText(getString(R.string.account_service_name));
        nameView.getValue().setText(service.getDisplayName());
        infoContainer.addView(nameView);
        return nameView;
    }

    /**
     * Three states: a spinner while either provider collection is null, a hidden section when the
     * list is empty, otherwise one row per provider. The container is emptied first, so repeated
     * calls never stack rows.
     */
    public final void bindSocialAccounts(View view) {
        ViewGroup container = view.findViewById(R.id.social_accounts_container);
        container.removeAllViews();

        if (socialAccounts == null || socialAccountsById == null) {
            LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, container, true);
        } else if (socialAccounts.isEmpty()) {
            setSocialAccountsVisible(false);
        } else {
            for (ExternalAuthProvider socialAccount : socialAccounts) {
                ExternalSystem as = socialAccountsById != null ? socialAccountsById.get(socialAccount.getId()) : null;
                // The row title is the provider title; the description is the linked account's
                // display name, or null when not linked, which hides it.
                View view2 = addAccountLine(container, socialAccount.getTitle(), as != null ? as.displayName : null);
                // Only the horizontal padding is replaced, from a dimension resource; the vertical
                // padding from the layout is kept.
                int paddingHorizontal = container.getContext().getResources().getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
                view2.setPadding(paddingHorizontal, view2.getPaddingTop(), paddingHorizontal, view2.getPaddingBottom());

                OvalButton icon = view2.findViewById(com.comscore.R.id.icon);
                icon.setVisibility(View.VISIBLE);
                // The icon is disabled, so taps fall through to the row, whose listener is set
                // below. The provider's getters supply the drawable and color resource ids used
                // here.
                icon.setEnabled(false);
                icon.setImageResource(socialAccount.getOrder());
                icon.setColor(getResources().getColor(socialAccount.getLabelRes()));
                icon.setBorderColor(getResources().getColor(socialAccount.getIconRes()));

                view2.setOnClickListener(new SocialAccountClickListener(AccountDetailsController.this, as, socialAccount));
            }
        }

    }

    /**
     * True only with a network connection, a loaded service, a service that is not a device
     * account and an enabled service.
     */
    public final boolean isEditable() {
        return NetworkUtils.isConnected() && service != null && (!service.isDeviceAccount() && service.enabled);
    }

    public final boolean isPaymentAvailable() {
        return AppComponent4.getInstance().getAppSettings().featureFlags.enableDirectPayment;
    }

    /**
     * Sign-in mode always turns this off. Otherwise either direct payment or Google Play in-app
     * billing is enough; for example, direct payment off with IAP on yields true.
     */
    public final boolean isSubscriptionAvailable() {
        AppConfig config = AppComponent4.getInstance().getAppSettings();
        return !config.appMode.isSignInMode && (isPaymentAvailable()
                || config.featureFlags.googlePlayIapEnabled);
    }

    /**
     * Reads service fields without a null check, so callers must hold a non-null service. A
     * non-dirty or offline service yields false even with the flag on.
     */
    public final boolean isSocialAccountsEnabled() {
        return AppComponent4.getInstance().getAppSettings().featureFlags.isSocialSigninEnabled && service.dirty && !service.getOffline();
    }

    /**
     * Online, this starts up to three requests, guarded by subscription and social-account
     * availability. Offline, it hides the network-dependent sections instead. Either way it then
     * settles the name row by isEditable.
     */
    public final void loadProfileData() {
        if (NetworkUtils.isConnected()) {
            if (isSubscriptionAvailable()) {
                // The subscription list and the profile fields are zipped into one result, so
                // callback tag 0 receives both at once on the main thread; any error from either
                // side is ignored.
                disposables.add(
                        Single.zip(
                                SubscriptionRequests.fetchSubscriptionsList(service),
                                dependencies.getUserProfileSparseArray(service, true, true),
                                ErrorHandlers.ZIP_RESULTS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CallbackDispatcher(this, 0),
                                        TaskDispatcher.IGNORE_ERROR)
                );
                // DataFetcher with mode 2 runs on the io scheduler; its result goes to callback
                // tag 1, and errors are only logged.
                disposables.add(
                        new SingleFromCallable<>(new DataFetcher(service, 2))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CallbackDispatcher(this, 1), ErrorHandlers.ERROR_LOGGER)
                );
            }

            // The known external systems, for sign-in or for account management depending on app
            // mode, are zipped with the user's linked systems. onErrorReturn replaces a failed
            // REST call with a fallback value, so that failure alone does not fail the zip;
            // success goes to tag 2 and errors to tag 3.
            if (isSocialAccountsEnabled()) {
                disposables.add(
                        Single.zip(
                                AppComponent4.getInstance().getAppSettings().appMode.isSignInMode
                                        ? AppComponent4.getInstance().getExternalSystems().loadSignInSystems()
                                        : AppComponent4.getInstance().getExternalSystems().loadManageAccountSystems(),
                                new RestRequest(
                                        services.ServiceHolder.getActive(), "profile/ExternalSystems")
                                        .get()
                                        .map(ResponseMapper.PROVIDER_MAP)
                                        .onErrorReturn(ConfigMapper.FALLBACK),
                                TaskDispatcher.MAP_PAIR)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new CallbackDispatcher(this, 2),
                                        new CallbackDispatcher(this, 3))
                );
            }
        } else {
            //hide other sections depending on network
            setSocialAccountsVisible(false);
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
            // Payment is disabled rather than hidden, so its block stays in place but takes no
            // clicks.
            rootView.findViewById(R.id.payment_container).setEnabled(false);
        }

        // An editable account hands the name row to syncManager. Otherwise info_container is cut
        // back to its first child and gets a plain name row with no divider.
        if (isEditable()) {
            syncManager.setEditable(false);
        } else {
            //name not editable
            ViewGroup infoContainer = rootView.findViewById(R.id.info_container);
            while (infoContainer.getChildCount() > 1) {
                infoContainer.removeViewAt(1);
            }

            SettingsPropertyView nameRow = addNameRow(infoContainer);
            nameRow.getDivider().setVisibility(View.GONE);
        }
    }

    public void setToolbarHidden(boolean hidden) {
        // The flag is stored in args so it survives re-creation; it can be set before the view
        // exists, because updateToolbarVisibility skips a null toolbar.
        getArgs().putBoolean("hideToolbar", hidden);
        updateToolbarVisibility();
    }

    /**
     * Header and container always change together, so the section never shows a title without
     * rows.
     */
    public final void setSocialAccountsVisible(boolean visible) {
        rootView.findViewById(R.id.social_accounts_header).setVisibility(visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * DataFetcher with mode 1 runs on the io scheduler; success goes to a MultiplexedCallback
     * carrying the given title, and failure goes to callback tag 6.
     */
    public final void loadService(String title) {
        disposables.add(
                new SingleFromCallable<>(new DataFetcher(this.service, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MultiplexedCallback(this, title),
                                new CallbackDispatcher(this, 6)));
    }

    /**
     * Rebuilds the subscription block from its first child. With no subscription, a disabled
     * service gets one tappable line (tag 9 for device accounts, tag 10 otherwise) and an enabled
     * one gets a spinner; with a subscription, it adds plan, expiry, credits and product rows.
     */
    public final void showSubscriptionDetails() {

        final ViewGroup subscriptionInfoContainer = rootView.findViewById(R.id.subcription_container);

        while (subscriptionInfoContainer.getChildCount() > 1) {
            subscriptionInfoContainer.removeViewAt(1);
        }

        if (subscription == null) {
            if (!service.enabled) {
                if (service.isDeviceAccount()) {
                    addAccountLine(subscriptionInfoContainer,
                            getString(R.string.error_access_account),
                            getString(R.string.error_please_reset_activation)).setOnClickListener(
                            new AccountClickListener(this, 9));
                } else {
                    addAccountLine(subscriptionInfoContainer,
                            service.title,
                            getString(R.string.account_name)).setOnClickListener(
                            new AccountClickListener(this, 10));
                }
            } else {
                LayoutInflater.from(getActivity()).inflate(R.layout.simple_progress, subscriptionInfoContainer, true);
            }
        } else {
            if (service.isRegisteredUser()) {
                // The payment holder is shown only when no payment info is on file and direct
                // payment is available; for example, paymentInfo present hides it even with
                // payment enabled.
                rootView.findViewById(R.id.payment_container_holder).setVisibility((subscription.paymentInfo == null && isPaymentAvailable()) ? View.VISIBLE : View.GONE);
                subscriptionInfoContainer.setOnClickListener(new AccountClickListener(this, 8));
            }

            // The value goes in the title slot and the label string in the description slot, so
            // the plan name reads as the main text.
            addAccountLine(subscriptionInfoContainer, subscription.planName, getString(R.string.name));

            // The expiry date is left out when the service hides it, even when one is set.
            if (subscription.expiryDate != null && !subscription.expirationDateHidden) {
                // Uses the date pattern from resources in the default locale, unlike the fixed
                // pattern used for products below.
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format_2), Locale.getDefault());
                addAccountLine(subscriptionInfoContainer, format.format(subscription.expiryDate), getString(R.string.expiration_date));
            }

            AppConfig config = AppComponent4.getInstance().getAppSettings();
            // The comparison is strict, so credits are shown only below the threshold: 2 credits
            // against an alert level of 5 shows the line, 5 against 5 does not. Services not
            // counting in issues never show it.
            if (subscription.balanceInIssues && subscription.credits < config.catalogSettings.issueBalanceAlert) {
                addAccountLine(subscriptionInfoContainer, String.valueOf(subscription.credits), getString(R.string.remaining_credits));
            }

            ViewGroup productsContainerHolder = rootView.findViewById(R.id.products_container_holder);
            if (products != null && !products.isEmpty()) {
                productsContainerHolder.setVisibility(View.VISIBLE);
                final ViewGroup productsContainer = rootView.findViewById(R.id.products_container);
                // Keeps the first child of productsContainer and drops earlier product rows before
                // adding fresh ones.
                while (productsContainer.getChildCount() > 1) {
                    productsContainer.removeViewAt(1);
                }
                for (UserBundleProduct product : products) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.account_product_line, productsContainer, false);
                    ((TextView) view.findViewById(R.id.product_name)).setText(product.bundleProduct.title);
                    if (product.renewDate == null) {
                        ((TextView) view.findViewById(R.id.product_description)).setText(product.bundleProduct.description);
                    } else {
                        // Renewing products read "<description> | <auto-renew text> <date> ", with
                        // the month written out in the default locale and a trailing space;
                        // products without a renew date show only their description.
                        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                        ((TextView) view.findViewById(R.id.product_description)).setText(String.format("%s | %s %s ",
                                product.bundleProduct.description, getString(R.string.auto_renewed),
                                format.format(product.renewDate)));
                    }
                    view.setOnClickListener(new ClickDispatcher(this, product));
                    productsContainer.addView(view);
                }
            } else {
                productsContainerHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a linked sign-in provider's manage page (the address its manage action answered) in
     * the browser; without an activity or an address nothing opens.
     */
    public final void openProvider(String url) {
        Activity activity = getActivity();
        if (activity != null && url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        }
    }

    /**
     * The profile item (id 2, titled with the profile URL) is added only when a system id is
     * known; the unlink item (id 1) is always added. The listener gets the provider and the system
     * id to act on the chosen item; setting it after show() still works, because clicks come
     * later.
     */
    public final void showSocialAccountMenu(View anchor, final ExternalAuthProvider socialAccount, final String profileUrl, final String systemId) {
        PopupMenu m = new PopupMenu(getActivity(), anchor);
        if (systemId != null) {
            m.getMenu().add(Menu.NONE, 2, 0, profileUrl);
        }
        m.getMenu().add(Menu.NONE, 1, 0, R.string.unlink);
        m.show();
        m.setOnMenuItemClickListener(new CursorMapper(this, socialAccount, systemId));
    }

    @Override
    public void showError() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDone() {

    }

    /**
     * Returns early when detached, because it reads rootView and resources. info_container is
     * rebuilt from its first child: an optional service name row, a full-name row when the name is
     * non-empty, then nickname, e-mail and edit-profile rows, which are always added.
     */
    @Override
    public void showUserInfo(final UserInfo user) {
        if (!isAttached()) {
            return;
        }

        ViewGroup container = rootView.findViewById(R.id.info_container);
        while (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }

        if (isSubscriptionAvailable()) {
            addNameRow(container);
        }

        if (!TextUtils.isEmpty(user.getFullName())) {
            SettingsPropertyView nameView = new SettingsPropertyView(container.getContext());
            nameView.getName().setText(getString(R.string.name));
            nameView.getValue().setText(user.getFullName());
            View divider = nameView.getDivider();

            int parentDividerVisibility = View.VISIBLE;
            // The full-name row's divider follows the host's info header only when that row is the
            // first after the header, which happens when no service name row was added. For
            // example, with subscriptions unavailable and the header hidden, the divider is
            // hidden.
            if (container.getChildCount() == 1) {
                Controller parentController = getParentController();
                parentDividerVisibility = (parentController instanceof AccountDetailsHost
                        && ((AccountDetailsHost) parentController).isInfoHeaderVisible())
                        ? View.VISIBLE : View.GONE;
            }

            divider.setVisibility(parentDividerVisibility);

            container.addView(nameView);
        }

        SettingsPropertyView nicknameView = new SettingsPropertyView(container.getContext());
        nicknameView.getName().setText(getString(R.string.nickname));
        nicknameView.getValue().setText(user.nickname);
        container.addView(nicknameView);

        SettingsPropertyView emailView = new SettingsPropertyView(container.getContext());
        emailView.getName().setText(getString(R.string.email_address));
        emailView.getValue().setText(user.email);
        container.addView(emailView);

        SettingsActionView editProfileActionView = new SettingsActionView(container.getContext());
        editProfileActionView.getName().setText(getString(R.string.settings_profile_edit));
        // Tag 0 on the edit-profile row and tag 1 on the password block let one listener class
        // tell the two actions apart for the same user.
        editProfileActionView.setOnClickListener(new UserInfoListener(this, user, 0));
        container.addView(editProfileActionView);

        rootView.findViewById(R.id.password_action_view).setOnClickListener(new UserInfoListener(this, user, 1));

        View consentHeader = rootView.findViewById(R.id.email_consent_header);
        SettingsCheckBoxView newsDigest = rootView.findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offersAndPromotions = rootView.findViewById(R.id.offers_and_promotions_switch);

        boolean isSignInMode = AppComponent4.getInstance().getAppSettings().appMode.isSignInMode;
        // In sign-in mode, the consent header and both switches are hidden, though they are still
        // bound below.
        consentHeader.setVisibility(isSignInMode ? View.GONE : View.VISIBLE);
        newsDigest.setVisibility(isSignInMode ? View.GONE : View.VISIBLE);
        offersAndPromotions.setVisibility(isSignInMode ? View.GONE : View.VISIBLE);

        String newsDigestDescription = getResources().getString(R.string.news_digest_description);
        newsDigest.getDescription().setText(newsDigestDescription);
        newsDigest.getDescription().setVisibility(View.VISIBLE);

        // The offers description is a format string filled with the app name.
        String offersAndPromotionsDescription = String.format(
                getResources().getString(R.string.offers_and_promotions_description),
                getResources().getString(R.string.app_name));
        offersAndPromotions.getDescription().setText(offersAndPromotionsDescription);
        offersAndPromotions.getDescription().setVisibility(View.VISIBLE);

        // The field is set from the user before the toggle listener is attached; the offers flag
        // below follows the same order, so each listener starts from the server value.
        newsDigestConsent = user.newsDigestEnabled;
        newsDigest.getCheckBox().setChecked(user.newsDigestEnabled);
        newsDigest.setOnClickListener(new SettingsToggleListener(this, newsDigest, 0));

        offersAndPromotionsConsent = user.promotionalEnabled;
        offersAndPromotions.getCheckBox().setChecked(user.promotionalEnabled);
        offersAndPromotions.setOnClickListener(new SettingsToggleListener(this, offersAndPromotions, 1));
    }

    @Override
    public void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Marks the accounts button as active in the navigation menu each time this screen
        // attaches.
        AppComponent4.getInstance().settingsComponent.setActiveButton(this, MenuContract.NavigationButton.ACCOUNTS);

        if (syncManager != null) {
            Objects.requireNonNull(syncManager);
        }
    }

    /**
     * Non-OK results are dropped. Then activityResultHandler gets first claim; only codes it
     * declines reach the branches below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (activityResultHandler.handleResult(requestCode, data)) {
            return;
        }

        if (requestCode == 2001) {
            Subscription signUpSubscription = data.getParcelableExtra("selected_subscription");
            // A chosen subscription with a promo campaign starts a new trial flow, replacing any
            // running one. Otherwise, including a null subscription, the subscription flow opens
            // with request code 2000, whose result reloads the profile data.
            if (signUpSubscription != null && signUpSubscription.promoCampaign != null) {
                if (billingFlow != null) {
                    billingFlow.disposables.dispose();
                    billingFlow = null;
                }
                TrialPresenter trialPresenter = new TrialPresenter(getActivity());
                trialPresenter.eligibilityDisposable = new ControllerRunnable(this, 0);
                trialPresenter.start();
                billingFlow = trialPresenter;
            } else {
                AppComponent4.getInstance().getNavigator().openSubscriptionFlow(getDialogRouter(),
                        signUpSubscription, RegistrationUtils.buildBillingInfo(sparseEntries), service, false, 2000);
            }
        } else if (requestCode == 2000) {
            loadProfileData();
        } else if (requestCode == 20002 && isEditable()) {
            syncManager.setEditable(true);
        }
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);

        // Disposing the trial flow here stops its work from touching views that are being
        // destroyed.
        if (billingFlow != null) {
            billingFlow.disposables.dispose();
            billingFlow = null;
        }

        if (syncManager != null) {
            syncManager.clear();
        }

        // Forgets the subscription, so a re-created view shows the spinner until data reloads.
        subscription = null;
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);

        // syncManager is cleared on detach as well as on view destroy; the null check covers a
        // view created without a service.
        if (syncManager != null) {
            syncManager.clear();
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity, which is null while the controller is not attached.
        return getActivity();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        dependencies = ((AppComponent3) AppComponent4.getInstance().graph).downloadLicenseManager.get();
        rootView = inflater.inflate(R.layout.account_details, container, false);
        service = AppComponent4.getInstance().history().getService(getArgs().getLong("service_id"));
        // With no service for the stored id, a blank view is returned instead of rootView, and
        // none of the wiring below runs.
        if (service == null) {
            return new View(getActivity(), null);
        }

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new AccountClickListener(this, 0));
        updateToolbarVisibility();

        activityResultHandler = new ActivityResultHandler(this, dependencies, service, getActivity());
        syncManager = new SyncManager(service, this);

        boolean isInfoHeaderVisible = false;
        Controller parentController = getParentController();
        if (parentController instanceof AccountDetailsHost) {
            isInfoHeaderVisible = ((AccountDetailsHost) parentController).isInfoHeaderVisible();
        }

        // The avatar container and the local info header are opposites: a host that shows the info
        // header gets the avatar, otherwise the local header is shown.
        rootView.findViewById(R.id.avatar_container).setVisibility(isInfoHeaderVisible ? View.VISIBLE : View.GONE);
        View infoHeader = rootView.findViewById(R.id.info_header);
        if (infoHeader != null) {
            infoHeader.setVisibility(isInfoHeaderVisible ? View.GONE : View.VISIBLE);
        }
        avatarView = rootView.findViewById(R.id.avatar);

        SettingsActionView signOutActionView = rootView.findViewById(R.id.sign_out_action_view);
        signOutActionView.getName().setText(getString(service != null && service.isDeviceAccount() ?
                R.string.reset_activation : R.string.sign_out));

        View deleteAccountBlock = rootView.findViewById(R.id.delete_account_block);
        TextView deleteAccountTv = ((SettingsActionView) rootView.findViewById(R.id.delete_account_action_view)).getName();
        deleteAccountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteAccountTv.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.grey_light_8));

        AppConfig.FeatureFlags featureFlags = AppComponent4.getInstance().getAppSettings().featureFlags;
        // Delete account needs the flag on, Piano sign-in, Gigya and the register hide flag all
        // off, and a dirty, non-device service while online; any one failing hides the block.
        if (featureFlags.isDeleteAccountAvailable && !featureFlags.isPianoSigninEnabled && !featureFlags.isGigyaEnabled
                && !featureFlags.isHideRegister && service != null && service.dirty
                && !service.isDeviceAccount() && NetworkUtils.isConnected()) {
            deleteAccountBlock.setVisibility(View.VISIBLE);
        } else {
            deleteAccountBlock.setVisibility(View.GONE);
        }

        // The listener is attached even when the block is hidden, so it has effect only when the
        // block is visible.
        deleteAccountBlock.setOnClickListener(new AccountClickListener(this, 1));

        // Device accounts and offline sessions lose both the photo button and the password block,
        // and the avatar stays non-clickable.
        if (service == null || service.isDeviceAccount() || !NetworkUtils.isConnected()) {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        } else {
            avatarView.setOnClickListener(new AccountClickListener(this, 2));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new AccountClickListener(this, 3));
        }
        // The OEM switch can hide the password block even for a registered, online account.
        if (!AppComponent4.getInstance().getAppSettings().oemBuildParams.passwordChangeEnabled) {
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.sign_out_block).setOnClickListener(new AccountClickListener(this, 4));

        View ixnotorBlock = rootView.findViewById(R.id.ixnotor_block);
        ixnotorBlock.setVisibility(AppComponent4.getInstance().getAppSettings().oemBuildParams.ixnoTorHidden
                ? View.GONE : View.VISIBLE);

        rootView.findViewById(R.id.ixnotor_action_view).setOnClickListener(new AccountClickListener(this, 5));
        rootView.findViewById(R.id.device_management_action_view).setOnClickListener(new AccountClickListener(this, 6));

        // The offline block appears only for an offline service that has opted out or that the
        // reader manager reports as available offline. The switch shows the opposite of the
        // opt-out flag.
        if (service.getOffline() && (service.getOptOut() || AppComponent4.getInstance().getReaderManager().isAvailableOffline(service))) {
            rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
            SwitchCompat checkBox = offlineRow.getCheckBox();
            checkBox.setChecked(!service.getOptOut());
            offlineRow.setOnClickListener(new ClickDispatcher(this, checkBox));
        }

        boolean isSubscriptionAvailable = isSubscriptionAvailable();
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(isSubscriptionAvailable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.products_container_holder).setVisibility(isSubscriptionAvailable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.payment_container_holder).setVisibility(isSubscriptionAvailable ? View.VISIBLE : View.GONE);
        if (isSubscriptionAvailable) {
            // Device accounts and builds without direct payment hide the payment holder even when
            // subscriptions are available.
            if (service.isDeviceAccount() || !isPaymentAvailable()) {
                rootView.findViewById(R.id.payment_container_holder).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.payment_container).setOnClickListener(new AccountClickListener(this, 7));
            }
        }

        refreshAccount();

        loadProfileData();

        return rootView;
    }

    /**
     * Synchronized so callbacks and view creation do not redraw at the same time. It skips when
     * finishing or before a view and service exist; social accounts are bound only for a dirty,
     * non-device, online service and hidden in every other case.
     */
    public final synchronized void refreshAccount() {
        if (isFinishing() || rootView == null || service == null) {
            return;
        }

        loadAvatar(service);

        if (isSubscriptionAvailable()) {
            showSubscriptionDetails();
        }

        if (isSocialAccountsEnabled()) {
            if (service.dirty && !service.isDeviceAccount() && !service.getOffline()) {
                bindSocialAccounts(rootView);
                return;
            }
        }

        setSocialAccountsVisible(false);
    }

    @Override
    public String getTitle() {
        // Prefers the service nickname and falls back to the display name; device accounts always
        // use the "unregistered" string, and no service gives null.
        String title = service != null ? (TextUtils.isEmpty(service.nickname) ? service.getDisplayName() : service.nickname) : null;
        if (service != null && service.isDeviceAccount()) {
            title = getString(R.string.unregistered);
        }
        return title;
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * The value in service.language is used as the image path; an empty or null value loads
     * nothing and leaves the current image. The size query is joined with "&" when the path
     * already has "?"; for example, if dpToPx(160) gave 320, "p?a=1" would become
     * "p?a=1&width=320&height=320".
     */
    public void loadAvatar(Service service) {
        if (!TextUtils.isEmpty(service.language)) {
            String path = service.language;
            path = String.format("%1$s" + (path.contains("?") ? "&" : "?") + "width=%2$s&height=%2$s", path,
                    ScreenUtils.dpToPx(160));
            Glide.with(avatarView)
                    .load(path)
                    .placeholder(R.drawable.user_photo)
                    .into(avatarView);
        }
    }

    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            // The toolbar is visible unless "hideToolbar" was set true, so args without the key
            // show it.
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Parent controllers implement this to host the screen; the only member queried here is
     * isInfoHeaderVisible, in onCreateView and showUserInfo.
     */
    public interface AccountDetailsHost {

        void openService(Service service);

        void onServiceSelected(Service service);

        void onAccountChanged();

        boolean isInfoHeaderVisible();
    }
}
