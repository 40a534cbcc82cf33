/*
 * Opens the feed section for a tag when a tag in a TagsPanel is tapped. It wraps the tag in a
 * HomeFeedSection and hands it to the feed listener.
 */
package app.article.card;

import app.article2.Tag;
import app.collections.ui2.UserListPresenter;
import app.feed.FlowBlockListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

public final class TagsSectionListener implements TagsPanel.TagClickListener, UserListPresenter.Callback {

    public final int mode;
    public final FlowBlockListener listener;

    public TagsSectionListener(FlowBlockListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onTagClick(Tag tag) {
        listener.onFeedSectionSelected(new HomeFeedSection(tag));
    }
}
