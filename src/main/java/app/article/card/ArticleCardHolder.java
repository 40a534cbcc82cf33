/*
 * Binds an article card in a feed list: it resolves the card's views once, then fills them from an
 * ArticleItem on each bind. bind stores the service, calls bindCard for the title, counters, tags,
 * byline or issue status, preview text, lead image and downloaded icon, then fills the social info
 * area and finally calls onBindCallback. The lead image is sized by computeImageLayoutParams and
 * loaded by loadTopImage, either at once or after layout through a posted task. The social area
 * caches its content by setting the shown SocialData or HomeFeedSection as its tag, so a rebind
 * with equal data keeps the existing child views. clearImage runs at the start of every card bind
 * so a recycled holder does not keep a stale picture.
 */
package app.article.card;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialInfoBookmark;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.AvatarView;

import app.collections.CommentThreadAdapter;
import app.common.UiHelpers;
import app.di.AppComponent4;
import dispatch.ArticleLayoutTask;
import app.feed.FlowBlockListener;
import app.imagetransform.TopCropInsideTransformation;
import app.imagetransform.VideoLogoTransformation;
import images.TopImageClickListener;
import app.items.ArticleItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import listeners.SingleClickListener;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Issue;
import app.article2.MediaArticle;
import app.article2.TextBlock;
import app.navigation.MenuContract;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import app.reading2.TextStyles;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import app.social.Comment;
import social.SocialData;
import app.article.ArticleSizes;
import app.article.TextStyler;
import thumbnails.ThumbnailGlideModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import android.util.TypedValue;

/**
 * Recycled view holder for one article card; any view field may be null because findViewById
 * returns null when a layout lacks that id, so every use is guarded except image, which
 * computeImageLayoutParams and loadTopImage use directly.
 */
public class ArticleCardHolder extends ParallaxViewHolder<ArticleItem> {

    public final AppConfig appConfiguration;
    public final ImageView image;
    public final View imageContainer;
    public final View divider;
    public final TextView description;
    public final ImageView downloadedIcon;
    public final TextView title;
    public final TextView commentsCount;
    public final TextView commentsCaption;
    public final TextView similarCount;
    public final TextView similarCaption;
    public final TextView status;
    public final TextView statusLine2;
    public final AvatarView avatar;
    public final View statusFrame;
    public final View articleStatusLine;
    public final TagsPanel tagsPanel;
    public final ViewGroup socialInfoBody;
    public final View socialInfoInfo;
    public final TextView socialInfoText;
    public final ImageView socialInfoIcon;
    public final SocialInfoBookmark bookmarkView;
    public final ImageView contextMenuImage;
    public final CommentThreadAdapter.CommentViewHolder commentPreviewHolder;
    /**
     * Item most recently passed to bindCard; the bookmark branch of bind writes socialInfoVisible
     * back into it, and the next bindCard reads that flag to show or hide the info header.
     */
    public ArticleItem cardModel;
    /**
     * Set at the start of bind and read by bindCommentsPreview to pick the avatar name and
     * language for the write-comment row.
     */
    public Service service;
    /**
     * Invoked with this holder as the last step of bind, after every view has been filled.
     */
    public Function1<? super ArticleCardHolder, Unit> onBindCallback;

    public static final int NONE = 0;

    /**
     * Value holder for a view's new and old edges, with field-wise equality and a 31-multiplier
     * hash.
     */
    public static final class LayoutState {

        public final int left;

        public final int top;

        public int right;

        public final int bottom;

        public final int oldLeft;

        public final int oldTop;

        public int oldRight;

        public final int oldBottom;

        public LayoutState(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.oldLeft = oldLeft;
            this.oldTop = oldTop;
            this.oldRight = oldRight;
            this.oldBottom = oldBottom;
        }

