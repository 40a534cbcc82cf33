/*
 * Wraps MediaInfo as an ArticleImage: origin-based rectangle of the media size, the thumbnail as
 * URL, and empty caption and byline.
 */
package app.article2;

public class MediaArticle extends ArticleImage {

    public MediaArticle(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;

        layoutRect = new PageRect(0, 0, mediaInfo.width, mediaInfo.height);

        url = mediaInfo.thumbnailUrl;

        issueRef = null;
        regionGuid = null;

        caption = new TextBlock();
        byline = new TextBlock();
    }

    public MediaInfo mediaInfo;
}
