/*
 * Sorts a catalog list by the sort order of the held NewspaperFilter, using
 * CatalogFilters.sortPublicationsOrDefault. Every kind runs the same call, so kind only selects a
 * switch branch and does not change the result.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import catalog.CatalogFilters;
import io.reactivex.functions.Function;

import java.util.List;

public final class FilterMapper implements Function {

	public final int kind;
	public final NewspaperFilter filter;

	public FilterMapper(final NewspaperFilter filter, final int kind) {
		this.kind = kind;
		this.filter = filter;
	}

	@Override
	public final Object apply(final Object t) {
		switch (kind) {
			case 0: {
				final NewspaperFilter filter = this.filter;
				final List catalog = (List)t;
				// The third argument is passed as null and the last as 2 in all three branches.
				return CatalogFilters.sortPublicationsOrDefault(catalog, filter.sort, null, 2);
			}
			case 1: {
				final NewspaperFilter filter = this.filter;
				final List catalog = (List)t;
				return CatalogFilters.sortPublicationsOrDefault(catalog, filter.sort, null, 2);
			}
			default: {
				final NewspaperFilter filter = this.filter;
				final List items = (List)t;
				return CatalogFilters.sortPublicationsOrDefault(items, filter.sort, null, 2);
			}
		}
	}

}
