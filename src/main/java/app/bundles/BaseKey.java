package app.bundles;

/**
 * A purchase status reply that is told apart by its key; its text is the status the server sent.
 */
public abstract class BaseKey extends StatusMessage {
    public String key;

    public abstract String getKey();

    @Override
    public String getText() {
        return text;
    }
}
