/*
 * Describes one newspaper issue, keyed by an issue id whose first four characters become cid and
 * whose next eight give the date. Instances come from the two-argument constructor or from
 * fromJson, which reads two JSON layouts. The library item and masthead are looked up lazily and
 * cached in fields. Image URLs are built on demand, from the current service or from the stored
 * thumbnail and preview URLs.
 */
package app.article2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callbacks.MultiplexedCallback;
import app.common.NetworkUtils;
import app.common.StringFormatter;
import app.common.UrlBuilder;
import app.social.ConfigHolder;
import app.di.AppComponent4;
import api.ImageUrlProvider;
import json.JsonUtils;

public class Issue {

	public String title;
	public String cid;
	public Date date;
	public String languageCode;
	public String issueId;
	public String mastheadUrl;
	public String thumbnailUrl;
	public String previewUrl;
	public int version;
	/** The library item's display name and issue number, copied when MyLibraryItem builds the issue. */
	public String displayName;
	public int issueNumber;
	@Deprecated
	public MyLibraryItem libraryItem;
		
	public Issue() {
		
	}
	
	/**
	 * An id shorter than twelve characters gives a null date; a non-empty id shorter than four
	 * characters throws from yearOf.
	 */
	public Issue(String issueId, String title) {
		this.issueId = issueId;
		this.title = title;
		this.cid = yearOf(issueId);
		this.date = parseDate(issueId);
	}
	
