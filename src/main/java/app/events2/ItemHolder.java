package app.events2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one MyLibraryItem; the constructor passes it through Intrinsics.checkNotNullParameter first.
 */
public final class ItemHolder {
   public final MyLibraryItem item;

   public ItemHolder(MyLibraryItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      this.item = item;
   }
}
