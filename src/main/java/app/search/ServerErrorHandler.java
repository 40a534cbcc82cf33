/*
 * Turns a failed search request into an error state on the view model's book or article results.
 * Each instance is bound to one view model and to a fixed kind chosen at construction. The kind
 * alone decides which LiveData is updated and whether results loaded earlier survive. Every branch
 * prints the stack trace, then posts a Failure built from the same server-error string resource.
 */
package app.search;

import app.common.Result;
import com.bdfm.bdmag.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class ServerErrorHandler implements io.reactivex.functions.Consumer {
    /**
     * Picks the branch in accept: 0 sets books with no data, 1 sets articles with no data, 2 sets
     * books and keeps their data, and any other value sets articles and keeps their data.
     */
    public final int kind;
    public final SearchResultsViewModel viewModel;

    public /* synthetic */ ServerErrorHandler(SearchResultsViewModel searchViewModel2, int i) {
        this.kind = i;
        this.viewModel = searchViewModel2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // Passed as the Failure's data in cases 0 and 1, so those failures carry no earlier
        // results.
        Result result = null;
        SearchResultsViewModel searchViewModel2 = this.viewModel;
        Throwable th = (Throwable) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(searchViewModel2, "this$0");
                th.printStackTrace();
                searchViewModel2.bookResults.setValue(new Result.Failure(searchViewModel2.resourcesManager.getString(R.string.error_contacting_server), true, result, false));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(searchViewModel2, "this$0");
                th.printStackTrace();
                searchViewModel2.articleResults.setValue(new Result.Failure(searchViewModel2.resourcesManager.getString(R.string.error_contacting_server), true, result, false));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(searchViewModel2, "this$0");
                th.printStackTrace();
                androidx.lifecycle.MutableLiveData bookLiveData = searchViewModel2.bookResults;
                Object currentBooks = bookLiveData.getValue();
                // Throws if nothing has been posted yet, so this branch needs an earlier book load
                // to have set a value.
                Intrinsics.checkNotNull(currentBooks);
                String bookMessage = searchViewModel2.resourcesManager.getString(R.string.error_contacting_server);
                // This reads the same LiveData a second time; its valueOrNull supplies the data
                // kept inside the new failure.
                Object previousBooks = searchViewModel2.bookResults.getValue();
                Intrinsics.checkNotNull(previousBooks);
                // keep the already loaded data while flagging the error
                bookLiveData.setValue(((Result) currentBooks).failure(bookMessage, true, ((Result) previousBooks).valueOrNull(), false));
                return;
            default:
                Intrinsics.checkNotNullParameter(searchViewModel2, "this$0");
                th.printStackTrace();
                androidx.lifecycle.MutableLiveData articleLiveData = searchViewModel2.articleResults;
                Object currentArticles = articleLiveData.getValue();
                // Like case 2, this needs articleResults to already hold a value, or it throws.
                Intrinsics.checkNotNull(currentArticles);
                String articleMessage = searchViewModel2.resourcesManager.getString(R.string.error_contacting_server);
                Object previousArticles = searchViewModel2.articleResults.getValue();
                Intrinsics.checkNotNull(previousArticles);
                articleLiveData.setValue(((Result) currentArticles).failure(articleMessage, true, ((Result) previousArticles).valueOrNull(), false));
                return;
        }
    }
}
