/*
 * Handles the outcome of a PublicationsSearchViewModel request. Mode 1 takes a
 * PublicationsSearchResult and posts Loading with a has-more flag, while mode 0 and any other mode
 * post a failure. Each acts only when the live data still equals the start value of its request,
 * so results of a superseded request are dropped.
 */
package app.publications3;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import app.common.Result;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

public final class PublicationsSearchConsumer implements Consumer {
    public final int mode;
    public final PublicationsSearchViewModel owner;
    public final Result.Success startLoadingValue;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                {
                    if (Objects.equals(owner.resultLiveData.getValue(), startLoadingValue)) {
                        androidx.lifecycle.MutableLiveData liveData = owner.resultLiveData;
                        Object value = liveData.getValue();
                        // The failure is built from the current value's list and sticky flag,
                        // which keeps what is already shown.
                        liveData.postValue(((Result) value).failure("", true, ((Result) value).valueOrNull(), ((Result) value).getSticky()));
                    }
                    return;
                }
            case 1:
                {
                    PublicationsSearchResult result = (PublicationsSearchResult) o;
                    if (Objects.equals(owner.resultLiveData.getValue(), startLoadingValue)) {
                        List<CatalogItem> resultList = (List) result.getNewspapers().getValue();
                        // True only when a full page came back. Example: with pageSize 18, 18
                        // newspapers give true, while 7 newspapers or a null list give false.
                        boolean hasMore = resultList != null && resultList.size() == owner.pageSize;
                        owner.resultLiveData.postValue(new Result.Loading<>(result, hasMore));
                    }
                    return;
                }
            default:
                {
                    // Any mode other than 0 and 1 lands here and behaves as mode 0.
                    if (Objects.equals(owner.resultLiveData.getValue(), startLoadingValue)) {
                        androidx.lifecycle.MutableLiveData liveData = owner.resultLiveData;
                        Object value = liveData.getValue();
                        liveData.postValue(((Result) value).failure("", true, ((Result) value).valueOrNull(), ((Result) value).getSticky()));
                    }
                    return;
                }
        }
    }

    public PublicationsSearchConsumer(PublicationsSearchViewModel owner, Result.Success startLoadingValue, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.startLoadingValue = startLoadingValue;
    }
}
