/*
 * Shows a gift campaign as a feed card: the full bind fills colors, cover image, texts, avatar,
 * buttons and an issue thumbnail from the campaign, and the no-argument bind resets those views
 * for reuse. The cover configuration lookup and the direct-link request are added to one
 * CompositeDisposable, and their results go to GiftCallback instances that write back into this
 * holder's fields. Both bind methods clear those subscriptions and dismiss the processing dialog
 * first, so work from an earlier binding is disposed before new work starts. fetchDirectLink shows
 * the processing dialog, and the link callbacks dismiss it.
 */
package app.article.card;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import analytics.ConfigMapper;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.PublicationItem;
import app.reading2.PageSelector;
import app.social.Campaign;
import app.social.ConfigHolder;
import app.system.SystemController;
import io.reactivex.disposables.CompositeDisposable;
import pdf.odyssey.PdfDocumentController;
import services.ServiceHolder;
import thumbnails.ThumbnailGlideModule;

public class GiftViewHolder extends ParallaxViewHolder {

    @SuppressWarnings("PointlessBitwiseExpression")
    public static final int NO_FLAGS = 0 << 0;

    public final Button shareButton;
    public final ImageView imageBackground;
    public final TextView shareDescription;
    public final TextView thumbnailTitle;
    public final View defaultLayout;
    public final View customLayout;
    public final View customShadow;
    public final NewspaperThumbnailView thumbnail;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userNameCustom;
    public final TextView userDescriptionCustom;
    public final View shareParent;
    public final Button shareButtonNotClaimed;
    public final TextView text;
    public final View giftContainer;
    public final Button openButton;
    /**
     * Holds the subscriptions of the current binding. It is cleared rather than disposed, so it
     * stays usable after each rebind.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The progress dialog now in use, or null after dismissDialog.
     */
    public volatile Dialog processingDialog;
    /**
     * The campaign of the current binding; GiftCallback also writes coverFileId and text back into
     * it.
     */
    public Campaign gift;
    public FlowBlockListener presenter;
    public Service service;
    /**
     * The cover URL last handed to Glide, which bind compares against to avoid reloading the same
     * image.
     */
    public String loadedImageUrl;

    public GiftViewHolder(View itemView) {
        super(itemView);
        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);
        imageBackground = itemView.findViewById(R.id.imageBackground);
        openButton = itemView.findViewById(R.id.open_button);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = itemView.findViewById(R.id.thumbnailTitle);
        avatarDefault = itemView.findViewById(R.id.avatarDefault);
        avatarCustom = itemView.findViewById(R.id.avatarCustom);
        userName = itemView.findViewById(R.id.user);
        userDescription = itemView.findViewById(R.id.userDescription);
        userNameCustom = itemView.findViewById(R.id.userCustom);
        userDescriptionCustom = itemView.findViewById(R.id.userDescriptionCustom);
        customShadow = itemView.findViewById(R.id.customShadow);
        shareParent = itemView.findViewById(R.id.share_parent);
        shareButton = itemView.findViewById(R.id.share_button);
        shareDescription = itemView.findViewById(R.id.share_description);
        shareButtonNotClaimed = itemView.findViewById(R.id.share_button_not_claimed);
        text = itemView.findViewById(R.id.text);

