package forms;

import android.view.View;
import android.widget.Spinner;

import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import org.w3c.dom.Element;

/**
 * A registration field as a form's validator holds it, keyed by its view id.
 */
public class RegistrationField extends RegistrationFieldData {
    /** The view id the field is keyed by (its layout_id). */
    public int id;

    public RegistrationField(Element e) {
        super(e);
    }

    /**
     * Reads the field's value from its view under container: a spinner's selected item, else the
     * trimmed text; a spinner with nothing selected leaves null. It is also the value the request carries.
     */
    public void readValue(View container) {
        View view = container.findViewById(id);
        Object item;
        if (view instanceof Spinner) {
            item = ((Spinner) view).getSelectedItem();
        } else if (view instanceof EditTextSpinner) {
            item = ((EditTextSpinner<?>) view).getSelectedItem();
        } else {
            item = FormUtils.getFieldText(container, id);
        }
        value = item == null ? null : item.toString();
        xmlEntryValue = value;
    }
}
