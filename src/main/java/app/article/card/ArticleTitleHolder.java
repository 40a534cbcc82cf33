/*
 * Binds an article card with a bold title and, in the lines the title leaves free, a preview of
 * the article's text. The title is measured off-screen at the card's width first, so the line
 * split is known before the description is set up.
 */
package app.article.card;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article2.Article;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;
import app.article.ArticleSizes;
import app.article.TextStyler;

public class ArticleTitleHolder extends ArticleCardHolder {

    public static final int VIEW_TYPE = 0;

    public ArticleTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyTextSizes() {
        super.applyTextSizes();

        if (title != null) {
            // The 18sp base is scaled by ArticleSizes.adjustSize, and the null check lets layouts
            // without a title view skip it.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18));
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public boolean allowsCaptions() {
        return false;
    }

    @Override
    public void bindCard(ArticleItem item,
                         FlowBlockListener listener,
                         PdfDocumentController pdfDocumentController,
                         PageSelector pageSelector,
                         ArticleHtmlController.ViewMode viewMode) {
        super.bindCard(item, listener, pdfDocumentController, pageSelector, viewMode);

        Article a = item.article;
        // The text width is item.position minus 32dp. At zero or below, the measuring is skipped
        // and only the base binding runs.
        int previewWidth = item.position - ScreenUtils.dpToPx(32);

        if (previewWidth > 0) {
            String text = a.getTitleBlock() != null ? a.getTitleBlock().text : "";

            // The title view's own paint is used, so the line count matches what the title will
            // render. A missing title block counts as empty text.
            StaticLayout layout = new StaticLayout(text, title.getPaint(), previewWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);

            // Title and description share four lines; the description gets what the title leaves.
            int titleMaxLines = Math.min(4, layout.getLineCount());
            title.setMaxLines(titleMaxLines);

            TextView description = this.description;
            if (description != null) {
                // Example: a 3-line title leaves the description 1 line. A 6-line title is capped
                // at 4 and leaves 0, so the description is hidden.
                int descMaxLines = Math.max(0, 4 - layout.getLineCount());
                description.setVisibility(descMaxLines > 0 ? View.VISIBLE : View.GONE);
                description.setMaxLines(descMaxLines);

                // The remote config scale is added to a 16sp base, so a scale of 2 gives 18sp.
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + AppComponent4.getInstance().getRemoteConfig().getTextViewScale());

                boolean customFonts = AppComponent4.getInstance()
                        .getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails;
                if (customFonts) {
                    TextStyler.applyTextStyle(description, R.font.body_font, R.color.body_text, null);
                }
                description.setLineSpacing(0, 1.3f);

                // With no free lines the text is set to null, which clears what a reused view
                // showed.
                String itemText = null;
                if (descMaxLines > 0) {
                    itemText = a.getPreviewText();
                }
                description.setText(itemText);
            }
        }
    }
}