        /**
         * Passes mask 255, which has all eight low bits set, so all eight edges end up zero.
         */
        public LayoutState() {
            this(0, 0, 0, 0, 0, 0, 0, 0, 255);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof LayoutState) {
                LayoutState layoutState = (LayoutState) obj;
                return this.left == layoutState.left && this.top == layoutState.top && this.right == layoutState.right && this.bottom == layoutState.bottom && this.oldLeft == layoutState.oldLeft && this.oldTop == layoutState.oldTop && this.oldRight == layoutState.oldRight && this.oldBottom == layoutState.oldBottom;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the eight fields in declaration order, each step multiplying by 31 and
            // adding the next field; for example all zero except oldRight 1 gives 31, and all zero
            // except oldBottom 5 gives 5.
            return (((((((((((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom) * 31) + this.oldLeft) * 31) + this.oldTop) * 31) + this.oldRight) * 31) + this.oldBottom;
        }

        @Override
        public String toString() {
            return "LayoutState(left=" + this.left
                    + ", top=" + this.top
                    + ", right=" + this.right
                    + ", bottom=" + this.bottom
                    + ", oldLeft=" + this.oldLeft
                    + ", oldTop=" + this.oldTop
                    + ", oldRight=" + this.oldRight
                    + ", oldBottom=" + this.oldBottom
                    + ')';
        }

        // Each set bit of mask replaces the matching argument with zero.
        public LayoutState(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom, int mask) {
            // Mask bit values go 1, 2, 4 ... 128 in argument order; for example mask 5 zeroes left
            // and right and keeps the other six arguments.
            left = (mask & 1) != 0 ? 0 : left;
            top = (mask & 2) != 0 ? 0 : top;
            right = (mask & 4) != 0 ? 0 : right;
            bottom = (mask & 8) != 0 ? 0 : bottom;
            oldLeft = (mask & 16) != 0 ? 0 : oldLeft;
            oldTop = (mask & 32) != 0 ? 0 : oldTop;
            oldRight = (mask & 64) != 0 ? 0 : oldRight;
            oldBottom = (mask & 128) != 0 ? 0 : oldBottom;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.oldLeft = oldLeft;
            this.oldTop = oldTop;
            this.oldRight = oldRight;
            this.oldBottom = oldBottom;
        }
    }

    public ArticleCardHolder(View view) {
        super(view);
        // Configuration captured once per holder; bindCard reads its comment and similar-article
        // switches on every bind.
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        this.appConfiguration = appConfig;
        this.image = (ImageView) view.findViewById(R.id.image);
        this.divider = view.findViewById(R.id.divider);
        this.contextMenuImage = (ImageView) view.findViewById(R.id.image_contextMenu);
        this.tagsPanel = (TagsPanel) view.findViewById(R.id.tags_panel);
        View titleView = view.findViewById(R.id.title);
        this.title = (TextView) titleView;
        this.description = (TextView) view.findViewById(R.id.description);
        this.status = (TextView) view.findViewById(R.id.status);
        this.avatar = (AvatarView) view.findViewById(R.id.status_avatar);
        this.statusFrame = view.findViewById(R.id.status_frame);
        this.statusLine2 = (TextView) view.findViewById(R.id.status_line2);
        // Layouts without an image container use the image itself.
        View containerView = view.findViewById(R.id.image_container);
        // Falls back to the image so later visibility changes on imageContainer still hide or show
        // the picture.
        this.imageContainer = containerView != null ? containerView : this.image;
        this.downloadedIcon = (ImageView) view.findViewById(R.id.downloadedIcon);
        this.commentsCount = (TextView) view.findViewById(R.id.status_comments);
        this.similarCount = (TextView) view.findViewById(R.id.status_similar);
        this.commentsCaption = (TextView) view.findViewById(R.id.status_comments_caption);
        this.similarCaption = (TextView) view.findViewById(R.id.status_similar_caption);
        this.socialInfoBody = (ViewGroup) view.findViewById(R.id.social_info_body);
        this.socialInfoInfo = view.findViewById(R.id.social_info_info);
        this.socialInfoIcon = (ImageView) view.findViewById(R.id.social_info_icon);
        this.socialInfoText = (TextView) view.findViewById(R.id.social_info_text);
        this.articleStatusLine = view.findViewById(R.id.article_status_line);
        // Built in code rather than found in the layout; bind adds it to socialInfoBody only when
        // there is a bookmark to show.
        this.bookmarkView = new SocialInfoBookmark(view.getContext());
        // Default callback so bind can invoke it without a null check.
        this.onBindCallback = NoOpArticleAction.INSTANCE;
        // Inflated against socialInfoBody for its layout params but not attached;
        // bindCommentsPreview adds this single reused view each time it is needed.
        CommentThreadAdapter.CommentViewHolder viewHolder = new CommentThreadAdapter.CommentViewHolder(LayoutInflater.from(view.getContext()).inflate(R.layout.article_comments_comment_preview, this.socialInfoBody, false));
        this.commentPreviewHolder = viewHolder;
    }

    /**
     * Item clicks go straight to the listener with the whole card view, so the listener receives
     * the view the user touched.
     */
    public static final void handleItemClick(ArticleCardHolder holder, Article article, FlowBlockListener flowBlockListener) {
        flowBlockListener.onArticleClick(article, holder.itemView);
    }

    /**
     * Shows one comment as a preview inside socialInfoBody, replacing whatever it held, and wires
     * its clicks; does nothing when the layout has no social body.
     */
    public final void bindCommentsPreview(Comment comment, FlowBlockListener flowBlockListener) {
        if (this.socialInfoBody == null) {
            return;
        }
        // Removing all children first keeps the reused preview view from being added twice, which
        // would throw since it already has a parent.
        this.socialInfoBody.removeAllViews();
        this.socialInfoBody.addView(this.commentPreviewHolder.itemView);
        this.socialInfoBody.setVisibility(View.VISIBLE);
        CommentThreadAdapter.CommentViewHolder viewHolder = this.commentPreviewHolder;
        viewHolder.bindDetails(0, comment, true);
        this.commentPreviewHolder.itemView.setOnClickListener(new ActionClickListener(flowBlockListener, this, comment));
        this.commentPreviewHolder.commentLayout.setBackgroundResource(R.drawable.comments_preview_rounded_bg);
        Service service = this.service;
        if (service != null) {
            String name = service.nickname;
            // An empty or missing nickname falls back to legacyName for the avatar; otherwise the
            // nickname is used.
            if (name == null || name.length() == 0) {
                name = service.legacyName;
            } else {
                name = service.nickname;
            }
            AvatarView avatarView = (AvatarView) this.commentPreviewHolder.itemView.findViewById(R.id.write_comment_avatar);
            avatarView.setAvatar(name, service.language);
        }
        CommentThreadAdapter.CommentViewHolder viewHolder2 = this.commentPreviewHolder;
        View findViewById = viewHolder2.itemView.findViewById(R.id.write_comment);
        // The write-comment row gets its own ActionClickListener built from the same listener,
        // holder and comment, so it handles clicks separately from the preview body.
        findViewById.setOnClickListener(new ActionClickListener(this, flowBlockListener, comment));
    }

    @Override
    public void bind() {
        // The argument-free bind only drops the old image; content is filled by the full bind
        // overload.
        clearImage();
    }

    /**
     * Resets title and description sizes on every card bind so scaled sizes from
     * ArticleSizes.adjustSize apply even to recycled views.
     */
    public void applyTextSizes() {
        TextView textView = this.title;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(20));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        TextView textView2 = this.description;
        if (textView2 != null) {
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16));
        }
    }

