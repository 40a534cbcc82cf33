package app.events2;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import bus.EventBus;
import nl.i_2;
import wl.v_2;

/**
 * Describes a library item's state; enabled starts out true.
 */
public class MyLibraryItemState {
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
    * Observes MyLibraryItemState posts on EventBus.instance and wraps that stream in v_2.
    */
   public static i_2<MyLibraryItemState> observable() {
      i_2 source = EventBus.instance.observe(MyLibraryItemState.class);
      return new v_2(source);
   }

    /**
     * This constructor fills index from item.getFlags() and tag from item.getProgress().
     */
    public MyLibraryItemState(MyLibraryItem item) {
        this.item = item;
        this.index = item.getFlags();
        this.tag = item.getProgress();
    }
}
