/*
 * Single-method interface for handing out the mutable LiveData of search UI state;
 * CatalogViewModel returns its uiState here.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;

import app.catalog.filters.FilterItem;

public interface SearchStateSource
{
    MutableLiveData<FilterItem> searchState();
}
