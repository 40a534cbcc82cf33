/*
 * Binds a text-led article card in which the title and the preview text share a budget of four
 * lines beside an image. bindCard first computes textWidth from the item width and the image
 * layout. It then lets the base class bind, and measures the title with a StaticLayout to split
 * the lines between title and description. loadTopImage later reuses textWidth and the title's max
 * lines to make the image as tall as the title plus the status row, so bindCard must run first.
 */
package app.article.card;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.ArticleSizes;
import app.article.TextStyler;
import app.article2.Article;
import app.article2.ArticleImage;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

public class ArticleTextHolder extends ArticleCardHolder {


    public static final int STYLE_BOLD = 0;

    /**
     * Pixel width left for the title beside the image. It stays at its last value, 0 at first,
     * when the card has no image view, and bindCard then skips all line fitting.
     */
    public int textWidth = 0;
    /**
     * True unless the item's section asks to always show the description. It chooses between a
     * plain five-line title and the shared title and description budget, and it also controls
     * image sizing in loadTopImage.
     */
    public boolean isTextOnly = false;

    @Override
    public void applyTextSizes() {
        super.applyTextSizes();
        // The title is guarded because it can be null here. Its size is set after the base sizes,
        // so the adjusted 18sp bold style wins.
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18));
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public ArticleTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindCard(ArticleItem item, FlowBlockListener callback, PdfDocumentController pdfDocumentController, PageSelector selector, ArticleHtmlController.ViewMode viewMode) {
        // Missing section info counts as text-only.
        isTextOnly = item.sectionInfo == null || !item.sectionInfo.alwaysShowDescription;
        if (image != null) {
            ViewGroup parent = (ViewGroup) image.getParent();
            ViewGroup.MarginLayoutParams parentLayoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            ViewGroup.MarginLayoutParams ivLayoutParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
            final int margins = itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
            // Text width is the item width (the screen's when unset) minus the image, its parent's
            // left margin and both feed margins; e.g. 1080 - 300 - 0 - 2*48 = 684.
            textWidth = (item.width > 0 ? item.width : itemView.getResources().getDisplayMetrics().widthPixels) - ivLayoutParams.width - parentLayoutParams.leftMargin - margins;
        }
        super.bindCard(item, callback, pdfDocumentController, selector, viewMode);
        // With no image view, or no positive width for text, the card keeps whatever line settings
        // the base bind applied.
        if (image == null || textWidth <= 0){
            return;
        }
        int finalLineCount = 0;
        if (this.isTextOnly) {
            title.setMaxLines(5);
        } else {
            final Article article = item.article;
            String titleText = "";
            if (article.getTitleBlock() != null) {
                titleText = article.getTitleBlock().text;
            }
            // A missing or whitespace-only title hides the title view and leaves finalLineCount at
            // 0, which gives the description all four lines.
            if (TextUtils.isEmpty(titleText.trim())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);

                // Lays the title out at textWidth with normal spacing, only to count how many
                // lines it wraps to at that width.
                final StaticLayout layout = new StaticLayout(
                        titleText,
                        title.getPaint(),
                        textWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        1.0f,
                        true
                );
                finalLineCount = layout.getLineCount();
                // The title takes at most four lines. For example, a title that wraps to 3 lines
                // keeps all 3 and leaves 1 line for the description.
                int maxLines = Math.min(4, finalLineCount);
                title.setMaxLines(maxLines);
            }

            if (description != null) {
                // The description gets whatever is left of four lines, clamped at zero. For
                // example, a 4-line title leaves 0, which hides the description.
                int lines = 4 - finalLineCount;
                lines = Math.max(0, lines);
                description.setVisibility(lines > 0 ? View.VISIBLE : View.GONE);

                description.setMaxLines(lines);

                // The description size is 16sp plus the remote config's text view scale.
                final float descriptionFontSize = AppComponent4.getInstance().getRemoteConfig().getTextViewScale() + 16;
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionFontSize);

                if (AppComponent4.getInstance().getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails) {
                    TextStyler.applyTextStyle(description, R.font.body_font, R.color.body_text, null);
                }
                description.setLineSpacing(0.0f, 1.3f);
                String previewText = null;
                // Preview text is fetched only when there are lines to show it in. Otherwise the
                // text is set to null, which clears it.
                if (lines > 0) {
                    previewText = article.getPreviewText();
                }
                description.setText(previewText);
            }
        }
    }

    @Override
    public void loadTopImage(PdfDocumentController pdfDocumentController, PageSelector selector, ArticleImage article) {
        // For text-only cards the image is sized to the title's rendered height: the bottom of the
        // last visible title line, plus the status view's height and bottom margin. For example, a
        // line bottom of 120px plus 40 + 8 gives 168px.
        if (isTextOnly) {
            final StaticLayout layout = new StaticLayout(
                    this.title.getText(),
                    title.getPaint(),
                    textWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    1.0f,
                    true
            );
            final int maxTitleLines = this.title.getMaxLines();
            final int titleLines = layout.getLineCount();
            final int lines = Math.min(maxTitleLines, titleLines);
            int imageSize = layout.getLineBottom(lines - 1);
            ViewGroup.MarginLayoutParams statusLayoutParams = (ViewGroup.MarginLayoutParams) status.getLayoutParams();
            int statusHeight = statusLayoutParams.height + statusLayoutParams.bottomMargin;
            imageSize += statusHeight;
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The height is written into the image's existing layout params before the base class
            // loads the image.
            layoutParams.height = imageSize;
        }
        super.loadTopImage(pdfDocumentController, selector, article);
    }

    /**
     * Returns the image's current params unchanged, so the width and the article image are ignored
     * and any height set in loadTopImage stays in place.
     */
    @Override
    public ViewGroup.LayoutParams computeImageLayoutParams(int width, ArticleImage article) {
        return image.getLayoutParams();
    }
}
