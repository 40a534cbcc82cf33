/*
 * One-argument callback that runs once the toolbar view has been laid out. It reads the section
 * start spacing dimension and applies it as the top offset of the issues screen's grid list and as
 * the top padding of its issues list. Either view is skipped when it is null.
 */
package app.publications4;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class TopOffsetAction extends Lambda implements Function1 {
    public final PublicationsIssuesFragment owner;

    public TopOffsetAction(PublicationsIssuesFragment owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object parent) {
        View it = (View) parent;
        Intrinsics.checkNotNullParameter(it, "it");
        // The offset comes from the laid-out view's resources as a whole pixel offset.
        int topOffset = it.getResources().getDimensionPixelOffset(com.bdfm.bdmag.android.R.dimen.publications_start_section_spacing);
        PublicationsListView listView = owner.listView;
        if (listView != null) {
            listView.setTopOffset(topOffset);
        }

        View issues = owner.issuesList;
        if (issues != null) {
            // The left, right and bottom paddings are read back so that only the top padding
            // changes.
            issues.setPadding(issues.getPaddingLeft(), topOffset, issues.getPaddingRight(), issues.getPaddingBottom());
        }

        return Unit.INSTANCE;
    }
}
