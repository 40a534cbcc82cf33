package favorites;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import account.DispatchRunnable;
import app.catalog.db.FavoriteToggleTask;
import app.di.AppComponent4;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

/**
 * The favourite button of an issue's text view: stores the publication as a favourite (or no
 * longer one) for the issue's service; once stored, the button's icon follows the new state.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final IssueTextView view;
    public final MyLibraryItem item;
    public final CatalogItem catalogItem;

    public FavoriteClickListener(IssueTextView view, MyLibraryItem item, CatalogItem catalogItem) {
        this.view = view;
        this.item = item;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        Service service = AppComponent4.get().getHistoryManager().getService(item.getServiceName());
        view.disposables.add(new FavoriteToggleTask(0).updateFavorite(service, catalogItem, !catalogItem.isHighlighted)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchRunnable(view, catalogItem), Functions.ON_ERROR_MISSING));
    }
}
