package app.events2;

import android.support.v4.media.b_2;

import app.bundles.StatusMessage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying the StatusMessage of a purchased bundle.
 */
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
         return Intrinsics.areEqual(this.status, that.status);
      }
   }

   @Override
   public int hashCode() {
      return this.status.hashCode();
   }

   @Override
   public String toString() {
      return b_2.a("BundlePurchased(status=").append(this.status).append(')').toString();
   }
}
