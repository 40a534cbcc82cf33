/*
 * Describes a MyLibraryItem with an index, a tag and an enabled flag, and exposes the
 * EventBus.instance stream of these objects through observable().
 */
package app.events2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import bus.EventBus;
import io.reactivex.Observable;

public class MyLibraryItemState {
   /**
    * Starts true for both constructors; nothing in this class changes it.
    */
   public boolean enabled = true;
   public final MyLibraryItem item;
   public final int index;
   public final Object tag;

   public MyLibraryItemState(MyLibraryItem item, int index, Object tag) {
      this.item = item;
      this.index = index;
      this.tag = tag;
   }

   /**
    * Observes MyLibraryItemState posts on EventBus.instance and hides that stream's source.
    */
   public static Observable<MyLibraryItemState> observable() {
      Observable<MyLibraryItemState> source = EventBus.instance.observe(MyLibraryItemState.class);
      return source.hide();
   }

    /**
     * Fills index from item.getFlags() and tag from item.getProgress(), so the item must be
     * non-null.
     */
    public MyLibraryItemState(MyLibraryItem item) {
        this.item = item;
        this.index = item.getFlags();
        this.tag = item.getProgress();
    }
}
