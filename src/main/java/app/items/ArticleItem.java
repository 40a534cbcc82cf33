/*
 * Holds one Article together with layout state that the flow adapter and bookmark binding set on
 * it later. It reports view type 2, takes its title from the title field and its item id from the
 * hash of the article's name. The nested ArticleConfig bundles six boolean display switches with
 * value equality, a base-31 hash and a readable toString. Each of the three constructors fills a
 * different subset of fields, and whatever it leaves out stays null, false or zero.
 */
package app.items;

import app.article2.Article;
import social.SocialData;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleItem implements FeedItem{
    /**
     * getItemId calls getName on this, and only the one-argument constructor checks it for null.
     */
    public Article article;
    /**
     * Returned by getTitle; only the four-argument constructor sets it.
     */
    public String title;
    public SocialData publication;
    public int viewType = 1;

    public HomeFeedSection section;
    /**
     * Display switches for the card; only the two-argument constructor sets them.
     */
    public ArticleConfig sectionInfo;

    public boolean isSelected;
    public boolean isExpanded;
    public int position;

    public int imageHeight;
    /** In a row of two half-width cards: this card is the left one (set by the flow adapter). */
    public boolean firstInPair;
    /** Columns the card spans in its row (1 for a half-width card of a pair). */
    public int columnSpan;
    /** The card's width in pixels: the page width, or half of it for a pair. */
    public int width;

    /** Whether the card shows its social info row (set when bookmarks are bound). */
    public boolean socialInfoVisible;
    /** Flow the row is shown in (2: the source article heading its similar-articles list). */
    public int flowType;
    /** Card style of the row (101: the source article heading its similar-articles list). */
    public int style;

    /**
     * Immutable set of six display switches for an article card, compared and hashed by all six
     * values.
     */
    public static final class ArticleConfig {
        public final boolean hideIssueTitle;

        public final boolean showIssueAuthorOrPublicationNameInsteadDate;

        public final boolean hideIssueDownloadedIcon;

        public final boolean alwaysShowDescription;

        public final boolean hideCommentsCaption;

        public final boolean hideSimilarStoriesCaption;

        public ArticleConfig() {
            // Mask 63 has all six low bits set, so every flag ends up false whatever booleans are
            // passed alongside it.
            this(false, false, false, false, false, false, 63);
        }

        /**
         * Each set bit of i2 forces the matching flag to false (bit 1 the first flag, 2 the
         * second, and so on up to 32 for the sixth), while a clear bit keeps the argument.
         * Example: z=true, z2=true, i2=1 gives hideIssueTitle false and
         * showIssueAuthorOrPublicationNameInsteadDate true.
         */
        public ArticleConfig(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, int i2) {
            z = (i2 & 1) != 0 ? false : z;
            z2 = (i2 & 2) != 0 ? false : z2;
            z3 = (i2 & 4) != 0 ? false : z3;
            z4 = (i2 & 8) != 0 ? false : z4;
            z5 = (i2 & 16) != 0 ? false : z5;
            z6 = (i2 & 32) != 0 ? false : z6;
            this.hideIssueTitle = z;
            this.showIssueAuthorOrPublicationNameInsteadDate = z2;
            this.hideIssueDownloadedIcon = z3;
            this.alwaysShowDescription = z4;
            this.hideCommentsCaption = z5;
            this.hideSimilarStoriesCaption = z6;
        }

        /**
         * Takes the six flags exactly as given, with no mask.
         */
        public ArticleConfig(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6) {
            this.hideIssueTitle = z;
            this.showIssueAuthorOrPublicationNameInsteadDate = z2;
            this.hideIssueDownloadedIcon = z3;
            this.alwaysShowDescription = z4;
            this.hideCommentsCaption = z5;
            this.hideSimilarStoriesCaption = z6;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ArticleConfig)) {
                return false;
            }
            ArticleConfig articleItemInfo = (ArticleConfig) obj;
            if (this.hideIssueTitle != articleItemInfo.hideIssueTitle) {
                return false;
            }
            if (this.showIssueAuthorOrPublicationNameInsteadDate != articleItemInfo.showIssueAuthorOrPublicationNameInsteadDate) {
                return false;
            }
            if (this.hideIssueDownloadedIcon != articleItemInfo.hideIssueDownloadedIcon) {
                return false;
            }
            if (this.alwaysShowDescription != articleItemInfo.alwaysShowDescription) {
                return false;
            }
            if (this.hideCommentsCaption != articleItemInfo.hideCommentsCaption) {
                return false;
            }
            return this.hideSimilarStoriesCaption == articleItemInfo.hideSimilarStoriesCaption;
        }

        @Override
        public final int hashCode() {
            boolean z = this.hideIssueTitle;
            int i2 = 1;
            if (z) {
                z = true;
            }
            int i4 = z ? 1 : 0;
            int i5 = i4 * 31;
            boolean z2 = this.showIssueAuthorOrPublicationNameInsteadDate;
            if (z2) {
                z2 = true;
            }
            int i6 = (i5 + (z2 ? 1 : 0)) * 31;
            boolean z3 = this.hideIssueDownloadedIcon;
            if (z3) {
                z3 = true;
            }
            int i7 = (i6 + (z3 ? 1 : 0)) * 31;
            boolean z4 = this.alwaysShowDescription;
            if (z4) {
                z4 = true;
            }
            int i8 = (i7 + (z4 ? 1 : 0)) * 31;
            boolean z5 = this.hideCommentsCaption;
            if (z5) {
                z5 = true;
            }
            int i9 = (i8 + (z5 ? 1 : 0)) * 31;
            boolean z6 = this.hideSimilarStoriesCaption;
            if (!z6) {
                i2 = 0;
            }
            return i9 + i2;
        }

        /**
         * Lists every flag by name, in field order, inside Config(...).
         */
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Config(hideIssueTitle=");
            sb.append(this.hideIssueTitle);
            sb.append(", showIssueAuthorOrPublicationNameInsteadDate=");
            sb.append(this.showIssueAuthorOrPublicationNameInsteadDate);
            sb.append(", hideIssueDownloadedIcon=");
            sb.append(this.hideIssueDownloadedIcon);
            sb.append(", alwaysShowDescription=");
            sb.append(this.alwaysShowDescription);
            sb.append(", hideCommentsCaption=");
            sb.append(this.hideCommentsCaption);
            sb.append(", hideSimilarStoriesCaption=");
            sb.append(this.hideSimilarStoriesCaption);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * The only constructor that rejects a null article; section, title and sectionInfo stay null.
     */
    public ArticleItem(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
    }

    /**
     * For cards that need display switches but no section or title; neither argument is checked
     * for null.
     */
    public ArticleItem(Article article, ArticleConfig sectionInfo) {
        this.article = article;
        this.sectionInfo = sectionInfo;
    }

    /**
     * For home feed section rows; the title passed here is what getTitle returns later.
     */
    public ArticleItem(Article article, SocialData publication, HomeFeedSection section, String title) {
        this.article = article;
        this.section = section;
        this.title = title;
        this.publication = publication;
    }

    @Override
    public String getTitle(){
        return this.title;
    }
    @Override
    public long getItemId(){return (long) article.getName().hashCode();}
    @Override
    public int getViewType(){return 2;}
}
