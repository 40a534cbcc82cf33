/*
 * Removes focus from the owning search fragment's search view whenever a list this listener is
 * attached to scrolls vertically.
 */
package app.publications4;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.SearchView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
   public final PublicationsSearchFragment owner;

   public RecyclerScrollListener(PublicationsSearchFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // Calls with a dy of 0, such as horizontal-only scrolls, leave focus alone.
      if (dy != 0) {
         SearchView searchView = owner.searchView;
         if (searchView != null) {
            searchView.defocusIfFocused();
         }
      }
   }
}
