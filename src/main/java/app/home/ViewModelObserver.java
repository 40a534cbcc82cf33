/*
 * Applies HomeViewController's LiveData changes to its views, with one class serving five streams
 * chosen by the constructor's kind. Publication data feeds both the loading status view and the
 * hub adapter, and view events are acted on once each. The toolbar switches between logo and
 * title, and a count decides whether the third adapter row is pinned. Most branches return quietly
 * when the view, status view or adapter they need is still null.
 */
package app.home;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.Observer;

import app.collections.BaseFlowAdapter;

import app.catalog.mapping.LoadingStatusBinder;

import app.common.FlagHolder;
import app.common.Result;

import app.di.AppComponent4;

import app.feed2.BaseFeed;

import feeditems.RssItem;

import home.HomeHubAdapter;

import app.items.FeedItem;

import app.publication.PublicationData;

import publications.PublicationsViewEvent;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;
import java.util.Objects;

/**
 * LiveData observer that picks its handler from kind: 0 for the empty state, 1 for
 * publication data, 2 for view events, 3 for the toolbar mode, and any other value for the item
 * count.
 */
public final class ViewModelObserver implements Observer {
    public final int kind;
    public final HomeViewController controller;

    @Override
    public final void onChanged(Object obj) {
        // z starts false and is reused: in kind 0 as the fallback for a null result, in kind 1 for
        // empty data, and in kind 3 for a resolved theme attribute.
        boolean z = false;
        DisplayMetrics displayMetrics = null;
        switch (this.kind) {
            case 0:
                BasePublicationsController basePublicationsController = this.controller;
                Result result = (Result) obj;
                // Only Boolean.TRUE shows the prompt; a null result or any other value hides it
                // through updateEmptyState.
                basePublicationsController.updateEmptyState(result != null ? Objects.equals(result.getValue(), Boolean.TRUE) : z);
                return;
            case 1:
                HomeViewController homeViewController = this.controller;
                Result result2 = (Result) obj;
                if (result2 != null) {
                    LoadingStatusView loadingStatusView = homeViewController.loadingStatusView;
                    if (loadingStatusView != null) {
                        PublicationData publicationData = (PublicationData) result2.getValue();
                        // z becomes true only for non-null data whose issues, latestIssues and
                        // newspapers lists are all empty.
                        boolean z2 = (publicationData != null ? publicationData.issues : null) != null;
                        if (z2) {
                            List<HubItem.Newspaper> list = publicationData.issues;
                            if (list.isEmpty() && publicationData.latestIssues.isEmpty() && publicationData.newspapers.isEmpty()) {
                                z = true;
                            }
                        }
                        // A Success with no publications keeps the progress indicator showing;
                        // every other result goes to LoadingStatusBinder.
                        if ((result2 instanceof Result.Success) && z) {
                            loadingStatusView.showProgress(null);
                        } else {
                            LoadingStatusBinder.bind(result2, loadingStatusView, null);
                        }
                    }
                    // The adapter is updated even when the status view is null.
                    HomeHubAdapter homeHubAdapter = homeViewController.adapter;
                    if (homeHubAdapter != null) {
                        PublicationData publicationData2 = (PublicationData) result2.getValue();
                        // A result with no value is compared and copied as
                        // PublicationData.Default.
                        if (publicationData2 == null) {
                            publicationData2 = PublicationData.Default;
                        }
                        // Equal data changes nothing, and because copyFrom updates the adapter's
                        // own newspaperData in place, the next equal value is skipped. With a
                        // header, only the row at position topSlots is redrawn; without one, the
                        // items are rebuilt from the data and the whole list is redrawn.
                        if (!Objects.equals(publicationData2, homeHubAdapter.newspaperData)) {
                            if (homeHubAdapter.hasHeader) {
                                homeHubAdapter.newspaperData.copyFrom(publicationData2);
                                homeHubAdapter.notifyItemChanged(homeHubAdapter.topSlots);
                                return;
                            }
                            homeHubAdapter.newspaperData.copyFrom(publicationData2);
                            homeHubAdapter.items.clear();
                            homeHubAdapter.addNewspaperItems();
                            homeHubAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                HomeViewController homeViewController2 = this.controller;
                PublicationsViewEvent event = (PublicationsViewEvent) obj;
                PublicationsViewEvent flagHolder = null;
                if (event != null) {
                    // Each event is handled only once
                    if (!event.handled) {
                        event.handled = true;
                        flagHolder = event;
                    }
                    // A null or already handled event leaves flagHolder null and is ignored.
                    if (flagHolder != null) {
                        if (flagHolder instanceof PublicationsViewEvent.OpenEditor) {
                            homeViewController2.openPublicationEditor(true);
                            return;
                        } else if (flagHolder instanceof PublicationsViewEvent.Refresh) {
                            // Without a current service the Refresh event is consumed with no
                            // effect.
                            Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                            if (service != null) {
                                homeViewController2.dataSource.setService(service);
                                // The feed reset and refresh(false) each check the adapter on
                                // their own, so a null feed still lets the refresh run.
                                BaseFlowAdapter baseFlowAdapter = homeViewController2.adapter;
                                if (baseFlowAdapter != null) {
                                    BaseFeed baseFeed = baseFlowAdapter.feed;
                                    if (baseFeed != null) {
                                        baseFeed.reset();
                                    }
                                }
                                BaseFlowAdapter baseFlowAdapter2 = homeViewController2.adapter;
                                if (baseFlowAdapter2 != null) {
                                    baseFlowAdapter2.refresh(false);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    }
                }
                return;
            case 3:
                com.bluelinelabs.conductor.Controller controller = this.controller;
                Boolean bool2 = (Boolean) obj;
                // Unboxing requires a non-null value; true shows the title and hides the logo, and
                // false does the reverse.
                boolean booleanValue = bool2.booleanValue();
                View view = controller.getView();
                // Before the controller has a view, nothing changes.
                if (view != null) {
                    AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
                    if (booleanValue) {
                        View findViewById = appBarLayout.findViewById(R.id.toolbar_logo);
                        findViewById.setVisibility(View.GONE);
                        View findViewById2 = appBarLayout.findViewById(R.id.toolbar_title);
                        findViewById2.setVisibility(View.VISIBLE);
                        // Title mode leaves the app bar height unchanged.
                        return;
                    }
                    View findViewById3 = appBarLayout.findViewById(R.id.toolbar_logo);
                    findViewById3.setVisibility(View.VISIBLE);
                    View findViewById4 = appBarLayout.findViewById(R.id.toolbar_title);
                    findViewById4.setVisibility(View.GONE);
                    // In logo mode the height comes from a theme attribute plus 1 pixel. A missing
                    // activity or theme, or an attribute that does not resolve, leaves the height
                    // as it was.
                    TypedValue typedValue = new TypedValue();
                    Activity activity = controller.getActivity();
                    if (activity != null) {
                        Resources.Theme theme = activity.getTheme();
                        if (theme != null && theme.resolveAttribute(16843499, typedValue, true)) {
                            z = true;
                        }
                    }
                    if (z) {
                        int data = typedValue.data;
                        Resources resources = controller.getResources();
                        if (resources != null) {
                            displayMetrics = resources.getDisplayMetrics();
                        }
                        // The packed dimension is converted with the display metrics; e.g. 50 dp
                        // at a density of 2 is 100 pixels, so the app bar gets 101.
                        appBarLayout.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(data, displayMetrics) + 1;
                        return;
                    }
                    return;
                }
                return;
            default:
                HomeViewController homeViewController3 = this.controller;
                Integer num = (Integer) obj;
                HomeHubAdapter homeHubAdapter2 = homeViewController3.adapter;
                if (homeHubAdapter2 != null) {
                    // showAll is true for a count of 0 or 1 and false from 2 up; e.g. a count of 3
                    // gives false.
                    homeHubAdapter2.showAll = num.intValue() <= 1;
                    // Position 2 changes only when the adapter has at least three items and that
                    // item is an RssItem; its pinned flag follows showAll, and only that row is
                    // redrawn.
                    if (homeHubAdapter2.getItemCount() > 2) {
                        FeedItem feedItem = homeHubAdapter2.getItemAt(2).item;
                        RssItem rssItem = feedItem instanceof RssItem ? (RssItem) feedItem : null;
                        if (rssItem != null) {
                            rssItem.pinned = homeHubAdapter2.showAll;
                            homeHubAdapter2.notifyItemChanged(2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public ViewModelObserver(HomeViewController controller, int classId) {
        this.kind = classId;
        this.controller = controller;
    }
}
