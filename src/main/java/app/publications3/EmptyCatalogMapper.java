/*
 * Maps a Boolean flag to a Single that yields a newspaper list for one filter. When the flag is
 * true it emits the shared emptyResponse list, and no load is made. When the flag is false it
 * reads newspapers for the filter from the lazily resolved newspaperDao of the owning
 * LatestIssuesRepository. Kind 0 then sorts that list through FilterMapper; any other kind returns
 * the list unsorted.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.db.NewspaperDao;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;

import java.util.List;

public final class EmptyCatalogMapper implements Function {

	public final int kind;
	public final List emptyResponse;
	public final NewspaperFilter filter;
	public final LatestIssuesRepository owner;

	public EmptyCatalogMapper(final List emptyResponse,
			final LatestIssuesRepository owner,
			final NewspaperFilter filter,
			final int kind) {
		this.kind = kind;
		this.emptyResponse = emptyResponse;
		this.owner = owner;
		this.filter = filter;
	}

	@Override
	public final Object apply(final Object t) {
		switch (this.kind) {
			case 0: {
				final List emptyResponse = this.emptyResponse;
				final LatestIssuesRepository owner = this.owner;
				final NewspaperFilter filter = this.filter;
				final Boolean authenticated = (Boolean)t;
				if (authenticated) {
					// The exact emptyResponse instance is emitted, not a copy, so downstream
					// consumers can tell this case apart from a real empty list by reference
					// equality.
					return new SingleJust<>(emptyResponse);
				} else {
					final Single catalog = ((NewspaperDao)owner.newspaperDao.getValue()).getNewspapers(filter);
					final Function filtered = new FilterMapper(filter, 1);
					return catalog.map(filtered);
				}
			}
			default: {
				final List emptyResponse = this.emptyResponse;
				final LatestIssuesRepository owner = this.owner;
				final NewspaperFilter filter = this.filter;
				final Boolean isAuthenticated = (Boolean)t;
				if (isAuthenticated) {
					return new SingleJust<>(emptyResponse);
				} else {
					// Unlike kind 0, this result is not passed through FilterMapper, so the order
					// is whatever the DAO returns.
					return ((NewspaperDao)owner.newspaperDao.getValue()).getNewspapers(filter);
				}
			}
		}
	}
}
