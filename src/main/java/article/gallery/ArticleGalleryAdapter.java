/*
 * Backs a ViewPager of article images: each page is a layout inflated from article_gallery_item,
 * filled with caption, byline and a "position of count" label, then handed to Glide to load its
 * image from the PDF source. The page view itself is the pager's key object, so instantiateItem
 * returns it, isViewFromObject compares by identity and destroyItem removes it. The spinner and
 * image view go to ImageLoadCallback, and single taps go to ArticleTapListener, which flips the
 * gallery's shared swipeEnabled flag that instantiateItem also reads.
 */
package article.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.article2.ArticleImage;
import app.article2.TextBlock;
import app.common.UiHelpers;
import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.TouchImageView;

import java.util.List;


import pdf.odyssey.PdfDocumentController;

import androidx.viewpager.widget.PagerAdapter;

public class ArticleGalleryAdapter extends PagerAdapter {
    public final ArticleGallery gallery;
    /**
     * Raw list; instantiateItem casts every element to ArticleImage.
     */
    public final List items;
    public final PdfDocumentController source;

    public ArticleGalleryAdapter(ArticleGallery articleGallery, List list, PdfDocumentController pdfDocumentController) {
        this.gallery = articleGallery;
        this.items = list;
        this.source = pdfDocumentController;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated without attaching, so the addView below attaches it exactly once.
        View inflate = LayoutInflater.from(this.gallery.getContext()).inflate(R.layout.article_gallery_item, viewGroup, false);
        ArticleImage article2 = (ArticleImage) this.items.get(i);
        viewGroup.addView(inflate);
        TouchImageView touchImageView = (TouchImageView) inflate.findViewById(R.id.image);
        touchImageView.setOnDoubleTapListener(new ArticleTapListener(this, inflate));
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.index);
        TextView textView3 = (TextView) inflate.findViewById(R.id.author);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        View findViewById = inflate.findViewById(R.id.dataLayout);
        ArticleGallery articleGallery = this.gallery;
        findViewById.setVisibility(articleGallery.swipeEnabled ? View.INVISIBLE : View.VISIBLE);
        // The position comes from indexOf, so a duplicated image shows its first index; for
        // example the third of five items passes 3 and 5 to title_page.
        textView2.setText(AppComponent4.getInstance().appContext.getString(R.string.title_page, new Object[]{Integer.valueOf(this.items.indexOf(article2) + 1), Integer.valueOf(getCount())}));
        textView2.setVisibility(getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Cleared first so a missing byline or caption leaves the field empty.
        textView3.setText("");
        TextBlock textBlock = article2.byline;
        if (textBlock != null) {
            textView3.setText(textBlock.text);
        }
        textView.setText("");
        TextBlock textBlock2 = article2.caption;
        if (textBlock2 != null) {
            textView.setText(textBlock2.text);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Integer.MIN_VALUE for both sides is Glide's original-size value, so the result is not
        // scaled to the view's size.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(touchImageView).load(UiHelpers.createPageLoader(this.source, article2, this.gallery.getImageMaxWidth())).override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestBuilder.into(new ImageLoadCallback(this, progressBar, touchImageView));
        return inflate;
    }
}
