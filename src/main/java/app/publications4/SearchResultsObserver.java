package app.publications4;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;

import java.util.List;

import app.common.Result;
import app.publications.handlers.SearchSuggestionsUpdateAction;
import catalog.SearchItem;

/**
 * Applies the search view model's states to the search results screen, picked by kind: 0 and 1
 * the suggestion items, 2 loading, 3 an empty query, 4 refreshing, 5 an error message, 6 a
 * selected book.
 */
public final class SearchResultsObserver implements Observer<Object> {
    public final SearchResultsController controller;
    public final int kind;

    public SearchResultsObserver(SearchResultsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
            case 1: {
                // Only a result holding items replaces the suggestions; other states keep them.
                List<SearchItem> items = value instanceof Result ? (List<SearchItem>) ((Result) value).getValue() : null;
                if (items != null && controller.suggestionsView != null) {
                    new SearchSuggestionsUpdateAction(controller.suggestionsView, items).invoke(controller.suggestionsView);
                }
                return;
            }
            case 2:
            case 4:
                if (controller.searchView != null) {
                    controller.searchView.setInProgress(Boolean.TRUE.equals(value));
                }
                return;
            case 3: {
                // An empty query shows the suggestions in place of the result tabs.
                boolean empty = Boolean.TRUE.equals(value);
                if (controller.suggestionsView != null) {
                    controller.suggestionsView.setVisibility(empty ? View.VISIBLE : View.GONE);
                }
                if (controller.viewPager != null) {
                    controller.viewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
                if (controller.tabLayout != null) {
                    controller.tabLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 5: {
                String message = (String) value;
                Activity activity = controller.getActivity();
                if (message != null && message.length() > 0 && activity != null) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // A picked book is opened once; the selection is cleared so a new view does not
                // open it again.
                Book book = (Book) value;
                Activity activity = controller.getActivity();
                if (book != null && activity != null && controller.openBookHelper != null) {
                    controller.openBookHelper.startOpen(book, controller.getRouter(), activity, controller.getView(), controller.disposables);
                    controller.viewModel.getSelectedBook().setValue(null);
                }
            }
        }
    }
}
