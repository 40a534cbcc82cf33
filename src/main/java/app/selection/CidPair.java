package app.selection;

import app.publications3.LatestIssuesRepository;
import calendarmodel.CalendarAction;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The publication selected on the home screen (its cid) with its issue dates for the calendar.
 * It owns two subscription groups, the issues stream and the follow-up load, that its holder
 * disposes.
 */
public final class CidPair extends CalendarAction {
    public final String cid;

    public CidPair(String cid, LatestIssuesRepository repository) {
        super(cid, repository);
        this.cid = cid;
    }

    public CompositeDisposable getFirst() {
        return subscriptions;
    }

    public CompositeDisposable getSecond() {
        return loads;
    }
}
