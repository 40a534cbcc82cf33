/*
 * Event value carrying a service name string; equality, hash and text form all come from that
 * string.
 */
package app.events2;


import kotlin.jvm.internal.Intrinsics;

public final class ResourceUrlUpdated {
   public final String serviceName;

   public ResourceUrlUpdated(String serviceName) {
      // Rejecting a null name here keeps hashCode's direct call on serviceName from failing.
      Intrinsics.checkNotNullParameter(serviceName, "serviceName");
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
         // The comparison is String.equals, so names that differ in case or whitespace make the
         // events unequal.
         return Intrinsics.areEqual(this.serviceName, that.serviceName);
      }
   }

   @Override
   public int hashCode() {
      return this.serviceName.hashCode();
   }

   @Override
   public String toString() {
      return new StringBuilder("ResourceUrlUpdated(serviceName=").append(this.serviceName).append(')').toString();
   }
}
