/*
 * Sends one tracking hit to a fully built URL.
 */
package analytics2;

public interface UrlSender {
	void send(String url);
}
