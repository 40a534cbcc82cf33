/*
 * A result variant carrying data, compared, hashed and printed by that value alone, so two Success
 * values with equal data are equal.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class Success<T> extends SealedBase {
   public final T data;

   public Success(T data) {
      super();
      this.data = data;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof Success) {
            Success success = (Success)other;
            // areEqual treats two nulls as equal and never calls equals on a null.
            if (Intrinsics.areEqual(this.data, success.data)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      T value = this.data;
      int hash;
      // Null data hashes to 0, consistent with areEqual treating nulls as equal.
      if (value == null) {
         hash = 0;
      } else {
         hash = value.hashCode();
      }

      return hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Success(data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
