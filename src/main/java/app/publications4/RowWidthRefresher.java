/*
 * On each layout change of the hub list, it compares the list's measured width with the width last
 * stored on the owner's filter controller. When they differ, it stores the new width and sends a
 * range-changed notification for every run of consecutive publication rows. Items of other kinds
 * are not included in any notification, so only publication rows are rebound. Nothing happens
 * while the owner has no filter controller.
 */
package app.publications4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.publications2.FilterController;

import com.evsanor.pressreader.android.publications.model.HubItemView;

public final class RowWidthRefresher implements View.OnLayoutChangeListener {
   public final PublicationsHubViewController owner;
   public final RecyclerView recyclerView;

   public RowWidthRefresher(PublicationsHubViewController owner, RecyclerView recyclerView) {
      this.owner = owner;
      this.recyclerView = recyclerView;
   }

   public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      FilterController filterController = this.owner.filterController;
      if (filterController != null) {
         RecyclerView list = this.recyclerView;
         // Repeated layout passes at an unchanged width return here without notifying anything.
         if (filterController.getLastWidth() != list.getMeasuredWidth()) {
            filterController.setLastWidth(list.getMeasuredWidth());
            int itemCount = filterController.getItemCount();
            int rangeStart;
            if (itemCount > 0) {
               int index = 0;
               rangeStart = -1;

               // Refresh each consecutive run of publication rows
               while(true) {
                  // For items Header, Row, Row, Header, Row: the run from 1 is closed at index 3
                  // as (1, 2), and the run starting at 4 is still open when the loop ends.
                  if (filterController.getItem(index) instanceof HubItemView.PublicationsRow) {
                     if (rangeStart == -1) {
                        rangeStart = index;
                     }
                  } else if (rangeStart != -1) {
                     // The count is index minus start because the current item is the first one
                     // outside the run.
                     filterController.notifyItemRangeChanged(rangeStart, index - rangeStart);
                     rangeStart = -1;
                  }

                  ++index;
                  if (index >= itemCount) {
                     break;
                  }
               }
            } else {
               // An empty adapter leaves no open run, so no trailing notification follows.
               rangeStart = -1;
            }

            // A run that reaches the last item is never closed inside the loop, so it is notified
            // here up to the current item count; in the example above that is (4, 1).
            if (rangeStart != -1) {
               filterController.notifyItemRangeChanged(rangeStart, filterController.getItemCount() - rangeStart);
            }
         }
      }

   }
}
