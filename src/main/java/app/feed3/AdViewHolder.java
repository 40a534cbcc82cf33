/*
 * Binds an advertisement row in the feed. The holder wraps a container view, and each full bind
 * replaces the container's content with a new view that the injected AdvertisementViewBuilder
 * builds from the item's config. The no-argument bind does nothing, so only the six-argument
 * overload shows an ad.
 */
package app.feed3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

import app.ads.AdvertisementViewBuilder;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.AdItem;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

public final class AdViewHolder extends ParallaxViewHolder<AdItem> {
    /**
     * This is the row's container. bind casts it to ViewGroup, so it must be a ViewGroup or bind
     * throws ClassCastException.
     */
    public final View rootView;
    public final AdvertisementViewBuilder advertisementViewBuilder;

    public AdViewHolder(View rootView, AdvertisementViewBuilder advertisementViewBuilder) {
        super(rootView);
        this.rootView = rootView;
        this.advertisementViewBuilder = advertisementViewBuilder;
    }

    @Override
    public void bind(Service service, AdItem model, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Each check throws if the named argument is null. pdfDocumentController is not checked
        // and may be null.
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");

        ViewGroup container = (ViewGroup) rootView;
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        // Each bind clears the container before adding the new ad view, so rebinding a recycled
        // holder shows only the current ad.
        container.removeAllViews();
        // Only the context and the item's config are passed. The Kotlin default mask 60 sets bits
        // 2 to 5, so the four nulls stand for the third through sixth builder parameters, which
        // take their default values.
        container.addView(AdvertisementViewBuilder.DefaultImpls.createView$default(
                        advertisementViewBuilder,
                        context,
                model.config,
                null,
                null,
                null,
                null, 60, null));
    }

    @Override
    public void bind() {}
}
