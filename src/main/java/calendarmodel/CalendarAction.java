package calendarmodel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.Result;
import app.publications3.LatestIssuesRepository;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import services.ServiceHolder;

/**
 * The issue dates a calendar shows for one publication (key is its cid), taken from the latest
 * issues that the repository loads for the current service, and the date picked in it.
 */
public class CalendarAction {
    public final Object key;
    public final LatestIssuesRepository repository;
    /** The publication's issue dates, as the repository's issues result carrying their dates. */
    public final BehaviorSubject<Result<List<IssueDateInfo>>> dateSubject =
            BehaviorSubject.createDefault(new Result.Idle<List<IssueDateInfo>>());
    /** The date last picked in the calendar; null until one is picked. */
    public Date selectedDate;
    /** The subscription to the repository's issues. */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /** The follow-up load of the remaining issues once the first page is in. */
    public final CompositeDisposable loads = new CompositeDisposable();

    public CalendarAction(String cid, LatestIssuesRepository repository) {
        this.key = cid;
        this.repository = repository;
        Service service = ServiceHolder.getCurrent();
        if (service != null) {
            Pair<Service, String> issuesKey = new Pair<>(service, cid);
            Observable<Result<List<CatalogItem>>> issues = repository.getIssuesSubject(issuesKey);
            subscriptions.add(issues.map(CalendarAction::toDates).subscribe(dateSubject::onNext));
            // The first page holds only the latest issues; the calendar shows every date, so the
            // rest is loaded (when there is more) once that page has arrived.
            loads.add(issues.filter(result -> result instanceof Result.Loading).take(1)
                    .subscribe(result -> repository.loadIfNeeded(issuesKey)));
            repository.observeIssues(issuesKey, null);
        }
    }

    /** The same state with each issue's date in place of the issue. */
    public static Result<List<IssueDateInfo>> toDates(Result<List<CatalogItem>> issues) {
        List<CatalogItem> items = issues.valueOrNull();
        List<IssueDateInfo> dates = new ArrayList<>();
        if (items != null) {
            for (CatalogItem item : items) {
                dates.add(new IssueDateInfo(item));
            }
        }
        return issues.withValue(dates);
    }

    /** True while the dates are not in yet (nothing loaded, or a load without dates). */
    public boolean isLoading() {
        Result<List<IssueDateInfo>> dates = dateSubject.getValue();
        return dates == null || dates instanceof Result.Idle || dates.valueOrNull() == null;
    }

    /** Forgets the picked date. */
    public void clear() {
        selectedDate = null;
    }
}
