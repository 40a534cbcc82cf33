package forms;

import android.text.TextUtils;

import com.bdfm.bdmag.android.R;

import org.w3c.dom.Element;

/**
 * One field of a registration or billing form, read from an "item" of a registration config
 * (res/raw): name is the tag the field's value is sent under, xmlName the child of the account XML
 * that fills it, required and errorMessageId drive the form's empty-field check. value holds what
 * was entered or loaded; xmlEntryValue the value as the request carries it.
 */
public class RegistrationFieldData {
    public String name;
    public String xmlName;
    public String value;
    public String xmlEntryValue;
    public boolean required;
    public int errorMessageId;

    public RegistrationFieldData() {
    }

    public RegistrationFieldData(Element e) {
        name = e.getAttribute("name");
        // Without its own xml-name a field is read from the child named like its request tag.
        xmlName = TextUtils.isEmpty(e.getAttribute("xml-name")) ? name : e.getAttribute("xml-name");
        String required = e.getAttribute("required");
        this.required = "true".equalsIgnoreCase(required) || "1".equals(required);
        String message = e.getAttribute("error-message");
        errorMessageId = TextUtils.isEmpty(message) ? 0 : stringId(message);
        value = TextUtils.isEmpty(e.getAttribute("value")) ? null : e.getAttribute("value");
    }

    /** The id of the app's string resource of that name, 0 when there is none. */
    private static int stringId(String name) {
        try {
            return R.string.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException ex) {
            return 0;
        }
    }
}
