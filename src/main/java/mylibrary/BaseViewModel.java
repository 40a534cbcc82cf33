/*
 * Base for these view models: one disposable container, emptied in onCleared, plus a title and a
 * width and height that subclasses fill.
 */
package mylibrary;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public String title = "";
    public int width;
    public int height;

    @Override
    public void onCleared() {
        subscriptions.clear();
    }
}
