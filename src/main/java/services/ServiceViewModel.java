package services;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import app.common.Result;
import app.dispatch3.ConsumerHandler;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A view model bound to one account service. A service change (ConsumerHandler kind 0) drops the
 * loads still running, takes the new service and reloads; every result of a load reaches
 * resultSubject (ConsumerHandler's other kinds). Each screen's model says what to load.
 */
public abstract class ServiceViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final BehaviorSubject<Result<?>> resultSubject = BehaviorSubject.create();
    public Service service;

    /** What this model loads for the service; each emitted result is passed to resultSubject. */
    protected abstract Observable<? extends Result<?>> load(Service service);

    /** Loads again for the current service; nothing is loaded while no service is set. */
    public void reload() {
        if (service != null) {
            disposables.add(load(service).subscribe(new ConsumerHandler(this, 1)));
        }
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
