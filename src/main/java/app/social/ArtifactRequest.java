/*
 * Wraps an Artifact as an ArticleImage download request. The layout size is the preview size
 * clamped to the screen width, and the preview URL is rewritten to ask for that size. The URL-only
 * constructor uses a zero-size rectangle and leaves the URL as given.
 */
package app.social;

import app.article2.ArticleImage;
import app.article2.PageRect;

public class ArtifactRequest extends ArticleImage {

    public Artifact artifact;

    public ArtifactRequest(Artifact artifact) {
        this.artifact = artifact;

        int width = artifact.previewWidth > Artifact.screenWidth ? Artifact.screenWidth : artifact.previewWidth;
        int height = artifact.previewHeight > Artifact.screenWidth ? Artifact.screenWidth : artifact.previewHeight;
        layoutRect = new PageRect(0, 0, width, height);
        // Example: a 1600x900 preview on a 1080-wide screen gives 1080x900, so a "w1600-h900"
        // segment becomes "w1080-h900". URLs without such a segment are unchanged.
        this.url = artifact.previewUrl.replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s", layoutRect.width, layoutRect.height));
    }

    public ArtifactRequest(String url) {
        this.layoutRect = new PageRect(0, 0, 0, 0);
        this.url = url;
    }
}
