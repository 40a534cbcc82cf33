package links;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog;
import com.evsanor.pressreader.android.search.AdvancedSearchItem;
import com.evsanor.pressreader.android.search.ClearHistoryItem;
import com.evsanor.pressreader.android.search.SearchAdapter;

import app.di.AppComponent4;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;

/**
 * Click on one of the link rows under the search suggestions. "Clear history" removes the search
 * history kept on the server (the area the suggestions read, 4) and on the device, then shows the
 * suggestions again; "Advanced search" opens the advanced search of the smart flow for the query
 * typed so far.
 */
public final class SearchLinkClickListener implements View.OnClickListener {
    public final SearchAdapter.SearchItem item;

    public SearchLinkClickListener(SearchAdapter.SearchItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item instanceof ClearHistoryItem) {
            final SearchAdapter adapter = ((ClearHistoryItem) item).adapter;
            adapter.disposables.add(SearchService.removeSearchHistory(4)
                    .doOnComplete(() -> AppComponent4.getInstance().getRewardsManager().database.execSQL("DELETE FROM full_text_search_history"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> adapter.getFilter().filter(adapter.searchView.getQuery()), Functions.ON_ERROR_MISSING));
        } else if (item instanceof AdvancedSearchItem) {
            SearchAdapter adapter = ((AdvancedSearchItem) item).adapter;
            Activity activity = adapter.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            SmartFlowDialog dialog = new SmartFlowDialog(activity, null, ServiceHolder.getService());
            // Kept on the search view, which closes it when it leaves the window.
            adapter.searchView.pendingSmartFlow = dialog;
            dialog.show();
            dialog.showAdvancedSearch(adapter.searchView.getQuery());
        }
    }
}
