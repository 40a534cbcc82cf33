/*
 * Represents one service's country, holding a display name, a lower-cased ISO code and a
 * publication count. The name is localized when the code is the special "_i" code or a known ISO
 * country code. A static set of ISO country codes, filled when the class loads, backs
 * isCountryCode. findByIsoCode reads matching rows from the countries table and returns the one
 * whose name sorts first. Equality and hash code use only the ISO code.
 */
package catalog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.di.AppComponent4;
import com.bdfm.bdmag.android.R;
import base.DbQuery;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Country extends ServiceRecord implements Cloneable {
	public String name;
	public final String isoCode;
	public int newsCount = 0;

	/**
	 * Holds lower-cased two-letter codes from Locale.getISOCountries. isCountryCode refills the
	 * set if it is ever found empty.
	 */
	public static final Set<String> countryCodes = new HashSet<String>();

	static {
		loadCountryCodes();
	}

	public Country(long id, String name, String isoCode) {
		// Stores the service id as well, with a news count of 0.
		this(isoCode, name, 0);
		this.serviceId = id;
	}

	public Country(String isoCode, String name, int newsCount) {

		this.name = name;
		// A null isoCode makes toLowerCase throw, so a code is required.
		this.isoCode = isoCode.toLowerCase();

		this.newsCount = newsCount;

		if (!android.text.TextUtils.isEmpty(this.isoCode)) {
			if ("_i".equalsIgnoreCase(this.isoCode)) {
				// "_i" replaces the given name with the international string resource.
				this.name = AppComponent4.getInstance().appContext.getResources().getString(R.string.international);
			} else if (isCountryCode(isoCode)) {
				try {
					// The country name is shown in the device's default language; for example,
					// "de" reads as Germany in English and Deutschland in German.
					Locale locale = new Locale(Locale.getDefault().getLanguage(), this.isoCode);
					this.name = locale.getDisplayCountry();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}


	}

	public static Country findByIsoCode(Long serviceId, String iso) {

		Cursor cursor = null;
		List<Country> countries = new ArrayList<Country>();
		try {

			SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getDatabase();
			// Matches iso_code exactly as passed in, without lower-casing it.
			cursor = DbQuery.query(db, "countries", null,
					"iso_code=?",
					new String[]{iso}, null);
			if (cursor != null) {

				int serviceIdIndex = cursor.getColumnIndex("service_id");
				int isoIndex = cursor.getColumnIndex("iso_code");
				int nameIndex = cursor.getColumnIndex("name");
				int newsCountIndex = cursor.getColumnIndex("news_count");

				while (cursor.moveToNext()) {

					// Defaults to -1 when the table has no service_id column.
					long recordServiceId = -1;
					if (serviceIdIndex >= 0) {
						recordServiceId = cursor.getLong(serviceIdIndex);
					}
					Country country = new Country(recordServiceId, cursor.getString(nameIndex), cursor.getString(isoIndex));
					if (newsCountIndex > 0) {
						country.newsCount = cursor.getInt(newsCountIndex);
					}

					countries.add(country);

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// SECONDARY strength ignores case but not accents. Sorting returns the row whose name
		// comes first across services, or null when no row matched.
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.SECONDARY);
		Collections.sort(countries, new CountryNameComparator(collator));

		if (countries.isEmpty()) {
			return null;
		}

		return countries.get(0);
	}

	public static boolean isCountryCode(String countryCode) {
		// Refills the set lazily if it was emptied after class loading.
		if (countryCodes.isEmpty()) {
			loadCountryCodes();
		}

		if (!TextUtils.isEmpty(countryCode) && countryCodes.contains(countryCode.toLowerCase())) {
			return true;
		}
		return false;
	}

	public static void loadCountryCodes() {
		Set<String> codes = new HashSet<String>();
		String[] isoCountries = Locale.getISOCountries();
		for (String isoCountry : isoCountries) {
			if (!TextUtils.isEmpty(isoCountry)) {
				codes.add(isoCountry.toLowerCase());
			}
		}
		countryCodes.addAll(codes);
	}

	/**
	 * @return the isoCode
	 */
	public String getIsoCode() {
		return isoCode;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class is checked, so a subclass instance never equals a Country.
		if ((obj == null) || (obj.getClass() != Country.class)) {
			return false;
		}
		// object must be Country at this point
		Country country = (Country) obj;
		return isoCode.equals(country.isoCode);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return isoCode.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return name;
	}

}
