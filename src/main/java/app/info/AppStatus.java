/*
 * Reports run and connection status and maps a given key to a string.
 */
package app.info;

public interface AppStatus {
    boolean isRunning();

    boolean isConnected();

    String resolveKey(String key);
}
