/*
 * Builds the create-account form: it inflates its layout, makes the agreement links clickable,
 * wires the back-to-sign-in and create buttons, and keeps the two email opt-in boxes in step with
 * a master communication box. All setup happens in init, which every constructor calls; a boolean
 * styled attribute selects a reduced mode that hides the credentials, the create button and the
 * agreement text. On create, the hosting dialog controller validates the form, then a sign-up or
 * register call is sent with an XML body, followed by a notification-settings update with the
 * chosen opt-ins. The result goes to controller-bound handlers. Outside reduced mode, a US country
 * code on the current service turns every opt-in on.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import io.reactivex.internal.operators.single.SingleFromCallable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AppComponent4;

import app.article3.LinkMovement;

import app.common.LocalizationInfo;

import app.resources.ResourceIds;

import signup.SignUpResultMapper;

import register.RegisterResultMapper;

import forms.RegistrationFieldData;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.RequestCallable;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import api.AccountApi;
import api.SubscriptionRequests;

import callbacks.ResultConsumer;

import app.settings2.AppConfig2;

import forms.FormUtils;


import java.util.Arrays;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.registration.AccountViewListener;
import app.registration.AlertDialogFragment;
import app.registration.DialogCancelHandler;
import createaccount.SignInChangeListener;
import createaccount.SignUpSuccessAction;

import services.ServiceHolder;

/**
 * Both buttons cast listener to AccountViewListener, so the listener set here must be one for them
 * to work; CreateAccountListener itself declares no methods.
 */
public class CreateAccountView extends LinearLayout {
    public static final int DEFAULT_FLAG = 0;
    public CreateAccountListener listener;
    /**
     * Holds the localization load started by init and is disposed when the view leaves the window.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * communicationCheckBox is null when the layout has no such id; every use of it checks for
     * that.
     */
    public CheckBox promoCheckBox, newsDigestCheckBox, communicationCheckBox;
    /**
     * These follow each opt-in box's state through its listener. They start false.
     */
    public boolean newsDigestChecked, promoChecked;

    public CreateAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CreateAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CreateAccountView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Once both opt-ins are off, the master box is cleared too. Setting it to false fires its
     * listener, which sets both boxes to false again; they are already false, so CompoundButton
     * doesn't notify again and the chain stops.
     */
    public static void uncheckCommunicationIfNoneChecked(CreateAccountView view) {
        if (!view.promoCheckBox.isChecked() && !view.newsDigestCheckBox.isChecked()) {
            view.communicationCheckBox.setChecked(false);
        }
    }

    public final String getString(int resId) {
        return AppComponent4.getInstance().appContext.getString(resId);
    }

    /**
     * Only the exact string "US" turns the boxes on; null, empty or any other code leaves the form
     * as it is.
     */
    public final void applyCountryDefaults(String countryCode) {
        if ("US".equals(countryCode)) {
            promoCheckBox.setChecked(true);
            newsDigestCheckBox.setChecked(true);
            if (communicationCheckBox != null) {
                communicationCheckBox.setChecked(true);
            }

            // The arrow's click listener flips the opt-in container's visibility, so this reveals
            // the boxes if they were hidden.
            ImageView showMore = (ImageView) findViewById(R.id.user_email_communication_arrow);
            if (showMore != null) {
                showMore.performClick();
            }
        }
    }

    /**
     * Listeners are attached before the reduced-mode hiding and the country defaults at the end,
     * so the checkbox changes made there go through them.
     */
    public final void init(Context context, AttributeSet attrs) {
        final boolean noRegistrationFlow;
        if (attrs != null) {
            // Index 0 of the styleable array is read as the reduced-mode flag, defaulting to
            // false, and the array is recycled straight away.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.createAccountView);
            noRegistrationFlow = a.getBoolean(0, false);
            a.recycle();
        } else {
            noRegistrationFlow = false;
        }
        final LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_account_view, this);

        TextView agreeText = (TextView) findViewById(R.id.user_agree_text);

        agreeText.setMovementMethod(LinkMovement.createLinkMovementMethod(context));
        // The cast relies on Html.fromHtml returning a Spannable; its link spans go through
        // URLSpanNoUnderline.replaceUrlSpans, and the movement method set above makes them
        // clickable.
        Spannable agree = (Spannable) Html.fromHtml(getString(R.string.registration_agree_text));

