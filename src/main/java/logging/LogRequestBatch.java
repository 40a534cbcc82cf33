/*
 * AutoValue type holding a list of log requests.
 */
package logging;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LogRequestBatch {

  public abstract List<LogRequestBase> logRequests();
}
