package app.actions;

import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import app.bundle.pricing.BundleButtonBinder;
import app.article.card.PageSetViewHolder;
import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.social.Issue;
import app.catalog.filters.RegionFilterItem;
import app.common.ServiceIssueInfo;
import app.di.AppComponent4;
import app.radio.ui.RadioListenFragment;
import app.search.SearchStateSource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.onboarding.SolveTra;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.text.SimpleDateFormat;
import java.util.Locale;

import navigation.NavigationListener;

/**
 * Click handler shared by two controls. Kind 0: a tap on the calendar's title steps to the next,
 * wider view (days, months, years, then back to days) and fills the page's current table for it.
 * Kind 1: a tap on the publications toolbar's regions button asks the screen to open the regions
 * picker for the filter. Kind 2: a tap on a library item's listen button opens the radio player
 * for that issue (its service named) on the activity's main router. Kind 3: a tap on a bundle's single
 * price button tells the binder's listener which bundle (and which title's offer in it) was chosen.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final CalendarView.CalendarViewType viewType;
    public final CalendarView calendarView;
    public final CalendarView.CalendarPageLayout page;
    public final RegionsInfo regions;
    public final SearchStateSource model;
    public final NewspaperFilter filter;
    public NavigationListener navigation;
    public ServiceIssueInfo issueInfo;
    public String serviceName;
    public BundleButtonBinder binder;
    public NewspaperBundleInfo info;
    public com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle;
    public FlowBlockListener listener;
    public PageSetSummary pageSet;
    public PageSetViewHolder holder;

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

    /** Kind 4: the page set card's menu button offers the page set (as an issue) to the listener. */
    public ClickDispatcher(FlowBlockListener listener, PageSetSummary pageSet, PageSetViewHolder holder) {
        this.kind = 4;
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

    public ClickDispatcher(NavigationListener navigation, ServiceIssueInfo issueInfo, String serviceName) {
        this.kind = 2;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.navigation = navigation;
        this.issueInfo = issueInfo;
        this.serviceName = serviceName;
    }

    public ClickDispatcher(BundleButtonBinder binder, NewspaperBundleInfo info, com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle) {
        this.kind = 3;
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

    public app.solvetra.SolveTraBinder cellBinder;
    public app.common.IssueMetadata publication;
    public SolveTra cell;

    /** Kind 5: a publication cell of the onboarding grid; the click picks (or drops) it and the cell shows its new state. */
    public ClickDispatcher(app.solvetra.SolveTraBinder cellBinder, app.common.IssueMetadata publication, SolveTra cell) {
        this.kind = 5;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.cellBinder = cellBinder;
        this.publication = publication;
        this.cell = cell;
    }

    public app.article.card.ChannelHolder channelHolder;
    public android.content.Context context;
    public Collection collection;

    /** Kind 6: a channel's "see all" collections link opens the list of its collections. */
    public ClickDispatcher(app.article.card.ChannelHolder channelHolder, android.content.Context context, FlowBlockListener listener) {
        this.kind = 6;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.channelHolder = channelHolder;
        this.context = context;
        this.listener = listener;
    }

    /** Kind 7: a collection row of a channel opens that collection (not while offline). */
    public ClickDispatcher(app.article.card.ChannelHolder channelHolder, FlowBlockListener listener, Collection collection) {
        this.kind = 7;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.channelHolder = channelHolder;
        this.listener = listener;
        this.collection = collection;
    }

    public com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView bookmarksView;
    public String catalogId;
    public com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView commentView;
    public View preview;
    public app.social.Artifact artifact;

    /** Kind 10: the bookmarks' "all bookmarks" label and contents button open the catalog's collections. */
    public ClickDispatcher(com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView bookmarksView,
                           com.evsanor.pressreader.android.core.Service service, String catalogId) {
        this.kind = 10;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.bookmarksView = bookmarksView;
        this.catalogId = catalogId;
    }

    /** Kind 11: tapping an attachment's preview in the comment form takes the attachment off the comment. */
    public ClickDispatcher(com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView commentView,
                           View preview, app.social.Artifact artifact) {
        this.kind = 11;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.commentView = commentView;
        this.preview = preview;
        this.artifact = artifact;
    }

    public app.items.HeaderItem header;
    public app.article.card.SectionHeaderHolder headerHolder;

    /** Kind 8: a typed section header's label shares the section (its title, subtitle and date) from the label. */
    public ClickDispatcher(FlowBlockListener listener, app.items.HeaderItem header, app.article.card.SectionHeaderHolder headerHolder) {
        this.kind = 8;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.listener = listener;
        this.header = header;
        this.headerHolder = headerHolder;
    }

    public app.menu.DefaultMenuItem menuItem;
    public com.bluelinelabs.conductor.Router router;
    public com.evsanor.pressreader.android.publications.model.MenuItem menuItemModel;

    /**
     * Kind 9: a tab of the remotely configured navigation bar runs its menu item's action on the
     * router, for the current service, with the item's url (no trial dialog).
     */
    public ClickDispatcher(app.menu.DefaultMenuItem menuItem, com.bluelinelabs.conductor.Router router,
                           com.evsanor.pressreader.android.publications.model.MenuItem menuItemModel) {
        this.kind = 9;
        this.viewType = null;
        this.calendarView = null;
        this.page = null;
        this.regions = null;
        this.model = null;
        this.filter = null;
        this.menuItem = menuItem;
        this.router = router;
        this.menuItemModel = menuItemModel;
    }

    @Override
    public void onClick(View view) {
        if (kind == 9) {
            menuItem.action.invoke(router, AppComponent4.getInstance().getHistoryManager().getCurrentService(),
                    Boolean.FALSE, menuItemModel.getUrl());
            return;
        }
        if (kind == 10) {
            AppComponent4.getInstance().getNavigator().openSection(
                    app.navigation.BaseNavigator.findRouter(bookmarksView.getContext()), catalogId);
            return;
        }
        if (kind == 11) {
            commentView.attachments.remove(artifact);
            commentView.attachmentList.removeView(preview);
            commentView.attachmentList.setVisibility(commentView.attachments.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        if (kind == 8) {
            app.items.TypedHeaderItem typed = (app.items.TypedHeaderItem) header;
            ((app.feed.ArticleActionListener) listener).onSectionSeeAllClick(typed.type, headerHolder.labelView, typed.title, typed.subtitle, typed.date);
            return;
        }
        if (kind == 2) {
            // The player's arguments: the issue (cid and yyyyMMdd date) and the service it is read with.
            Bundle args = new Bundle();
            args.putString("issue_cid", issueInfo.getCid());
            if (issueInfo.getIssueDate() != null) {
                args.putString("issue_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueInfo.getIssueDate()));
            }
            args.putString("issue_service_name", serviceName);
            AppComponent4.getInstance().getNavigator().push(navigation.findRouter(), new RadioListenFragment(args), "RadioListenFragment");
        } else if (kind == 3) {
            BundleButtonBinder.BundleActionListener listener = binder.getListener();
            if (listener != null) {
                listener.onInfoSelected(info, bundle);
            }
        } else if (kind == 0) {
            TableLayout table = (TableLayout) page.getSwitcher().getCurrentView();
            calendarView.fillTable(table, viewType.getNextViewType());
        } else if (kind == 5) {
            if (cellBinder.selectionListener != null) {
                cellBinder.selectionListener.onPublicationSelected(publication);
            }
            cellBinder.updateSelection(cell, publication);
        } else if (kind == 6) {
            channelHolder.showCollectionsDialog(context, listener);
        } else if (kind == 7) {
            if (app.common.NetworkUtils.isConnected()) {
                AppComponent4.getInstance().getNavigator().openCollection(app.navigation.BaseNavigator.findMainRouter(view.getContext()), null, collection,
                        channelHolder.channelState.publicationInfo.publicProfile.profileId);
            }
        } else if (kind == 4) {
            listener.onBlockClick(new Issue(pageSet, holder.getService()), holder.getContextMenuView());
        } else {
            model.searchState().postValue(new RegionFilterItem(filter, regions, view));
        }
    }
}
