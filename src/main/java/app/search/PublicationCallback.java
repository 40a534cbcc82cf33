/*
 * One Consumer class acts as nine different callbacks for a PublicationViewModel, chosen by the
 * actionId given at construction. Ids 0 through 7 each have a branch, and any other id stores
 * localization info. Id 0 checks a mirovik and can start a fetch whose result comes back to a new
 * instance with id 4. The other branches update the owner's LiveData or order state. All of them
 * assume the owner has its fields set.
 */
package app.search;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;

import app.common.IssueOrderHelper;
import app.common.LocalizationInfo;
import app.common.Result;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import dralalia.MirovikInfo;
import dralalia.TextHolder;
import garsanor.AppSettings;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationCallback implements Consumer, AppSettings.ChangeListener {
    public final int actionId;
    public final PublicationViewModel owner;

    /**
     * The switch has only a default case, so owner is set for every id.
     */
    public PublicationCallback(PublicationViewModel publicationViewModel, int i) {
        this.actionId = i;
        switch (i) {
            default:
                this.owner = publicationViewModel;
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = this.actionId;
        if (i == 0) {
            PublicationViewModel publicationViewModel = this.owner;
            // Expects an android.util.Pair whose first element is a MirovikInfo; the second is not
            // read.
            Pair pair = (Pair) obj;
            Intrinsics.checkNotNullParameter(publicationViewModel, "this$0");
            Service currentService = AppComponent4.getInstance().getReaderManager().pickBestService(null);
            // A mirovik refresh runs only for a dirty current service and a sponsored mirovik with
            // notifications enabled.
            if (currentService != null && currentService.dirty && ((MirovikInfo) pair.first).isSponsored() && ((MirovikInfo) pair.first).notificationEnabled) {
                CompositeDisposable subscriptions = publicationViewModel.subscriptions;
                // Observed on the main thread so the id 4 callback can use setValue rather than
                // postValue.
                Single single = AppComponent4.getInstance().getSyncManager().fetchMirovikInfo(currentService, ((MirovikInfo) pair.first).mirovikId).observeOn(AndroidSchedulers.mainThread());
                PublicationCallback onSuccess = new PublicationCallback(publicationViewModel, 4);
                // With RxJava's missing-error handler, a failed fetch goes to RxJavaPlugins and
                // not to the view model.
                Consumer onError = Functions.ON_ERROR_MISSING;
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                single.subscribe(observer);
                // Added to the owner's subscriptions so clearing them also disposes the pending
                // fetch.
                subscriptions.add(observer);
            }
        } else if (i == 1) {
            PublicationViewModel publicationViewModel2 = this.owner;
            IssueOrderHelper.OrderTarget orderTarget = (IssueOrderHelper.OrderTarget) obj;
            Intrinsics.checkNotNullParameter(publicationViewModel2, "this$0");
            // The order target is cast but not read; any emission just triggers a refresh.
            publicationViewModel2.refreshOrderState();
        } else if (i == 2) {
            PublicationViewModel publicationViewModel3 = this.owner;
            Result<String> result = (Result) obj;
            Intrinsics.checkNotNullParameter(publicationViewModel3, "this$0");
            // Both checks are needed, so a success arriving before the data is ready leaves
            // isEditionAvailable unchanged.
            if (ScreenUtils.isSuccess(result) && publicationViewModel3.isDataReady.get()) {
                publicationViewModel3.isEditionAvailable.setValue(Boolean.TRUE);
            }
        } else if (i == 3) {
            PublicationViewModel publicationViewModel4 = this.owner;
            Result result2 = (Result) obj;
            Intrinsics.checkNotNullParameter(publicationViewModel4, "this$0");
            // postValue is safe from a background thread and delivers the result on the main
            // thread later.
            publicationViewModel4.catalogResult.postValue(result2);
        } else if (i == 4) {
            PublicationViewModel publicationViewModel5 = this.owner;
            TextHolder textHolder = (TextHolder) obj;
            Intrinsics.checkNotNullParameter(publicationViewModel5, "this$0");
            MirovikInfo mirovikInfo = AppComponent4.getInstance().getSyncManager().currentStatus;
            // This reads the sync manager's shared mirovik, not the one from the triggering pair.
            publicationViewModel5.isLoading = (textHolder == null || !mirovikInfo.isSponsored() || !mirovikInfo.notificationEnabled) ? false : true;
            // Set after every fetch, whatever value isLoading took.
            publicationViewModel5.isEditionAvailable.setValue(Boolean.TRUE);
        } else if (i != 5) {
            if (i == 6) {
                PublicationViewModel publicationViewModel6 = this.owner;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(publicationViewModel6, "this$0");
                MutableLiveData<Result<String>> mutableLiveData = publicationViewModel6.titleResult;
                Intrinsics.checkNotNullExpressionValue(str, "it");
                // The title string is posted as a loading result, and the false flag goes with it.
                mutableLiveData.postValue(new Result.Loading(str, false));
            } else if (i == 7) {
                PublicationViewModel publicationViewModel7 = this.owner;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(publicationViewModel7, "this$0");
                MutableLiveData<Result<String>> mutableLiveData2 = publicationViewModel7.titleResult;
                Intrinsics.checkNotNullExpressionValue(th, "it");
                // The resource helper is passed so the error can be turned into a displayable
                // result.
                mutableLiveData2.postValue(ScreenUtils.toErrorResult(th, publicationViewModel7.resourcesManager));
            } else {
                PublicationViewModel publicationViewModel8 = this.owner;
                LocalizationInfo localizationInfo = (LocalizationInfo) obj;
                Intrinsics.checkNotNullParameter(publicationViewModel8, "this$0");
                IssueOrderHelper.OrderState orderState = publicationViewModel8.publicationState;
                // A null publicationState drops the localization info, but the edition is still
                // marked available.
                if (orderState != null) {
                    orderState.serviceResult = localizationInfo;
                }
                publicationViewModel8.isEditionAvailable.setValue(Boolean.TRUE);
            }
        } else {
            PublicationViewModel publicationViewModel9 = this.owner;
            Intrinsics.checkNotNullParameter(publicationViewModel9, "this$0");
            // Id 5 ignores its argument and sets a success with no title, so it must run on the
            // main thread.
            publicationViewModel9.titleResult.setValue(new Result.Success(null, false));
        }
    }
}
