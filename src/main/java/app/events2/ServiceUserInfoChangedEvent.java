/*
 * Event value carrying one Service. equals compares whole services null-safely, while hashCode
 * uses only the service id.
 */
package app.events2;


import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUserInfoChangedEvent {
   public final Service service;

   public ServiceUserInfoChangedEvent(Service service) {
      // There is no null check, but hashCode reads service.serviceId, so the service must be
      // non-null to hash.
      this.service = service;
   }

   @Override
   public int hashCode() {
      // Example: a serviceId of 42 gives hash 42; the long is narrowed to int.
      return (int)this.service.serviceId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ServiceUserInfoChangedEvent)) {
         return false;
      } else {
         ServiceUserInfoChangedEvent that = (ServiceUserInfoChangedEvent)other;
         return Intrinsics.areEqual(this.service, that.service);
      }
   }

   @Override
   public String toString() {
      return new StringBuilder("ServiceUserInfoChangedEvent(service=").append(this.service).append(')').toString();
   }
}