        // The thumbnail and the open button share one listener with code 0, and the two share
        // buttons get codes 1 and 2.
        View.OnClickListener clickListener = new SubscribeClickListener(this, 0);
        thumbnail.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);

        shareButton.setOnClickListener(new SubscribeClickListener(this, 1));
        shareButtonNotClaimed.setOnClickListener(new SubscribeClickListener(this, 2));
    }

    /**
     * Shows the buttons that follow the gift's claimed state (after the gift is claimed here):
     * share for a claimed gift, share-to-claim and open for one not claimed yet.
     */
    public void updateState() {
        // Nothing is updated until a bind has set a gift.
        if (gift == null) {
            return;
        }
        shareParent.setVisibility(gift.canShare && gift.claimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed ? View.VISIBLE : View.GONE);
        // The open button appears only for a campaign whose status is 40 that the user cannot
        // manage and has not claimed.
        openButton.setVisibility(gift.status == 40 && !gift.canManage && !gift.claimed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind() {
        // Resets the card for reuse but leaves gift as it was.
        presenter = null;
        avatarDefault.reset();
        avatarCustom.reset();
        dismissDialog();
        disposables.clear();
        ThumbnailGlideModule.clearView(itemView.getContext(), imageBackground);
        // Forgetting the loaded URL makes the next bind reload the cover, even for the same
        // campaign.
        loadedImageUrl = null;
        thumbnail.clear();
    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener presenter, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // The item must be a PublicationItem; any other FeedItem fails with ClassCastException.
        gift = ((PublicationItem) item).publication;

        this.service = service;

        // Subscriptions from the previous binding are dropped before any new one is added.
        disposables.clear();
        dismissDialog();

        this.presenter = presenter;

        // A non-empty coverFileId selects the custom layout with a background image, and an empty
        // one selects the default layout. The avatar in the hidden layout is reset, so only the
        // visible one keeps a user.
        boolean isCustom = !TextUtils.isEmpty(gift.coverFileId);

        defaultLayout.setVisibility(isCustom ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(isCustom ? View.VISIBLE : View.GONE);

        AvatarView avatarView = isCustom ? avatarCustom : avatarDefault;

        if (isCustom) {
            avatarDefault.reset();
        } else {
            avatarCustom.reset();
        }

        int backgroundColor = Color.WHITE;
        if (!TextUtils.isEmpty(gift.background)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. ORing
            // in 0xFF000000 forces full opacity, so a parsed 0x80336699 becomes 0xFF336699.
            backgroundColor = Color.parseColor(gift.background) | 0xFF000000;
        }
        giftContainer.setBackgroundColor(backgroundColor);

        // The shadow fades from the background's RGB at zero alpha at the top (0x00336699) to the
        // opaque color at the bottom (0xFF336699).
        customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor & 0x00FFFFFF, backgroundColor}));

        if (TextUtils.isEmpty(gift.coverFileId)) {
            ThumbnailGlideModule.clearView(itemView.getContext(), imageBackground);
            imageBackground.setVisibility(View.GONE);
            loadedImageUrl = null;
        } else {
            imageBackground.setVisibility(View.VISIBLE);
            // The configuration lookup runs only when the cover differs from the one already
            // loaded, and GiftCallback action 1 then builds the full URL and loads it. An error
            // from the configuration source goes to RxJava's missing-error handling.
            if (!this.gift.coverFileId.equals(loadedImageUrl)) {
                disposables.add(ConfigHolder
                    .getHolder()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new GiftCallback(this, 1), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            }
        }

        for (TextView t : new TextView[]{text, userName, userDescription, userNameCustom, userDescriptionCustom, shareDescription}) {
            t.setTextColor(gift.textColor);
        }

        text.setText(gift.text);

        // Both description views get the motto, and both are hidden when it is empty.
        for (TextView t : new TextView[]{userDescription, userDescriptionCustom}) {
            t.setText(gift.motto);
            t.setVisibility(TextUtils.isEmpty(gift.motto) ? View.GONE : View.VISIBLE);
        }

        shareParent.setVisibility(gift.canShare && gift.claimed ? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed ? View.VISIBLE : View.GONE);
        openButton.setVisibility(gift.status == 40 && !gift.canManage && !gift.claimed ? View.VISIBLE : View.GONE);

        for (Button b : new Button[]{shareButton, openButton}) {
            // A set buttonsColor is parsed with Color.parseColor; otherwise the reader green
            // resource color is used for both buttons.
            b.setBackgroundColor(TextUtils.isEmpty(gift.buttonsColor) ? itemView.getContext().getResources().getColor(R.color.reader_main_green) : Color.parseColor(gift.buttonsColor));
        }
        // For example, 5 claims left on an unclaimed campaign with status 40 puts a bold 5 into
        // the copies_left string; every other case shows the open-issue label.
        if (gift.claimsRemaining > 0 && gift.status == 40 && !gift.claimed) {
            String format = AppComponent4.getInstance().appContext.getString(R.string.copies_left, "<b>" + gift.claimsRemaining + "</b>");
            thumbnailTitle.setText(Html.fromHtml(format));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        userName.setText(gift.nickname);
        userNameCustom.setText(gift.nickname);
        avatarView.setUser(gift.nickname, gift.photoUrl);

        boolean hasOpenPaperThumbnail = false;
        // Only gift type 1 with an issue gets a page thumbnail; any other gift has it cleared
        // below.
        if (gift.giftType == 1 && gift.giftIssue != null) {
            GiftThumbnailProvider thumbnailProvider = new GiftThumbnailProvider(this, gift.giftIssue);

            thumbnailProvider.width = pageSelector.width;
            // Height starts at half the selector's height and shrinks to keep the first page's
            // shape. With width 1080, selector height 1920 and a 1000 by 800 first page, 800 × 1.0
            // × 1080 / 1000 gives 864, which is below 960 and wins.
            int height = pageSelector.height / 2;
            if (gift.firstPageWidth > 0 && gift.firstPageHeight > 0) {
                int calculatedHeight = (int) (gift.firstPageHeight * 1.0f * pageSelector.width / gift.firstPageWidth);
                height = Math.min(height, calculatedHeight);
            }
            thumbnail.bind(pageSelector.width, height, thumbnailProvider);
            thumbnail.requestLayout();
            hasOpenPaperThumbnail = true;
        }

        if (!hasOpenPaperThumbnail) {
            thumbnail.clear();
        }
    }

    /**
     * Dismisses the dialog if it is showing, and clears the reference either way, so a dialog that
     * was cancelled or hidden is not reused.
     */
    public final void dismissDialog() {
        if (processingDialog != null) {
            if (processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            processingDialog = null;
        }
    }

    public final void showProcessingDialog() {
        // A new dialog is created only when none is showing, so repeated calls while one is up
        // keep that one.
        if (processingDialog == null || !processingDialog.isShowing()) {
            processingDialog = AppComponent4.getInstance().getTimeProvider().createProgressDialog(itemView.getContext(), "",
                AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
            processingDialog.setCanceledOnTouchOutside(true);
            processingDialog.setOnCancelListener(new SystemController(this));
        }
    }

    public final void fetchDirectLink() {
        showProcessingDialog();
        // Needs a bound gift for its campaign id. The response is mapped to a URL and delivered on
        // the main thread to GiftCallback 2, which shares it, while an error goes to GiftCallback
        // 3, which shows a toast; both dismiss the dialog. The subscription is added to
        // disposables, so a rebind clears it.
        disposables.add(new RestRequest(ServiceHolder.getCurrent(), String.format("v1/gifts/%s/directlink/", this.gift.campaignId)).get().map(app.mapping.ResponseMapper.urlMapper).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GiftCallback(this, 2), new GiftCallback(this, 3)));
    }

}
