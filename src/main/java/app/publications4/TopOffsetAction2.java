package app.publications4;

import an.j_2;
import android.view.View;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import nm.m_2;
import zm.l_2;

/**
 * Callback that applies the section spacing dimension as the list's top offset once a view is
 * available.
 */
public final class TopOffsetAction2 extends j_2 implements l_2 {

    public final PublicationsListController host;

    public TopOffsetAction2(PublicationsListController host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object o) {
        View view = (View) o;
        an.h_2.e(view, "it");
        int offset = view.getResources()
                .getDimensionPixelOffset(com.bdfm.bdmag.android.R.dimen.publications_start_section_spacing);
        // The list view may not exist yet or may already be gone, so the offset is skipped when it
        // is null.
        PublicationsListView listView = this.host.listView;
        if (listView != null) {
            listView.setTopOffset(offset);
        }
        return m_2.a;
    }
}
