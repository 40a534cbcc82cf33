package holders;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.HubCategoriesItem;
import app.reading2.PageSelector;
import catalog.Category;
import pdf.odyssey.PdfDocumentController;

/**
 * Feed card with the catalog's categories; choosing one tells the feed listener that the section
 * changed to that category.
 */
public final class CategoriesViewHolder extends ParallaxViewHolder<HubCategoriesItem> {
    public final CategoriesView categoriesView;

    public CategoriesViewHolder(View view, CategoriesView categoriesView) {
        super(view);
        this.categoriesView = categoriesView;
    }

    /** Nothing to free: the next bind replaces the categories and the listener. */
    @Override
    public void bind() {
    }

    @Override
    public void bind(Service service, HubCategoriesItem item, FlowBlockListener listener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // The item's second value is the base address of the category images.
        categoriesView.setCategories(item.categories, item.title);
        categoriesView.setListener(new CategoriesView.CategoriesListener() {
            @Override
            public void onCategorySelected(Category category, NewspaperFilter filter) {
                listener.onSectionChanged(category);
            }
        });
    }
}
