/*
 * Builds the registration form's field set and fills it from an XML account response. Field
 * definitions come first from a base raw config and then from an app-specific raw config looked up
 * by name. Each field then takes the text of the XML child named by its xmlName. After that, the
 * account-status attributes set first name, last name and email, and a filled card country gets a
 * country code appended.
 */
package app.account3;

import android.util.SparseArray;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.registration.RegistrationUtils;

import forms.RegistrationFieldData;

import xml.Config;

public final class ProgressSource implements XmlParser<SparseArray<RegistrationFieldData>> {
    @Override
    public SparseArray<RegistrationFieldData> parse(Config xmlNode) {
        SparseArray<RegistrationFieldData> fields = new SparseArray<>();
        RegistrationUtils.loadExtraConfig(fields, R.raw.registration_config_base);
        // The identifier is looked up at run time by name in the app's own package, so this
        // resource need not exist at build time.
        RegistrationUtils.loadExtraConfig(fields, AppComponent4.getInstance().getContext().getResources().getIdentifier("registration_config", "raw", AppComponent4.getInstance().getContext().getPackageName()));
        int index = 0;

        int count;
        for(count = fields.size(); index < count; ++index) {
            RegistrationFieldData fd = fields.valueAt(index);
            // Fields with no matching child keep whatever value the configs gave them.
            Config node = xmlNode.getChild(fd.xmlName);
            if (node != null) {
                fd.value = node.text;
            }
        }

        Config accountStatus = xmlNode.getChild("account-status");

        // These attribute values replace what the loop above read, but only for the fields present
        // in the set.
        RegistrationFieldData field = fields.get(R.id.user_first_name);
        if (field != null) {
            field.value = accountStatus.attributes.get("first-name");
        }

        field = fields.get(R.id.user_last_name);
        if (field != null) {
            field.value = accountStatus.attributes.get("last-name");
        }

        field = fields.get(R.id.user_email);
        if (field != null) {
            field.value = accountStatus.attributes.get("user-name");
        }

        Config personalNode = xmlNode.getChild("personal-country-code");
        String personalCode = personalNode == null ? null : personalNode.text;
        Config countryNode = xmlNode.getChild("country-code");
        String countryCode = countryNode == null ? null : countryNode.text;
        RegistrationFieldData cardCountry = fields.get(R.id.user_credit_card_country);
        if (cardCountry != null) {
            String currentValue = cardCountry.value;
            boolean hasValue = currentValue != null && currentValue.length() > 0;
            // A filled card country gets ";<country>" appended, preferring the country code over the personal one
            if (hasValue) {
                StringBuilder builder = new StringBuilder();
                builder.append(cardCountry.value).append(';');
                boolean hasCountryCode = countryCode != null && countryCode.length() > 0;
                // For example, value "CA" with country-code "US" becomes "CA;US"; with an empty
                // country-code the personal-country-code text is appended instead.
                String countryString = builder.append(hasCountryCode ? countryCode : personalCode).toString();
                cardCountry.value = countryString;
            }
        }

        return fields;
    }
}
