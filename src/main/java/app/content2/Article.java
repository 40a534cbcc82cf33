/*
 * Gson model of an article: an id plus content made of an optional title and an ordered list of
 * typed paragraph blocks. Each field is mapped to its JSON key by @SerializedName and marked
 * @Expose.
 */
package app.content2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Article {
    /**
     * Has no setter, so it is filled only by deserialization.
     */
    @Expose
    @SerializedName("articleId")
    private String articleId;
    @Expose
    @SerializedName("content")
    private ArticleContent content;

    /**
     * One paragraph entry; which field carries its content depends on type, as EmptyArticleChecker
     * reads text for "text" and "title", imageId for "image" and url for "video".
     */
    public static class ArticleBlock {
        @Expose
        @SerializedName("caption")
        private String caption;
        /**
         * Int fields stay 0 when the JSON omits their keys.
         */
        @Expose
        @SerializedName("height")
        private int height;
        @Expose
        @SerializedName("imageId")
        private String imageId;
        @Expose
        @SerializedName("style")
        private int style;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("width")
        private int width;

        public String getCaption() {
            return this.caption;
        }

        public String getImageId() {
            return this.imageId;
        }

        public int getStyle() {
            return this.style;
        }

        public String getText() {
            return this.text;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getType() {
            return this.type;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCaption(String str) {
            this.caption = str;
        }

        public void setHeight(int i) {
            this.height = i;
        }

        public void setImageId(String str) {
            this.imageId = str;
        }

        public void setStyle(int i) {
            this.style = i;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setThumbnail(String str) {
            this.thumbnail = str;
        }

        public void setType(String str) {
            this.type = str;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public void setWidth(int i) {
            this.width = i;
        }
    }

    /**
     * Holds the title and the ordered paragraph list of an article.
     */
    public static class ArticleContent {
        /**
         * Stays null, not empty, when the JSON has no paragraphs key, so readers must check both
         * cases.
         */
        @Expose
        @SerializedName("paragraphs")
        private List<ArticleBlock> paragraphs = null;
        @Expose
        @SerializedName("title")
        private ArticleText title;

        public List<ArticleBlock> getParagraphs() {
            return this.paragraphs;
        }

        public ArticleText getTitle() {
            return this.title;
        }

        public void setParagraphs(List<ArticleBlock> list) {
            this.paragraphs = list;
        }

        public void setTitle(ArticleText articleText) {
            this.title = articleText;
        }
    }

    /**
     * Title of the content; only its text is read back through a getter.
     */
    public static class ArticleText {
        @Expose
        @SerializedName("style")
        private int style;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("type")
        private String type;

        public String getText() {
            return this.text;
        }

        public void setStyle(int i) {
            this.style = i;
        }

        public void setText(String str) {
            this.text = str;
        }

        public void setType(String str) {
            this.type = str;
        }
    }

    public String getArticleId() {
        return this.articleId;
    }

    /**
     * Null when the JSON has no content object; EmptyArticleChecker treats that as an empty
     * article.
     */
    public ArticleContent getContent() {
        return this.content;
    }

    public void setContent(ArticleContent articleContent) {
        this.content = articleContent;
    }
}
