package trial;

import android.app.Activity;

import api.TrialEligibilityRepository;
import app.di.AppComponent4;
import app.progress.ProgressTransformer;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import services.ServiceHolder;

/**
 * Starts the premium trial offer that a link asks for: asks the server whether the user may take
 * the trial (with the activity's progress shown) and hands the answer to eligibilityDisposable.
 * The request lives in disposables, so disposing them drops a pending answer.
 */
public final class TrialActivator {
    public final Activity activity;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Receives the eligibility answer (an empty answer when the request failed). */
    public Consumer<? super TrialEligibilityResponse> eligibilityDisposable;

    public TrialActivator(Activity activity) {
        this.activity = activity;
    }

    /** Nothing is asked without a current service or without a receiver for the answer. */
    public void start() {
        Service service = ServiceHolder.getCurrent();
        if (service == null || eligibilityDisposable == null) {
            return;
        }
        TrialEligibilityRepository repository = new TrialEligibilityRepository(AppComponent4.getInstance().getHistoryManager());
        disposables.add(repository.fetchTrialEligibility(service)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressTransformer<TrialEligibilityResponse>(activity))
                .subscribe(eligibilityDisposable, Functions.ERROR_CONSUMER));
    }
}
