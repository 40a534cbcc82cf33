/*
 * Fills and checks a payment or registration form whose widgets are found by id.
 * populateExpiryDate loads year and month lists into each expiry picker, which may be a plain
 * Spinner or an EditTextSpinner. validateForm walks the requested field ids, checks each field
 * that has a validator, and reports problems through showFieldError; validate and showError only
 * delegate. Field order matters: the email, password and card-type values are picked up as the
 * loop reaches them, so the checks that use them only run for fields visited afterwards.
 */
package ui.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.di.AppComponent4;

import forms.RegistrationFieldData;

import com.bdfm.bdmag.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import forms.RegistrationField;

public class PaymentFormHelper {

    /**
     * Copies every key and its value into a new array typed with the wider RegistrationFieldData;
     * the same entry objects are reused, and an empty input gives an empty result.
     */
    public SparseArray<RegistrationFieldData> convertValidators(SparseArray<RegistrationField> registrationFieldSparseArray) {
        SparseArray<RegistrationFieldData> result = new SparseArray<>(registrationFieldSparseArray.size());
        for (int i = 0; i < registrationFieldSparseArray.size(); ++i) {
            int key = registrationFieldSparseArray.keyAt(i);
            result.put(key, registrationFieldSparseArray.get(key));
        }
        return result;
    }

