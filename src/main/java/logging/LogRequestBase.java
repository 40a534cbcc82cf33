package logging;

import com.google.android.datatransport.cct.internal.QosTier;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LogRequestBase {

	/** The time, in milliseconds, that the log request was made at. */
	public abstract long getRequestTimeMs();

	/** The uptime of the device when the log request was sent. */
	public abstract long getRequestUptimeMs();

	/** Information about the client that is making this request. */
	public abstract ClientInfo getClientInfo();

	/**
	 * Boxed, so it may be null; LogRequest equality treats null as equal only to null.
	 */
	public abstract Integer getLogSource();

	public abstract String getLogSourceName();

	/** The log events of this request. */
	public abstract List<LogEvent> getLogEvents();

	public abstract QosTier getQosTier();


}
