/*
 * Hides the search field's keyboard whenever the publications hub list scrolls vertically, finding
 * the SearchView inside the owner's app bar on each scroll.
 */
package app.publications4;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsHubViewController owner;

    public SearchScrollListener(PublicationsHubViewController presenter) {
        owner = presenter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

        // any vertical scroll dismisses the search input
        if (dy != 0) {
            LinearLayout appBarLayout = owner.getAppBarLayout();

            if (appBarLayout == null) {
                return;
            }

            // The search view is looked up by id inside the app bar on every scroll event, and a
            // missing app bar or search view ends the call with no effect.
            SearchView searchView = (SearchView) appBarLayout.findViewById(R.id.search);

            if (searchView == null) {
                return;
            }

            searchView.hideKeyboard();
        }
    }
}
