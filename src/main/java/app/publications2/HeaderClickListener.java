/*
 * Forwards a section header's see-all tap to the adapter's SectionListener, passing the
 * publication id and title fixed when the header was bound.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class HeaderClickListener implements PublicationsHeaderView.Listener {
    public final PublicationsAdapter adapter;
    public final String publicationId;
    public final String title;

    public HeaderClickListener(PublicationsAdapter publicationsAdapter, String str, String str2) {
        this.adapter = publicationsAdapter;
        this.publicationId = str;
        this.title = str2;
    }

    @Override // com.evsanor.pressreader.android.publications.view.PublicationsHeaderView.Listener
    public void onSeeAllClick() {
        // The id comes first and the title second, matching onSectionClick's argument order.
        this.adapter.listener.onSectionClick(this.publicationId, this.title);
    }
}
