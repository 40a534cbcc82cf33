package app.publications3;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.Objects;

import app.common.Result;
import io.reactivex.functions.Consumer;

/**
 * Ends one publications search: kind 1 takes its result, any other kind its failure. Either is
 * shown only while the view model still holds this search's loading state, so a newer search is
 * never overwritten.
 */
public final class SearchResultCallback implements Consumer<Object> {
    public final PublicationsSearchViewModel owner;
    public final Result.Loading loading;
    public final int kind;

    public SearchResultCallback(PublicationsSearchViewModel owner, Result.Loading loading, int kind) {
        this.owner = owner;
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (!Objects.equals(owner.resultLiveData.getValue(), loading)) {
            return;
        }
        if (kind == 1) {
            owner.resultLiveData.setValue(new Result.Success<>((PublicationsSearchResult) value, false));
        } else {
            Result<PublicationsSearchResult> current = owner.resultLiveData.getValue();
            owner.resultLiveData.setValue(current.failure("", true, current.valueOrNull(), current.getSticky()));
        }
    }
}
