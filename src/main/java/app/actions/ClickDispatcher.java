package app.actions;

import android.view.View;
import android.widget.TableLayout;

import app.bundle.pricing.BundleButtonBinder;
import app.catalog.filters.RegionFilterItem;
import app.search.SearchStateSource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.view.CalendarView;

/**
 * Click handler shared by two controls. Kind 0: a tap on the calendar's title steps to the next,
 * wider view (days, months, years, then back to days) and fills the page's current table for it.
 * Kind 1: a tap on the publications toolbar's regions button asks the screen to open the regions
 * picker for the filter. Kind 2: a tap on a bundle's single price button tells the binder's
 * listener which bundle (and which title's offer in it) was chosen.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final CalendarView.CalendarViewType viewType;
    public final CalendarView calendarView;
    public final CalendarView.CalendarPageLayout page;
    public final RegionsInfo regions;
    public final SearchStateSource model;
    public final NewspaperFilter filter;
    public BundleButtonBinder binder;
    public NewspaperBundleInfo info;
    public Bundle bundle;

    public ClickDispatcher(CalendarView.CalendarViewType viewType, CalendarView calendarView, CalendarView.CalendarPageLayout page) {
        this.kind = 0;
        this.viewType = viewType;
        this.calendarView = calendarView;
        this.page = page;
        this.regions = null;
        this.model = null;
        this.filter = null;
    }

    public ClickDispatcher(RegionsInfo regions, SearchStateSource model, NewspaperFilter filter) {
        this.kind = 1;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = regions;
        this.model = model;
        this.filter = filter;
    }

    public ClickDispatcher(BundleButtonBinder binder, NewspaperBundleInfo info, Bundle bundle) {
        this.kind = 2;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.binder = binder;
        this.info = info;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            BundleButtonBinder.BundleActionListener listener = binder.getListener();
            if (listener != null) {
                listener.onInfoSelected(info, bundle);
            }
        } else if (kind == 0) {
            TableLayout table = (TableLayout) page.getSwitcher().getCurrentView();
            calendarView.fillTable(table, viewType.getNextViewType());
        } else {
            model.searchState().postValue(new RegionFilterItem(filter, regions, view));
        }
    }
}