        URLSpanNoUnderline.replaceUrlSpans(agree);
        agreeText.setText(agree);

        findViewById(R.id.back_to_sign_in).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener must be an AccountViewListener, or this cast throws.
                AccountViewListener handler = (AccountViewListener) listener;
                // A change listener is added to the dialog router before the sign-in screen is
                // opened on it.
                Router dialogRouter = handler.controller.getDialogRouter();
                SignInChangeListener changeListener = new SignInChangeListener(handler, dialogRouter);
                dialogRouter.addChangeListener(changeListener);
                Bundle args = handler.controller.getArgs();
                Bundle bundle;
                // keepArgs decides whether all current arguments carry over; the four flags below
                // are always written, copied from the current arguments or false when absent.
                // Example: with keepArgs false and only show_skip_button=true present, the new
                // bundle holds that flag true and the other three false.
                if (handler.controller.keepArgs) {
                    bundle = new Bundle(args);
                } else {
                    bundle = new Bundle();
                }
                for (String key : Arrays.asList("navigate_to_trial_dialog", "skip_registration_confirmation",
                        "show_onboarding_text", "show_skip_button")) {
                    bundle.putBoolean(key, handler.controller.getArgs().getBoolean(key, false));
                }
                AppComponent4.getInstance().getNavigator().openSignIn(dialogRouter, bundle,
                        handler.controller.getRequestCode());
            }
        });

        promoCheckBox = (CheckBox) findViewById(R.id.user_email_promo);
        promoCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.offers_and_promotions),
                getResources().getColor(android.R.color.secondary_text_dark),
                String.format(getResources().getString(R.string.offers_and_promotions_description),
                        getResources().getString(R.string.app_name)))));

        newsDigestCheckBox = (CheckBox) findViewById(R.id.user_email_newsdigest);
        newsDigestCheckBox.setText(Html.fromHtml(String.format(Locale.US, "%s<br/><font color=\"%s\">%s</font>",
                getString(R.string.news_digest),
                getResources().getColor(android.R.color.secondary_text_dark),
                getString(R.string.news_digest_description))));

        findViewById(R.id.create_account_process_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscription choices are read here and saved once the account exists
                boolean preferOffers = promoCheckBox.isChecked();
                boolean preferNewsDigest = newsDigestCheckBox.isChecked();
                // In registration mode the choice is the state the box's listener recorded.
                if (!noRegistrationFlow) {
                    preferOffers = promoChecked;
                }
                if (!noRegistrationFlow) {
                    preferNewsDigest = newsDigestChecked;
                }
                // The same four field ids go to fillFields and then to validate, both with the
                // controller's sectionStates.
                AccountViewListener handler = (AccountViewListener) listener;
                AlertDialogFragment controller = handler.controller;
                View formView = handler.view;
                FormUtils.fillFields(controller.sectionStates, formView, R.id.user_email, R.id.user_pwd,
                        R.id.user_first_name, R.id.user_last_name);
                boolean valid = controller.stateStore.validate(controller.getActivity(), controller.container,
                        new int[]{R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name},
                        controller.sectionStates);
                // The keyboard is hidden whether or not validation passed; an invalid form sends
                // nothing.
                controller.showKeyboard(false, null);
                if (valid) {
                    controller.showProgressDialog(new DialogCancelHandler(controller, 0), true);
                    // controller.presenter is a CompositeDisposable; the whole chain is added to
                    // it and not to this view's disposables, so detaching this view doesn't cancel
                    // it.
                    CompositeDisposable controllerDisposables = controller.presenter;
                    Completable request;
                    // The config flag picks only the endpoint name and the result mapper; the
                    // request body is built the same way in both branches.
                    if (AppComponent4.getInstance().getConfig().accounts.signUpEnabled) {
                        SparseArray<RegistrationFieldData> fieldData = controller.stateStore.convertValidators(controller.sectionStates);
                        AppConfig2 deviceInfo = AppComponent4.getInstance().environment;
                        Service currentService = ServiceHolder.getCurrent();
                        // includeAuth is turned off because this request runs before any account
                        // exists.
                        HttpRequestHelper requestHelper = new HttpRequestHelper("sign-up", false, true);
                        requestHelper.includeAuth = false;
                        StringBuilder builder = new StringBuilder();
                        // Each element uses "<%1$s>%2$s</%1$s>", which repeats the first argument
                        // as both the opening and closing tag: "carrier-id" with the value "A&B"
                        // gives <carrier-id>A&amp;B</carrier-id>.
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "device-username",
                                TextUtils.htmlEncode(deviceInfo.deviceUserName)));
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id",
                                TextUtils.htmlEncode(deviceInfo.networkOperatorName)));
                        // The client number, advertising id and vendor id are inserted without
                        // htmlEncode, unlike the two values above.
                        builder.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number",
                                deviceInfo.getClientNumber()));
                        // activation-number is written as an empty element when there is no
                        // current service.
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "activation-number",
                                currentService != null ? currentService.activationId : ""));
                        builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>");
                        builder.append("<vendor-id>" + deviceInfo.vendorId + "</vendor-id>");
                        // Each field with a non-empty value becomes an element named after the
                        // field, in SparseArray key order; empty fields are left out entirely.
                        for (int i = 0; i < fieldData.size(); i++) {
                            RegistrationFieldData field = fieldData.valueAt(i);
                            String value = field.value;
                            if (!TextUtils.isEmpty(value)) {
                                builder.append(String.format("<%1$s>%2$s</%1$s>", field.name,
                                        TextUtils.htmlEncode(value)));
                            }
                        }
                        // Everything is wrapped in one authentication element, giving
                        // <authentication><device-username>…</device-username>…</authentication>.
                        requestHelper.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", builder.toString());
                        RequestCallable callable = new RequestCallable(requestHelper, currentService);
                        // The callable runs on the io scheduler once subscribed, and the mapper
                        // turns its result into a Completable that completes or fails.
                        request = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io())
                                .flatMapCompletable(SignUpResultMapper.INSTANCE);
                    } else {
                        // Same body as the sign-up branch; only the endpoint name and the mapper
                        // differ.
                        SparseArray<RegistrationFieldData> fieldData = controller.stateStore.convertValidators(controller.sectionStates);
                        AppConfig2 deviceInfo = AppComponent4.getInstance().environment;
                        Service currentService = ServiceHolder.getCurrent();
                        HttpRequestHelper requestHelper = new HttpRequestHelper("register-account", false, true);
                        requestHelper.includeAuth = false;
                        StringBuilder builder = new StringBuilder();
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "device-username",
                                TextUtils.htmlEncode(deviceInfo.deviceUserName)));
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id",
                                TextUtils.htmlEncode(deviceInfo.networkOperatorName)));
                        builder.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number",
                                deviceInfo.getClientNumber()));
                        builder.append(String.format("<%1$s>%2$s</%1$s>", "activation-number",
                                currentService != null ? currentService.activationId : ""));
                        builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>");
                        builder.append("<vendor-id>" + deviceInfo.vendorId + "</vendor-id>");
                        for (int i = 0; i < fieldData.size(); i++) {
                            RegistrationFieldData field = fieldData.valueAt(i);
                            String value = field.value;
                            if (!TextUtils.isEmpty(value)) {
                                builder.append(String.format("<%1$s>%2$s</%1$s>", field.name,
                                        TextUtils.htmlEncode(value)));
                            }
                        }
                        requestHelper.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", builder.toString());
                        RequestCallable callable = new RequestCallable(requestHelper, currentService);
                        request = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io())
                                .flatMapCompletable(RegisterResultMapper.INSTANCE);
                    }
                    // Copied into final locals so the lambda below can capture them.
                    final boolean offers = preferOffers, newsDigest = preferNewsDigest;
                    // defer delays ServiceHolder.getCurrent() until sign-up or register completes,
                    // so it reads the service current at that point; if the first call fails, this
                    // update is skipped.
                    request = request.andThen(Completable.defer(() -> AccountApi.updateNotificationSettings(
                            ServiceHolder.getCurrent(), offers, newsDigest)));
                    // Both outcomes arrive on the main thread and go to handlers bound to the
                    // controller.
                    controllerDisposables.add(request.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SignUpSuccessAction(controller), new ResultConsumer(controller)));
                }
            }
        });

        // The arrow and its container are optional in the layout; without the arrow, no toggle is
        // wired.
        final ImageView arrowView = (ImageView) findViewById(R.id.user_email_communication_arrow);

        if (arrowView != null) {
            arrowView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final View emailPromoContainer = findViewById(R.id.email_promo_container);
                    // Any state other than GONE counts as shown. Example: a GONE container becomes
                    // VISIBLE and the arrow turns from 0 to 180 degrees over 200 ms; the next
                    // click reverses both.
                    final boolean becomeVisible = emailPromoContainer.getVisibility() == View.GONE;
                    emailPromoContainer.setVisibility(becomeVisible ? View.VISIBLE : View.GONE);

                    ObjectAnimator flipper = ObjectAnimator.ofFloat(arrowView, "rotation",
                            becomeVisible ? 0f : 180f,
                            becomeVisible ? 180f : 0f);
                    flipper.setDuration(200);
                    flipper.start();
                }
            });
        }

        communicationCheckBox = (CheckBox) findViewById(R.id.user_email_communication);
        // The three check listeners are attached only when the master box exists; without it,
        // promoChecked and newsDigestChecked keep their initial false here.
        if (communicationCheckBox != null) {
            communicationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             final boolean isChecked) {
                    // Setting both boxes fires their own listeners, which record their states.
                    promoCheckBox.setChecked(isChecked);
                    newsDigestCheckBox.setChecked(isChecked);
                }
            });

            // The state recorded here is what the create button reads in registration mode.
            promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoChecked = isChecked;
                    uncheckCommunicationIfNoneChecked(CreateAccountView.this);
                }
            });

            newsDigestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    newsDigestChecked = isChecked;
                    uncheckCommunicationIfNoneChecked(CreateAccountView.this);
                }
            });
        }

        // Reduced mode hides the sign-up parts; whether main_frame_view exists picks the layout
        // variant, and the other variant must contain every id used in the else branch.
        if (noRegistrationFlow) {
            findViewById(R.id.new_user_header).setVisibility(View.GONE);
            findViewById(R.id.user_email).setVisibility(View.GONE);
            findViewById(R.id.user_pwd).setVisibility(View.GONE);
            findViewById(R.id.create_account_process_button).setVisibility(View.GONE);
            findViewById(R.id.user_agree_text).setVisibility(View.GONE);

            View mainFrame = findViewById(R.id.main_frame_view);
            if (mainFrame != null) {
                mainFrame.setPadding(0, 0, 0, 0);
            } else {
                // In this variant the master box and arrow are hidden and the opt-in container is
                // forced visible, so the two boxes are edited directly.
                findViewById(R.id.user_email_communication).setVisibility(View.GONE);
                findViewById(R.id.user_email_communication_arrow).setVisibility(View.GONE);
                findViewById(R.id.email_promo_container).setVisibility(View.VISIBLE);

                View main = findViewById(R.id.main_frame);
                main.setPadding(0, 0, 0, 0);
            }
        }

        Service service = ServiceHolder.getCurrent();
        // Country defaults apply only in registration mode and only when there is a current
        // service.
        if (!noRegistrationFlow && service != null) {
            LocalizationInfo country = service.syncState;
            if (country == null || country.getCountryCode() == null) {
                // With no country code known yet, a localization load is started; its result goes
                // to a ResultConsumer bound to this view, not to applyCountryDefaults below.
                disposables.add(SubscriptionRequests.loadLocalization(service)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultConsumer(this)));
            }
            // syncState is read again at once, so applyCountryDefaults gets whatever it holds now;
            // a null state becomes "", which leaves the form unchanged.
            country = service.syncState;
            applyCountryDefaults(country != null ? country.getCountryCode() : "");
        }
    }

    /**
     * Needs the main_frame_view variant; in the other layout findViewById returns null and this
     * throws. Before layout the height is 0.
     */
    public int getContentHeight() {
        View mainFrame = findViewById(R.id.main_frame_view);
        return mainFrame.getHeight();
    }

    /**
     * Only the last name is trimmed: first name "Ann" with an empty last name gives "Ann " with a
     * trailing space.
     */
    public String getUserFullName() {
        return String.format("%s %s",
                FormUtils.getText(this, R.id.user_first_name),
                FormUtils.getText(this, R.id.user_last_name).trim());
    }

    public String getViewTitle() {
        return getContext().getString(R.string.account_name);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes the localization load; anything added to this container afterwards is disposed
        // at once.
        disposables.dispose();
    }

    public void setListener(CreateAccountListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; the buttons cast the listener to AccountViewListener to reach the
     * controller.
     */
    public interface CreateAccountListener {
    }
}
