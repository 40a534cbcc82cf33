/*
 * Reacts to a Boolean connectivity value: true reloads the view model's suggestions, false posts
 * the network-error string to its errorMessage.
 */
package app.search;

import app.di.AppComponent4;
import com.bdfm.bdmag.android.R;

public final class NetworkStatusObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SearchResultsViewModel viewModel;

    public NetworkStatusObserver(SearchResultsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object obj) {
        if ((Boolean) obj) {
            this.viewModel.loadSuggestions();
        } else {
            // postValue rather than setValue, so this may run off the main thread.
            this.viewModel.errorMessage.postValue(AppComponent4.getInstance().appContext.getString(R.string.error_network_error));
        }
        return kotlin.Unit.INSTANCE;
    }
}
