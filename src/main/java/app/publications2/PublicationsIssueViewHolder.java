/*
 * Holds the header and section views of one publications row, looked up once per holder by id from
 * the row layout that PublicationsAdapter inflates.
 */
package app.publications2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsIssueViewHolder extends RecyclerView.ViewHolder {
    public final PublicationsHeaderView headerView;
    public final PublicationsSectionView sectionView;

    public PublicationsIssueViewHolder(View view) {
        super(view);
        // The casts require the layout to use these view classes for both ids.
        this.headerView = (PublicationsHeaderView) view.findViewById(R.id.publications_issues_item_header);
        this.sectionView = (PublicationsSectionView) view.findViewById(R.id.publications_issues_item_section);
    }
}
