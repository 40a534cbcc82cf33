package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.Result;
import app.di.AppComponent4;
import app.mapping.ResponseMapper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.SollaViaService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Follows a 3DS confirmation: while the user confirms in the web page, load() asks the service for
 * the order's status again every secondaryValue seconds, up to primaryValue times, while it is
 * pending. state gets Loading(true/false) once the order is approved or declined, Failure when the
 * status can't be read or stays pending (the screen then offers a retry).
 */
public final class Confirm3dsViewModel extends ViewModel {
    public final SollaViaService service;
    public final MutableLiveData<Result<Boolean>> state = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final int defaultPrimaryValue = 60;
    public final int defaultSecondaryValue = 5;
    public String serviceName;
    public String url;
    public String orderId;
    public boolean isPurchase;
    public int primaryValue;
    public int secondaryValue;

    public Confirm3dsViewModel(SollaViaService service) {
        this.service = service;
    }

    public final void load() {
        disposables.clear();
        Service orderService = AppComponent4.getInstance().getHistoryManager().getService(serviceName);
        AtomicInteger attempts = new AtomicInteger();
        // The order's 3DS state from the service's server: approved gives Loading(true), declined
        // Loading(false), pending fails with Pending3DSException (asked again below).
        RestRequest request = new RestRequest(orderService, "payment/3ds/status");
        request.uriBuilder.appendQueryParameter("orderId", orderId == null ? "" : orderId);
        request.uriBuilder.appendQueryParameter("isPurchase", String.valueOf(isPurchase));
        request.authRequired = true;
        disposables.add(request.get().map(json -> (Result<Boolean>) ResponseMapper.PARSE_3DS_STATUS.apply(json))
                .retryWhen(errors -> errors.flatMap(error -> error instanceof SollaViaService.Pending3DSException && attempts.incrementAndGet() <= primaryValue
                        ? Flowable.timer(secondaryValue, TimeUnit.SECONDS)
                        : Flowable.<Long>error(error)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state::setValue, error -> state.setValue(new Result.Failure<>(String.valueOf(error.getMessage()), true, null, false))));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
