/*
 * Builds the NewspaperFilter presets the catalog uses: all titles, favorites, books, a category,
 * top magazines and top newspapers. It also sorts categories and publications by a chosen sort
 * type. Most presets call the long NewspaperFilter constructor with only mode, name, sort type and
 * sometimes a publication type filled in, then set a path and flags. The books presets build on
 * createAllFilter instead. Display names come from string resources through the AppComponent4
 * application context. The all and favorites presets take their sort type from the user's saved
 * local store sort. The sorters return new lists through Kotlin's sortedWith and leave their input
 * unchanged.
 */
package catalog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.db.NewspaperDao;
import app.di.AppComponent4;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;
import sorting.CategoryOrderComparator;

import java.util.Comparator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class CatalogFilters {
	/** Loads the country codes the country keys and flags are checked against, once. */
	public static void init() {
		// An empty code set is what triggers loading, so calling init again after a load does
		// nothing.
		if (Country.countryCodes.isEmpty()) {
			Country.loadCountryCodes();
		}
	}

	// Bit 2 of defaultsMask drops the given books category.
	public static NewspaperFilter createBooksFilter(String title, NewspaperFilter.BooksCategory booksCategory, int defaultsMask) {
		if ((defaultsMask & 2) != 0) {
			booksCategory = null;
		}
		// Starting from the all-titles preset keeps its supplement flags, columns and grouping,
		// and only the type, name, path and category change.
		NewspaperFilter filter = createAllFilter();
		filter.type = CatalogItem.PublicationType.Book;
		String string = AppComponent4.getInstance().appContext.getString(R.string.books);
		filter.setName(string);
		// A category whose id is 7 gives the path "books.7".
		filter.setPath("books." + (booksCategory != null ? booksCategory.id : null));
		filter.booksCategory = booksCategory;
		return filter;
	}

	/**
	 * The books filter (all categories) narrowed to booksFilter's list, named title when one is
	 * given; bit 1 of defaultsMask leaves title out.
	 */
	public static NewspaperFilter forBooks(String title, NewspaperFilter.BooksFilter booksFilter, int defaultsMask) {
		// Mask 2 makes createBooksFilter drop the category, so this always starts from the
		// all-categories books filter.
		NewspaperFilter filter = createBooksFilter(null, null, 2);
		// With defaultsMask 0 and title "Novels" the filter is renamed "Novels"; with defaultsMask
		// 1 it keeps the books resource name.
		if ((defaultsMask & 1) == 0 && title != null) {
			filter.setName(title);
		}
		filter.booksFilter = booksFilter;
		return filter;
	}

	/**
	 * Names the filter after the category and keys its path by category id, so id 12 gives
	 * "category.12". Unlike createAllFilter, it sets no supplement flags, columns or grouping.
	 */
	public static final NewspaperFilter createCategoryFilter(Category category, NewspaperFilter.SortType sortType) {
		NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.All, category.name, sortType, null, 0,
				null, null, null, null, null, null, false, null, null, null, false, false, false, 0, 0, false, null,
				false, false, null, null, null, null, null, null, null, null, -8);
		filter.category = category;
		filter.setPath("category." + category.id);
		return filter;
	}

	/** The catalog's default filter: all titles (createAllFilter). */
	public static NewspaperFilter defaultFilter() {
		return createAllFilter();
	}

	/**
	 * All-titles preset. It uses the user's saved local store sort, the path "all", both
	 * skip-supplement flags plus addSupplementCount, grouped data, and the DAO's newspaper column
	 * list.
	 */
	public static final NewspaperFilter createAllFilter() {
		NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
		String s = AppComponent4.getInstance().appContext.getString(R.string.all);
		NewspaperFilter.SortType sortType = AppComponent4.getInstance().getUserSettings().getLocalStoreSort();

		NewspaperFilter filter = new NewspaperFilter(mode,
		s,
		sortType,
		null,
		0,
		null,
		null,
		null,
		null,
		null,
		null,
		false,
		null,
		null,
		null,
		false,
		false,
		false,
		0,
		0,
		false,
		null,
		false,
		false,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		-8);

		filter.setPath( "all");
		filter.skipSupplements = true;
		filter.skipSupplementsSelection = true;
		filter.addSupplementCount = true;
		filter.setColumns(NewspaperDao.newspaperColumns);
		filter.groupData = true;
		return filter;
	}

	/**
	 * Set up like createAllFilter but in Favorites mode with the path "favorites". It leaves
	 * addSupplementCount unset and attaches the given services.
	 */
	public static final NewspaperFilter createFavoritesFilter(List<Service> services) {
		NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.Favorites;
		String s = AppComponent4.getInstance().appContext.getString(R.string.my_publications);
		NewspaperFilter.SortType sortType = AppComponent4.getInstance().getUserSettings().getLocalStoreSort();
		NewspaperFilter filter = new NewspaperFilter(mode, s, sortType, null, 0, null, null, null, null, null, null,
				false, null, null, null, false, false, false, 0, 0, false, null, false, false, null, null, null, null,
				null, null, null, null, -8);
		filter.setPath("favorites");
		filter.skipSupplements = true;
		filter.skipSupplementsSelection = true;
		filter.setColumns(NewspaperDao.newspaperColumns);
		filter.groupData = true;
		filter.setServices(services);
		return filter;
	}

	/**
	 * Magazine-only preset using the caller's sort type; unlike the all and favorites presets it
	 * sets no path, flags or columns.
	 */
	public static final NewspaperFilter createTopMagazinesFilter(NewspaperFilter.SortType sortType) {
		NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
		String s = AppComponent4.getInstance().appContext.getString(R.string.top_magazines);
		CatalogItem.PublicationType type = CatalogItem.PublicationType.Magazine;
		return new NewspaperFilter(mode, s, sortType, null, 0, type, null, null, null, null, null, false, null, null,
				null, false, false, false, 0, 0, false, null, false, false, null, null, null, null, null, null, null,
				null, -40);
	}

	/**
	 * Same as createTopMagazinesFilter except for the name resource and the Newspaper publication
	 * type.
	 */
	public static final NewspaperFilter createTopNewspapersFilter(NewspaperFilter.SortType sortType) {
		NewspaperFilter.FilterMode mode = NewspaperFilter.FilterMode.All;
		String s = AppComponent4.getInstance().appContext.getString(R.string.top_newspapers);
		CatalogItem.PublicationType type = CatalogItem.PublicationType.Newspaper;
		return new NewspaperFilter(mode, s, sortType, null, 0, type, null, null, null, null, null, false, null, null,
				null, false, false, false, 0, 0, false, null, false, false, null, null, null, null, null, null, null,
				null, -40);
	}

	/**
	 * Order sorts by CategoryOrderComparator and breaks ties by name; every other sort type sorts
	 * by name alone. compareValues puts a null name before any non-null one, and sortedWith is
	 * stable, so equal keys keep their input order.
	 */
	public static final List<Category> sortCategories(List<Category> categories, NewspaperFilter.SortType sortType) {
		List<Category> list;
		// A null sortType throws NullPointerException here, since switching on an enum
		// dereferences it.
		switch (sortType) {
			case Order: {
				CategoryOrderComparator orderComparator = CategoryOrderComparator.INSTANCE;
				Comparator<Category> byName = new Comparator<Category>() {
					@Override
					public final int compare(Category first, Category second) {
						return ComparisonsKt.compareValues(first.name, second.name);
					}
				};
				// byName is consulted only when orderComparator returns 0 for a pair.
				list = CollectionsKt.sortedWith(categories, ComparisonsKt.then(orderComparator, byName));
				break;
			}
			default:
				list = CollectionsKt.sortedWith(categories, new Comparator<Category>() {
					@Override
					public final int compare(Category first, Category second) {
						return ComparisonsKt.compareValues(first.name, second.name);
					}
				});
				break;
		}
		return list;
	}

	/**
	 * Sorts ascending by title, featured position or order, and descending by rate or latest issue
	 * date. For FeaturedByHotSpotOrder it uses a CatalogOrderComparator built from list2, which no
	 * other case reads.
	 */
	public static final List<CatalogItem> sortPublications(List<? extends CatalogItem> list,
	NewspaperFilter.SortType sortType, List<String> list2) {

		List<CatalogItem> result;
		switch (sortType) {
			case Title:
				result = CollectionsKt.sortedWith(list, new Comparator<CatalogItem>() {
					@Override
					public final int compare(CatalogItem first, CatalogItem second) {
						return ComparisonsKt.compareValues(first.getTitle(), second.getTitle());
					}
				});
				break;
			case Rate:
				// highest rate first
				result = CollectionsKt.sortedWith(list, new Comparator<CatalogItem>() {
					@Override
					public final int compare(CatalogItem first, CatalogItem second) {
						return ComparisonsKt.compareValues(second.rate, first.rate);
					}
				});
				break;
			case FeaturedOrder:
				result = CollectionsKt.sortedWith(list, new Comparator<CatalogItem>() {
					@Override
					public final int compare(CatalogItem first, CatalogItem second) {
						return ComparisonsKt.compareValues(first.featuredPosition, second.featuredPosition);
					}
				});
				break;
			case Order:
				result = CollectionsKt.sortedWith(list, new Comparator<CatalogItem>() {
					@Override
					public final int compare(CatalogItem first, CatalogItem second) {
						return ComparisonsKt.compareValues(first.order, second.order);
					}
				});
				break;
			case Date:
				// newest first
				result = CollectionsKt.sortedWith(list, new Comparator<CatalogItem>() {
					@Override
					public final int compare(CatalogItem first, CatalogItem second) {
						return ComparisonsKt.compareValues(second.latestIssueDate, first.latestIssueDate);
					}
				});
				break;
			case FeaturedByHotSpotOrder:
				result = CollectionsKt.sortedWith(list, new CatalogOrderComparator(list2));
				break;
			default:
				// A sort type not matched above throws here rather than returning the list
				// unsorted.
				throw new NoWhenBranchMatchedException();
		}
		return result;
	}

	// Bit 1 of num defaults the sort type to Rate, bit 2 defaults the hotspot list to empty.
	public static List sortPublicationsOrDefault(List list, NewspaperFilter.SortType sortType, List list2, int num) {
		// num 3 sorts by rate with an empty hotspot list whatever was passed in; num 0 uses both
		// arguments as given.
		if ((num & 1) != 0) {
			sortType = NewspaperFilter.SortType.Rate;
		}
		if ((num & 2) != 0) {
			list2 = EmptyList.INSTANCE;
		}

		return sortPublications(list, sortType, list2);
	}

	/** A plain filter over all titles, for callers that set its services and titles themselves. */
	public static NewspaperFilter createFilter() {
		return new NewspaperFilter(NewspaperFilter.FilterMode.All);
	}
}
