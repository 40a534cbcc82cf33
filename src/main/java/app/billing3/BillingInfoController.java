/*
 * Drives a card billing-information form. onCreateView gets BillingViewModel from the injected
 * factory and binds its loading, message and billingInfo LiveData to LiveDataObserver. It then
 * inflates the layout, reads the screen's inputs from the arguments, loads field definitions into
 * registrationFields and binds BillingInfoView. The toolbar's confirm button calls
 * submitCardUpdate, which validates the card fields and copies the entered values into
 * registrationFields. It then sends an XML update-credit-card request through ServerApiClient and
 * delivers the outcome to ActionDispatcher or MultiplexedCallback on the main thread.
 * submitCardUpdate uses fields that only onCreateView sets, so it must run after the view is
 * created.
 */
package app.billing3;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.billing2.DownloadSource;
import app.controller.BaseController;
import app.controller.PointListener;
import app.di.AppComponent4;
import app.di.BillingComponent;
import app.di.DaggerBillingComponent;
import io.reactivex.disposables.Disposable;
import app.callbacks.MultiplexedCallback;
import app.fields.FieldList;
import app.fields.UpdateData;
import forms.FormUtils;
import app.analytics.HomeView;
import app.network.ServerApiClient;
import ui.payment.PaymentFormHelper;
import forms.RegistrationField;
import app.issues2.UserInfoModel;
import dqapi.DqActivation;
import dqapi.DqRequest;
import app.gallery.ContactPresenter;
import app.ui.dispatch.ActionDispatcher;
import io.reactivex.schedulers.Schedulers;
import callbacks.ProcessClickCallback;
import app.mapping.ActivityResultHandler;
import app.mapping.BillingViewModel;
import app.mapping.ServiceResultMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class BillingInfoController extends BaseController implements PointListener {
    /**
     * Billing data from the billing_info argument; passed to the view for display and to
     * ActionDispatcher when a request completes.
     */
    public BillingInfoUiData billingInfo;
    /**
     * Set in onCreateView; its repository supplies the data source for requests, and its
     * disposables hold each request's subscription.
     */
    public BillingViewModel viewModel;
    public ViewModelProvider.Factory viewModelFactory;
    public BillingInfoView billingInfoView;
    /**
     * Created afresh in onCreateView and shared with BillingInfoView; submitCardUpdate uses it to
     * validate the card fields and to show field errors.
     */
    public PaymentFormHelper analyser;
    public HomeView analyticsTracker = AppComponent4.getInstance().networkMonitor;
    public Service service;
    public Subscription promoSubscription;
    /**
     * Field definitions keyed by view id, loaded from raw config in onCreateView; submitCardUpdate
     * writes entered values into these entries, and the non-empty ones become the request's XML
     * elements.
     */
    public SparseArray<RegistrationField> registrationFields;
    public boolean navigateToTrialDialog;
    public Toolbar toolbar;

    public BillingInfoController(Bundle args) {
        super(args);
    }

    /** Whether the screen goes on to the trial dialog once the card is saved (kept in its arguments). */
    public final void setFlag(boolean navigateToTrialDialog) {
        this.navigateToTrialDialog = navigateToTrialDialog;
        // Mirrored into the arguments because onCreateView reads the flag back from them, so it
        // survives the view being rebuilt; submitCardUpdate sends it as is-for-trial.
        getArgs().putBoolean("navigate_to_trial_dialog", navigateToTrialDialog);
    }

    @Override
    public void onPointChanged(int pointIndex, Point point) {
        View view = getView();
        if (view != null) {
            int i = ((ViewGroup) view.findViewById(R.id.billing_data)).getChildAt(0).getHeight();
            point.y = i + this.toolbar.getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /**
     * Validates the card form and, only when it passes, posts the entered billing data as an
     * update-credit-card request; the response is handled asynchronously by the subscribers built
     * below.
     */
    public final void submitCardUpdate() {
        BillingInfoView billingInfoView = this.billingInfoView;
        Activity activity = getActivity();
        SparseArray<RegistrationField> sparseArray = this.registrationFields;
        PaymentFormHelper payment = this.analyser;
        String cardNumber = FormUtils.getFieldText(billingInfoView.fieldsContainer, R.id.payment_credit_card_number);
        boolean valid;
        // An empty number skips brand detection, and validate alone decides.
        if (!TextUtils.isEmpty(cardNumber)) {
            // Dashes are stripped before matching, so 4111-1111-1111-1111 becomes the 16
            // characters 4111111111111111. That fits the Visa pattern: a 4, twelve more
            // characters, then the optional three digits.
            String digits = cardNumber.replace("-", "");
            // Card brand by number prefix and length
            String cardType;
            // Each pattern accepts # and * for some of the digits, so a number shown masked can
            // still be given a brand.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", digits)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", digits)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", digits)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", digits)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", digits)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", digits)) {
                cardType = "JCB";
            } else {
                cardType = null;
            }
            // With no matching brand, the error goes on the card number's text view and validate
            // is not called, so other field errors are not shown on this attempt.
            if (cardType == null) {
                payment.showError(((LabeledEditTextLayout) billingInfoView.findViewById(R.id.payment_credit_card_number))
                        .getTextView(), activity.getString(R.string.error_credit_card_number_not_match));
                valid = false;
            } else {
                // The detected brand is stored in the card-type field before validating, so it is
                // sent along with the other values.
                sparseArray.get(R.id.payment_credit_card_type).value = cardType;
                valid = payment.validate(activity, billingInfoView.fieldsContainer, RegistrationUtils.creditCardFieldIds, sparseArray);
            }
        } else {
            valid = payment.validate(activity, billingInfoView.fieldsContainer, RegistrationUtils.creditCardFieldIds, sparseArray);
        }
        if (valid) {
            showProgressDialog(null, true);
            BillingInfoView infoView = this.billingInfoView;
            SparseArray<RegistrationField> fields = this.registrationFields;
            // Copies the text of the listed inputs into their registrationFields entries; country
            // and expiry year and month are read separately through readValue on their own fields.
            FormUtils.collectFieldValues(fields, infoView.fieldsContainer, R.id.payment_credit_card_holder,
                    R.id.payment_credit_card_number,
                    R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street,
                    R.id.payment_credit_card_city,
                    R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip);
            fields.get(R.id.user_credit_card_country).readValue(infoView.fieldsContainer);
            fields.get(R.id.payment_credit_card_expire_year).readValue(infoView.fieldsContainer);
            fields.get(R.id.payment_credit_card_expire_month).readValue(infoView.fieldsContainer);
            BillingViewModel viewModel = this.viewModel;
            Service service = this.service;
            boolean forTrial = this.navigateToTrialDialog;
            SparseArray<RegistrationField> fieldsMapping = this.registrationFields;
            BillingInfoUiData billingInfo = this.billingInfo;
            Context context = getActivity();
            String errorMessage = context.getResources().getString(R.string.error_unexpected_error);
            UserInfoModel repository = viewModel.repository;
            UpdateData updateData = new UpdateData();
            // Keeps only non-empty fields, keyed by field id, each as a (name, value) pair; the
            // name later becomes the XML tag.
            for (int index = 0; index < fieldsMapping.size(); index++) {
                RegistrationField field = fieldsMapping.valueAt(index);
                if (!TextUtils.isEmpty(field.value)) {
                    updateData.fields.put(field.id, new Pair<>(field.name, field.value));
                }
            }
            DownloadSource paymentService = repository.dataSource;
            StringBuilder builder = new StringBuilder();
            DownloadSource.Companion companion = DownloadSource.Companion;
            // Header elements come first: the two names are HTML-encoded, and the client number
            // and activation id are written with String.valueOf.
            builder.append(companion.wrapInTag("device-username",
                    TextUtils.htmlEncode(paymentService.generalInfo.deviceUserName)));
            builder.append(companion.wrapInTag("carrier-id",
                    TextUtils.htmlEncode(paymentService.generalInfo.networkOperatorName)));
            builder.append(companion.wrapInTag("client-number",
                    String.valueOf(paymentService.generalInfo.clientNumber)));
            builder.append(companion.wrapInTag("activation-number",
                    String.valueOf(service.activationId)));
            // Looks for any collected id that is a payment field; the loop stops at the first
            // match.
            Iterator<Integer> iterator = updateData.fields.keySet().iterator();
            boolean hasPaymentField = false;
            while (iterator.hasNext()) {
                if (RegistrationUtils.paymentFieldIds.contains(iterator.next())) {
                    hasPaymentField = true;
                    break;
                }
            }
            ArrayList list;
            // Full card details are sent only when a payment field is present and both CVV and
            // card number are non-empty. In that case the pairs for orderedFieldIds are appended
            // to a FieldList in that order.
            if (hasPaymentField && updateData.hasValue(R.id.payment_credit_cvv)
                    && updateData.hasValue(R.id.payment_credit_card_number)) {
                list = new FieldList(updateData);
                for (int id : RegistrationUtils.orderedFieldIds) {
                    Pair<String, String> pair = updateData.fields.get(id);
                    if (pair != null) {
                        list.add(pair);
                    }
                }
            } else {
                // A masked card number is sent in the server's placeholder form
                if (updateData.hasValue(R.id.payment_credit_card_number)) {
                    Pair<String, String> pair = updateData.fields.get(R.id.payment_credit_card_number);
                    // Example: 4111********1111 is sent as 4111-####-####-1111; only runs of
                    // exactly eight asterisks are replaced.
                    updateData.fields.put(R.id.payment_credit_card_number,
                            new Pair<>(pair.first, pair.second.replace("********", "-####-####-")));
                }
                // Here every collected pair is sent, in the iteration order of updateData.fields.
                list = new ArrayList<>(updateData.fields.values());
            }
            // Each pair becomes <name>value</name>, with the value HTML-encoded and the tag name
            // written as is.
            for (Pair pair : (ArrayList<Pair>) list) {
                String tagName = (String) pair.first;
                builder.append("<" + tagName + ">" + TextUtils.htmlEncode((String) pair.second) + "</" + tagName + ">");
            }
            if (forTrial) {
                builder.append("<is-for-trial>1</is-for-trial>");
            }
            StringBuilder fullBody = builder.append("<checkout-challenge-support>1</checkout-challenge-support>");
            DqActivation credentials = service.toDescriptor();
            String bodyText = fullBody.toString();
            // Wraps the whole body, giving
            // <authentication><device-username>…</device-username>…<checkout-challenge-support>1</checkout-challenge-support></authentication>.
            String requestBody = new StringBuilder().append('<').append("authentication")
                    .append('>').append(bodyText).append("</").append("authentication").append('>').toString();
            DqRequest request = new DqRequest(credentials, "update-credit-card", requestBody, false, false, 16);
            // subscribeOn moves the subscription onto the io scheduler. After observeOn,
            // ActivityResultHandler's flatMap and both subscriber callbacks run on the main
            // thread, where UI work is allowed.
            Disposable disposable = ServerApiClient.sendRequest(paymentService.requestHelper, request, null, 0L, 6)
                    .map(new ContactPresenter(repository))
                    .subscribeOn(Schedulers.io())
                    .map(new ServiceResultMapper(service, 0))
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new ActivityResultHandler(context, 0))
                    .subscribe(new ActionDispatcher(fieldsMapping, errorMessage, viewModel, billingInfo),
                            new MultiplexedCallback(viewModel, errorMessage));
            // Kept in the view model's container, so clearing that container disposes a request
            // still in flight.
            viewModel.disposables.add(disposable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceStat) {
        // The billing component is read from a static holder and cast to DaggerBillingComponent to
        // reach its factory provider; any other implementation fails the cast.
        BillingComponent component = BillingComponent.Companion.component;
        this.viewModelFactory = ((DaggerBillingComponent) component).viewModelFactoryProvider.get();
        // Reuses the stored view model or creates one with the injected factory
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = this.viewModelFactory;
        // Local and anonymous classes have no canonical name, so this repeats ViewModelProvider's
        // own check before building the key.
        String canonicalName = BillingViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches ViewModelProvider's default key for the class, so the same stored
        // instance is returned as by get(Class) for as long as the store lives.
        String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        ViewModel model = new ViewModelProvider(viewModelStore, factory).get(key, BillingViewModel.class);
        this.viewModel = (BillingViewModel) model;
        // Observers are bound to the view's lifecycle. Action 0 toggles the progress dialog, 1
        // shows messages as error alerts, and 2 finishes with the saved billing data.
        this.viewModel.loading.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));
        this.viewModel.message.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 1));
        this.viewModel.billingInfo.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 2));
        View inflate = layoutInflater.inflate(R.layout.billing_info, viewGroup, false);
        // Recreated on each view creation, so values written by an earlier submit do not carry
        // over.
        this.registrationFields = new SparseArray<>();
        this.analyser = new PaymentFormHelper();
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        // The confirm and close buttons may be absent from the toolbar layout, so each is wired
        // only if found.
        TextView textView = (TextView) toolbar.findViewById(R.id.dialog_confirm);
        if (textView != null) {
            textView.setText(R.string.abc_action_mode_done);
            textView.setOnClickListener(new BillingClickListener(this, 0));
        }
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(R.string.billing_information);
        ImageView imageView = (ImageView) this.toolbar.findViewById(R.id.dialog_close);
        if (imageView != null) {
            imageView.setOnClickListener(new BillingClickListener(this, 1));
        }
        this.billingInfo = (BillingInfoUiData) getArgs().getParcelable("billing_info");
        this.service = (Service) getArgs().getParcelable("extra_service");
        this.promoSubscription = (Subscription) getArgs().getParcelable("promo_subscription");
        FormUtils.loadFields(this.registrationFields, R.raw.registration_config_base);
        // Defaults to false when setFlag was never called.
        this.navigateToTrialDialog = getArgs().getBoolean("navigate_to_trial_dialog", false);
        this.billingInfoView = (BillingInfoView) inflate.findViewById(R.id.billing_info_view);
        this.billingInfoView.bind(getActivity(), this.analyser, this.billingInfo, this.promoSubscription, this.navigateToTrialDialog, new ProcessClickCallback(this));
        this.analyticsTracker.refresh();
        return inflate;
    }
}