    /**
     * Offers thirty years starting at the current calendar year, and the months 01 to 12, then
     * selects the given values. A selectedYear outside that range leaves index 0 (the current
     * year) selected; the current year plus 2 selects index 2. selectedMonth is 1-based, so 3
     * selects index 2, the item "03", and values outside 1 to 12 give an invalid index.
     */
    public void populateExpiryDate(Activity activity, View view, int selectedYear, int selectedMonth) {
        List<Integer> year = new ArrayList<>();
        int selectedYearIndex = 0;
        int i = 0;
        int initialYear = Calendar.getInstance().get(Calendar.YEAR);
        int year1 = initialYear;
        for (; year1 < initialYear + 30; year1++, i++) {
            year.add(year1);
            if (year1 == selectedYear) {
                selectedYearIndex = i;
            }
        }

        List<String> month = new ArrayList<>();
        for (i = 1; i < 13; ++i) {
            month.add(String.format("%02d", i));
        }

        View textView;
        textView = view.findViewById(R.id.payment_credit_card_expire_year);
        // Any widget that is not a Spinner is cast to EditTextSpinner, so the layout must supply
        // one of the two.
        if (textView instanceof Spinner) {
            Spinner spinner = (Spinner) textView;
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, year);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selectedYearIndex);
        } else {
            EditTextSpinner editTextSpinner = (EditTextSpinner) textView;
            editTextSpinner.setItems(year);
            editTextSpinner.setSelection(selectedYearIndex);
        }
        textView = view.findViewById(R.id.payment_credit_card_expire_month);
        if (textView instanceof Spinner) {
            Spinner spinner = (Spinner) textView;
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, month);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(selectedMonth - 1);
        } else {
            EditTextSpinner editTextSpinner = (EditTextSpinner) textView;
            editTextSpinner.setItems(month);
            editTextSpinner.setSelection(selectedMonth - 1);
        }
    }

    public void showError(EditText text, String errorText) {
        showFieldError(text, errorText);
    }

    public boolean validate(Activity activity, View view, int[] fieldIds, SparseArray<RegistrationField> validators) {
        return validateForm(activity, view, fieldIds, validators);
    }

    /**
     * A null errorText clears the message. The checks run in a fixed order: a TextInputLayout
     * parent gets the error with its error area turned on; otherwise a LabeledEditTextLayout
     * grandparent gets it; otherwise the EditText's own error is used.
     */
    public void showFieldError(EditText text, String errorText) {
        ViewParent parent = text.getParent();
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) (text.getParent())).setErrorEnabled(true);
            ((TextInputLayout) (text.getParent())).setError(errorText);
        } else if (parent.getParent() != null && parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout) parent.getParent()).setError(errorText);
        } else {
            text.setError(errorText);
        }
    }

    /**
     * Returns false if any check fails, but keeps going so that every failing field shows its
     * message, and clears the messages on fields that pass. Each failing field requests focus, so
     * the last failure in fieldIds order ends up focused.
     */
    public boolean validateForm(Activity activity, View view, int[] fieldIds, SparseArray<RegistrationField> validators) {

        ArrayList<View> fields = new ArrayList<>();
        // Ids not found in this view are skipped, and the fields keep fieldIds order, which the
        // later checks rely on.
        for (int fieldId : fieldIds) {
            View v = view.findViewById(fieldId);
            if (v != null) {
                fields.add(v);
            }
        }

        boolean valid = true;

        EditText textEmail = null;
        EditText textPwd = null;
        EditText textPwdConfirm = null;
        String creditCardType = null;

        boolean passed;
        for (View field : fields) {
            int fieldId = field.getId();

            RegistrationFieldData validator = validators.get(fieldId);

            // Fields without a validator get no checks at all, not even the shared email and
            // password checks below.
            if (validator != null) {
                // These branches only remember widgets or values. The email, password and
                // card-number checks that use them run further down, for this field and for each
                // later one.
                if (fieldId == R.id.user_pwd) {
                    textPwd = (EditText) view.findViewById(R.id.user_pwd);
                } else if (fieldId == R.id.user_confrim_pwd) {
                    textPwdConfirm = (EditText) view.findViewById(R.id.user_confrim_pwd);
                } else if (fieldId == R.id.user_email) {
                    textEmail = (EditText) view.findViewById(R.id.user_email);
                } else if (fieldId == R.id.payment_credit_card_type) {
                    Spinner spinnerCcType = (Spinner) view.findViewById(R.id.payment_credit_card_type);
                    creditCardType = (String) spinnerCcType.getSelectedItem();
                } else if (fieldId == R.id.payment_credit_card_expire_month) {
                    int year;
                    View widget = view.findViewById(R.id.payment_credit_card_expire_year);
                    if (widget instanceof Spinner) {
                        Spinner year1 = (Spinner) widget;
                        year = Integer.parseInt(year1.getSelectedItem().toString());
                    } else {
                        EditTextSpinner year1 = (EditTextSpinner) widget;
                        year = Integer.parseInt(year1.getSelectedItem().toString());
                    }

                    int month;
                    widget = view.findViewById(R.id.payment_credit_card_expire_month);
                    if (widget instanceof Spinner) {
                        Spinner month1 = (Spinner) widget;
                        // Both branches give a 0-based month, because an ArrayAdapter row's item
                        // id is its position; this matches Calendar.MONTH.
                        month = (int) month1.getSelectedItemId();
                    } else {
                        EditTextSpinner month1 = (EditTextSpinner) widget;
                        month = month1.getSelectedItemPosition();
                    }

                    Calendar now = Calendar.getInstance();
                    TextView errorTextView = (TextView) view.findViewById(R.id.invalid_expiration_date_error_label);

                    // A card is expired only when its year is past, or its month is past within
                    // the current year. For example, with the current month index 3 and "03"
                    // selected (index 2) the date fails, while the current month itself passes.
                    if (now.get(Calendar.YEAR) > year
                            || (now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) > month)) {
                        // The inline label is used when the layout has one; otherwise an alert
                        // dialog with the same message is shown.
                        if (errorTextView != null) {
                            errorTextView.setText(R.string.error_expiration_date);
                        } else {
                            AppComponent4
                                    .getInstance()
                                    .getTimeProvider()
                                    .createAlertDialog(activity, -1,
                                            AppComponent4.getInstance().appContext
                                                    .getString(R.string.error_dialog_title),
                                            AppComponent4.getInstance().appContext
                                                    .getString(R.string.error_expiration_date))
                                    .show();
                        }
                        valid = false;
                    } else if (errorTextView != null) {
                        errorTextView.setText(null);
                    }
                }

                int errorMessageId = validator.errorMessageId;

                // A required field may be an EditText or a LabeledEditTextLayout that wraps one.
                // Only a visible field fails when empty; a hidden empty field passes and has its
                // message cleared.
                if (validator.required) {

                    EditText et;
                    View widget = view.findViewById(fieldId);
                    if (widget instanceof EditText) {
                        et = (EditText) widget;
                    } else {
                        et = ((LabeledEditTextLayout) widget).getTextView();
                    }
                    String fieldValue = et.getText().toString();

                    boolean defaultValue;
                    if ((et.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(fieldValue)) {
                        et.requestFocus();
                        // An errorMessageId of 0 means the validator supplied no message, so the
                        // generic required-field text is used.
                        if (errorMessageId == 0) {
                            errorMessageId = R.string.error_empty_required;
                        }
                        showFieldError(et, activity.getString(errorMessageId));
                        defaultValue = false;
                    } else {
                        showFieldError(et, null);
                        defaultValue = true;
                    }
                    if (!defaultValue) {
                        valid = false;
                    }
                }
                if (textEmail != null) {
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                    Matcher matcher = pattern.matcher(textEmail.getText().toString());
                    if (!matcher.matches()) {
                        textEmail.requestFocus();
                        showFieldError(textEmail, activity.getString(R.string.error_invalid_email));
                        valid = false;
                    } else if (textEmail != null) {
                        showFieldError(textEmail, null);
                    }
                }

                // Runs only after both password fields have been reached; on a mismatch the
                // message goes on the confirmation field, not on the first password.
                if (textPwd != null && textPwdConfirm != null) {
                    if (!textPwd.getText().toString().equals(
                            textPwdConfirm.getText().toString())) {
                        textPwdConfirm.requestFocus();
                        showFieldError(textPwdConfirm, activity.getString(R.string.error_passwords_not_match));
                        passed = false;
                    } else {
                        showFieldError(textPwdConfirm, null);
                        passed = true;
                    }
                    if (!passed) {
                        valid = false;
                    }
                }

                // The card type field must come before the number field in fieldIds, since
                // creditCardType is only set when that field is visited.
                if (fieldId == R.id.payment_credit_card_number && creditCardType != null) {
                    String expression;
                    EditText textNumber = (EditText) view.findViewById(R.id.payment_credit_card_number);
                    String val = textNumber.getText().toString();
                    // Type names must match the spinner text exactly. The patterns accept # and *
                    // as masked digits in most positions. For Visa, "4111********1111" passes as
                    // 4, then twelve masked or plain characters, then three digits; a 13-character
                    // number without the last three also passes.
                    if ("Visa".equals(creditCardType)) {
                        expression = "^4[0-9#*]{12}(?:[0-9]{3})?$";
                    } else if ("MasterCard".equals(creditCardType)) {
                        expression = "^5[1-5][0-9#*]{14}$";
                    } else if ("Amex".equals(creditCardType)) {
                        expression = "^3[47][0-9#*]{13}$";
                    } else if ("Diners Club".equals(creditCardType)) {
                        expression = "^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$";
                    } else if ("Discover".equals(creditCardType)) {
                        expression = "^6(?:011|5[0-9]{2})[0-9#*]{12}$";
                    } else if ("JCB".equals(creditCardType)) {
                        expression = "^(?:2131|1800|35\\d{3})[0-9#*]{11}$";
                    } else {
                        expression = null;
                    }
                    // Unknown card types are not checked against a pattern
                    if (expression != null && !Pattern.matches(expression, val)) {
                        view.findViewById(R.id.payment_credit_card_number).requestFocus();
                        showFieldError(textNumber, activity.getString(R.string.error_credit_card_number_not_match));
                        valid = false;
                    } else {
                        showFieldError(textNumber, null);
                    }
                }
            }

        }
        return valid;
    }
}
