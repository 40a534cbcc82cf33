package search;

import java.util.ArrayList;
import java.util.List;

/** The items a search shows; filtered tells whether they are a query's matches or the whole list. */
public class SearchResults<T> {
    public boolean filtered;
    public final List<T> items = new ArrayList<>();
}
