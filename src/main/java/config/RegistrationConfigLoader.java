package config;

import android.util.SparseArray;

import app.di.AppComponent4;
import app.dispatch.Logger;
import app.util.Values;

import com.evsanor.pressreader.android.registration.RegistrationUtils;

import forms.RegistrationField;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fills a form's fields from a raw registration config: every "item" element becomes a field
 * keyed by the id resource its layout_id names.
 */
public final class RegistrationConfigLoader {
    private RegistrationConfigLoader() {
    }

    public static void load(SparseArray<RegistrationField> fields, int resId) {
        if (resId == 0) {
            return;
        }
        try {
            NodeList items = RegistrationUtils.parseConfigItems(resId);
            for (int i = 0, len = items.getLength(); i < len; ++i) {
                Element e = (Element) items.item(i);
                int id = Values.getResourceId(AppComponent4.getInstance().appContext, "id", e.getAttribute("layout_id"));
                RegistrationField field = new RegistrationField(e);
                field.id = id;
                fields.put(id, field);
            }
        } catch (Exception e) {
            Logger.log("RegistrationActivity", "no registration config");
            e.printStackTrace();
        }
    }
}
