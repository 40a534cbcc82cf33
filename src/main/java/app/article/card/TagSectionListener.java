package app.article.card;

import app.article2.Tag;
import app.feed.FlowBlockListener;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

/**
 * A tap on an article's tag opens the feed section for that tag.
 */
public final class TagSectionListener implements TagsPanel.TagClickListener {
    public final FlowBlockListener listener;

    public TagSectionListener(FlowBlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTagClick(Tag tag) {
        if (listener != null) {
            listener.onFeedSectionSelected(new HomeFeedSection(tag));
        }
    }
}
