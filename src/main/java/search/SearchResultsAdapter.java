/*
 * Base for filterable list adapters of search results; refresh is an empty hook that subclasses
 * may override.
 */
package search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchResultsAdapter extends BaseAdapter implements Filterable {
    
    public void refresh() {}
}
