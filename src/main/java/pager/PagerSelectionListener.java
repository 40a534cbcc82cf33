package pager;

import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;

/** Hands the list view's snapped position to the pager whose items the list shows. */
public class PagerSelectionListener implements NewspaperListView.PageSelectionListener {
    public final NewspaperPager pager;

    public PagerSelectionListener(NewspaperPager pager) {
        this.pager = pager;
    }
}
