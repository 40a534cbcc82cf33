/*
 * An Rx consumer whose kind picks one of three reactions: store a suggestions list, store a page
 * of article items behind a loading placeholder, or record an error on the article results. Each
 * branch replaces the matching Result field on the owning view model, keeping its sticky flag. It
 * then passes the new Result to the completion callback.
 */
package app.publications3;

import app.common.Result;
import kotlin.collections.CollectionsKt;
import catalog.SearchItem;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;
import search.SuggestionItem;

import java.util.List;

public final class ResponseConsumer implements Consumer {
    public final int kind;
    public final SearchViewModel owner;
    public final Function1 completion;

    public ResponseConsumer(SearchViewModel searchViewModel, Function1 callback, int i) {
        this.kind = i;
        this.owner = searchViewModel;
        this.completion = callback;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0 and 1 expect a List as the emitted value, and any other kind expects a
        // Throwable. The kind must therefore match the stream this consumer is attached to.
        switch (this.kind) {
            case 0:
                SearchViewModel searchViewModel = this.owner;
                Function1 callback = this.completion;
                List list = (List) obj;
                Result<List<SuggestionItem>> result = searchViewModel.suggestions;
                Result updated = result.success(list, result.getSticky());
                searchViewModel.suggestions = updated;
                callback.invoke(updated);
                return;
            case 1:
                SearchViewModel searchViewModel2 = this.owner;
                Function1 callback2 = this.completion;
                List list2 = (List) obj;
                // The loading placeholder stays first, the new page goes after it.
                List items = CollectionsKt.mutableListOf(new SearchItem[]{SearchItem.LoadingItem.INSTANCE});
                items.addAll(1, list2);
                Result updated2 = searchViewModel2.articlesContent.success(items, searchViewModel2.articlesContent.getSticky());
                searchViewModel2.articlesContent = updated2;
                callback2.invoke(updated2);
                return;
            default:
                SearchViewModel searchViewModel3 = this.owner;
                Function1 callback3 = this.completion;
                Throwable error = (Throwable) obj;
                Result<List<SearchItem>> result2 = searchViewModel3.articlesContent;
                String message = error.getMessage();
                // A Throwable without a message is stored with an empty message rather than null.
                if (message == null) {
                    message = "";
                }
                // The current value from valueOrNull is carried into the failure, so items already
                // stored are not discarded by an error.
                Result updated3 = result2.failure(message, false, result2.valueOrNull(), result2.getSticky());
                searchViewModel3.articlesContent = updated3;
                callback3.invoke(updated3);
                return;
        }
    }
}
