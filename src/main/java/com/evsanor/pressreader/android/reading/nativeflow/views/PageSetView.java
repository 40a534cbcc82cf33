/*
 * Shows newspaper page thumbnails. A single page goes full-width into an elevated CardView, and
 * several pages go into a horizontal RecyclerView whose adapter builds one CardView per page. Both
 * paths use addPageView, which resolves a thumbnail URL pattern, sizes and loads the image with
 * Glide, optionally overlays the publication label, and wires a click that opens the issue.
 * showPages stores the opener listener that these clicks later read, so it must run before any
 * thumbnail is tapped.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ImageUrlProvider;

import app.common.NetworkUtils;
import app.common.UrlBuilder;
import app.decoration.SectionDividerDecoration;
import app.dispatch.Logger;
import app.feed.FlowBlockListener;
import app.home2.RecycleAwareAdapter;
import app.home2.ViewHolderBase;
import app.imagetransform.TopCropTransformation;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;
import app.social.PageMeta;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import services.ServiceHolder;

import thumbnails.ThumbnailGlideModule;

import java.util.List;

public class PageSetView extends FrameLayout {

    /**
     * Height cap in pixels for any thumbnail, and for the strip's page height in showPages.
     */
    public static final int maxImageSize = ScreenUtils.dp(400);

    /**
     * Read only when showPages builds the strip's decoration, so a change shows after the next
     * showPages call.
     */
    public boolean outerPaddingNeeded = true;

    /**
     * Set by showPages and read at click time by every thumbnail listener.
     */
    public FlowBlockListener newspaperOpener;
    /**
     * Holds the image from the single-page path, or null when no URL pattern was available.
     */
    public ImageView singlePage;
    public final UrlBuilder imageUrlBuilder = new UrlBuilder();

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null without touching the container when there is no connection, no service or an
     * empty URL pattern. Otherwise it adds the image, and optionally a bottom label, to the
     * container and returns the image.
     */
    public final ImageView addPageView(final PageMeta meta, boolean isFullWidth, boolean showInfo, PageSelector pageInfo, ViewGroup container) {
        Service service = ServiceHolder.get();
        // blockingGet waits on the calling thread until the service yields the thumbnail URL
        // pattern.
        String imgPattern = NetworkUtils.isConnected() && service != null
                ? ImageUrlProvider.getThumbnailUrl(service).blockingGet()
                : null;

        if (TextUtils.isEmpty(imgPattern))
            return null; // can't download anyway

        ImageView img = new ImageView(getContext());

        int imgFullWidth = meta.widthPx;

        // Full-width pages take the selector's width minus the container's side padding and
        // dp(30). Other pages use the page's own display width.
        int imgMaxWidth = isFullWidth ? pageInfo.width - container.getPaddingLeft() - container.getPaddingRight() - ScreenUtils.dp(30) : meta.pageWidth;
        int imgWidth = imgMaxWidth;
        // Keeps the page's aspect ratio. For example, widthPx 1000, width 300 and scaled height
        // 1500 give height 450.
        int imgHeight = (int)(imgWidth * 1.0f / imgFullWidth * meta.getScaledPageHeight());
        // With a cap of 400 px, the 450 px example becomes 400 px high. A non-full-width page
        // shrinks to (int)(400/450*300) = 266 px wide, while a full-width page keeps 300 px.
        if (imgHeight > maxImageSize) {
            // cap the height, scaling the width down for non-full-width pages
            if (!isFullWidth)
                imgMaxWidth = (int)(maxImageSize * 1.0f / imgHeight * imgWidth);
            imgWidth = imgMaxWidth;
            imgHeight = maxImageSize;
        }
        // The width parameter is the page's full pixel width rather than the displayed width, so
        // resizing happens on the Glide side below.
        String url = imageUrlBuilder.buildUrl(imgPattern, new UrlBuilder.Parameters(
                meta.cid,
                meta.pageNumber,
                null,
                meta.issueDateCompact,
                meta.issueVersion,
                null,
                imgFullWidth,
                null,
                meta.ticket));

        RequestBuilder<Drawable> builder = Glide.with(img.getContext())
                .load(url);

        // Full-width images are top-cropped to fit the capped box. Other images are decoded at
        // exactly the computed width and height.
        if (isFullWidth) {
            builder.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        } else {
            builder.apply(new RequestOptions().override(imgWidth, imgHeight));
        }
        builder.into(img);

        container.addView(img, new LinearLayout.LayoutParams(imgWidth, imgHeight));

        // The label is added to the container after the image, with bottom gravity and the image's
        // width, so it overlays the bottom 40dp of the thumbnail.
        if (showInfo) {
            View view = LayoutInflater.from(img.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView)view.findViewById(R.id.issue)).setText(meta.publicationName);
            ((TextView)view.findViewById(R.id.issue_date)).setText(meta.displayIssueDate);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, ScreenUtils.dp(40));
            params.gravity = Gravity.BOTTOM;
            container.addView(view, params);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A date that does not parse, or an opener that was never set, throws. Both cases
                // end in the catch, which only logs.
                try {

                    NewspaperInfo newspaper = new NewspaperInfo();
                    // The new NewspaperInfo carries the page's cid as title, the parsed compact
                    // issue date, and the page number in flags.
                    newspaper.title = meta.cid;
                    newspaper.issueDate = PageMeta.FILE_DATE_FORMAT.parse(meta.issueDateCompact);
                    newspaper.flags = meta.pageNumber;

                    newspaperOpener.onNewspaperSelected(newspaper, true);
                } catch (Exception ex) {
                    Logger.error("PageSetView", "can't open newspaper " + meta.cid + " from " + meta.issueDateCompact + " : " + ex.getMessage());
                }
            }
        });
        return img;
    }

    public void showPages(List<PageMeta> pages, int maxHeight, boolean reverseLayout, boolean showInfo, FlowBlockListener newspaperOpener, PageSelector pageInfo) {
        // Clears earlier content so repeated calls never stack views. An empty list therefore
        // leaves this view blank.
        removeAllViews();
        this.newspaperOpener = newspaperOpener;

        if (pages.isEmpty())
            return;
        // Exactly one page takes the card path. Two or more take the horizontal list.
        boolean showAsSingle = pages.size() == 1;

        CardView singleContainer;
        singleContainer = null;

        if (showAsSingle) {
            Context ctx = getContext();
            singleContainer = new CardView(ctx);
            ViewCompat.setElevation(singleContainer, ScreenUtils.dp(2));
            singleContainer.setUseCompatPadding(true);
            addView(singleContainer);
        }

        if (showAsSingle) {
            // Full width with no size override, so the image is top-cropped inside the card.
            singlePage = addPageView(pages.get(0), true, showInfo, pageInfo, singleContainer);
        } else {
            RecyclerViewEx recyclerView;
            recyclerView = new RecyclerViewEx(getContext(), null);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    //default params are MATCH_PARENT, MATCH_PARENT, we must set them to WRAP_CONTENT,
                    // or our ViewHolder's itemView will have the size of RecyclerView
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            // Reversed layout fills the strip from the right. The same flag is passed to the
            // decoration so spacing follows that order.
            layoutManager.setReverseLayout(reverseLayout);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new PageAdapter(pages, pageInfo));
            SectionDividerDecoration decoration;
            // The two decorations differ only in their last argument, chosen by
            // outerPaddingNeeded.
            if (outerPaddingNeeded) {
                decoration = new SectionDividerDecoration(reverseLayout, ScreenUtils.dp(20), pages, 0);
            } else {
                decoration = new SectionDividerDecoration(reverseLayout, ScreenUtils.dp(20), pages, 1);
            }
            recyclerView.addItemDecoration(decoration);
            // Clamps the strip height to the image cap. For example, with a 400 px cap, maxHeight
            // 600 gives 400 and maxHeight 300 gives 300. The total then adds the same dp(20) given
            // to the decoration.
            int pageHeight = maxHeight > maxImageSize ? maxImageSize : maxHeight;
            int totalHeight = pageHeight + ScreenUtils.dp(20);
            addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight));
        }
    }

    /**
     * Wraps a CardView that is recreated per item. image holds the last thumbnail added to the
     * card, or null.
     */
    public class PageViewHolder extends ViewHolderBase {

        public CardView card;
        public ImageView image;

        public PageViewHolder(View view) {
            super(view);
            // The cast holds because onCreateViewHolder only ever passes a CardView.
            card = (CardView)view;
            ViewCompat.setElevation(card, ScreenUtils.dp(4));
        }

        @Override
        public void bind() {
            // Clears any pending or shown Glide load on the previous thumbnail before the holder
            // is reused. It is skipped when addPageView returned null.
            if (image != null) {
                ThumbnailGlideModule.clearView(getContext(), image);
            }
        }
    }

    /**
     * Keeps the page list by reference, so later changes to that list show on the next bind.
     */
    public class PageAdapter extends RecycleAwareAdapter {

        public List<PageMeta> items;
        public PageSelector pageInfo;

        public PageAdapter(List<PageMeta> items, PageSelector pageInfo) {
            this.items = items;
            this.pageInfo = pageInfo;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            PageViewHolder holder;

            CardView card = new CardView(getContext());
            holder = new PageViewHolder(card);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Every holder comes from onCreateViewHolder, so the cast holds.
            PageViewHolder pageHolder = (PageViewHolder) holder;
            PageMeta meta = items.get(position);

            // The card's older children are removed, then a new ImageView is added on every
            // bind. Only the first item shows the info label.
            pageHolder.card.removeAllViews();
            // Item pages are never full width, so each gets an exact-size decode capped at
            // maxImageSize. May store null when no URL pattern is available.
            pageHolder.image = addPageView(meta, false, position == 0, pageInfo, pageHolder.card);
        }
    }

    public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
        this.outerPaddingNeeded = outerPaddingNeeded;
    }
}
