package searchbase;

import app.search.SearchQuery;

/**
 * Told when the user submits a non-empty search from the search field.
 */
public interface SearchListener {
    void onSearch(SearchQuery query);
}
