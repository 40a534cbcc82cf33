/*
 * Lays out an article's images as a vertical stack of at most two thumbnail rows, with a "+N more"
 * badge when images are left out. setImages drops the cover, sorts the rest into portrait and
 * landscape lists and groups them into rows of one to three. It then inflates one thumbnail per
 * image, sizes it from the width passed in and loads the picture with Glide. Each layout size
 * change runs setImages again with the stored list and the new width. Subclasses can wrap each
 * thumbnail through addThumbnail.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

import app.article2.ArticleImage;
import app.common.UiHelpers;
import app.resources.ScreenUtils;

import imageloading.ImageRequestOptions;

import pdf.odyssey.PdfDocumentController;

import io.reactivex.disposables.CompositeDisposable;

public class ArticleImages extends LinearLayout {

    /**
     * Disposed on each rebuild and on detach, except in CommentsImages.
     */
    public CompositeDisposable imageCache = new CompositeDisposable();
    public PdfDocumentController pdfController;
    public ArticleImage coverImage;
    public List<ArticleImage> images = new ArrayList<>();
    /**
     * Rows from the last setImages call, in display order; getImages reads them.
     */
    public List<ImageRow> rows = new ArrayList<>();
    public OnImageClickListener listener;

    public static class ImageItem {
        public ArticleImage image;

        public ImageItem(ArticleImage image) {
            this.image = image;
        }
    }

    public static class ImageRow {
        public List<ImageItem> items = new ArrayList<>();

        public ImageRow(ArticleImage image) {
            items.add(new ImageItem(image));
        }

        public ImageRow() {
        }

        public void addImage(ArticleImage image) {
            items.add(new ImageItem(image));
        }
    }

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // Every reported layout change posts a full rebuild, so thumbnail widths follow the view's
        // new width. Posting runs it after the current layout pass finishes.
        addOnLayoutChangeListener(new RecyclerViewEx.SizeChangeListener() {
            @Override
            public void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                post(() -> {
                    setImages(images, coverImage, pdfController, getWidth());
                });
            }
        });
    }

    /**
     * Returns the widest image when useWidth is true, otherwise the one with the largest area. The
     * strict comparison keeps the earliest image on a tie. An empty list gives null. With remove
     * set, the winner is taken out of the list passed in.
     */
    public final ArticleImage pickImage(List<ArticleImage> images, boolean remove, boolean useWidth) {
        ArticleImage ret = null;
        for (ArticleImage img : images) {
            if (useWidth) {
                if (ret == null || ret.layoutRect.width < img.layoutRect.width) {
                    ret = img;
                }
            } else {
                if (ret == null || ret.layoutRect.width * ret.layoutRect.height < img.layoutRect.width * img.layoutRect.height) {
                    ret = img;
                }
            }
        }

        if (ret != null && remove) {
            images.remove(ret);
        }
        return ret;
    }

    /**
     * Stores the arguments, so later size changes can rebuild from them, then discards the current
     * views and rows before building new ones.
     */
    public void setImages(List<ArticleImage> images, ArticleImage cover, PdfDocumentController controller, int width) {
        this.images = images;
        this.pdfController = controller;
        this.coverImage = cover;

        imageCache.dispose();
        removeAllViews();
        rows = new ArrayList<>();

        // Removes the cover from the caller's own list, so the cover is never shown as a thumbnail
        // and is not counted in the "+N" total.
        images.remove(cover);

        if (images.isEmpty()) {
            return;
        }

        ArrayList<ArticleImage> portraitImages = new ArrayList<>();
        ArrayList<ArticleImage> horizImages = new ArrayList<>();

        for (ArticleImage img : images) {
            // A square image counts as portrait.
            if (img.layoutRect.height >= img.layoutRect.width) {
                portraitImages.add(img);
            } else {
                horizImages.add(img);
            }
        }

        // At most three rows are built here; a row holds one, two or three images
        while (rows.size() <= 2 && (!portraitImages.isEmpty() || !horizImages.isEmpty())) {
            // Exactly two images remain: one landscape and one portrait give [landscape,
            // portrait], otherwise both go in one row with portrait preferred.
            if (portraitImages.size() + horizImages.size() > 1 && portraitImages.size() + horizImages.size() <= 2) {
                ImageRow row = new ImageRow();
                if (horizImages.size() > 0 && portraitImages.size() > 0) {
                    row.addImage(horizImages.remove(0));
                    row.addImage(portraitImages.remove(0));
                }
                // Fills the row up to two items, taking portrait images first.
                for (int i = 0; i < 2; ++i) {
                    if (row.items.size() < 2) {
                        if (!portraitImages.isEmpty()) {
                            row.addImage(portraitImages.remove(0));
                        } else if (!horizImages.isEmpty()) {
                            row.addImage(horizImages.remove(0));
                        }
                    } else {
                        break;
                    }
                }
                rows.add(row);
            } else if (portraitImages.size() + horizImages.size() > 2 && (horizImages.isEmpty() || rows.size() % 3 != 0 || rows.size() == 0 || rows.get(rows.size() - 1).items.size() <= 1)) {
                if (portraitImages.size() >= 3) {
                    ImageRow row = new ImageRow();
                    // The widest portrait is placed in the middle, between the next two portraits
                    // in list order; for portraits [A, B, C, D] with C widest the row is [A, C,
                    // B].
                    row.addImage(pickImage(portraitImages, true, true));
                    row.items.add(0, new ImageItem(portraitImages.remove(0)));
                    row.items.add(2, new ImageItem(portraitImages.remove(0)));
                    rows.add(row);
                } else if (horizImages.size() >= 2) {
                    ImageRow row = new ImageRow();
                    row.addImage(horizImages.remove(0));
                    row.addImage(horizImages.remove(0));
                    rows.add(row);
                } else {
                    // Only one portrait with two others left can reach here, as two portraits plus
                    // one landscape, so the row becomes [landscape, portrait] and one portrait
                    // stays for the next pass.
                    if (portraitImages.size() + horizImages.size() > 1) {
                        ImageRow row = new ImageRow();
                        if (!horizImages.isEmpty()) {
                            row.addImage(horizImages.remove(0));
                        }
                        if (!portraitImages.isEmpty()) {
                            row.addImage(portraitImages.remove(0));
                        }
                        if (row.items.size() < 2 && !portraitImages.isEmpty()) {
                            row.addImage(portraitImages.remove(0));
                        }
                        rows.add(row);
                    }
                }
            } else if (!horizImages.isEmpty()) {
                // A single image remains; it gets a row to itself, chosen by largest area.
                rows.add(new ImageRow(pickImage(horizImages, true, false)));
            } else {
                rows.add(new ImageRow(pickImage(portraitImages, true, false)));
            }
        }

        // The loop can build three rows, but only two are shown.
        while (rows.size() > 2) {
            rows.remove(rows.size() - 1);
        }

        // The count includes images that were never put into a row, and it excludes the cover
        // already removed. For 7 images shown as rows of 3 and 2, count ends at 5, so the last
        // thumbnail reads "+2".
        int imgCount = images.size();
        int count = 0;

        Point displaySize = ScreenUtils.getDisplaySize(getContext());
        for (int i = 0; i < rows.size(); i++) {
            ImageRow row = rows.get(i);
            LinearLayout rowLayout = new LinearLayout(getContext(), null);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(rowLayout);

            for (int j = 0; j < row.items.size(); ++j) {
                ++count;

                View layout = LayoutInflater.from(getContext()).inflate(R.layout.article_image_thumbnail, rowLayout, false);
                ImageView galleryImg = layout.findViewById(R.id.image);

                // Only the last thumbnail of the last row carries the badge.
                if (j == row.items.size() - 1 && i == rows.size() - 1 && count < imgCount) {
                    ((TextView) layout.findViewById(R.id.txtCount)).setText("+" + String.valueOf(imgCount - count));
                    layout.findViewById(R.id.more).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.txtMore)).setText(getResources().getString(R.string.navigation_more).toLowerCase());
                }

                final ImageItem item = row.items.get(j);
                final ArticleImage image = item.image;
                // The click handler reads the image back from this tag.
                galleryImg.setTag(image);

                int spacing = ScreenUtils.dpToPx(5);

                int fixedHeight = ScreenUtils.dpToPx(103);
                // Splits the row width evenly after the gaps between items. In a three-item row
                // the middle one gains 20dp and each side loses 10dp, so the total stays the same.
                int scaledWidth = (width - spacing * (row.items.size() - 1)) / row.items.size();
                if (row.items.size() == 3) {
                    if (j == 1) {
                        scaledWidth += ScreenUtils.dpToPx(10) * 2;
                    } else {
                        scaledWidth -= ScreenUtils.dpToPx(10);
                    }
                }

                int scaledHeight = fixedHeight;
                // A lone image spans the full width and keeps its aspect ratio, capped at 90% of
                // the display height. Images more than three times wider than tall are capped at
                // 25%: width 1080, image 1200x300 gives 270, and a display 800 high caps it at
                // 200.
                if (row.items.size() == 1) {
                    scaledWidth = width;
                    scaledHeight = (int) (1.0f * width * image.layoutRect.height / image.layoutRect.width);
                    scaledHeight = Math.min(scaledHeight, (int) (displaySize.y * 0.9f));
                    float ratio = 1.0f * image.layoutRect.width / image.layoutRect.height;
                    if (ratio > 3) {
                        scaledHeight = Math.min(scaledHeight, (int) (displaySize.y * 0.25f));
                    }
                }

                LayoutParams lp = new LayoutParams(scaledWidth, scaledHeight);
                // Only items after the first get a left gap; every row gets a top gap.
                if (j > 0) {
                    lp.leftMargin = spacing;
                }
                lp.topMargin = spacing;

                addThumbnail(rowLayout, layout, lp);

                // The listener is read only while building, so one set later takes effect on the
                // next rebuild.
                if (listener != null) {
                    galleryImg.setOnClickListener(v -> listener.onImageClick((ArticleImage) v.getTag()));
                }

                Glide.with(galleryImg)
                        .load(UiHelpers.createLoader(null, image))
                        .apply(ImageRequestOptions.defaults())
                        .into(galleryImg);
            }
        }
    }

    /**
     * Hook that lets subclasses wrap each thumbnail before it is added to its row.
     */
    public void addThumbnail(ViewGroup rowLayout, View layout, LayoutParams lp) {
        rowLayout.addView(layout, lp);
    }

    /**
     * Lists only the images placed in rows, in row order; images counted in the "+N" badge are not
     * included.
     */
    public List<ArticleImage> getImages() {
        ArrayList<ArticleImage> result = new ArrayList<>();
        for (ImageRow row : rows) {
            for (ImageItem item : row.items) {
                result.add(item.image);
            }
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        // A CommentsImages keeps its disposables when detached.
        if (!(this instanceof CommentsImages)) {
            imageCache.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(ArticleImage image);
    }
}
