package logging;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LogEvent {

	public abstract Integer eventCode();

	public abstract long eventTimeMs();

	public abstract long eventUptimeMs();

	public abstract String sourceExtensionJson();

	/**
	 * Measured in seconds, unlike the millisecond event times above.
	 */
	public abstract long timezoneOffsetSeconds();

	public abstract com.google.android.datatransport.cct.internal.NetworkConnectionInfo networkInfo();

	public abstract byte[] sourceExtension();

	@AutoValue.Builder
	public abstract static class LogEventBuilder {
	}

}
