/*
 * Defers an interest cell's image request until just before the cell draws, when its width is
 * known. On its first pre-draw it unregisters itself. If the cell still carries the captured tag,
 * it retags the cell with the interest id and, when the interest has an image id, resolves an
 * image URL and hands it to a SearchCellConsumer. The cell tag is the guard shared along this
 * path: the consumer and later the bitmap setter each compare it again before acting.
 */
package app.publications.handlers;

import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell;

import app.model.Interest;
import app.social.ConfigHolder;
import catalog.ImageUrlMapper;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

public final class CellPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SearchResultsInterestCell cell;
    public final int tag;
    public final InterestImageLoader owner;
    public final Interest publication;

    public CellPreDrawListener(SearchResultsInterestCell cell, int tag, InterestImageLoader owner, Interest publication) {
        this.cell = cell;
        this.tag = tag;
        this.owner = owner;
        this.publication = publication;
    }

    @Override
    public boolean onPreDraw() {
        // Removing first means this runs once per registration, whatever the tag check below
        // decides.
        this.cell.getViewTreeObserver().removeOnPreDrawListener(this);
        if (Intrinsics.areEqual(this.cell.getTag(), this.tag)) {
            InterestImageLoader owner = this.owner;
            SearchResultsInterestCell cell = this.cell;
            Interest publication = this.publication;
            Objects.requireNonNull(owner);
            int interestId = publication.interestId;
            // From here on the cell is keyed by interest id, the value SearchCellConsumer and
            // CellBitmapSetter compare against.
            cell.setTag(Integer.valueOf(interestId));
            if (publication.imageId != null) {
                // Layout has finished by pre-draw, so the width is real here; it is passed both to
                // the URL mapping and to the image load.
                final int width = cell.getWidth();
                // Adding the subscription to the loader's composite lets the owner dispose all
                // pending lookups together.
                CompositeDisposable compositeDisposable = owner.disposables;
                io.reactivex.Observable<ConfigHolder> holder = ConfigHolder.getHolder();
                Objects.requireNonNull(holder);
                // The URL is resolved off the config holder's first value with the cell width,
                // delivered on the main thread, and errors go to the error consumer.
                compositeDisposable.add(holder.elementAtOrError(0L).map(new ImageUrlMapper(publication, width)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SearchCellConsumer(cell, interestId, owner, width), io.reactivex.internal.functions.Functions.ERROR_CONSUMER));
            }
        }
        // Returning true lets the current frame go ahead and draw.
        return true;
    }
}
