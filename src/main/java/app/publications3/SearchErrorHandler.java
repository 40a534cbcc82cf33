/*
 * An error consumer for an article search request that writes a Result.Failure with the
 * server-contact error string to the view model's article LiveData. The Result captured when
 * loading began acts as a token. The failure is written only while that same value is still
 * current, so a newer search's state is never overwritten by an older request's error.
 */
package app.publications3;

import androidx.lifecycle.MutableLiveData;
import app.common.Result;
import app.di.AppComponent4;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class SearchErrorHandler implements Consumer {
    public final int kind;
    public final SearchViewModel owner;
    public final Result startLoadingValue;

    public SearchErrorHandler(SearchViewModel searchViewModel, Result success, int i) {
        this.kind = i;
        this.owner = searchViewModel;
        this.startLoadingValue = success;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SearchViewModel searchViewModel = this.owner;
                Result success = this.startLoadingValue;
                // Only report the failure if no newer search has replaced the loading state.
                if (Objects.equals(searchViewModel.articlesLiveData.getValue(), success)) {
                    MutableLiveData<Result<ArticlesSearchResult>> liveData = searchViewModel.articlesLiveData;
                    String string = AppComponent4.getInstance().appContext.getString(R.string.error_contacting_server);
                    liveData.setValue(new Result.Failure<>(string, true, null, false));
                    return;
                }
                return;
            // Kind 1, the kind that SearchResultHandler creates, comes here. It performs the same
            // check and write as kind 0.
            default:
                SearchViewModel searchViewModel2 = this.owner;
                Result success2 = this.startLoadingValue;
                // Objects.equals uses equals, not identity, so a later value equal to the captured
                // loading Result still lets the failure through.
                if (Objects.equals(searchViewModel2.articlesLiveData.getValue(), success2)) {
                    MutableLiveData<Result<ArticlesSearchResult>> liveData2 = searchViewModel2.articlesLiveData;
                    String errorMessage = AppComponent4.getInstance().appContext.getString(R.string.error_contacting_server);
                    liveData2.setValue(new Result.Failure<>(errorMessage, true, null, false));
                    return;
                }
                return;
        }
    }
}
