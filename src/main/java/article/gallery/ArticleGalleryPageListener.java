package article.gallery;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that currently adds no behavior of its own.
 */
public class ArticleGalleryPageListener extends ViewPager.SimpleOnPageChangeListener {
}
