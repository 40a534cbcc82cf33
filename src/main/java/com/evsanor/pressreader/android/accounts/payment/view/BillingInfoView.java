/*
 * Inflates and fills a card billing form. The constructor inflates the layout and reads one flag
 * that can hide the submit button. It also checks that two app components exist. bind copies
 * stored values from BillingInfoUiData into the fields, masking the card number and security code,
 * and sets up the country adapter, expiry pickers, focus chaining and label color animations. When
 * a stored card number exists, the first edit of the holder or expiry posts a DispatchRunnable
 * through refreshAfterSelection.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.billing.ui.BillingInfoFocusListener;
import app.billing.ui.TextColorAnimatorListener;
import app.modules.ArticleCache;
import callbacks.ProcessClickCallback;
import app.billing3.BillingInfoController;
import app.di.AppComponent4;
import app.resources.ResourceIds;
import app.tasks2.DispatchRunnable;

import catalog.Country;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.Objects;

import ui.payment.PaymentFormHelper;
import ui.payment.TextItemAdapter;

import app.util.Values;

public class BillingInfoView extends LinearLayout {
    /**
     * Set by bind; its fieldValues map, keyed by view id, supplies each field's text.
     */
    public BillingInfoUiData uiData;

    public LabeledEditTextLayout cardNumberLayout;
    public LabeledEditTextLayout cvvLayout;
    /** The card number's and the security code's text fields (those of the two layouts). */
    public TextView cardNumberField;
    public TextView securityCodeField;
    /**
     * These four text views are filled only when bind receives a stored card number; otherwise
     * they stay null.
     */
    public TextView cardNumberView;
    public TextView cvvView;
    public View billingDataView;
    /** The view whose children are the form's fields: the whole billing view. */
    public View fieldsContainer;

    public BillingInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BillingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        boolean payHint = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.dimenAttrIds);
            // Attribute index 0 is a boolean. When true, the main frame loses its padding and the
            // process button is hidden.
            payHint = a.getBoolean(0, false);
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so findViewById here searches the inflated
        // form.
        inflater.inflate(R.layout.billing_info_view, this);

        billingDataView = findViewById(R.id.billing_data);
        fieldsContainer = this;

        if (payHint) {
            View contentView = findViewById(R.id.main_frame);
            if (contentView != null)
                contentView.setPadding(0, 0, 0, 0);

            findViewById(R.id.billing_info_process_button).setVisibility(GONE);
        }

        fixLocalization();
        reportNetworkDetails();
    }

    public void bind(final Activity activity, final PaymentFormHelper data, BillingInfoUiData uiData, Subscription subscription, boolean useStoredCard, final ProcessClickListener listener) {
        // Despite their names, year holds the CVV field id and month the card number field id;
        // both serve as keys into fieldValues.
        final Integer year = R.id.payment_credit_cvv;
        final Integer month = R.id.payment_credit_card_number;

        String cardNumber = null;

        if (uiData != null)
            cardNumber = uiData.fieldValues.get(month);

        // Numbers of 16 or more characters are masked in the caller's map to the first 4 and last
        // 4 digits around eight stars. For example, 1234567890123456 becomes 1234********3456, and
        // the CVV becomes "***".
        if (uiData != null && cardNumber != null && cardNumber.length() >= 16) {
            uiData.fieldValues.put(month,
                    cardNumber.substring(0, 4) + "********" + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()));
            uiData.fieldValues.put(year, "***");
        }

        // With a stored card, the security code value is removed, so that field is set from a
        // missing entry.
        if (uiData != null && useStoredCard)
            uiData.fieldValues.remove(year);

        this.uiData = uiData;

        View countryView = billingDataView.findViewById(R.id.user_credit_card_country);
        if (countryView != null) {
            boolean isSpinner = countryView instanceof Spinner;
            // The country adapter is built when the view is not a Spinner, or is a Spinner without
            // an adapter; a non-Spinner is cast to EditTextSpinner.
            if (!isSpinner || ((Spinner) billingDataView.findViewById(R.id.user_credit_card_country)).getAdapter() == null) {
                List<Country> countries = RegistrationUtils.getCountries();
                ArrayAdapter<Country> adapter = new TextItemAdapter(data, activity,
                        isSpinner ? android.R.layout.simple_spinner_item : android.R.layout.simple_list_item_1, countries,
                        countries);
                if (isSpinner) {
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) countryView).setAdapter(adapter);
                } else {
                    ((EditTextSpinner) countryView).setAdapter(adapter, countries);
                }
            }
        }

        if (this.uiData != null) {
            setTextValue(R.id.payment_credit_card_holder);
            setTextValue(R.id.payment_credit_card_number);
            setTextValue(R.id.payment_credit_cvv);
            setTextValue(R.id.payment_credit_card_street);
            setTextValue(R.id.payment_credit_card_city);
            setTextValue(R.id.payment_credit_card_state);
            setTextValue(R.id.payment_credit_card_zip);

            // A missing or unparseable expiry value becomes 0; without uiData, -1 is passed for
            // both parts instead.
            int yearFromCard = Values.parseIntOrDefault(this.uiData.fieldValues.get(R.id.payment_credit_card_expire_year), 0);
            int monthFromCard = Values.parseIntOrDefault(this.uiData.fieldValues.get(R.id.payment_credit_card_expire_month), 0);
            data.populateExpiryDate(activity, billingDataView, yearFromCard, monthFromCard);


            String countryCode = this.uiData.fieldValues.get(R.id.user_credit_card_country);
            // stored value may be "prefix;country", only the part after ';' is matched
            if (!TextUtils.isEmpty(countryCode) && countryCode.contains(";")) {
                countryCode = countryCode.split(";")[1];
            }
            // The first country whose ISO code or name matches, ignoring case, is selected; a null
            // or unmatched code leaves the selection unchanged.
            List<Country> countries = RegistrationUtils.getCountries();
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).isoCode.equalsIgnoreCase(countryCode) || countries.get(i).name.equalsIgnoreCase(countryCode)) {
                    ((EditTextSpinner) billingDataView.findViewById(R.id.user_credit_card_country)).setSelection(i);
                    break;
                }
            }
        } else {
            data.populateExpiryDate(activity, billingDataView, -1, -1);
        }

        //contains IDs of view that has ENTER_ACTION
        final int[] nextFocusViewIds = {
                R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state};

        for (int i = 0; i < nextFocusViewIds.length; i++) {
            LabeledEditTextLayout elem = findViewById(nextFocusViewIds[i]);
            final int nextFocusDownId = elem.getNextFocusDownId();
            // -1 is View.NO_ID, so only fields with a declared next-focus target get the listener.
            // Returning false lets the editor action's default handling still run after the focus
            // moves.
            if (nextFocusDownId != -1) {
                elem.getTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        LabeledEditTextLayout nextView = findViewById(nextFocusDownId);
                        nextView.getTextView().requestFocus();
                        return false;
                    }
                });
            }
        }

        billingDataView.findViewById(R.id.user_credit_card_country).setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                TextView label = billingDataView.findViewById(R.id.user_credit_card_country_label);
                animateLabelColor(BillingInfoView.this, hasFocus, label);
            }
        });
        final TextView expireDateLabel = billingDataView.findViewById(R.id.payment_credit_card_expire_date_label);
        // Year and month share one expiry label, so focus on either animates that same label.
        billingDataView.findViewById(R.id.payment_credit_card_expire_year).setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animateLabelColor(BillingInfoView.this, hasFocus, expireDateLabel);
            }
        });
        billingDataView.findViewById(R.id.payment_credit_card_expire_month).setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animateLabelColor(BillingInfoView.this, hasFocus, expireDateLabel);
            }
        });

        findViewById(R.id.billing_info_process_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be a ProcessClickCallback whose owner is a
                // BillingInfoController, or this cast throws on click.
                if (listener != null)
                    ((BillingInfoController) ((ProcessClickCallback) listener).owner).submitCardUpdate();
            }
        });

        // This branch runs only when uiData held a card number, including a masked one. With a
        // stored card, the CVV gets no focus listener.
        if (cardNumber != null) {
            cardNumberLayout = findViewById(R.id.payment_credit_card_number);
            cvvLayout = findViewById(R.id.payment_credit_cvv);
            cardNumberView = cardNumberLayout.getTextView();
            cvvView = cvvLayout.getTextView();
            cardNumberField = cardNumberView;
            securityCodeField = cvvView;

            cardNumberLayout.setOnFocusChangeListener(new BillingInfoFocusListener(this));
            if (!useStoredCard)
                cvvLayout.setOnFocusChangeListener(new BillingInfoFocusListener(this));
            final TextView holderView = ((LabeledEditTextLayout) findViewById(R.id.payment_credit_card_holder)).getTextView();
            final EditTextSpinner yearSpinner = (EditTextSpinner) findViewById(R.id.payment_credit_card_expire_year);
            final EditTextSpinner monthSpinner = (EditTextSpinner) findViewById(R.id.payment_credit_card_expire_month);
            holderView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // A one-shot watcher: on the first holder edit, it removes itself and clears
                    // both spinner listeners, so refreshAfterSelection runs at most once from any
                    // of the three sources.
                    holderView.removeTextChangedListener(this);
                    monthSpinner.setOnSelectionListener(null);
                    yearSpinner.setOnSelectionListener(null);
                    refreshAfterSelection(BillingInfoView.this);
                }
            });
            yearSpinner.setOnSelectionListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    monthSpinner.setOnSelectionListener(null);
                    yearSpinner.setOnSelectionListener(null);
                    refreshAfterSelection(BillingInfoView.this);
                }
            });

            monthSpinner.setOnSelectionListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    monthSpinner.setOnSelectionListener(null);
                    yearSpinner.setOnSelectionListener(null);
                    refreshAfterSelection(BillingInfoView.this);
                }
            });
        }

        if (subscription != null) {
            // Only when a subscription is given, its template fills the trial confirmation text,
            // which is then shown.
            String trialPeriod = subscription.formatTemplate(getContext().getString(R.string.reader_7day_trial_2018_ConfirmationBody));
            TextView explanationLabel = (TextView) findViewById(R.id.explanation);
            explanationLabel.setText(trialPeriod);
            explanationLabel.setVisibility(VISIBLE);
        }

    }

    public String getViewTitle() {
        return getContext().getString(R.string.billing_information);
    }

    public int getContentHeight() {
        final View contentView = findViewById(R.id.main_frame);
        // The height is 0 until layout has run.
        return contentView.getHeight();
    }

    private void fixLocalization() {
        ArticleCache timerFactory = AppComponent4.getInstance().timerFactory;
        TextView countryLabel = findViewById(R.id.user_credit_card_country_label);
        // AppComponent4 must already provide timerFactory, or construction throws
        // NullPointerException.
        Objects.requireNonNull(timerFactory);
        if (countryLabel != null) {
            Context labelContext = countryLabel.getContext();
            if (labelContext != null) {
                Resources resources = labelContext.getResources();
                // When the boolean resource checked here is true, the country label is replaced by
                // the country and region strings joined with a slash.
                if (resources != null && resources.getBoolean(R.bool.huawei)) {
                    String label = String.format("%s/%s", resources.getString(R.string.country), resources.getString(R.string.region));
                    countryLabel.setText(label);
                }
            }
        }
    }

    private void reportNetworkDetails() {
        // AppComponent4 must already provide networkMonitor, or construction throws
        // NullPointerException.
        Objects.requireNonNull(AppComponent4.getInstance().networkMonitor);
    }

    private void setTextValue(int viewId) {
        LabeledEditTextLayout paymentInfoTextside = findViewById(viewId);
        // Requires uiData to be set; bind calls this only when it is.
        paymentInfoTextside.getTextView().setText(uiData.fieldValues.get(viewId));
    }

    public static void animateLabelColor(BillingInfoView self , boolean hasFocus, TextView label) {
        int colorWhite = self.getResources().getColor(R.color.white);
        int colorGreen = self.getResources().getColor(R.color.reader_main_green);

        // Gaining focus fades the label from white to green over 500 ms; losing focus reverses the
        // fade.
        int initialColor = hasFocus ? colorWhite : colorGreen;
        int finalColor = hasFocus ? colorGreen : colorWhite;

        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, finalColor);
        animator.addUpdateListener(new TextColorAnimatorListener(self, label));
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Requires cardNumberLayout and cvvLayout, which exist only after bind's stored-card branch.
     * It detaches their focus listeners, then posts the DispatchRunnable to run on a later UI
     * pass.
     */
    public static void refreshAfterSelection(BillingInfoView self) {
        self.cardNumberLayout.setOnFocusChangeListener(null);
        self.cvvLayout.setOnFocusChangeListener(null);
        self.post(new DispatchRunnable(self));
    }

    public interface ProcessClickListener {
    }
}
