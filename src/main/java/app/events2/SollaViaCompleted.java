/*
 * Event value holding one success flag, compared and hashed by that boolean alone.
 */
package app.events2;



public final class SollaViaCompleted {
   public final boolean isSuccess;

   public SollaViaCompleted(boolean isSuccess) {
      this.isSuccess = isSuccess;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SollaViaCompleted)) {
         return false;
      } else {
         SollaViaCompleted that = (SollaViaCompleted)other;
         return this.isSuccess == that.isSuccess;
      }
   }

   @Override
   public int hashCode() {
      int hash = this.isSuccess ? 1 : 0;
      // true maps to 1 and false to 0; the conditional leaves those values unchanged.
      return hash != 0 ? 1 : hash;
   }

   @Override
   public String toString() {
      // Prints, for example, SollaViaCompleted(isSuccess=true).
      return new StringBuilder("SollaViaCompleted(isSuccess=").append(this.isSuccess).append(')').toString();
   }
}
