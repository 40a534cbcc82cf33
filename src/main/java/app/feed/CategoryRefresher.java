/*
 * Runs follow-up work for a CategoryView, chosen by kind. Kind 0 checks whether the adapter holds
 * any real item, scrolls to the current section and shows either the list or the empty-data
 * placeholder. Kinds 1 and 2 both post a kind 3 task to the view's handler, and kind 3 shows a
 * short network error toast.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;

public final class CategoryRefresher implements Runnable {
    public final int kind;
    public final CategoryView view;

    public CategoryRefresher(CategoryView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        CategoryView categoryView;
        switch (kind) {
            case 0:
                categoryView = view;
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                // When itemCount is 0 the loop is skipped, so an empty adapter counts as empty and
                // the placeholder is shown.
                int itemCount = categoryView.adapter.getItemCount();
                // empty when every item is a placeholder of type 12 or 6
                boolean empty = true;
                if (itemCount > 0) {
                    int i2 = 0;
                    // Stops at the first position whose view type is neither 12 nor 6. Types 12,
                    // 6, 3 make the list non-empty at position 2, while 6, 12 count as empty after
                    // both are checked.
                    while (true) {
                        int i3 = i2 + 1;
                        int viewTypeForPosition = categoryView.adapter.getItemViewType(i2);
                        if (viewTypeForPosition != 12 && viewTypeForPosition != 6) {
                            empty = false;
                            break;
                        }
                        if (i3 >= itemCount) {
                            break;
                        }
                        i2 = i3;
                    }
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) categoryView.recyclerView.getLayoutManager();
                Intrinsics.checkNotNull(layoutManager);
                // The current section id goes through the view model's lookup and then to an
                // adapter position, and offset 0 puts that item at the top. This scroll runs even
                // when the list is empty. The layout manager must be a non-null
                // LinearLayoutManager.
                layoutManager.scrollToPositionWithOffset(categoryView.adapter.positionOf(categoryView.categoryViewModel.lookup.get(categoryView.getSection().sectionId)), 0);
                TextView textView = (TextView) categoryView.findViewById(R.id.empty_data_placeholder);
                Boolean bool = categoryView.dataProvider.isInterest();
                Intrinsics.checkNotNullExpressionValue(bool, "dataProvider.isInterest");
                // The message depends on whether the data provider is an interest, and it is set
                // even when the placeholder stays hidden.
                textView.setText(bool.booleanValue() ? R.string.couldnt_find_any_stories : R.string.newsfeed_recommended_card_halfempty);
                // Placeholder text and list are shown exclusively.
                textView.setVisibility(empty ? View.VISIBLE : View.GONE);
                categoryView.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                break;
            case 1:
                categoryView = view;
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                // View.getHandler() is null while the view is detached, so this kind needs an
                // attached view; the toast then runs later on that handler.
                categoryView.getHandler().post(new CategoryRefresher(categoryView, 3));
                break;
            case 2:
                categoryView = view;
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                // Same as kind 1.
                categoryView.getHandler().post(new CategoryRefresher(categoryView, 3));
                break;
            default:
                categoryView = view;
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                Toast.makeText(categoryView.getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
