package app.thumbnailevents;

import app.catalog.issue.IssueItemBase;
import app.events2.TrialEligibilityInfo;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.functions.Consumer;

/**
 * A change of trial eligibility can change the ribbon (for example a free sample), so the bound
 * thumbnail redraws it.
 */
public final class ThumbnailEventConsumer implements Consumer<TrialEligibilityInfo> {
    public final ThumbnailView view;
    public final IssueItemBase model;

    public ThumbnailEventConsumer(ThumbnailView view, IssueItemBase model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void accept(TrialEligibilityInfo info) {
        view.updateRibbon(model);
    }
}
