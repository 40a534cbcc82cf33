/*
 * Describes one logged event as an abstract AutoValue type: a code, wall-clock and uptime times, a
 * timezone offset, network info, and an extension as JSON text or bytes. The event is assembled
 * through the nested builder, whose setters return the builder so calls can chain.
 */
package logging;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LogEvent {

	public abstract Integer eventCode();

	public abstract long eventTimeMs();

	public abstract long eventUptimeMs();

	public abstract String sourceExtensionJson();

	public abstract long timezoneOffsetSeconds();

	public abstract com.google.android.datatransport.cct.internal.NetworkConnectionInfo networkInfo();

	public abstract byte[] sourceExtension();

	@AutoValue.Builder
	public abstract static class LogEventBuilder {

		public abstract LogEventBuilder setEventCode(Integer value);

		public abstract LogEventBuilder setEventTimeMs(long value);

		public abstract LogEventBuilder setEventUptimeMs(long value);

		public abstract LogEventBuilder setSourceExtensionJson(String value);

		public abstract LogEventBuilder setTimezoneOffsetSeconds(long value);

		public abstract LogEventBuilder setNetworkInfo(com.google.android.datatransport.cct.internal.NetworkConnectionInfo value);

		public abstract LogEventBuilder setSourceExtension(byte[] value);

		public abstract LogEvent build();
	}

}
