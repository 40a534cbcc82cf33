/*
 * Holds the analytics service configurations, keyed by the names in the analyticsEvents object and
 * fed from the book catalog controller's JSON stream. At construction it subscribes once, maps
 * each emission through mapper0 and hands the result to TaskRouter on the main thread.
 */
package analytics;

import java.util.HashMap;
import java.util.Objects;

import app.bookcatalog.BookCatalogController;
import app.dispatch2.TaskDispatcher;
import app.dispatch2.TaskRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.ReplaySubject;

public final class ConfigRepository {
    public HashMap<String, ServiceConfiguration> configs = new HashMap();

    public ConfigRepository(BookCatalogController bookCatalogController) {
        // A ReplaySubject replays earlier emissions to a new subscriber, so JSON emitted before
        // this constructor runs is still received.
        final ReplaySubject jsonSubject = bookCatalogController.jsonSubject;
        final ConfigMapper mapper = ConfigMapper.mapper0;
        Objects.requireNonNull(jsonSubject);
        // Each JSON emission is mapped by mapper0 to the config map and delivered to TaskRouter;
        // errors are printed.
        new ObservableMap<>(jsonSubject, mapper).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskRouter(this), TaskDispatcher.PRINT_FAILURE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

}
