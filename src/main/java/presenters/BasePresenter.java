package presenters;

import io.reactivex.disposables.CompositeDisposable;

/** Base of presenters that keep their subscriptions until the screen releases them. */
public class BasePresenter {
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Ends every subscription the presenter started. */
    public void release() {
        disposables.clear();
    }
}
