/*
 * Event value wrapping one CatalogItem, with equals, hashCode and toString all derived from that
 * item, in the same shape as the other single-field events here.
 */
package app.events2;


import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationFavoriteChanged {
   public final CatalogItem newspaper;

   public PublicationFavoriteChanged(CatalogItem newspaper) {
      this.newspaper = newspaper;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PublicationFavoriteChanged)) {
         return false;
      } else {
         PublicationFavoriteChanged that = (PublicationFavoriteChanged)other;
         // Two null items compare equal; otherwise CatalogItem.equals decides.
         return Intrinsics.areEqual(this.newspaper, that.newspaper);
      }
   }

   @Override
   public int hashCode() {
      // Calls hashCode on the item, so hashing needs it non-null.
      return this.newspaper.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("PublicationFavoriteChanged(newspaper=");
      builder.append(this.newspaper);
      builder.append(')');
      return builder.toString();
   }
}
