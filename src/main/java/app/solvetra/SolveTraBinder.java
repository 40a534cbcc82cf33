/*
 * Fills a SolveTra cell from an IssueMetadata: click handling, title, free ribbon, selection state
 * and cover image. The selection listener, set from outside, answers whether a publication is
 * selected and also extends ImageLoader.ImageFetcher. When the listener is null, every cell shows
 * as not selected. bind resets the cell's image before starting a new load, so a reused cell does
 * not keep showing the previous cover while the new one loads.
 */
package app.solvetra;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.actions.ClickDispatcher;
import app.common.IssueMetadata;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.onboarding.SolveTra;

public class SolveTraBinder {
    public PublicationSelectionListener selectionListener;
    public ImageLoader imageLoader = new ImageLoader();

    public interface PublicationSelectionListener extends ImageLoader.ImageFetcher {
        boolean isSelected(IssueMetadata issueMetadata);

        void onPublicationSelected(IssueMetadata issueMetadata);
    }

    public void bind(SolveTra solveTra, IssueMetadata issueMetadata) {
        Intrinsics.checkNotNullParameter(solveTra, "cell");
        Intrinsics.checkNotNullParameter(issueMetadata, "publication");
        solveTra.setOnClickListener(new ClickDispatcher(this, issueMetadata, solveTra));
        solveTra.resetImage();
        String title = issueMetadata.getTitle();
        // A missing title shows as an empty name.
        if (title == null) {
            title = "";
        }
        solveTra.setName(title);
        boolean isFree = issueMetadata.isFree();
        View view = solveTra.ribbon;
        if (view != null) {
            // The ribbon is visible for free issues and gone otherwise; a cell without a ribbon
            // view skips this step.
            view.setVisibility(isFree ? 0 : 8);
        }
        updateSelection(solveTra, issueMetadata);
        // The image key is built from the cid alone, with no date.
        NewspaperInfo ofTitleAndDate = NewspaperInfo.ofTitleAndDate(issueMetadata.getCid(), null);
        imageLoader.loadImage(solveTra.getImage(), ofTitleAndDate, new CellBitmapSetter(solveTra));
    }

    /**
     * This can be called on its own to refresh the highlight after the selection changes, without
     * rebinding the whole cell.
     */
    public final void updateSelection(SolveTra solveTra, IssueMetadata issueMetadata) {
        boolean selected;
        PublicationSelectionListener publicationSelectionListener = this.selectionListener;
        if (publicationSelectionListener == null) {
            selected = false;
        } else {
            selected = publicationSelectionListener.isSelected(issueMetadata);
        }
        solveTra.setSelected(selected);
    }
}
