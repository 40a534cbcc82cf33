package searchbase;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.search.SourceItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;

/**
 * Click on a publication row of the search suggestions: the suggestions close and the order screen
 * of the publication's issue opens (its dated issue when the row has a date, else the latest).
 */
public final class SourceClickListener implements View.OnClickListener {
    public final SourceItem item;
    public final CatalogItem catalogItem;

    public SourceClickListener(SourceItem item, CatalogItem catalogItem) {
        this.item = item;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View view) {
        item.adapter.searchView.showSuggestions(false);
        String issueDate = catalogItem.issueDate == null ? null
                : new SimpleDateFormat("yyyyMMdd", Locale.US).format(catalogItem.issueDate);
        AppComponent4.getInstance().getPageCache().openIssue(BaseNavigator.findRouter(view.getContext()),
                catalogItem.cid, catalogItem.getServiceName(), issueDate, -1);
    }
}
