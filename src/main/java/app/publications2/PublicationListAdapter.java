/*
 * List-mode publication adapter that reuses another adapter's settings but shows publications as
 * PublicationListItemView rows with square cropped thumbnails. Publication items are bound through
 * createItem here; every other item type falls back to the base adapter's binding.
 */
package app.publications2;

import android.content.Context;
import android.view.ViewGroup;

import app.catalog.issue.CroppedThumbnail;
import app.resources.ScreenUtils;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class PublicationListAdapter extends PublicationAdapter {
    @NotNull
    @Override
    public ThumbnailView createThumbnailView(@NotNull ViewGroup parent) {
        final Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // Overrides the base view factory so the rows created are PublicationListItemView, which
        // onBindViewHolder casts to.
        return new PublicationListItemView(context, null);
    }

    public PublicationListAdapter(@NotNull PublicationAdapter base) {
        // The third argument is fixed at false instead of being taken from base.matchWidth.
        super(base.baseUrl, base.pageSize, false, base.subscription,
                base.filterMode, base.downloadHandler, base.readingStatus);
        Intrinsics.checkNotNullParameter(base.baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(base.pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(base.subscription, "subscription");
        Intrinsics.checkNotNullParameter(base.filterMode, "mode");
    }

    @Override
    public void onBindViewHolder(@NotNull PublicationViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads the current list directly, so the position must lie within it.
        final HubItemView<?> item = getCurrentList().get(position);
        if (item instanceof HubItemView.Publication) {
            final CatalogItem newspaper = ((HubItemView.Publication) item).firstItem().getNewspaper();
            final CroppedThumbnail model = createItem(newspaper);
            ((PublicationListItemView) holder.itemView).bind(model);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @NotNull
    @Override
    public CroppedThumbnail createItem(@NotNull CatalogItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // Thumbnails are a fixed 80 dp square converted to pixels, with the selection and compact
        // flags read each time an item is created.
        return new CroppedThumbnail(newspaper, subscription, baseUrl,
                ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80),
                isSelected, isCompact);
    }
}
