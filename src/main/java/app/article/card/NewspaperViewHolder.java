/*
 * Shows one publication card in a parallax list: a cover image over a background, a horizontal
 * list of the issue's back issues, and a favorite toggle. bind(...) stores the service, the issue
 * and its back issues, and observes catalog changes for the issue. It then sizes the card in
 * layoutCover and starts the cover load in loadCover; both read listLayout, so that must be set
 * first. Every subscription goes into disposables. The no-argument bind() clears them, along with
 * the image views, Glide targets, list adapter and cropBounds, so work started for an earlier item
 * is dropped.
 */
package app.article.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.catalog.db.FavoriteToggleTask;

import app.authorization.MultiCallback;
import app.callback.ActionHandler;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.gallery.ViewActionTask;
import thumbnails.ThumbnailGlideModule;
import com.bumptech.glide.request.target.Target;
import app.items.AdBlockItem;
import app.article3.ErrorConsumers;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.reading2.PageSelector;
import app.render.IssueImageRequest;
import app.resources.ScreenUtils;
import api.ImageUrlProvider;
import pdf.odyssey.PdfDocumentController;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.List;

public class NewspaperViewHolder extends ParallaxViewHolder<AdBlockItem> {
    public final String tag = NewspaperViewHolder.class.getSimpleName();

    /**
     * Size of the loaded cover; layoutCover takes the list item height from its aspect ratio and
     * keeps the list invisible until both sides are positive.
     */
    public final Rect cropBounds = new Rect();

    /**
     * Fixed card header and footer heights in pixels, added around the item height in layoutCover.
     */
    public final int headerHeight = ScreenUtils.dpToPx(62);
    public final int footerHeight = ScreenUtils.dpToPx(108);

    public AnimatedImageSwitcher background;
    public final View tintView;
    public final NewspaperListView newspaperList;

    public final TextView favoriteText;
    public final ImageView favoriteIcon;
    public final ProgressBar favoriteProgress;
    public View favoriteButton;

    public Service service;
    public CatalogItem publication;
    public List<CatalogItem> publications;
    public PageSelector listLayout;
    public FlowBlockListener itemListener;
    /**
     * The state the favorite button shows; a click sets it before the toggle task finishes.
     */
    public boolean isFavorite;

    public Target<?> backgroundTarget;
    public Target<?> foregroundTarget;
    /** The list's parallax shift so far; -1 until the first scroll. */
    public int scrollOffset = -1;
    public static final int DEFAULT_FLAG = 0;
    public CompositeDisposable disposables = new CompositeDisposable();

    public NewspaperViewHolder(View itemView) {
        super(itemView);

        background = (AnimatedImageSwitcher) itemView.findViewById(R.id.background);

        newspaperList = itemView.findViewById(R.id.newspaperListView);

        favoriteIcon = itemView.findViewById(R.id.favoriteIcon);
        favoriteText = itemView.findViewById(R.id.favoriteText);
        favoriteProgress = itemView.findViewById(R.id.favoriteProgress);
        tintView = itemView.findViewById(R.id.tintView);

        favoriteButton = itemView.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewspaperViewHolder owner = NewspaperViewHolder.this;

                // The requested state is the opposite of publication.isHighlighted, not of
                // isFavorite, and updateFavoriteState shows it at once at the end of onClick.
                boolean favorite = (!owner.publication.isHighlighted);
                owner.isFavorite = favorite;
                // The toggle runs on the io scheduler and its result reaches ViewActionTask on the
                // main thread; keeping it in disposables lets the next bind() cancel it.
                owner.disposables.add(
                        new FavoriteToggleTask(26)
                                .setFavorite(owner.service, (owner.publication.cid), favorite)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ViewActionTask(owner))
                );

