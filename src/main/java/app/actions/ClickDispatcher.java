package app.actions;

import android.view.View;
import android.widget.TableLayout;

import app.article.card.PageSetViewHolder;
import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.social.Issue;

import app.catalog.filters.RegionFilterItem;
import app.search.SearchStateSource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.view.CalendarView;

/**
 * Click handler shared by two controls. Kind 0: a tap on the calendar's title steps to the next,
 * wider view (days, months, years, then back to days) and fills the page's current table for it.
 * Kind 1: a tap on the publications toolbar's regions button asks the screen to open the regions
 * picker for the filter.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final CalendarView.CalendarViewType viewType;
    public final CalendarView calendarView;
    public final CalendarView.CalendarPageLayout page;
    public final RegionsInfo regions;
    public final SearchStateSource model;
    public final NewspaperFilter filter;
    public final FlowBlockListener listener;
    public final PageSetSummary pageSet;
    public final PageSetViewHolder holder;

    public ClickDispatcher(CalendarView.CalendarViewType viewType, CalendarView calendarView, CalendarView.CalendarPageLayout page) {
        this.kind = 0;
        this.viewType = viewType;
        this.calendarView = calendarView;
        this.page = page;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.listener = null;
        this.pageSet = null;
        this.holder = null;
    }

    public ClickDispatcher(RegionsInfo regions, SearchStateSource model, NewspaperFilter filter) {
        this.kind = 1;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = regions;
        this.model = model;
        this.filter = filter;
        this.listener = null;
        this.pageSet = null;
        this.holder = null;
    }

    /** Kind 2: the page set card's menu button offers the page set (as an issue) to the listener. */
    public ClickDispatcher(FlowBlockListener listener, PageSetSummary pageSet, PageSetViewHolder holder) {
        this.kind = 2;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.listener = listener;
        this.pageSet = pageSet;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            TableLayout table = (TableLayout) page.getSwitcher().getCurrentView();
            calendarView.fillTable(table, viewType.getNextViewType());
        } else if (kind == 2) {
            listener.onBlockClick(new Issue(pageSet, holder.getService()), holder.getContextMenuView());
        } else {
            model.searchState().postValue(new RegionFilterItem(filter, regions, view));
        }
    }
}
