package com.evsanor.pressreader.android.search;

import android.content.Context;

/** A page of search results; a found issue is opened (or searched in) from its activity. */
public interface SearchResults {
    Context getActivityContext();

    /** What one search found, by source: newspapers, publications, titles and categories. */
    class ResultSet {
        public java.util.List newspapers;
        public java.util.List publications;
        public java.util.List titles;
        public java.util.List categories;
    }

    /** The search's shared result set, filled by each source as its list arrives. */
    class ResultState {
        public final search.ValueHolder<ResultSet> state = new search.ValueHolder<>();

        public ResultState() {
            state.value = new ResultSet();
        }
    }

    /** One source of a search, writing into the search's shared result state. */
    class SearchResultsSource {
        public final ResultState outer;

        public SearchResultsSource(ResultState outer) {
            this.outer = outer;
        }
    }

    /** The screen the results are shown on, for analytics (the activity by default). */
    default Object getSource() {
        return getActivityContext();
    }
}
