package prompts;

/**
 * The prompt shown over an article the reader has no access to. Its host answers through
 * {@link Listener}.
 */
public final class AccessPrompt {

    private AccessPrompt() {
    }

    /** What the prompt asks its host to do. */
    public interface Listener {

        /** The reader chose to go back to the issue the article belongs to. */
        void onReturnToIssue();

        /** The reader closed the prompt. */
        void onCloseRequested();
    }
}
