/*
 * Shows a panel for one saved page set or for choosing pages of an issue, with a menu of saved
 * page sets, a save action and the caller's base items. The constructor picks the mode from
 * whether a page set is given. It then joins a batch request for the sets' collections with the
 * user's collection list, fills in each set's collection names and date, and rebuilds the menu on
 * the main thread. updateMenu refills menuItems in place from getPageSets and the current
 * selection. All subscriptions live in disposables and are cleared on detach.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CollectionRequests;

import app.article.PageSetContextListener;

import com.bdfm.bdmag.android.R;
import app.common.NetworkUtils;
import app.home2.PageSelection;
import app.social.Issue;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuNavItem;
import app.ui.menu.SimpleMenuAdapter;
import app.resources.ScreenUtils;
import app.social.Category;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.PageSetApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CreatePageSetContextView extends FrameLayout {

    /**
     * Static, so every instance shares it; each constructor resets it to 2 dp in pixels, and
     * dispatchDraw uses it for the clip corners.
     */
    public static float cornerRadius;


    public Issue pageSet;
    public app.article2.Issue issue;
    public int pageNumber;

    public PagesView pagesView;
    public ListView actionList;
    public TextView titleView;

    public io.reactivex.disposables.CompositeDisposable disposables;
    public Listener listener;

    public Service service;
    public SimpleMenuAdapter adapter;
    /**
     * Appended after the page-set entries on every menu rebuild, so the caller's items always come
     * last.
     */
    public List<MenuNavItem> baseItems;
    /**
     * This is the list given to the adapter; updateMenu clears and refills this same list rather
     * than assigning a new one.
     */
    public List<MenuNavItem> menuItems;
    /**
     * When false, updateMenu returns at once and the menu keeps only the base items copied in the
     * constructor.
     */
    public boolean showActions;


    public interface Listener {
    }

    public CreatePageSetContextView(Context context, List<MenuNavItem> baseItems, app.article2.Issue issue, int pageNumber,
                                    Issue pageSet, Listener listener, Service service, boolean showActions) {
        super(context);
        this.issue = issue;
        this.pageNumber = pageNumber;
        this.pageSet = pageSet;
        this.listener = listener;
        this.service = service;
        this.showActions = showActions;
        this.baseItems = baseItems;
        // A separate copy, so menuItems.clear() in updateMenu leaves baseItems intact for
        // re-appending.
        menuItems = new ArrayList<>();
        menuItems.addAll(baseItems);
        disposables = new io.reactivex.disposables.CompositeDisposable();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.create_pageset_context_view, this);
        int cornerDP = 2;
        cornerRadius = ScreenUtils.dpToPx(cornerDP);

        actionList = (ListView) findViewById(R.id.context_menu_actions);
        pagesView = (PagesView) findViewById(R.id.page_set_view);
        titleView = (TextView) findViewById(com.bdfm.bdmag.android.R.id.title);

        // Page-set mode: the title and page picker frames are hidden and only the action list is
        // shown.
        if (this.pageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            adapter = new SimpleMenuAdapter(context, menuItems);
            actionList.setAdapter(adapter);
        } else {
            // Issue mode: page picks from pagesView flow through PageSelectionListener, which
            // receives the shared menuItems list.
            pagesView.setListener(new PageSelectionListener(this, menuItems));

            PageSelection pageSelection = new PageSelection(this);
            if (issue != null) {
                String docId = issue.getId();
                pagesView.setSelectedPages(pageSelection);
                pagesView.loadDocument(docId);
                // Enabled only if the network is connected at construction time; the state is not
                // rechecked later.
                pagesView.setEnabled(NetworkUtils.isConnected());
            }
            else if (this.pageSet != null) {
                disposables.add(PageSetApi.getPageSet(this.pageSet.service, this.pageSet.id)
                        .subscribe(new IssueLoadConsumer(this, pageSelection), io.reactivex.internal.functions.Functions.ERROR_CONSUMER));
            }
            adapter = new SimpleMenuAdapter(context, menuItems);
            actionList.setAdapter(adapter);

        }

        // Ids of the page sets whose collections are requested; a HashSet drops duplicate ids. In
        // issue mode with no library item or no sets it stays empty.
        HashSet<String> batch = new HashSet<>();
        if (pageSet == null) {
            if (this.issue != null && this.issue.getLibraryItem() != null && this.issue.getLibraryItem().articles != null) {
                List<Issue> existingSets = this.issue.getLibraryItem().articles.getPageSets();
                int count = existingSets != null ? existingSets.size() : 0;
                if (count > 0) {
                    for (Issue set : existingSets) {
                        batch.add(set.id);
                    }

                }
            }
        } else {
            batch.add(pageSet.id);
        }


        // Single.zip waits for both requests. If either fails, only the error consumer runs, which
        // prints the stack trace, and the menu is not rebuilt.
        disposables.add(
                io.reactivex.Single.zip(
                        PageSetApi.getCollectionsBatch(service, batch),
                        CollectionRequests.fetchUserCollections(service),
                        // Attaches the collection names and the earliest collection date to each page set
                        new io.reactivex.functions.BiFunction() {
                            @Override
                            public Object apply(Object first, Object second) throws Exception {
                                // The first result maps each page set id to its collections, and
                                // the second is the user's collections as a JSON array.
                                HashMap<String, Set<Category>> map = (HashMap<String, Set<Category>>) first;
                                JsonElement jsonCategories = (JsonElement) second;
                                ((PageSetContextListener)listener).owner.cachedJson = jsonCategories;
                                JsonArray jsonArray = jsonCategories.getAsJsonArray();
                                HashMap<String, String> catsNames = new HashMap<>();

                                // Builds an id to name lookup from the user's collections; a
                                // repeated id keeps the last name.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                    String id = jsonObject.get("id").getAsString();
                                    String name = jsonObject.get("name").getAsString();
                                    catsNames.put(id, name);
                                }
                                for (Issue set : getPageSets()) {
                                    // Each set from getPageSets must have an entry in the batch
                                    // map, because the loop below iterates the result without a
                                    // null check.
                                    Set<Category> collections = map.get(set.id);
                                    // Starts at the current time and drops to the earliest
                                    // collection date. For example, collections dated in March and
                                    // January give January, and a set with no collections gets the
                                    // current time.
                                    Date setDate = new Date();
                                    for(Category category : collections) {
                                        String categoryName = catsNames.get(category.id);
                                        // The name is null when the category id is not among the
                                        // user's collections.
                                        category.name = categoryName;

                                        if (category.getDate().before(setDate)) {
                                            setDate = category.getDate();
                                        }
                                    }
                                    set.setArticles(collections);
                                    set.date = setDate;
                                }
                                return map;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                        new io.reactivex.functions.Consumer() {

                            // The map argument is ignored. The menu is rebuilt with an empty
                            // selection, so in issue mode no set matches yet, while in page-set
                            // mode the given set is still listed.
                            @Override
                            public void accept(Object hashMap) throws Exception {
                                // Rebuilds the menu once the collections have been loaded
                                updateMenu(new HashSet<Integer>() {
                                });

                            }
                        },
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                ((Throwable) throwable).printStackTrace();
                            }
                        }
                )
        );

    }

    /** Rebuilds the view's menu for the selected pages. */
    public static void updateSelection(CreatePageSetContextView view, Set<Integer> selectedPages) {
        // Entry point used from outside the view, for example by the page selection code, to
        // refresh the menu after the page choice changes.
        view.updateMenu(selectedPages);
    }

    /**
     * Rebuilds menuItems from scratch: bookmark rows for matching saved sets, an optional save row
     * above them, then the base items. It then notifies the adapter and measures every row.
     */
    private void updateMenu(Set<Integer> selectedPages) {
        if (!showActions) {
            return;
        }

        menuItems.clear();

        boolean showSave = true;
        boolean pageAdded = false;

        for (Issue pageSet : getPageSets()) {
            // && binds tighter than ||, so in page-set mode the single set always passes.
            // Otherwise a set passes only if it shares a page with a non-empty selection:
            // selection {3,4} and set pages {4,5} overlap, so that set is listed.
            if (!selectedPages.isEmpty() && !Collections.disjoint(pageSet.pageNumbers, selectedPages) && !pageSet.pageNumbers.isEmpty() || this.pageSet != null) {
                Set<Category> articles = pageSet.articles;
                // Sets with no collections attached get no row.
                if (articles != null && articles.size() != 0) {
                    // A saved set covering exactly the selected pages suppresses the save row,
                    // since that selection is already saved.
                    if (pageSet.hasSamePages(selectedPages))
                        showSave = false;


                    String categories = Category.joinNames(pageSet.articles);
                    String pagesInfo = pageSet.hasSamePages(selectedPages) ?
                            getContext().getString(R.string.selected_pages) :
                            getContext().getString(R.string.count_pages, pageSet.pageNumbers.size());
                    String description = pagesInfo
                            + (TextUtils.isEmpty(categories) ? "" : ", " + getContext().getString(R.string.collections) + ": " + categories);

                    BookmarkMenuItem bookmark =
                            new BookmarkMenuItem(0, R.drawable.ic_bookmark,
                                    getContext().getString(R.string.page_set_saved, Issue.DATE_FORMAT.format(pageSet.date)),
                                    description,
                                    new IssueOpenTask(this, null, pageSet, null));

                    bookmark.highlighted = true;
                    bookmark.setBookmarked(true);

                    // Each row is inserted at the front, so later sets appear above earlier ones,
                    // and the save row inserted below ends up on top of all of them.
                    menuItems.add(0, bookmark);
                    pageAdded = true;
                }

            }
        }


        // True only in page-set mode, when the set's name is null or differs from the user's
        // profile id.
        boolean newCollection = pageSet != null && (pageSet.name == null || !pageSet.name.equals(this.service.userInfo.userProfileId));
        // Issue mode shows the save row unless an exact match was found. Page-set mode shows it
        // only if newCollection is true and no bookmark row was added, for example when the set
        // has no collections.
        if (showSave && (pageSet == null || newCollection && !pageAdded)) {
            MenuNavItem saveNewItem = new MenuNavItem(
                    0,
                    R.drawable.ic_bookmark,
                    getContext().getString(R.string.save_to_collection),
                    new SelectedPagesOpenTask(this, null, pageSet, pageSet != null ? pageSet.pageNumbers : selectedPages)
            );
            saveNewItem.highlighted = true;
            // The save row is disabled when there is no network at the time the menu is rebuilt.
            saveNewItem.enabled = NetworkUtils.isConnected();
            menuItems.add(0, saveNewItem);
        }

        menuItems.addAll(baseItems);

        BaseAdapter base = ((BaseAdapter) adapter);
        if (base != null) {
            base.notifyDataSetChanged();

            // Measures every adapter row at most as wide as the list, with unbounded height, and
            // sums the heights plus the list's padding.
            int actionsTotalHeight = 0;

            final int paddingSum = actionList.getPaddingTop() + actionList.getPaddingBottom();
            final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(actionList.getWidth(), MeasureSpec.AT_MOST);

            ListAdapter listadapter = actionList.getAdapter();
            for (int i = 0; i < listadapter.getCount(); i++) {

                View child = listadapter.getView(i, null, actionList);
                if (child == null) continue;

                child.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                child.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
                int h = child.getMeasuredHeight();

                actionsTotalHeight += h;
            }

            actionsTotalHeight += paddingSum;
            int frameHeight = actionList.getPaddingTop() + actionsTotalHeight + actionList.getPaddingBottom() +
                    (findViewById(R.id.page_set_view_frame).getHeight() +
                            findViewById(R.id.title_frame).getHeight());

            Objects.requireNonNull(listener);
        }
    }

    /**
     * Returns a new list each call: only the given page set in page-set mode, otherwise the issue
     * library item's sets, or an empty list when any link in that chain is null.
     */
    private List<Issue> getPageSets() {
        ArrayList<Issue> pageSets = new ArrayList<>();
        if (pageSet != null) {
            pageSets.add(pageSet);
        } else if (issue != null && issue.getLibraryItem() != null && issue.getLibraryItem().articles != null){
            if (issue.getLibraryItem().articles.getPageSets() != null)
                pageSets.addAll(issue.getLibraryItem().articles.getPageSets());
        }
        return pageSets;
    }

    /**
     * Static accessor so code outside the view can read the same page-set list the menu is built
     * from.
     */
    public static List<Issue> pageSetsFor(CreatePageSetContextView contextView) {
        return contextView.getPageSets();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clips the children to a rounded rectangle of the full canvas; restoreToCount removes the
        // clip after they are drawn.
        int w = canvas.save();
        Path path = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(w);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Disposes of the pending requests so their callbacks do not rebuild the menu of a
        // detached view. clear() leaves the container usable if the view is attached again.
        if (disposables != null)
            disposables.clear();
    }

}
