/*
 * Abstract AutoValue type describing a client, with an enum that ties each client type to an int
 * code.
 */
package logging;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientInfo {

	public enum ClientType {
		UNKNOWN(0),

		ANDROID_FIREBASE(23);

		private final int value;

		ClientType(int value) {
			this.value = value;
		}
	}

  public abstract ClientKind clientType();

  public abstract ClientType clientIdentity();
}
