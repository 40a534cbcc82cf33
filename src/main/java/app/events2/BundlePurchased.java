/*
 * Event value wrapping one StatusMessage, with equals, hashCode and toString all based on that
 * status.
 */
package app.events2;


import app.bundles.StatusMessage;

import kotlin.jvm.internal.Intrinsics;

public final class BundlePurchased {
   public final StatusMessage status;

   public BundlePurchased(StatusMessage status) {
      this.status = status;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BundlePurchased)) {
         return false;
      } else {
         BundlePurchased that = (BundlePurchased)other;
         // Null-safe comparison: two null statuses match, otherwise StatusMessage.equals decides.
         return Intrinsics.areEqual(this.status, that.status);
      }
   }

   @Override
   public int hashCode() {
      // Dereferences the status, so hashing requires a non-null one.
      return this.status.hashCode();
   }

   @Override
   public String toString() {
      return new StringBuilder("BundlePurchased(status=").append(this.status).append(')').toString();
   }
}
