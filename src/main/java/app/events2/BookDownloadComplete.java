/*
 * Event value wrapping one MyLibraryItem, compared and hashed by that item alone.
 */
package app.events2;


import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import kotlin.jvm.internal.Intrinsics;

public final class BookDownloadComplete {
   public final MyLibraryItem myLibraryItem;

   /**
    * Unlike the constructors here that call checkNotNullParameter, this one stores whatever it
    * gets. hashCode dereferences the item, so hashing needs it non-null.
    */
   public BookDownloadComplete(MyLibraryItem myLibraryItem) {
      this.myLibraryItem = myLibraryItem;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BookDownloadComplete)) {
         return false;
      } else {
         BookDownloadComplete that = (BookDownloadComplete)other;
         // Intrinsics.areEqual treats two null items as equal and otherwise defers to the item's
         // equals.
         return Intrinsics.areEqual(this.myLibraryItem, that.myLibraryItem);
      }
   }

   @Override
   public int hashCode() {
      return this.myLibraryItem.hashCode();
   }

   @Override
   public String toString() {
      return new StringBuilder("BookDownloadComplete(myLibraryItem=").append(this.myLibraryItem).append(')').toString();
   }
}