	public Date getDate() {
		return date;
	}

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}
	
	public String getDateDigits() {
		return issueId.substring(4, 12); // yyyyMMdd
	}
	
	/**
	 * date must be non-null; it is null when parseDate could not read the id.
	 */
	public String formatDate(String pattern, Locale locale) {
		return new SimpleDateFormat(pattern, locale).format(date);
	}
	
	public String getId() {
		return issueId;
	}

	/** Path-style name of the issue for analytics: cid and issue date, e.g. "1001/20240105". */
	public String getSlug() {
		return cid + "/" + getDateDigits();
	}
	
	/**
	 * Looks the id up in the library once and, if nothing is found, makes a placeholder marked as
	 * loaded; either result is cached, so later calls return the same object.
	 */
	public MyLibraryItem getLibraryItem() {
		if (libraryItem == null) {
			libraryItem = AppComponent4.getInstance().getMyLibrary().findItemById(issueId);
		}

		if (libraryItem == null) {
			libraryItem = new MyLibraryItem();
			libraryItem.issueCode = issueId;
			libraryItem.isLoaded = true;
		}

		return libraryItem;
	}

	public String getImageUrl(final Service service, final int page) {
		return getThumbnailUrl(service, page, 240);
	}

	public String getThumbnailUrl(final Service service, final int page, final int pageWidth) {
		UrlBuilder builder = new UrlBuilder();

		return builder.buildUrl(new UrlBuilder.ParametersProvider() {
			@Override
			public String getBaseUrl() {
				// The base URL is null when offline or without a service; otherwise the endpoint
				// is resolved by blocking the calling thread.
				return (NetworkUtils.isConnected() && service != null) ?
						ImageUrlProvider.getThumbnailUrl(service).blockingGet() : null;
			}

			@Override
			public UrlBuilder.Parameters getParameters() {
				return new UrlBuilder.Parameters(cid, page, date, null, version, null, pageWidth, null, null);
			}
		});
	}
	
	/**
	 * Starts from cid and takes the catalog's effective cid when the catalog knows the newspaper;
	 * the newer fromJson layout pre-fills this from slugs.newspaper, skipping the lookup.
	 */
	public String getMastheadUrl() {
		if (mastheadUrl == null) {
			mastheadUrl = getCid();
			CatalogItem item = AppComponent4.getInstance().getCatalogManager().findNewspaperByCid(getCid());
			if (item != null)
				mastheadUrl = item.getEffectiveCid();
		}
		return mastheadUrl;
	}

	/**
	 * Formats "&height=%s" into a builder that starts with thumbnailUrl, so thumbnailUrl should
	 * already carry a query string; getPreviewUrl does the same with previewUrl.
	 */
	public String getThumbnailUrl(int height) {
		return hasThumbnail() ? StringFormatter.formatInto("&height=%s", new Object[]{height}, new StringBuilder().append(thumbnailUrl)) : null;
	}
	
	public String getPreviewUrl(int height) {
		return hasPreview() ? StringFormatter.formatInto("&height=%s", new Object[]{height}, new StringBuilder().append(previewUrl)) : null;
	}
	
	public int getVersion() {
		return version;
	}
	
	public boolean hasThumbnail() {
		return thumbnailUrl != null;
	}
	
	public boolean hasPreview() {
		return previewUrl != null;
	}
	
	/**
	 * CheckResult is suppressed because loadMastheads drops the subscription that subscribe
	 * returns.
	 */
	@SuppressLint("CheckResult")
	public static Issue fromJson(JsonObject issueObj) {
		if (issueObj.isJsonNull())
			return null;

		// A version key marks the newer layout, with newspaper data nested under "newspaper";
		// otherwise the flat id, title and cid keys are read.
		if (issueObj.has("issueVer") || issueObj.has("version")) {
			JsonObject newspaperObj = JsonUtils.getObject(issueObj, "newspaper");
			String newspaper = JsonUtils.optString(newspaperObj, "name", null);
			String date = JsonUtils.optString(issueObj, "date", null);
			String cid = JsonUtils.optString(newspaperObj, "cid", null);
			// the version is read but the code always uses 00
			if (issueObj.has("issueVer")) {
				JsonUtils.optInt(issueObj, "issueVer", 0);
			} else if (issueObj.has("version")) {
				JsonUtils.optInt(issueObj, "version", 0);
			}

			// cid + date + 000000 + two-digit number + 001001
			String code = String.format(Locale.US,
					"%s%s%s%02d%s",
					cid
					, date
					, "000000"
					, 0
					, "001001"
			);

			// The constructor reads cid back from the first four characters of the code and the
			// date from the next eight, so this round trip needs a four-character cid and a
			// yyyyMMdd date.
			Issue issue = new Issue(code, newspaper);
			issue.mastheadUrl = JsonUtils.getString(issueObj, null, "slugs.newspaper");
			loadMastheads(issue, newspaperObj);

			return issue;

		} else {
			String id = JsonUtils.getString(issueObj, null, "id", "Id");
			String title = JsonUtils.getString(issueObj, null, "title", "Title");
			String cid = JsonUtils.getString(issueObj, null, "cid", "CID");
			Issue issue = new Issue(id, title);

			// The explicit cid replaces the one taken from the id, and is null if neither key is
			// present.
			issue.cid = cid;
			issue.languageCode = JsonUtils.getString(issueObj, null, "Language", "language");

			loadMastheads(issue, issueObj);

			return issue;
		}
	}

	public static String yearOf(String cid) {
		if (TextUtils.isEmpty(cid))
			return null;

		return cid.substring(0, 4);
	}
	
	/**
	 * Ids of eleven characters or fewer and unparsable text give null; parse errors are swallowed.
	 */
	public static Date parseDate(String issueId) {
		String mmdd = TextUtils.isEmpty(issueId) || issueId.length() <= 11 ? null : issueId.substring(4, 12);
		Date date = null;

		if (!TextUtils.isEmpty(mmdd)) {
			// yyyy + MM + dd
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", 
					Locale.US);
			try {
				date = dateFormat.parse(mmdd);
			} catch (Throwable e) { }
		}
		
		return date;
	}

	/**
	 * Only a Mastheads or mastheads object leads to a subscription; errors reaching it go to
	 * RxJava's global error handler.
	 */
	public static Issue loadMastheads(final Issue issue, JsonObject issueObj) {
		JsonObject mastheadsObj = JsonUtils.findObject(issueObj, "Mastheads", "mastheads");
		if (mastheadsObj != null) {
			ConfigHolder
					.getHolder()
					.subscribe(new MultiplexedCallback(mastheadsObj, issue)
							, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
		}
		return issue;
	}

	/** The version of the issue's smart (text) edition: the issue's layout version. */
	public int getSmartVersion() {
		return version;
	}
}
