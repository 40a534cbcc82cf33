package app.publications3;

import calendarmodel.CalendarAction;

/**
 * The issue list of one publication: its cid and the repository that loads and caches the
 * publication's latest issues.
 */
public final class IssueLoader extends CalendarAction {
    public final String cid;
    public final LatestIssuesRepository repository;

    public IssueLoader(String cid, LatestIssuesRepository repository) {
        super(cid, repository);
        this.cid = cid;
        this.repository = repository;
    }
}
