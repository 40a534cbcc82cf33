/*
 * Static helpers for the registration and payment forms. They hold fixed lists of field resource
 * ids and copy entered billing values into a BillingInfoUiData. They also build an ISO country
 * list sorted by name, and load extra field definitions from raw XML resources. buildBillingInfo
 * walks the ids from getAllFieldIds, and loadExtraConfig turns each XML item into a
 * RegistrationFieldData keyed by its layout id.
 */
package com.evsanor.pressreader.android.registration;

import android.util.SparseArray;

import app.di.AppComponent4;
import app.dispatch.Logger;
import app.util.Values;

import forms.RegistrationFieldData;

import catalog.Country;

import com.bdfm.bdmag.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegistrationUtils {
    /**
     * Ten ids: the card's own fields, then the billing address fields; getAllFieldIds copies this
     * array first.
     */
    public static int[] creditCardFieldIds = new int[] {
            R.id.payment_credit_card_holder,
            R.id.payment_credit_card_number,
            R.id.payment_credit_cvv,
            R.id.payment_credit_card_expire_year,
            R.id.payment_credit_card_expire_month,
            R.id.payment_credit_card_street,
            R.id.payment_credit_card_city,
            R.id.payment_credit_card_state,
            R.id.payment_credit_card_zip,
            R.id.payment_credit_card_country};

    /**
     * The address subset, which also includes user_credit_card_country, an id absent from the card
     * list.
     */
    public static int[] addressFieldIds = new int[] {
            R.id.payment_credit_card_street,
            R.id.payment_credit_card_city,
            R.id.payment_credit_card_state,
            R.id.payment_credit_card_zip,
            R.id.payment_credit_card_country,
            R.id.user_credit_card_country};

    /**
     * Filled once by the static block below with every id from getAllFieldIds, in the same order.
     */
    public static List<Integer> allFieldIdList = new ArrayList<>();

    /** The card's own fields (not the address ones); any of them entered makes a full card update. */
    public static List<Integer> paymentFieldIds = java.util.Arrays.asList(
            R.id.payment_credit_card_holder,
            R.id.payment_credit_card_number,
            R.id.payment_credit_cvv,
            R.id.payment_credit_card_expire_year,
            R.id.payment_credit_card_expire_month,
            R.id.payment_credit_card_type);

    /** The order in which a full card update sends its fields: getAllFieldIds' order. */
    public static int[] orderedFieldIds = getAllFieldIds();

    static {
        // Static initializers run in source order, so creditCardFieldIds is already set when
        // getAllFieldIds runs here and for orderedFieldIds.
        for (int i : getAllFieldIds()) {
            allFieldIdList.add(i);
        }
    }

    /**
     * Copies the value of each known field present in the sparse array; absent fields are skipped,
     * and a null array gives an empty map, never null. An id listed twice just writes the same key
     * again.
     */
    public static BillingInfoUiData buildBillingInfo(SparseArray<RegistrationFieldData> billingInfoFields) {
        int[] fieldIds = getAllFieldIds();
        Map<Integer, String> values = new HashMap<>();
        if (billingInfoFields != null) {
            for (int i : fieldIds) {
                RegistrationFieldData fieldData = billingInfoFields.get(i);
                if (fieldData != null) {
                    values.put(i, fieldData.value);
                }
            }
        }
        return new BillingInfoUiData(values);
    }

    public static int[] getAllFieldIds() {
        // Thirteen ids: the ten card ids plus card type and both country ids, so
        // payment_credit_card_country sits at index 9 and again at 11. Each call builds a new
        // array.
        int[] allIds = new int[creditCardFieldIds.length + 3];
        System.arraycopy(creditCardFieldIds, 0, allIds, 0, creditCardFieldIds.length);
        allIds[creditCardFieldIds.length] = R.id.payment_credit_card_type;
        allIds[creditCardFieldIds.length + 1] = R.id.payment_credit_card_country;
        allIds[creditCardFieldIds.length + 2] = R.id.user_credit_card_country;

        return allIds;
    }

    public static List<Country> getCountries() {
        // Each Country is built from the two-letter ISO code alone, with -1 as its numeric
        // argument.
        String[] countryCodes = Locale.getISOCountries();
        final ArrayList<Country> countries = new ArrayList<>(countryCodes.length);

        for (String country : countryCodes) {
            countries.add(new Country(-1, country, country));
        }

        // At SECONDARY strength the default-locale collator treats accent differences as
        // significant but ignores case differences.
        Collections.sort(countries, new Comparator<Country>() {
            final Collator collator;

            {
                collator = Collator.getInstance();
                collator.setStrength(Collator.SECONDARY);
            }

            @Override
            public int compare(Country o, Country o2) {
                return collator.compare(o.name, o2.name);
            }
        });

        return countries;
    }

    public static NodeList parseConfigItems(int resId) throws ParserConfigurationException, SAXException, IOException {
        // The raw resource is read through the application context and parsed with a default,
        // non-namespace-aware DOM builder.
        InputStream ins = AppComponent4.getInstance().appContext.getResources().openRawResource(resId);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        Document doc = dBuilder.parse(ins);

        // normalize merges adjacent text nodes so later reads see whole values.
        doc.getDocumentElement().normalize();

        // Returns every item element anywhere in the document, in document order.
        return doc.getElementsByTagName("item");
    }

    public static void loadExtraConfig(SparseArray<RegistrationFieldData> data, int cfgId) {
        // A zero resource id means no extra config, and data is left untouched.
        if (cfgId == 0) {
            return;
        }
        try {
            NodeList items = parseConfigItems(cfgId);

            for (int i = 0, len = items.getLength(); i < len; ++i) {
                Element e = (Element) items.item(i);
                // The item's layout_id attribute names an id resource whose number keys the entry;
                // a later item or an existing entry with the same id is replaced.
                int id = Values.getResourceId(AppComponent4.getInstance().appContext, "id", e.getAttribute("layout_id"));
                data.put(id, new RegistrationFieldData(e));
            }
        } catch (Exception e) {
            Logger.log("RegistrationActivity", "no extra registration config");
            e.printStackTrace();
        }
    }

}
