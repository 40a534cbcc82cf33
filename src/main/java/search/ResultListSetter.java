/*
 * RxJava mapping functions that store one list of search results in the ResultSet held by the
 * source's outer state, then return that holder. Kind selects the field: 0 newspapers, 1
 * publications, 2 titles, and any other value categories.
 */
package search;

import com.evsanor.pressreader.android.search.SearchResults;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Every kind returns the same ValueHolder, so streams mapped through these setters fill one
 * ResultSet in place. The holder's value must already be a ResultSet, or the cast throws.
 */
public final class ResultListSetter implements Function {
    public final int kind;
    public final SearchResults.SearchResultsSource owner;

    public ResultListSetter(SearchResults.SearchResultsSource owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                SearchResults.SearchResultsSource source = this.owner;
                // The incoming list is stored as given, replacing whatever that field held before.
                List newspapers = (List) obj;
                ValueHolder valueHolder = source.outer.state;
                ((SearchResults.ResultSet) valueHolder.value).newspapers = newspapers;
                return valueHolder;
            }
            case 1: {
                SearchResults.SearchResultsSource source = this.owner;
                List newspapers2 = (List) obj;
                ValueHolder valueHolder2 = source.outer.state;
                ((SearchResults.ResultSet) valueHolder2.value).publications = newspapers2;
                return valueHolder2;
            }
            case 2: {
                SearchResults.SearchResultsSource source = this.owner;
                List newspapers3 = (List) obj;
                ValueHolder valueHolder3 = source.outer.state;
                ((SearchResults.ResultSet) valueHolder3.value).titles = newspapers3;
                return valueHolder3;
            }
            default: {
                SearchResults.SearchResultsSource source = this.owner;
                List categories = (List) obj;
                ValueHolder valueHolder4 = source.outer.state;
                ((SearchResults.ResultSet) valueHolder4.value).categories = categories;
                return valueHolder4;
            }
        }
    }
}
