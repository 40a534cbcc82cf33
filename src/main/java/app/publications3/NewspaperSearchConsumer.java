/*
 * Handles the outcome of one NewspaperSearchViewModel.search call: mode 0 takes the search result,
 * and any other mode takes an error. Each acts only while the live data still equals the start
 * value that search posted, so a superseded search changes nothing.
 */
package app.publications3;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import app.common.Result;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class NewspaperSearchConsumer implements Consumer {
    public final int mode;
    public final NewspaperSearchViewModel owner;
    public final Result.Success startLoadingValue;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                {
                    PublicationsSearchResult result = (PublicationsSearchResult) o;
                    // Relies on Result equality; a later search or reset that posted a different
                    // value makes this result drop.
                    if (Objects.equals(owner.resultLiveData.getValue(), startLoadingValue)) {
                        androidx.lifecycle.MutableLiveData<Result<PublicationsSearchResult>> liveData = owner.resultLiveData;
                        liveData.postValue(new Result.Loading<>(result, false));
                    }
                    return;
                }
            default:
                {
                    if (Objects.equals(owner.resultLiveData.getValue(), startLoadingValue)) {
                        androidx.lifecycle.MutableLiveData liveData = owner.resultLiveData;
                        Object value = liveData.getValue();
                        // Built from the current value's list and sticky flag, so the items
                        // already shown survive the error.
                        liveData.postValue(((Result) value).failure("", true, ((Result) value).valueOrNull(), ((Result) value).getSticky()));
                    }
                    return;
                }
        }
    }

    public NewspaperSearchConsumer(NewspaperSearchViewModel owner, Result.Success startLoadingValue, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.startLoadingValue = startLoadingValue;
    }
}
