package app.events2;

import android.support.v4.media.b_2;

import an.h_2;

/**
 * Event carrying the name of the service whose resource URL changed.
 */
public final class ResourceUrlUpdated {
   public final String serviceName;

   public ResourceUrlUpdated(String serviceName) {
      // The name is checked before it is stored, so hashCode never sees an unchecked value.
      h_2.e(serviceName, "serviceName");
      this.serviceName = serviceName;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResourceUrlUpdated)) {
         return false;
      } else {
         ResourceUrlUpdated that = (ResourceUrlUpdated)other;
         return h_2.a(this.serviceName, that.serviceName);
      }
   }

   @Override
   public int hashCode() {
      return this.serviceName.hashCode();
   }

   @Override
   public String toString() {
      return q2.b_2.a(b_2.a("ResourceUrlUpdated(serviceName="), this.serviceName, ')');
   }
}