                owner.updateFavoriteState();
            }
        });

        newspaperList.setListener(new NewspaperListView.PageSelectionListener() {
        });
    }

    @Override
    public void bind() {
        final Context context = itemView.getContext();

        // Cancels the catalog observation, favorite toggles and image-URL lookups started for the
        // previous item.
        disposables.clear();

        // Clearing the views and both Glide targets stops an unfinished load for the previous item
        // from drawing here.
        ThumbnailGlideModule.clearView(context, background.getBackgroundImage());
        ThumbnailGlideModule.clearView(context, background.getForegroundImage());

        ThumbnailGlideModule.clearTarget(context, foregroundTarget);
        foregroundTarget = null;

        ThumbnailGlideModule.clearTarget(context, backgroundTarget);
        backgroundTarget = null;

        // Dropping the adapter makes layoutCover build a fresh CatalogAdapter the next time it
        // shows the list.
        newspaperList.setAdapter(null);

        // With left and top at 0 this gives cropBounds zero width and height, so layoutCover hides
        // the list until new bounds are set.
        cropBounds.right = 0;
        cropBounds.bottom = 0;
    }

    @Override
    public void updateParallax(int offset) {
        // The list moves at half the scroll offset, and only the first value or a smaller one is
        // applied: offsets 80, 60, then 100 set translations 40, 30, then leave 30. scrollOffset
        // is not reset by bind().
        offset = offset / 2;

        if (scrollOffset == -1 || (scrollOffset > offset)) {
            scrollOffset = offset;
            newspaperList.setTranslationX(offset);
        }
    }

    @Override
    public void bind(
            final Service service,
            AdBlockItem item,
            FlowBlockListener itemListener,
            final PdfDocumentController controller,
            PageSelector listLayout,
            ArticleHtmlController.ViewMode mode
    ) {
        AdBlockItem newspaperItem = item;
        this.service = service;
        this.publication = (newspaperItem.issue);
        this.publications = (newspaperItem.backIssues);

        // The result arrives on the main thread through ActionHandler. An error is passed
        // to the consumer tagged with this class name.
        disposables.add(

                AppComponent4
                        .getInstance().getCatalogManager()
                        .observeNewspaper(newspaperItem.issue.cid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActionHandler(this), ErrorConsumers.errorConsumer(tag))
        );

        // listLayout has to be assigned before layoutCover and loadCover, which both read its
        // width.
        this.listLayout = (listLayout);
        this.itemListener = itemListener;

        isFavorite = publication.isHighlighted;

        updateFavoriteState();
        layoutCover();

        loadCover(publication, false);
    }

    public final void loadCover(final CatalogItem publication, final boolean forceRefresh) {
        final Context context = itemView.getContext();

        ThumbnailGlideModule.clearTarget(context, foregroundTarget);
        foregroundTarget = null;

        final IssueImageRequest request = new IssueImageRequest(publication);

        // The cover is requested at half the layout width, truncated: 1081 gives 540.
        request.width = ((int) (listLayout.width / 2d));

        final Service service = this.service;
        // Without a service, only the old target is cleared and no image is requested.
        if(service != null) {
            final CompositeDisposable disposables = this.disposables;
            // Image URLs arrive on the main thread and go to MultiCallback together with this
            // holder, the request and forceRefresh.
            final Single imageResult = ImageUrlProvider.getImagesUrl(service)
                    .observeOn(AndroidSchedulers.mainThread());
            final MultiCallback callback = new MultiCallback(NewspaperViewHolder.this, context, request, forceRefresh);
            final Consumer errorHandler = ErrorConsumers.errorConsumer(tag);
            final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, errorHandler);
            imageResult.subscribeWith(observer);
            // Adding the observer to disposables lets the no-argument bind() cancel a pending
            // lookup.
            disposables.add(observer);
        }


    }

    public final void layoutCover() {
        int width = listLayout.width;
        final Rect pad = new Rect();
        itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(pad);
        // padding is what the list later gets as itemWidth: the layout width less 20dp on each
        // side, divided by 1.25. If width is 1000 and dpToPx(20) is 40, this gives (1000 - 80) /
        // 1.25 = 736.
        int padding = ((int) (((width - (ScreenUtils.dpToPx(20) * 2)) / 1.25F)));
        // Without crop bounds, the height is what is left of the width after header and footer.
        // With them, it follows the cover's aspect ratio in float math: 736 with bounds 600 wide
        // and 800 high gives 981.
        int height = ((width - footerHeight - headerHeight));
        if (cropBounds.width() > 0 && cropBounds.height() > 0) {
            height = ((int) (padding * 1f * cropBounds.height() / cropBounds.width()));
        }

        int totalHeight = ((height + headerHeight + footerHeight));

        // The background and tint view cover header, item and footer, plus the top and bottom
        // padding of the shadow2 drawable.
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(width, totalHeight + pad.top + pad.bottom);
        background.setLayoutParams(backgroundLayoutParams);
        tintView.getLayoutParams().width = width;
        tintView.getLayoutParams().height = totalHeight + pad.top + pad.bottom;
        tintView.requestLayout();
        if (cropBounds.width() > 0 && cropBounds.height() > 0) {
            newspaperList.setVisibility(View.VISIBLE);
            NewspaperListView list = this.newspaperList;
            list.itemWidth = padding;
            list.itemHeight = height;
            list.snapHelper = itemListener;
            list.viewportMetrics = listLayout;
            // An existing adapter is reused; only its items are replaced, then refreshed in full.
            NewspaperListView.CatalogAdapter adapter = (NewspaperListView.CatalogAdapter) list.getAdapter();
            if (adapter == null) {
                adapter = list.new CatalogAdapter();
                list.setAdapter(adapter);
            }
            adapter.items = publications;
            adapter.notifyDataSetChanged();
        } else {
            // INVISIBLE rather than GONE keeps the list's space in the layout.
            newspaperList.setVisibility(View.INVISIBLE);
        }
    }


    public final void updateFavoriteState() {
        // Returns the progress and button to idle and picks icon and text from isFavorite.
        favoriteProgress.setVisibility(View.INVISIBLE);
        favoriteButton.setEnabled(true);
        favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        favoriteText.setText(isFavorite ? R.string.my_publication : R.string.add_my_publications);
    }
}
