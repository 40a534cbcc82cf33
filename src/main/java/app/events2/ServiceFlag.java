package app.events2;

import com.evsanor.pressreader.android.core.Service;

/**
 * Pairs a Service with an enabled flag; both are fixed at construction.
 */
public class ServiceFlag {
   public final Service service;
   public final boolean enabled;

   public ServiceFlag(Service service, boolean enabled) {
      this.service = service;
      this.enabled = enabled;
   }

   /** Kotlin callers read the flag as {@code flag}. */
   public boolean getFlag() {
      return enabled;
   }
}
