/*
 * A callback reporting which search category a holder was selected for.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

public interface HolderSelectionListener {
    void onHolderSelected(SearchPagerAdapter.SearchCategory searchCategory);
}
