package forms;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import config.RegistrationConfigLoader;

/** Reads a form's text fields, found by view id under a container, into its registration fields. */
public final class FormUtils {
    private FormUtils() {
    }

    /** Fills the fields from a raw registration config, keyed by view id. */
    public static void loadFields(SparseArray<RegistrationField> fields, int configResId) {
        RegistrationConfigLoader.load(fields, configResId);
    }

    /** The text of the field with that id as typed, or "" when there is no such text field. */
    public static String getText(View container, int id) {
        View view = container.findViewById(id);
        if (view instanceof LabeledEditTextLayout) {
            view = ((LabeledEditTextLayout) view).getTextView();
        }
        if (!(view instanceof TextView)) {
            return "";
        }
        return ((TextView) view).getText().toString();
    }

    /** The trimmed text of the field with that id ("" when there is none). */
    public static String getFieldText(View container, int id) {
        return getText(container, id).trim();
    }

    /** Copies the trimmed text of each listed field into the registration field of that id, if there is one. */
    public static void fillFields(SparseArray<? extends RegistrationFieldData> fields, View container, int... ids) {
        for (int id : ids) {
            RegistrationFieldData field = fields.get(id);
            if (field != null) {
                field.value = getFieldText(container, id);
            }
        }
    }

    /**
     * Fills the listed fields as fillFields does, then takes every field's value as the value the request carries
     * (xmlEntryValue), which the card update's answer hands back as the billing information.
     */
    public static void collectFieldValues(SparseArray<? extends RegistrationFieldData> fields, View container, int... ids) {
        fillFields(fields, container, ids);
        for (int i = 0; i < fields.size(); i++) {
            fields.valueAt(i).xmlEntryValue = fields.valueAt(i).value;
        }
    }
}
