package forms;

import org.w3c.dom.Element;

/**
 * A registration field as a form's validator holds it, keyed by its view id.
 */
public class RegistrationField extends RegistrationFieldData {
    public RegistrationField(Element e) {
        super(e);
    }
}
