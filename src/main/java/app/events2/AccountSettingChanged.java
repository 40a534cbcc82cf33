/*
 * Event value carrying one Service, with equality on that service. The constructor rejects null
 * through Intrinsics.checkNotNullParameter, so every instance holds a service.
 */
package app.events2;


import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSettingChanged {
   public final Service service;

   public AccountSettingChanged(Service service) {
      Intrinsics.checkNotNullParameter(service, "service");
      this.service = service;
   }

   @Override
   public int hashCode() {
      // The hash is the service id narrowed to int, so ids that differ only in their upper 32 bits
      // give the same hash.
      return (int)this.service.serviceId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AccountSettingChanged)) {
         return false;
      } else {
         AccountSettingChanged that = (AccountSettingChanged)other;
         return Intrinsics.areEqual(this.service, that.service);
      }
   }

   @Override
   public String toString() {
      return new StringBuilder("AccountSettingChanged(service=").append(this.service).append(')').toString();
   }
}
