/*
 * Tile-style article card that, on top of the base card binding, sets a bold 18sp (scaled) title
 * and splits a shared four-line budget between title and preview text. The split is measured with
 * a StaticLayout at the card's text width. Captions and preview text are both allowed. The image
 * is sized at a 3:2 ratio, falling back to half the available width when the image view has not
 * been laid out yet.
 */
package app.article.card;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.ArticleSizes;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.article2.ArticleImage;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;

public class ArticleTileViewHolder extends ArticleCardHolder {
	public static final int VIEW_TYPE = 0;

	public ArticleTileViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void applyTextSizes() {
		super.applyTextSizes();

		TextView title = this.title;
		if (title != null) {
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18));
			title.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	@Override
	public void bindCard(ArticleItem item, FlowBlockListener listener, PdfDocumentController pdfController,
						 PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
		super.bindCard(item, listener, pdfController, pageSelector, viewMode);
		// The text width is item.position less 24dp. When this is zero or less, the title and
		// description keep whatever limits they had before.
		int width = item.position - ScreenUtils.dpToPx(24);
		if (width > 0) {
			itemView.setTag(R.string.home_feed_single_cell_is_left, item.isSelected);
			String titleStr = (item.article.getTitleBlock() != null ? item.article.getTitleBlock().text : "");
			// Measures the full title at the available width, using the title's own paint, to
			// count how many lines it will wrap to.
			StaticLayout layout = new StaticLayout(titleStr, title.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
			// Title and description share four lines. A three-line title gets 3 lines and leaves 1
			// for the description. A six-line title is capped at 4, and the description gets 0
			// lines and is hidden.
			int lines = Math.min(4, layout.getLineCount());
			title.setMaxLines(lines);
			if (description != null) {
				int remainingLines = Math.max(0, 4 - layout.getLineCount());
				description.setVisibility(remainingLines > 0 ? View.VISIBLE : View.GONE);
				description.setMaxLines(remainingLines);
				description.setText(item.article.getPreviewText());
			}
		}

	}

	@Override
	public boolean allowsCaptions() {
		return false;
	}

	@Override
	public boolean hidesPreviewText() {
		return false;
	}

	@Override
	public ViewGroup.LayoutParams computeImageLayoutParams(int totalWidth, ArticleImage block) {
		int width;
		if (image.getWidth() > 0) {
			width = image.getWidth();
		} else {
			// The image has no measured width yet, so half of the total width minus three paddings
			// is used. For example, totalWidth 1000 and padding 20 give (1000 - 60) / 2 = 470.
			width = (totalWidth - itemView.getPaddingLeft() * 3) / 2;
		}
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.width = width;
		// Keeps a 3:2 aspect with integer division: a width of 470 gives a height of 313.
		params.height = 2 * width / 3;

		return params;
	}
}
