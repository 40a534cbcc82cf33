package app.publications3;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.util.Objects;

import app.common.Result;
import io.reactivex.functions.Consumer;

/**
 * Ends one publications search: kind 1 takes its result (a Loading, which carries the finished
 * value), any other kind its failure. Either is shown only while the view model still holds the
 * pending Success this search started with, so a newer search is never overwritten.
 */
public final class SearchResultCallback implements Consumer<Object> {
    public final PublicationsSearchViewModel owner;
    public final Result.Success loading;
    public final int kind;

    public SearchResultCallback(PublicationsSearchViewModel owner, Result.Success loading, int kind) {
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
            owner.resultLiveData.setValue(new Result.Loading<>((PublicationsSearchResult) value, false));
        } else {
            Result<PublicationsSearchResult> current = owner.resultLiveData.getValue();
            owner.resultLiveData.setValue(current.failure("", true, current.valueOrNull(), current.getSticky()));
        }
    }
}
