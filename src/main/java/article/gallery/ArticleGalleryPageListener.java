package article.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that currently adds no behavior of its own.
 * As the gallery's page transformer it leaves each page where the pager puts it; set with
 * reverse drawing order, it only makes the pager draw later pages first.
 */
public class ArticleGalleryPageListener implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
