/*
 * Supplies URL parameters and a base URL for an article thumbnail. getParameters reads the issue's
 * cid, date digits and version plus the thumbnail page number from the ArticleInfo. getBaseUrl
 * asks ImageUrlProvider for the thumbnail URL of the current service.
 */
package app.radio;

import app.common.UrlBuilder;
import api.ImageUrlProvider;
import com.evsanor.pressreader.android.core.Service;
import services.ServiceHolder;
import issue.ArticleInfo;

public final class RadioSettingsProvider implements UrlBuilder.ParametersProvider {

    public final ArticleInfo readerContext;

    public RadioSettingsProvider(ArticleInfo readerContext) {
        this.readerContext = readerContext;
    }

    @Override
    public UrlBuilder.Parameters getParameters() {
        // Issue-derived values become null when the article has no issue. The thumbnail page
        // number is read regardless, so thumbnail must be non-null. 550 and 356 are fixed
        // positional arguments.
        return new UrlBuilder.Parameters(
                readerContext.article.issue == null ? null : readerContext.article.issue.getCid(),
                readerContext.article.thumbnail.pageNumber,
                null,
                readerContext.article.issue == null ? null : readerContext.article.issue.getDateDigits(),
                readerContext.article.issue == null ? null : readerContext.article.issue.getVersion(),
                null,
                null,
                550,
                null,
                356);
    }

    @Override
    public String getBaseUrl() {
        Service userService = ServiceHolder.getService();
        // With no current service the base URL is null.
        if (userService != null) {
            // blockingGet waits on the calling thread until the thumbnail URL source emits, and
            // rethrows its error.
            return ImageUrlProvider.getThumbnailUrl(userService).blockingGet();
        }
        return null;
    }
}
