package app.measurement;

/**
 * Exposes a holder plus the size and emptiness of the message contents.
 */
public interface MessageInfo {
    FieldSchema getHolder();

    int size();

    boolean isEmpty();
}
