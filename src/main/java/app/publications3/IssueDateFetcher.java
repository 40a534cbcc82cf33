/*
 * Callable that fetches the issue dates of a single catalog id from the get-issue-dates request
 * and returns them sorted. It builds an XML request body from the first id, an optional end date
 * and an optional limit. SAX listeners are attached to the response's date element so that parsing
 * fills the list. When an end date is set, only dates on or before it are kept.
 */
package app.publications3;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import kotlin.collections.CollectionsKt;
import app.common.Holder;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import app.auth3.ElementTextListener;
import app.library.parser.IssueDateInfoStartListener;
import sorting.IssueDateInfoComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDateFetcher implements Callable {

	public final List cids;
	public final Pair key;
	public final boolean limited;
	public final LatestIssuesRepository owner;
	public final Ref.ObjectRef endDate;

	public IssueDateFetcher(final List cids,
			final Pair key,
			final boolean limited,
			final LatestIssuesRepository owner,
			final Ref.ObjectRef endDate) {
		this.cids = cids;
		this.key = key;
		this.limited = limited;
		this.owner = owner;
		this.endDate = endDate;
	}

	@Override
	public final Object call() throws java.lang.Exception {
		final List cids = this.cids;
		final Pair key = this.key;
		final boolean limited = this.limited;
		final LatestIssuesRepository owner = this.owner;
		final Ref.ObjectRef endDate = this.endDate;
		// Only the first id is used. CollectionsKt.first throws if cids is empty, so callers must
		// pass at least one id.
		final String cid = (String)CollectionsKt.first(cids);
		final Service service = (Service)key.getFirst();
		// A limit is sent only when limited is true. IssueListMapper passes its refresh flag here,
		// so only a refresh is capped at the owner's page size.
		final int pageSize = !limited ? 0 : owner.pageSize;
		final Date ed = (Date)endDate.element;

		// Example: with id "abc", an end date and a pageSize of 20, the body becomes
		// "<CID>abc</CID><end-date>yyyy-MM-dd</end-date><format>simple</format><limit>20</limit>".
		// The date is formatted with a US locale, so the digits stay ASCII.
		String builder = "<CID>" +
				cid +
				"</CID>";
		if (ed != null) {
			builder = new StringBuilder(builder).append("<end-date>").append(
					new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(ed)).append("</end-date>").toString();
		}
		builder = builder + "<format>simple</format>";
		if (pageSize > 0) {
			builder = builder + "<limit>" + pageSize + "</limit>";
		}

		String body = builder;
		final List issueDates = new ArrayList();
		final Holder holder = new Holder();
		issueDates.clear();

		HttpRequestHelper http = new HttpRequestHelper("get-issue-dates", false, false);
		http.extraXml = body;
		final Element resource = http.responseElement.getChild("date");
		// The start listener adds entries to issueDates, and the text listener fills them through
		// the shared holder. Both must be registered before sendRequest parses the response.
		final IssueDateInfoStartListener start = new IssueDateInfoStartListener(holder, issueDates, 1);
		resource.setStartElementListener(start);
		final ElementTextListener end = new ElementTextListener(holder, 22);
		resource.setEndTextElementListener(end);
		http.sendRequest(service, null, 30000, 30000);
		// Sorted before filtering, so the filtered result keeps the comparator's order.
		Collections.sort(issueDates, IssueDateInfoComparator.INSTANCE);

		List result;

		// With no end date, the full sorted list is returned as is; otherwise a new list holds
		// only the dates not after the end date.
		if (null == ed) {
			result = issueDates;
		} else {
			result = new ArrayList();
			for (IssueDateInfo date : (List<IssueDateInfo>)issueDates) {
				// date is an element, not of class Date.
				if (!date.date.after(ed)) {
					result.add(date);
				}
			}
		}
		return result;
	}
}
