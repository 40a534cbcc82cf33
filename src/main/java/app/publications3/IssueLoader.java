package app.publications3;

/**
 * The issue list of one publication: its cid and the repository that loads and caches the
 * publication's latest issues.
 */
public final class IssueLoader {
    public final String cid;
    public final LatestIssuesRepository repository;

    public IssueLoader(String cid, LatestIssuesRepository repository) {
        this.cid = cid;
        this.repository = repository;
    }
}
