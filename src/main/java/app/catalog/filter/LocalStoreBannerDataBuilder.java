/*
 * Builds the catalog filter keys for the local store. When the filter has no type it adds one key
 * per publication type, plus a books key if the book repository has a pending request; when local
 * edition is off it adds a free-titles key; it then adds one key per candidate country that has
 * titles. Candidate countries are gathered in order, without repeats, from the current sync
 * country, each service's user profile and the countries of favourite titles, with the network or
 * locale country used only when none are found. Each key holds a clone of the input filter
 * narrowed by type, mode or country. Database queries and blocking profile calls hold up the
 * calling thread.
 */
package app.catalog.filter;

import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import catalog.Country;

import app.di.AppComponent4;

import app.bookcatalog.BookRepository;

import app.catalog.db.CountryComparator;
import app.catalog.db.LocalizedNameComparator;
import app.catalog.db.NewspaperDao;

import base.DbQuery;

import app.dispatch.Logger;

import app.dispatch2.AppNavigation;

import app.common.StoreReceiptInfo;

import app.issues2.UserInfoModel;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocalStoreBannerDataBuilder {
	public static List<CatalogKey> build(boolean isLocalEditionEnabled, NewspaperFilter filter, UserInfoModel profileClient, BookRepository bookRepository) {
		// 3 is only the initial capacity; the list grows as keys are added.
		ArrayList<CatalogKey> filters = new ArrayList<>(3);
		// Clears the caller's keyword, and every clone made below inherits that.
		filter.filterKeyword = null;
		// Type keys are built only when the filter is not already limited to one type.
		if (filter.type == null) {
			NewspaperDao catalogManager = AppComponent4.getInstance().getCatalogManager();
			ArrayList<NewspaperDao.NewspaperTypeOrder> typeOrders = new ArrayList<>();
			StringBuilder where = new StringBuilder(NewspaperDao.buildServicesCondition(filter.getServiceIds(), "newspapers.service_id"));
			ArrayList<String> args = new ArrayList<>();
			catalogManager.appendFilterConditions(filter, where, args);
			// Counts distinct titles per publication type under the same service and filter
			// conditions.
			Cursor cursor = DbQuery.query("SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE " + where + " GROUP BY newspapers.type", args.toArray(new String[args.size()]));
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						try {
							NewspaperDao.NewspaperTypeOrder typeOrder = new NewspaperDao.NewspaperTypeOrder();
							// The stored type is an ordinal into PublicationType; an out-of-range
							// value throws, and the catch drops that row.
							typeOrder.type = CatalogItem.PublicationType.values()[cursor.getInt(0)];
							typeOrder.order = cursor.getInt(1);
							typeOrders.add(typeOrder);
						} catch (Exception e) {
							// rows that cannot be read are skipped
						}
					}
				} finally {
					cursor.close();
				}
			}
			Collator collator = Collator.getInstance();
			collator.setStrength(1);
			// Type keys are ordered by a locale collator at strength 1.
			Collections.sort(typeOrders, new LocalizedNameComparator(catalogManager, collator));
			for (NewspaperDao.NewspaperTypeOrder typeOrder : typeOrders) {
				String tag = typeOrder.type.getLocalizedName();
				CatalogKey filterKey = new CatalogKey(1, tag);
				NewspaperFilter f = filter.clone();
				filterKey.filter = f;
				f.type = typeOrder.type;
				// position holds the title count found for the type.
				filterKey.position = typeOrder.order;
				f.setTitle(tag);
				// The path is newspapers for Newspaper and magazines for any other type.
				filterKey.filter.setPath(typeOrder.type == CatalogItem.PublicationType.Newspaper ? "newspapers" : "magazines");
				filters.add(filterKey);
			}
			if (bookRepository != null && bookRepository.hasPendingRequest()) {
				String tag2 = CatalogItem.PublicationType.Book.getLocalizedName();
				CatalogKey filterKey2 = new CatalogKey(1, tag2);
				NewspaperFilter f2 = filter.clone();
				filterKey2.filter = f2;
				f2.type = CatalogItem.PublicationType.Book;
				// No count is taken for books, so position is 0.
				filterKey2.position = 0;
				f2.setTitle(tag2);
				filterKey2.filter.setPath("books");
				filters.add(filterKey2);
			}
		}
		// The free-titles key applies only when local edition is disabled.
		if (!isLocalEditionEnabled) {
			NewspaperFilter f3 = filter.clone();
			f3.mode = NewspaperFilter.FilterMode.Free;
			int publicationCount = AppComponent4.getInstance().getCatalogManager().countNewspapers(f3);
			// A free count of 0 adds no key; otherwise the count becomes its position.
			if (publicationCount > 0) {
				String tag3 = AppComponent4.getInstance().appContext.getString(R.string.free_titles_20char_max);
				CatalogKey filterKey3 = new CatalogKey(1, tag3);
				filterKey3.filter = f3;
				filterKey3.position = publicationCount;
				f3.setTitle(tag3);
				filterKey3.filter.setPath("free");
				filters.add(filterKey3);
			}
		}
		// LinkedHashSet keeps first-insertion order and drops repeats; codes are lower-cased so
		// that case alone cannot repeat a country.
		Set<String> countries = new LinkedHashSet<>();
		// The current hotspot's country is used as a country only when it is a valid country code.
		if (Country.isCountryCode(AppComponent4.getInstance().getSyncManager().currentStatus.currentCountry)) {
			countries.add(AppComponent4.getInstance().getSyncManager().currentStatus.currentCountry.toLowerCase());
		}
		for (Service service : AppComponent4.getInstance().getReaderManager().getAll()) {
			try {
				// Each service's profile is fetched synchronously; a failure for one service is
				// logged, and the remaining services are still tried.
				StoreReceiptInfo info = profileClient.getUserProfile(service, false, false).blockingGet();
				// The profile's bundleId is taken as a country code when it passes the
				// country-code check.
				if (info != null && Country.isCountryCode(info.bundleId)) {
					countries.add(info.bundleId.toLowerCase());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("LocalStoreBannerDataBuilder", "Error getting user social profile: " + e.getMessage());
			}
		}
		NewspaperDao favoritesManager = AppComponent4.getInstance().getCatalogManager();
		// Favourite countries come from a fresh Favorites-mode filter, not from the caller's
		// filter.
		NewspaperFilter favoritesFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
		ArrayList<Country> useCountries = new ArrayList<>();
		StringBuilder favoritesWhere = new StringBuilder(NewspaperDao.buildServicesCondition(favoritesFilter.getServiceIds(), "newspapers.service_id"));
		ArrayList<String> favoritesArgs = new ArrayList<>();
		favoritesManager.appendFilterConditions(favoritesFilter, favoritesWhere, favoritesArgs);
		try {
			// Joins countries to their titles and counts distinct titles per iso code.
			Cursor cursor = DbQuery.query(" SELECT iso_code, name, count(distinct newspapers.cid) counter  FROM countries C  INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE "
					+ favoritesWhere + " GROUP BY iso_code", favoritesArgs.toArray(new String[favoritesArgs.size()]));
			if (cursor != null) {
				try {
					int isoCodeIndex = cursor.getColumnIndex("iso_code");
					int nameIndex = cursor.getColumnIndex("name");
					int counterIndex = cursor.getColumnIndex("counter");
					while (cursor.moveToNext()) {
						useCountries.add(new Country(cursor.getString(isoCodeIndex), cursor.getString(nameIndex), cursor.getInt(counterIndex)));
					}
				} finally {
					cursor.close();
				}
				Collator collator = Collator.getInstance();
				collator.setStrength(1);
				// Sorted only when the cursor was returned; any query failure leaves the list
				// empty.
				Collections.sort(useCountries, new CountryComparator(favoritesManager, collator));
			}
		} catch (Exception e) {
			// without favorite countries the list stays empty
		}
		// The final order (most titles first) comes from newsCountDescendingOrder, which is applied after the collator sort.
		Collections.sort(useCountries, AppNavigation.COUNTRY_ORDER);
		// Favourite countries are added after the sync and profile countries, and codes already
		// present keep their earlier place.
		for (Country useCountry : useCountries) {
			countries.add(useCountry.isoCode.toLowerCase());
		}
		if (countries.isEmpty()) {
			// "phone" is the telephony system service name.
			TelephonyManager mTelephonyManager = (TelephonyManager) AppComponent4.getInstance().appContext.getSystemService("phone");
			String iso;
			if (mTelephonyManager != null) {
				iso = mTelephonyManager.getNetworkCountryIso();
			} else {
				iso = "";
			}
			// An empty network country falls back to the default locale's country.
			if (TextUtils.isEmpty(iso)) {
				iso = AppComponent4.getInstance().appContext.getResources().getConfiguration().locale.getCountry();
			}
			// If neither source gives a code, no fallback country is added and no country keys
			// result.
			Country country = !TextUtils.isEmpty(iso) ? new Country(0L, "Unknown", iso.toLowerCase()) : null;
			if (country != null) {
				countries.add(country.isoCode.toLowerCase());
			}
		}
		for (String country2 : countries) {
			if (!TextUtils.isEmpty(country2)) {
				// A Country is built from the code alone, and a key is made only when its name
				// comes back non-empty.
				Country coutry = new Country(country2, null, 0);
				if (!TextUtils.isEmpty(coutry.name)) {
					CatalogKey filterKey4 = new CatalogKey(2, coutry.name);
					NewspaperFilter f4 = filter.clone();
					filterKey4.filter = f4;
					f4.country = coutry;
					f4.setTitle(coutry.name);
					filterKey4.filter.setPath("country." + coutry.isoCode);
					// Services are copied from the input filter onto the clone.
					filterKey4.filter.setServices(filter.services);
					int publicationCount2 = AppComponent4.getInstance().getCatalogManager().countNewspapers(filterKey4.filter);
					filterKey4.position = publicationCount2;
					// A country key is kept only when its title count under the cloned filter is
					// above 0; position holds that count.
					if (publicationCount2 > 0) {
						filters.add(filterKey4);
					}
				}
			}
		}
		// Order is type keys, then the books key, the free key and the country keys.
		return filters;
	}
}
