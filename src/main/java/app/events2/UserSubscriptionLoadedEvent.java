/*
 * Event value pairing a Service with a LocalizationInfo status. equals checks both fields, and
 * hashCode combines the service id with the status hash.
 */
package app.events2;


import com.evsanor.pressreader.android.core.Service;

import app.common.LocalizationInfo;

import kotlin.jvm.internal.Intrinsics;

public final class UserSubscriptionLoadedEvent {
   public final Service service;
   public final LocalizationInfo status;

   public UserSubscriptionLoadedEvent(Service service, LocalizationInfo status) {
      this.service = service;
      this.status = status;
   }

   @Override
   public int hashCode() {
      int serviceHash = (int)this.service.serviceId;
      // Example: serviceId 2 and a status hash of 5 give 2 * 31 + 5 = 67. Both fields must be
      // non-null here.
      return serviceHash * 31 + this.status.hashCode();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UserSubscriptionLoadedEvent)) {
         return false;
      } else {
         UserSubscriptionLoadedEvent that = (UserSubscriptionLoadedEvent)other;
         // The service is compared first; the status is checked only when the services match.
         if (!Intrinsics.areEqual(this.service, that.service)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.status, that.status);
         }
      }
   }

   @Override
   public String toString() {
      return new StringBuilder("UserSubscriptionLoadedEvent(service=").append(this.service).append(", status=").append(this.status).append(')').toString();
   }
}