    @Override
    public void bind(Service service, ArticleItem articleItem, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        String text;
        // Stored before bindCard so bindCommentsPreview, called from this method, sees the current
        // service.
        this.service = service;
        bindCard(articleItem, flowBlockListener, pdfDocumentController, pageSelector, viewMode);
        SocialData socialData = articleItem.publication;
        HomeFeedSection homeFeedSection = articleItem.section;
        // The social area is rebuilt only when the item's publication differs from the one stored
        // as the body's tag; equal data keeps the current children.
        if (socialData != null && this.socialInfoBody != null) {
            if (!Objects.equals(socialData, this.socialInfoBody.getTag())) {
                this.socialInfoBody.setTag(socialData);
                this.socialInfoBody.removeAllViews();
                // Starts hidden with the header off and the icon on; each branch below turns on
                // only what it fills.
                this.socialInfoBody.setVisibility(View.GONE);
                View socialView2 = this.socialInfoInfo;
                if (socialView2 != null) {
                    socialView2.setVisibility(View.GONE);
                }
                ImageView imageViewIcon = this.socialInfoIcon;
                if (imageViewIcon != null) {
                    imageViewIcon.setVisibility(View.VISIBLE);
                }
                boolean headerShown = false;
                // In the top-news view a displayable section title takes the header slot, and
                // headerShown stops later branches from replacing it.
                if (viewMode == ArticleHtmlController.ViewMode.TopNews && homeFeedSection != null && homeFeedSection.isDisplayable()) {
                    View socialView2b = this.socialInfoInfo;
                    if (socialView2b != null) {
                        socialView2b.setVisibility(View.VISIBLE);
                    }
                    ImageView imageView = this.socialInfoIcon;
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    TextView textView = this.socialInfoText;
                    if (textView != null) {
                        textView.setText(homeFeedSection.title);
                    }
                    headerShown = true;
                }
                // Priority order for the rest is comment, then bookmarks, then bumped; comment and
                // bookmarks exclude each other, while a bump comment can follow bookmarks or a
                // bump.
                if (socialData.comment != null) {
                    if (!headerShown) {
                        View socialView2c = this.socialInfoInfo;
                        if (socialView2c != null) {
                            socialView2c.setVisibility(View.VISIBLE);
                        }
                        ImageView imageView2 = this.socialInfoIcon;
                        if (imageView2 != null) {
                            imageView2.setImageResource(R.drawable.ic_commented_small);
                        }
                        TextView textView2 = this.socialInfoText;
                        if (textView2 != null) {
                            textView2.setText(R.string.commented);
                        }
                    }
                    bindCommentsPreview(socialData.comment, flowBlockListener);
                } else {
                    if (socialData.bookmarks != null) {
                        if (!headerShown) {
                            View socialView2d = this.socialInfoInfo;
                            if (socialView2d != null) {
                                socialView2d.setVisibility(View.VISIBLE);
                            }
                            ImageView imageView3 = this.socialInfoIcon;
                            if (imageView3 != null) {
                                imageView3.setImageResource(R.drawable.ic_bookmark_black_24dp);
                            }
                            TextView textView3 = this.socialInfoText;
                            if (textView3 != null) {
                                textView3.setText(R.string.bookmarked);
                            }
                            headerShown = true;
                        }
                        SocialData.ArticleBookmarks articleBookmarks = socialData.bookmarks;
                        // The preview card is added only when the bookmark list has at least one
                        // entry; collections are handled below even when it is empty.
                        if ((articleBookmarks.bookmarks == null || articleBookmarks.bookmarks.size() <= 0) ? false : true) {
                            ViewGroup viewGroup = this.socialInfoBody;
                            if (viewGroup != null) {
                                viewGroup.addView(this.bookmarkView);
                            }
                            ViewGroup viewGroup2 = this.socialInfoBody;
                            if (viewGroup2 != null) {
                                viewGroup2.setVisibility(View.VISIBLE);
                            }
                            SocialInfoBookmark socialInfoBookmark = this.bookmarkView;
                            List<SocialData.ArticleBookmarks.ArticleBookmark> list = articleBookmarks.bookmarks;
                            // Repeats the non-empty check above, so firstBookmark is always the
                            // first list entry here.
                            SocialData.ArticleBookmarks.ArticleBookmark firstBookmark = ((list != null && list.size() > 0) ? 1 : 0) != 0 ? articleBookmarks.bookmarks.get(0) : null;
                            String nickname = firstBookmark.name;
                            socialInfoBookmark.username.setText(nickname);
                            if (socialInfoBookmark.username != null) {
                                socialInfoBookmark.username.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(14));
                                socialInfoBookmark.username.setLineSpacing(0.0f, 1.1f);
                            }
                            if (socialInfoBookmark.body != null) {
                                socialInfoBookmark.body.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16));
                            }
                            String str = firstBookmark.avatarUrl;
                            AvatarView avatarView = socialInfoBookmark.avatar;
                            avatarView.setAvatar(nickname, str);
                            socialInfoBookmark.moreText.setVisibility(View.GONE);
                            socialInfoBookmark.body.setEllipsize(TextUtils.TruncateAt.END);
                            socialInfoBookmark.body.setMaxLines(10);
                            TextView body = socialInfoBookmark.body;
                            // Wraps the bookmark text in double quotes; for example Nice becomes
                            // "Nice" in the body.
                            text = String.format("\"%s\"", Arrays.copyOf(new Object[]{firstBookmark.text}, 1));
                            body.setText(text);
                        }
                        ArticleItem articleItem2 = this.cardModel;
                        if (articleItem2 != null) {
                            Collection<String> collection = articleBookmarks.collections;
                            // Remembered on the item so the next bindCard shows the header at once
                            // when the item names any collection.
                            articleItem2.socialInfoVisible = !collection.isEmpty();
                        }
                        Collection<String> collection2 = articleBookmarks.collections;
                        // Replaces the header text with the collection names joined by commas; for
                        // example A and B give "A, B".
                        if (!collection2.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            Iterator<String> it = articleBookmarks.collections.iterator();
                            while (it.hasNext()) {
                                // A separator is added before every name except the first, since
                                // the builder is empty only then.
                                if ((sb.length() > 0 ? 1 : 0) != 0) {
                                    sb.append(", ");
                                }
                                sb.append(it.next());
                            }
                            TextView textViewone2 = this.socialInfoText;
                            if (textViewone2 != null) {
                                text = sb.toString();
                                textViewone2.setText(text);
                            }
                        }
                    } else if (socialData.bumped && !headerShown) {
                        View socialView2e = this.socialInfoInfo;
                        if (socialView2e != null) {
                            socialView2e.setVisibility(View.VISIBLE);
                        }
                        ImageView imageView4 = this.socialInfoIcon;
                        if (imageView4 != null) {
                            imageView4.setImageResource(R.drawable.ic_bump_filled_small);
                        }
                        TextView textView4 = this.socialInfoText;
                        if (textView4 != null) {
                            textView4.setText(R.string.bumped);
                        }
                        headerShown = true;
                    }
                    // A bump comment is previewed even when a header is already shown; the bumped
                    // header is added only if none is set.
                    if (socialData.bumpComment != null) {
                        if (!headerShown) {
                            View socialView2f = this.socialInfoInfo;
                            if (socialView2f != null) {
                                socialView2f.setVisibility(View.VISIBLE);
                            }
                            ImageView imageView5 = this.socialInfoIcon;
                            if (imageView5 != null) {
                                imageView5.setImageResource(R.drawable.ic_bump_filled_small);
                            }
                            TextView textView5 = this.socialInfoText;
                            if (textView5 != null) {
                                textView5.setText(R.string.bumped);
                            }
                        }
                        bindCommentsPreview(socialData.bumpComment, flowBlockListener);
                    }
                }
            } else if (this.socialInfoBody.getChildCount() > 0) {
                this.socialInfoBody.setVisibility(View.VISIBLE);
            }
        } else if (articleItem.article.getMediaItem() != null) {
            bindCommentsPreview(articleItem.article.getMediaItem(), flowBlockListener);
        } else if (homeFeedSection != null && this.socialInfoBody != null && !Objects.equals(homeFeedSection, this.socialInfoBody.getTag())) {
            this.socialInfoBody.setTag(homeFeedSection);
            this.socialInfoBody.removeAllViews();
            this.socialInfoBody.setVisibility(View.GONE);
            if (homeFeedSection.isDisplayable()) {
                View socialView2g = this.socialInfoInfo;
                if (socialView2g != null) {
                    socialView2g.setVisibility(View.VISIBLE);
                }
                ImageView imageView6 = this.socialInfoIcon;
                if (imageView6 != null) {
                    imageView6.setVisibility(View.GONE);
                }
                TextView textView6 = this.socialInfoText;
                if (textView6 != null) {
                    textView6.setText(homeFeedSection.title);
                }
            }
        }
        // Runs last so the callback sees the fully bound holder.
        this.onBindCallback.invoke(this);
    }

    /**
     * Fills the card's main content from the item; bind calls it before the social area, and it
     * resets image, text sizes and the social body first because the holder may be recycled.
     */
    public void bindCard(ArticleItem articleCardView, final FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        boolean useMagazineLabel;
        boolean useLabel;
        boolean hasThumbnail;
        boolean shouldHide;
        boolean found;
        clearImage();
        applyTextSizes();
        final Article article = articleCardView.article;
        ArticleItem.ArticleConfig articleConfig = articleCardView.sectionInfo;
        if (articleConfig == null) {
            // Used when the item carries no section configuration, so later reads of articleConfig
            // need no null checks.
            articleConfig = new ArticleItem.ArticleConfig(false, false, false, false, false, false, 63);
        }
        this.cardModel = articleCardView;
        if (this.socialInfoBody != null) {
            // Hidden here so bind can decide afresh whether any social content is shown.
            this.socialInfoBody.setVisibility(View.GONE);
        }
        View infoView = this.socialInfoInfo;
        if (infoView != null) {
            infoView.setVisibility(articleCardView.socialInfoVisible ? View.VISIBLE : View.GONE);
        }
        CharSequence sequence = "";
        String summaryText = article.getTitleBlock() != null ? article.getTitleBlock().text : null;
        if (summaryText == null) {
            summaryText = "";
        }
        // The title falls back to an empty string, and the article separator is passed as the
        // search text to highlight, empty when missing.
        title.setText(ArticleViewHelper.shared.highlightSearchTerms(title.getContext(), summaryText, article.separator != null ? article.separator : "", article.keywords, 0));
        if (this.commentsCount != null) {
            // The comments counter appears only when pageNumber is positive and comments are
            // enabled, and it shows that number.
            if (article.pageNumber > 0) {
                useMagazineLabel = true;
            } else {
                useMagazineLabel = false;
            }
            if (useMagazineLabel && this.appConfiguration.featureFlags.isCommentsEnabled) {
                useLabel = true;
            } else {
                useLabel = false;
            }
            if (useLabel) {
                this.commentsCount.setVisibility(View.VISIBLE);
                this.commentsCount.setText(String.valueOf(article.pageNumber));
                this.commentsCount.setOnClickListener(new ViewClickListener(flowBlockListener, article, 5));
            } else {
                this.commentsCount.setVisibility(View.GONE);
            }
            if (this.commentsCaption != null) {
                // The caption is lower-cased in the default locale, for example Comments becomes
                // comments.
                String string = this.commentsCaption.getResources().getString(R.string.comments);
                Locale locale = Locale.getDefault();
                String lowerCase = string.toLowerCase(locale);
                this.commentsCaption.setText(lowerCase);
                // The caption can still be hidden by the section config even when the counter is
                // shown.
                this.commentsCaption.setVisibility(useLabel && !articleConfig.hideCommentsCaption ? View.VISIBLE : View.GONE);
                this.commentsCaption.setOnClickListener(new ViewClickDelegate(this, 1));
            }
        }
        if (this.similarCount != null) {
            // The similar counter appears only when priority is positive and the reading settings
            // allow similar articles; the text comes from the more_articles format with that
            // priority.
            if (article.priority > 0) {
                useMagazineLabel = true;
            } else {
                useMagazineLabel = false;
            }
            if (useMagazineLabel && this.appConfiguration.readingSettings.showSimilarArticle) {
                useLabel = true;
            } else {
                useLabel = false;
            }
            if (useLabel) {
                this.similarCount.setVisibility(View.VISIBLE);
                this.similarCount.setText(this.similarCount.getResources().getString(R.string.more_articles, Integer.valueOf(article.priority)));
                this.similarCount.setOnClickListener(new ViewClickListener(flowBlockListener, article, 4));
            } else {
                this.similarCount.setVisibility(View.GONE);
            }
            if (this.similarCaption != null) {
                this.similarCaption.setVisibility(useLabel && !articleConfig.hideSimilarStoriesCaption ? View.VISIBLE : View.GONE);
                this.similarCaption.setOnClickListener(new ViewClickDelegate(this, 0));
            }
        }
        if (this.statusFrame != null) {
            TextView statusView = this.status;
            ViewParent grandParentStatusLine = statusView == null ? null : statusView.getParent();
            View grandParent = this.articleStatusLine;
            // The status line is repositioned only when it shares a parent with status, since
            // relative rules refer to a sibling id.
            if (Objects.equals(grandParentStatusLine, grandParent == null ? null : grandParent.getParent())) {
                Issue issue = article.issue;
                if (issue != null) {
                    hasThumbnail = issue.hasThumbnail();
                } else {
                    hasThumbnail = false;
                }
                // Both sizes are wrap content; with an issue thumbnail the line sits right of the
                // status and below the tags panel, otherwise below the status.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(hasThumbnail ? RelativeLayout.RIGHT_OF : RelativeLayout.BELOW, R.id.status);
                if (hasThumbnail && this.tagsPanel != null) {
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tags_panel);
                    // alignWithParent lets RelativeLayout fall back to the parent edge when the
                    // tags panel is gone.
                    layoutParams.alignWithParent = true;
                }
                if (this.articleStatusLine != null) {
                    this.articleStatusLine.setLayoutParams(layoutParams);
                }
            }
        }
        TagsPanel tags = this.tagsPanel;
        if (tags != null) {
            if (article.ads.isEmpty()) {
                // INVISIBLE rather than GONE keeps the panel's space, so the card layout does not
                // shift when an article has no tags.
                tags.setVisibility(View.INVISIBLE);
            } else {
                tags.setVisibility(View.VISIBLE);
            }
            // Tag text size is converted from 14 dp to pixels before it is passed to the panel.
            float tagTextSize = ScreenUtils.dpToPx(14);
            tags.setClickable(true);
            tags.setListener(new TagsSectionListener(flowBlockListener, 1));
            tags.setExplicitTextSize(tagTextSize);
            tags.setTags(article.ads);
        }
        if (this.status != null && this.status.getVisibility() != View.VISIBLE) {
            this.status.setVisibility(View.VISIBLE);
        }
        // Status content comes from one of three sources in order: a byline, then an issue, then
        // neither, and each source sets its own click action on avatar and status lines.
        if (article.byline != null) {
            if (this.status != null) {
                this.status.setText(article.byline.getCreatorName());
                this.status.setCompoundDrawables(null, null, null, null);
            }
            if (this.statusLine2 != null) {
                TextView statusLine2Secondary = this.statusLine2;
                Context ctx = this.itemView.getContext();
                Date created = article.byline.getCreated();
                statusLine2Secondary.setText(ArticleViewHelper.shared.formatPostTime(ctx, created));
            }
            if (this.avatar != null) {
                this.avatar.setVisibility(View.VISIBLE);
                this.avatar.setAvatar(article.byline.getCreatorName(), article.byline.getIconUrl());
            }
            setClickListeners(new ArticleDataAction(flowBlockListener, article));
        } else if (article.issue != null) {
            setClickListeners(new ArticleReloadAction(this, article, flowBlockListener));
            if (this.avatar != null) {
                this.avatar.setVisibility(View.GONE);
            }
            Issue issue2 = article.issue;
            if (issue2 != null) {
                // With the issue title hidden, the second line shows the summary text, else the
                // issue title, else stays empty; otherwise it shows the formatted issue date.
                if (articleConfig.hideIssueTitle) {
                    TextBlock summaryBlock = article.getSummaryBlock();
                    String text = summaryBlock == null ? null : summaryBlock.text;
                    if (text == null) {
                        Issue issueone = article.issue;
                        if (issueone != null) {
                            text = issueone.getTitle();
                            if (text != null) {
                                sequence = text;
                            }
                        }
                    } else {
                        sequence = text;
                    }
                } else {
                    ArticleViewHelper articleViewHelper = ArticleViewHelper.shared;
                    Context ctx2 = this.itemView.getContext();
                    sequence = articleViewHelper.formatIssueDate(ctx2, issue2);
                }
                if (this.statusLine2 != null) {
                    this.statusLine2.setText(sequence);
                }
            }
            TextView statusSecondary = this.status;
            if (statusSecondary != null) {
                statusSecondary.setCompoundDrawables(null, null, null, null);
                // The status view is cleared when the issue title is hidden, gets the issue source
                // outside SmartFlow mode, and otherwise shows the summary or hides when none
                // exists.
                if (articleConfig.hideIssueTitle) {
                    statusSecondary.setVisibility(View.GONE);
                    statusSecondary.setText(null);
                } else if (viewMode != ArticleHtmlController.ViewMode.SmartFlow && issue2 != null) {
                    // Search mode passes true as the last argument of bindIssueSource.
                    if (viewMode == ArticleHtmlController.ViewMode.Search) {
                        shouldHide = true;
                    } else {
                        shouldHide = false;
                    }
                    ArticleViewHelper.shared.bindIssueSource(issue2, statusSecondary, shouldHide);
                } else if (article.getSummaryBlock() != null) {
                    statusSecondary.setText(article.getSummaryBlock().text);
                    statusSecondary.setVisibility(View.VISIBLE);
                } else {
                    statusSecondary.setVisibility(View.GONE);
                    statusSecondary.setText(null);
                }
            }
        } else {
            // With neither byline nor issue the status text is cleared, but its click action is
            // still set.
            if (this.status != null) {
                this.status.setText(null);
            }
            setClickListeners(new ArticleRefreshAction(this, article, flowBlockListener));
        }
        if (this.contextMenuImage != null) {
            this.contextMenuImage.setOnClickListener(new ArticleItemClick(flowBlockListener, article));
        }
        // A new SingleClickListener is set on every bind so the click always refers to the article
        // and listener of the current bind.
        this.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ArticleCardHolder.handleItemClick(ArticleCardHolder.this, article, flowBlockListener);
            }
        });
        // The chosen lead image is cached on the article, so later binds of the same article skip
        // the selection.
        if (article.lead == null) {
            article.lead = pageSelector.selectBestItem(article);
        }
        boolean hasLead = article.lead != null;
        if (this.description != null) {
            String previewText = getPreviewText(article);
            boolean shouldHide2 = false;
            // hidesPreviewText and allowsCaptions are overridable hooks; here they decide together
            // with empty text whether the description stays hidden.
            if (hasLead && hidesPreviewText()) {
                shouldHide2 = true;
            }
            if ((shouldHide2 || TextUtils.isEmpty(previewText)) || !allowsCaptions()) {
                this.description.setVisibility(View.GONE);
            } else {
                TextView grandParentText2 = this.description;
                if (grandParentText2 != null) {
                    grandParentText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16));
                    // The body font is applied only when fonts are enabled, while size and 1.3
                    // line spacing are set in either case.
                    if (TextStyles.instance.isFontsEnabled()) {
                        TextStyler.applyTextStyle(grandParentText2, R.font.body_font, R.color.body_text, null);
                    }
                    grandParentText2.setLineSpacing(0.0f, 1.3f);
                }
                this.description.setText(previewText);
                this.description.setVisibility(View.VISIBLE);
            }
        }
        if (this.image != null) {
            // Without a lead the image area is hidden and the divider shown in its place.
            if (!hasLead) {
                if (this.imageContainer != null) {
                    this.imageContainer.setVisibility(View.GONE);
                }
                if (this.divider != null) {
                    this.divider.setVisibility(View.VISIBLE);
                }
            } else {
                ArticleImage lead = article.lead;
                // Sets the size on the image's current layout params before loading, so the first
                // layout already has the right height.
                computeImageLayoutParams(pageSelector.width, lead);
                // A width of zero means the image has not been laid out yet, so loading waits for
                // a task posted to the image.
                if (this.image.getWidth() > 0) {
                    loadTopImage(pdfDocumentController, pageSelector, lead);
                } else {
                    ImageView topImage = this.image;
                    topImage.post(new ArticleLayoutTask(this, pdfDocumentController, pageSelector, lead));
                }
            }
        }
        if (this.downloadedIcon != null) {
            // The downloaded mark is only considered on the My Library tab; on other tabs it is
            // always hidden.
            if (AppComponent4.getInstance().settingsComponent.getSelectedTab() == MenuContract.NavigationButton.MY_LIBRARY) {
                Iterator<MyLibraryItem> it = ((ArrayList) AppComponent4.getInstance().getMyLibrary().getItems()).iterator();
                while (true) {
                    if (it.hasNext()) {
                        // An article without an issue matches no library item.
                        if (it.next().getIssueCode().equals(article.issue != null ? article.issue.getId() : null)) {
                            found = true;
                            break;
                        }
                    } else {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    // A matching library item shows the mark unless the item's own section config
                    // hides it.
                    ArticleItem.ArticleConfig articleConfig2 = articleCardView.sectionInfo;
                    boolean hideIcon = false;
                    if (articleConfig2 != null && articleConfig2.hideIssueDownloadedIcon) {
                        hideIcon = true;
                    }
                    if (!hideIcon) {
                        this.downloadedIcon.setVisibility(View.VISIBLE);
                    } else
                        this.downloadedIcon.setVisibility(View.GONE);
                } else
                    this.downloadedIcon.setVisibility(View.GONE);
            } else
                this.downloadedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the lead picture into the image after sizing it, showing the container and hiding
     * divider and description as the holder's hooks require.
     */
    public void loadTopImage(PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleImage article2) {
        ViewGroup.LayoutParams newParams = computeImageLayoutParams(pageSelector.width, article2);
        ImageView imageView = this.image;
        imageView.setLayoutParams(newParams);
        if (this.imageContainer != null) {
            this.imageContainer.setVisibility(View.VISIBLE);
        }
        if (hidesDivider() && this.divider != null) {
            this.divider.setVisibility(View.GONE);
        }
        if (hidesPreviewText() && this.description != null) {
            this.description.setVisibility(View.GONE);
        }
        // Clearing the drawable first keeps a recycled card from showing the previous article's
        // picture while the request runs.
        this.image.setImageDrawable(null);
        // The image click handler is replaced on each load so it points at the current lead image.
        this.image.setOnClickListener(new TopImageClickListener(article2, this));
        try {
            // Media items get the video logo overlay; other images are top-cropped.
            if (article2 instanceof MediaArticle) {
                com.bumptech.glide.Glide.with(this.image).load(UiHelpers.createLoader(pdfDocumentController, article2)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new VideoLogoTransformation())).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(this.image);
            } else if (newParams.width / article2.layoutRect.width > 1 && pdfDocumentController == null) {
                // A page render at the target width is requested, and the plain loader request is
                // passed to thumbnail as a second request for the same image view.
                com.bumptech.glide.Glide.with(this.image).load(UiHelpers.createPageLoader(pdfDocumentController, article2, newParams.width)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropInsideTransformation())).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).thumbnail(com.bumptech.glide.Glide.with(this.image).load(UiHelpers.createLoader(pdfDocumentController, article2)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropInsideTransformation()))).into(this.image);
            } else {
                com.bumptech.glide.Glide.with(this.image).load(UiHelpers.createLoader(pdfDocumentController, article2)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropInsideTransformation())).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(this.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width is the image's laid-out width, or defaultWidth before layout; height keeps the source
     * aspect ratio but is capped at two thirds of the width.
     */
    public ViewGroup.LayoutParams computeImageLayoutParams(int defaultWidth, ArticleImage article) {
        int preferredHeight;
        int width = this.image.getWidth() <= 0 ? defaultWidth : this.image.getWidth();
        // For example width 600 with a 400 by 300 source gives 450, and the cap of 400 wins, so
        // the height is 400.
        preferredHeight = article.layoutRect.height * width / article.layoutRect.width;
        // The params object returned by the view is changed in place and also returned, so callers
        // can set it back on the image.
        ViewGroup.LayoutParams layoutParams = this.image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = Math.min(preferredHeight, (width * 2) / 3);
        return layoutParams;
    }

    /**
     * Cancels any pending Glide load only while the image is attached, swallows failures from that
     * step, and then clears the view tag.
     */
    public final void clearImage() {
        if (this.image == null) {
            return;
        }
        try {
            if (this.image.isAttachedToWindow()) {
                ThumbnailGlideModule.clearView(this.image.getContext(), this.image);
            }
        } catch (Exception unused) {
        }
        this.image.setTag(null);
    }

    // When searching, starts the preview at the first text line containing the query.
    public final String getPreviewText(Article article) {
        // This path runs only when the plain-text preview flag is off and the article has a
        // separator, which is used here as the search text; otherwise the article's own preview
        // text is returned.
        if (!(AppComponent4.getInstance().getAppSettings().featureFlags.plainTextPreview) && !TextUtils.isEmpty(article.separator)) {
            String str = article.separator;
            List<String> textLines = article.getTextLines(true, true, false);
            int size = ((ArrayList) textLines).size();
            for (int i = 0; i < size; i++) {
                String str2 = (String) ((ArrayList) textLines).get(i);
                int indexOf = str2.toLowerCase().indexOf(str.toLowerCase());
                if (indexOf != -1) {
                    StringBuilder sb = new StringBuilder();
                    if (indexOf > 20) {
                        sb.append("\u2026" + str2.substring(indexOf - 20));
                    } else {
                        sb.append(str2);
                    }
                    int next = i + 1;
                    if (next < textLines.size()) {
                        sb.append("\n");
                        // Following non-empty lines are appended, each with a newline, until the
                        // preview reaches 700 characters or the lines run out, so the last added
                        // line can push it past 700.
                        while (sb.length() < 700 && next < textLines.size()) {
                            String str3 = (String) ((ArrayList) textLines).get(next);
                            if (!str3.isEmpty()) {
                                sb.append(str3);
                                sb.append("\n");
                            }
                            next++;
                        }
                        String sb2 = sb.toString();
                        return sb2 == null ? "" : sb2;
                    }
                    String sb3 = sb.toString();
                    return sb3 == null ? "" : sb3;
                }
            }
        }
        String previewText = article.getPreviewText();
        return previewText == null ? "" : previewText;
    }

    /**
     * One action is shared by avatar, second status line and status, each wrapped in an
     * InvokeClickListener with its own index argument; missing views are skipped.
     */
    public final void setClickListeners(final Function0<Unit> action) {
        if (this.avatar != null) {
            this.avatar.setOnClickListener(new InvokeClickListener(action, 0));
        }
        if (this.statusLine2 != null) {
            this.statusLine2.setOnClickListener(new InvokeClickListener(action, 1));
        }
        if (this.status != null) {
            this.status.setOnClickListener(new InvokeClickListener(action, 2));
        }
    }

    /**
     * Sets preview text with search terms highlighted, passing how many characters fit in the
     * view's maximum lines; when the view reports no positive line limit, the text is set to null.
     */
    public final void setClampedText(TextView textView, Article article) {
        String text = getPreviewText(article);
        Spannable spannable = null;
        if (textView.getMaxLines() > 0) {
            int maxLines = textView.getMaxLines();
            TextPaint textPaint = textView.getPaint();
            int end = 0;
            int lines = 0;
            // Finds how many characters fit in the visible lines.
            if (maxLines > 0) {
                boolean more = true;
                do {
                    lines++;
                    // Each pass adds the characters that fit in one view width; for example with 2
                    // lines, 30 characters per line and 100 characters of text, end stops at 60.
                    if (end >= text.length()) {
                        break;
                    }
                    end += textPaint.breakText(text.subSequence(end, text.length()).toString(), true, (float) textView.getWidth(), null);
                    if (lines >= maxLines) {
                        more = false;
                    }
                } while (more);
            }
            ArticleViewHelper articleViewHelper = ArticleViewHelper.shared;
            Context context = textView.getContext();
            String str = article.separator;
            // The fitted length end is passed to the highlighter along with the separator, empty
            // when missing, and the article keywords.
            spannable = articleViewHelper.highlightSearchTerms(context, text, str == null ? "" : str, article.keywords, end);
        }
        textView.setText(spannable);
    }

    public boolean hidesPreviewText() {
        // The base versions of these three hooks return true for every holder that is not an
        // ArticleTextHolder and false for one that is.
        return !(this instanceof ArticleTextHolder);
    }

    public boolean hidesDivider() {
        return !(this instanceof ArticleTextHolder);
    }

    public boolean allowsCaptions() {
        return !(this instanceof ArticleTextHolder);
    }
}
