/*
 * Given a view, reads the publications_start_section_spacing dimension in pixels from that view's
 * resources and sets it as the top offset of the host controller's list view. Nothing is set if
 * the list view does not exist yet; Unit is returned either way.
 */
package app.publications4;

import kotlin.jvm.internal.Lambda;
import android.view.View;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListTopOffsetAction extends Lambda implements Function1 {

    public final PublicationsListController host;

    public ListTopOffsetAction(PublicationsListController host) {
        super(1);
        this.host = host;
    }

    @Override
    public Object invoke(Object o) {
        View view = (View) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
        int offset = view.getResources()
                .getDimensionPixelOffset(com.bdfm.bdmag.android.R.dimen.publications_start_section_spacing);
        PublicationsListView listView = this.host.listView;
        if (listView != null) {
            listView.setTopOffset(offset);
        }
        return Unit.INSTANCE;
    }
}
