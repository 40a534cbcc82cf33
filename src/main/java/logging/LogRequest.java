/*
 * Holds one log request as an immutable value: wall-clock and uptime times, client info, log
 * source id and name, the events, and a QoS tier. All seven live in public final fields that the
 * overridden LogRequestBase getters return. Equality, hashing and the string form are written out
 * by hand over the same seven fields, in declaration order.
 */
package logging;

import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

public final class LogRequest extends LogRequestBase {

  public final long requestTimeMs;
  public final long requestUptimeMs;
  public final ClientInfo clientInfo;
  public final Integer logSource;
  public final String logSourceName;
  public final List<LogEvent> logEvents;
  public final QosTier qosTier;

  /**
   * Stores each argument as passed, with no null check and no copying, so a caller that later
   * mutates the events list also changes this request's list and its hash.
   */
  public LogRequest(
      long requestTimeMs,
      long requestUptimeMs,
      ClientInfo clientInfo,
      Integer logSource,
      String logSourceName,
      List<LogEvent> logEvents,
      QosTier qosTier) {
    this.requestTimeMs = requestTimeMs;
    this.requestUptimeMs = requestUptimeMs;
    this.clientInfo = clientInfo;
    this.logSource = logSource;
    this.logSourceName = logSourceName;
    this.logEvents = logEvents;
    this.qosTier = qosTier;
  }

  /** The time, in milliseconds, that the log request was made at. */
  @Override
  public long getRequestTimeMs() {
    return requestTimeMs;
  }

  /** The uptime of the device when the log request was sent. */
  @Override
  public long getRequestUptimeMs() {
    return requestUptimeMs;
  }

  /** Information about the client that is making this request. */
  @Override
  public ClientInfo getClientInfo() {
    return clientInfo;
  }

  @Override
  public Integer getLogSource() {
    return logSource;
  }

  @Override
  public String getLogSourceName() {
    return logSourceName;
  }

  /** The log events of this request. */
  @Override
  public List<LogEvent> getLogEvents() {
    return logEvents;
  }

  @Override
  public QosTier getQosTier() {
    return qosTier;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the getters of any LogRequestBase, not only LogRequest, field by field in
    // declaration order. A null field matches only null, and the first mismatch ends the check.
    if (o instanceof LogRequestBase) {
      LogRequestBase that = (LogRequestBase) o;
      return (this.requestTimeMs == that.getRequestTimeMs())
          && (this.requestUptimeMs == that.getRequestUptimeMs())
          && ((this.clientInfo == null)
              ? (that.getClientInfo() == null)
              : this.clientInfo.equals(that.getClientInfo()))
          && ((this.logSource == null)
              ? (that.getLogSource() == null)
              : this.logSource.equals(that.getLogSource()))
          && ((this.logSourceName == null)
              ? (that.getLogSourceName() == null)
              : this.logSourceName.equals(that.getLogSourceName()))
          && ((this.logEvents == null)
              ? (that.getLogEvents() == null)
              : this.logEvents.equals(that.getLogEvents()))
          && ((this.qosTier == null)
              ? (that.getQosTier() == null)
              : this.qosTier.equals(that.getQosTier()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each step multiplies by 1000003 and then xors in the next field, so field order affects the
    // result. A long is folded by xoring its high and low halves; for example 0x100000005 gives 1
    // ^ 5 = 4 in the low bits, and the compound xor keeps only the low 32 bits.
    h *= 1000003;
    h ^= (requestTimeMs >>> 32) ^ requestTimeMs;
    h *= 1000003;
    h ^= (requestUptimeMs >>> 32) ^ requestUptimeMs;
    h *= 1000003;
    // A null reference contributes 0.
    h ^= (clientInfo == null) ? 0 : clientInfo.hashCode();
    h *= 1000003;
    h ^= (logSource == null) ? 0 : logSource.hashCode();
    h *= 1000003;
    h ^= (logSourceName == null) ? 0 : logSourceName.hashCode();
    h *= 1000003;
    h ^= (logEvents == null) ? 0 : logEvents.hashCode();
    h *= 1000003;
    h ^= (qosTier == null) ? 0 : qosTier.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Lists every field in name=value form; nested objects print through their own toString.
    return "LogRequest{"
        + "requestTimeMs=" + requestTimeMs + ", "
        + "requestUptimeMs=" + requestUptimeMs + ", "
        + "clientInfo=" + clientInfo + ", "
        + "logSource=" + logSource + ", "
        + "logSourceName=" + logSourceName + ", "
        + "logEvents=" + logEvents + ", "
        + "qosTier=" + qosTier
        + "}";
  }
}
