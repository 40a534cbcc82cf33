package app.forms;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import config.RegistrationConfigLoader;
import forms.RegistrationField;

/** Reads a form's text fields, found by view id under a container, into its registration fields. */
public final class FormUtils {
    private FormUtils() {
    }

    /** Fills the fields from a raw registration config, keyed by view id. */
    public static void loadFields(SparseArray<RegistrationField> fields, int configResId) {
        RegistrationConfigLoader.load(fields, configResId);
    }

    /** The trimmed text of the field with that id, or null when there is no such text field. */
    public static String getFieldText(View container, int id) {
        View view = container.findViewById(id);
        if (view instanceof LabeledEditTextLayout) {
            view = ((LabeledEditTextLayout) view).getTextView();
        }
        if (!(view instanceof TextView)) {
            return null;
        }
        return ((TextView) view).getText().toString().trim();
    }

    /** Copies the text of each listed field into the registration field of that id, if there is one. */
    public static void collectFieldValues(SparseArray<RegistrationField> fields, View container, int... ids) {
        for (int id : ids) {
            RegistrationField field = fields.get(id);
            if (field != null) {
                field.value = getFieldText(container, id);
            }
        }
    }
}
