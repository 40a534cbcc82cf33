package posts;

/**
 * A post being written: kept as JSON in the post_draft_cache file until it is published.
 */
public class PostDraft {
    private String id;

    public PostDraft() {
    }

    public PostDraft(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
