package search;

import com.evsanor.pressreader.android.search.SearchResults;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Stores one search source's list in the shared result set: kind 0 sets newspapers, 1
 * publications, 2 titles, and any other kind sets categories.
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
                SearchResults.SearchResultsSource this$0 = this.owner;
                List newspapers = (List) obj;
                ValueHolder valueHolder = this$0.outer.state;
                ((SearchResults.ResultSet) valueHolder.value).newspapers = newspapers;
                // Returns the same holder it changed, so every kind writes into one ResultSet and
                // the latest list of each kind wins.
                return valueHolder;
            }
            case 1: {
                SearchResults.SearchResultsSource this$02 = this.owner;
                List newspapers2 = (List) obj;
                ValueHolder valueHolder2 = this$02.outer.state;
                ((SearchResults.ResultSet) valueHolder2.value).publications = newspapers2;
                return valueHolder2;
            }
            case 2: {
                SearchResults.SearchResultsSource this$03 = this.owner;
                List newspapers3 = (List) obj;
                ValueHolder valueHolder3 = this$03.outer.state;
                ((SearchResults.ResultSet) valueHolder3.value).titles = newspapers3;
                return valueHolder3;
            }
            default: {
                SearchResults.SearchResultsSource this$04 = this.owner;
                List categories = (List) obj;
                ValueHolder valueHolder4 = this$04.outer.state;
                ((SearchResults.ResultSet) valueHolder4.value).categories = categories;
                return valueHolder4;
            }
        }
    }
}
