package search;

import app.publications3.NewspaperSearchViewModel;
import io.reactivex.functions.Consumer;

/**
 * Runs the newspaper search for each query that comes out of the loader's debounced query stream.
 */
public final class SearchQueryConsumer implements Consumer<String> {
    public final NewspaperSearchViewModel owner;

    public SearchQueryConsumer(NewspaperSearchViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void accept(String query) {
        owner.search(query);
    }
}
