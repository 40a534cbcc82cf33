/*
 * Callable that fetches issue dates for several catalog ids in one get-multiple-issue-dates
 * request and returns them sorted. The XML body carries the comma-joined ids, a skip count and,
 * when limited, a page size and an optional end date. SAX listeners on the response's date element
 * fill the list while the response is parsed. Unlike the single-id fetcher, no end-date filtering
 * is done on the returned list.
 */
package app.publications3;

import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import app.common.Holder;
import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import app.auth3.ElementTextListener;
import sorting.IssueDateInfoComparator;
import app.library.parser.IssueDateInfoStartListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class MultiIssueDateFetcher implements Callable {

	public final List cids;
	public final Ref.ObjectRef endDate;
	public final int skip;
	public final Pair key;
	public final boolean limited;
	public final LatestIssuesRepository owner;

	public MultiIssueDateFetcher(final List cids,
			final Ref.ObjectRef endDate,
			final boolean limited,
			final LatestIssuesRepository owner,
			final int skip,
			final Pair key) {
		this.cids = cids;
		this.endDate = endDate;
		this.limited = limited;
		this.owner = owner;
		this.skip = skip;
		this.key = key;
	}

	@Override
	public final Object call() throws Exception {
		final List cids = this.cids;
		final Ref.ObjectRef endDate = this.endDate;
		final boolean limited = this.limited;
		final LatestIssuesRepository owner = this.owner;
		final int skip = this.skip;
		final Pair key = this.key;
		final Date ed = (Date)endDate.element;
		final int pageSize = !limited ? 0 : owner.pageSize;
		final Service service = (Service)key.getFirst();

		// Example: ids [a, b], pageSize 20, no end date and a skip of 2 give
		// "<CIDs>a,b</CIDs><page-size>20</page-size><skip>2</skip>".
		String builder = "<CIDs>" +
				TextUtils.join(",", cids) +
				"</CIDs>";
		// The end date is sent only together with a page size, so when limited is false any end
		// date is ignored.
		if (pageSize > 0) {
			if (ed != null) {
				builder = new StringBuilder(builder).append("<end-date>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(ed)).append("</end-date>").toString();
			}
			builder = builder + "<page-size>" + pageSize + "</page-size>";
		}

		// The skip is always appended, even when it is 0.
		String body = builder + "<skip>" + skip + "</skip>";

		final List issueDates = new ArrayList();
		final Holder holder = new Holder();
		issueDates.clear();

		HttpRequestHelper http = new HttpRequestHelper("get-multiple-issue-dates", false, false);
		http.extraXml = body;
		final Element resource = http.responseElement.getChild("date");
		final IssueDateInfoStartListener start = new IssueDateInfoStartListener(holder, issueDates, 2);
		resource.setStartElementListener(start);
		final ElementTextListener end = new ElementTextListener(holder, 23);
		resource.setEndTextElementListener(end);
		http.sendRequest(service, null, 30000, 30000);
		// The dates are returned in comparator order; the caller maps them together with the
		// catalog.
		Collections.sort(issueDates, IssueDateInfoComparator.INSTANCE);

		return issueDates;

	}
}
