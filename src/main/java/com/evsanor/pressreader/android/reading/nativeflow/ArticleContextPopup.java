/*
 * Builds and shows a popup of article and page actions, choosing its rows from the ActionsConfig
 * flags and the arguments passed to showMenu, and answers clicks by dismissing itself and handing
 * off to the attached ActionsAdapter, a dialog or the share helpers. The entry callbacks onState,
 * onArticleOpen and onPageAction all lead into showMenu, while onArticleAction swaps the content
 * for a comments thread instead. Share and save actions that need sign-in are queued in
 * pendingActions under ServicePair and the login screen is opened. The ServicePair bus
 * subscription made in the constructor lasts until onClose, and network requests for collections,
 * social info and post deletion are kept in the shared disposables set.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import app.search.SearchQuery;

import app.actions2.ActionsAdapter;
import app.actions2.ActionsCallback;
import app.actions2.ActionsConfig;
import app.article3.ArticleUtils;
import app.events2.ServicePair;
import app.content.CollectionsCache;
import app.account.navigation.ActionCallback;
import commands.ItemAction;
import io.reactivex.Completable;
import app.settings2.AppConfig;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.collections.ui2.CollectionEditDialog;
import app.collections.ui2.FontSizeBottomSheet;
import app.dispatch4.DispatchRunnable;
import io.reactivex.disposables.CompositeDisposable;
import bus.EventBus;
import app.article.ArticleEventProvider;
import app.article.DismissClickListener;
import app.article.DismissHandler;
import app.article.PageSetContextListener;
import app.article.ResultHandler;
import io.reactivex.internal.functions.Functions;
import app.auth3.DeferredActionTask;
import mappers.ResponseMappers;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuNavItem;
import app.ui.menu.BookmarkMenuItem;
import app.article2.Article;
import app.article2.Issue;
import app.navigation.BaseNavigator;
import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import opinion.Opinion;
import app.collections2.FilteredCollectionSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.resources.ScreenUtils;
import app.share.ArticleShareHelper;
import app.social.Category;
import app.startup.IssueUtilsKt;
import app.tasks.EventConsumer;
import app.home2.ScrollSafePopupWindow;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleDialog;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ArticleContextPopup extends ScrollSafePopupWindow implements ActionsCallback, ReachabilityManager.ServiceListListener {
    public static final int ZERO_VALUE = 0;
    /**
     * Collections source taken from the graph's remoteConfig; showMenu uses it to fetch the
     * article's collections and the full collection list.
     */
    public CollectionsCache settings;
    /**
     * Set by attachListener and set to null by onClose; most click handlers dismiss the popup and
     * then call it, so it must be attached before the menu is used.
     */
    public ActionsAdapter listener;
    /** When set, the translate item is handed to it instead of the adapter (text view feed: language picker). */
    public actions.ArticleActionListener actionListener;
    /**
     * Actions waiting for a later event type; saves and shares waiting for sign-in are queued
     * under ServicePair, and a cancelled login result clears that queue.
     */
    public final PendingEventActions pendingActions = new PendingEventActions();
    public ArticleHtmlController.ViewMode callbacks;
    /**
     * Filled by updateCollections, which reuses and clears the same list; saveToCollection falls
     * back to it for subscribed ids when the issue has no article list.
     */
    public List<Category> collections;
    /**
     * Holds the bookmark row from the latest showMenu call that built one.
     */
    public BookmarkMenuItem saveToCollectionItem;
    public Issue defaultIssue;
    public SimpleDateFormat dateFormat;
    /**
     * Set through onViewAttached; when present the list popup opens at this view's screen position
     * instead of at the x and y passed in.
     */
    public View anchorView;
    /**
     * Passed unchanged to the collection edit dialog and to FilteredCollectionSource in
     * saveToCollection.
     */
    public JsonElement cachedJson;
    public Service service;
    /**
     * Decides which rows showMenu offers; it is never null after construction because a missing
     * argument is replaced by a config built from the service.
     */
    public ActionsConfig menuOptions;
    /**
     * Shared by the collection loads, the social-info request, read-later saves and post deletion
     * in PostDeleteClickListener.
     */
    public CompositeDisposable disposables;
    /** The account events' subscription; it outlives a dismiss (a save or share waiting for sign-in) and ends at onClose. */
    public io.reactivex.disposables.Disposable busSubscription;
    public final androidx.appcompat.view.ContextThemeWrapper themedContext;
    public AppConfig appConfig;

    public ArticleContextPopup(Context context, ArticleHtmlController.ViewMode callbacks, Issue defaultIssue, Service service, ActionsConfig menuOptions) {
        // The superclass and themedContext each get their own theme wrapper with the same
        // theme.
        super(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Reader));
        AppComponent3 graph = (AppComponent3) AppComponent4.getInstance().graph;
        settings = graph.remoteConfig.get();
        appConfig = graph.appConfiguration.get();
        // A null config argument gets a default ActionsConfig for the same service.
        this.menuOptions = menuOptions == null ? new ActionsConfig(service) : menuOptions;
        this.service = service;
        themedContext = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Reader);

        this.defaultIssue = defaultIssue;
        // Date pattern comes from a string resource and is applied with the device's default
        // locale.
        dateFormat = new SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault());
        this.callbacks = callbacks;
        disposables = new CompositeDisposable();

        // Touchable and focusable so the list rows get touch and key input; dismissing runs a
        // DismissHandler bound to this popup.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setOnDismissListener(new DismissHandler(this));

        // ServicePair events reach ResultHandler mode 0 on the main thread; this subscription is
        // disposed only in onClose.
        busSubscription = EventBus.bus.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultHandler(this, 0));
    }

    @Override
    public void attachListener(ActionsAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void accept(List<Service> services) throws Exception {
        List list = services;
    }

    @Override
    public void onArticleAction(Article article, String message) {
        // Wraps the popup's theme once more with the light dark-action-bar theme, so only the
        // comments view uses it.
        androidx.appcompat.view.ContextThemeWrapper context = new androidx.appcompat.view.ContextThemeWrapper(themedContext, R.style.Theme_Reader_Light_DarkActionBar);
        // Replaces any menu content; the popup now shows only the comment thread.
        final CommentsThreadView threadView = new CommentsThreadView(context, null);
        setContentView(threadView);

        // Each thread callback except the login request dismisses the popup or forwards straight
        // to the listener; a login request keeps the thread open so the user can come back to it.
        threadView.setListener(new CommentsThreadView.ThreadListener() {
            @Override
            public void onOpinionAdded(Opinion opinion) {
                ArticleContextPopup.this.dismiss();
                ArticleContextPopup.this.listener.onSettingsApplied(opinion);
            }

            @Override
            public void onCommentSelected(String commentKey) {
                ArticleContextPopup.this.dismiss();
                ArticleContextPopup.this.listener.onMenuItemClicked(SearchQuery.forProfile(commentKey));
            }

            @Override
            public void onLoginRequired() {
                AppComponent4.getInstance().getPageCache().openLogin(ArticleContextPopup.this.themedContext);
            }

            @Override
            public void onArticleUpdated(Article article) {
                ArticleContextPopup.this.listener.onIndexChanged(article.getFirstTitle(), article.pageNumber);
            }

            @Override
            public void dismiss() {
                ArticleContextPopup.this.dismiss();
            }
        });
        // Tablets get a bounded width with wrapped height, phones a full-screen sheet; in both
        // cases the popup is centred on the activity's content root.
        if (ScreenUtils.isTablet()) {
            setWidth(getPopupWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        showAtLocation((View) BaseNavigator.getActivity(themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        // Loading starts only after the popup is shown, with the article and message received
        // here.
        threadView.load(service, article, message);

        // Reports the shown article to the network monitor with the current activity.
        AppComponent4.getInstance().networkMonitor.onArticleShown(BaseNavigator.getActivity(themedContext), article);
    }

    @Override
    public void onClose() {
        // Detaches the listener and ends the account-event subscription that dismissal kept alive;
        // disposables is left untouched here.
        this.listener = null;
        busSubscription.dispose();
    }

    @Override
    public void onUrl(String url) {
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    /**
     * A generic menu with no article, issue or position: only rows that need neither an article
     * nor listen, share or settings can appear, gated by the two flags.
     */
    @Override
    public void onState(boolean canShowFontSize, boolean canTranslate) {
        showMenu(null, null, false, false, false, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, false, canShowFontSize, canTranslate);
    }

    /**
     * Article menu with listening, sharing and page-set creation allowed; font size needs an
     * article, and translation also needs the article's issue.
     */
    @Override
    public void onArticleOpen(Article article, app.social.Issue issue, int x, int y, String anchorPage, int minPage) {
        showMenu(article, issue, true, false, true, x, y, minPage, true, article != null, article != null && article.issue != null);
    }

    @Override
    public ActionsConfig getConfig() {
        return menuOptions;
    }

    /**
     * Page-level menu with no article, so every article-only row is skipped and font size and
     * translation are off.
     */
    @Override
    public void onPageAction(int x, int y, String anchorPage, int minPage, boolean canShowSettings, boolean fromPage, boolean canCreate) {
        showMenu(null, null, true, canShowSettings, fromPage, x, y, minPage, canCreate, false, false);
    }

    @Override
    public void onViewAttached(View view) {
        anchorView = view;
    }

    /**
     * Collects category ids into a set sized for the list; duplicate ids collapse, so the set can
     * be smaller than the list.
     */
    public final Set<String> collectIds(final Collection<Category> list) {
        final Set<String> set = new HashSet<>(list.size());
        for (Category collection : list) {
            set.add(collection.id);
        }
        return set;
    }

    /**
     * Width is the smaller of 700 dp in pixels and the shorter screen side; for example, if 700 dp
     * comes to 1400 px on a 1200 by 1920 screen, the width is 1200.
     */
    public final int getPopupWidth() {
        Point p = ScreenUtils.getScreenSize(themedContext);
        int w = p.x;
        int h = p.y;
        int minw = Math.min(w, h);

        return Math.min(ScreenUtils.dpToPx(700), minw);
    }

    /**
     * The second argument, not the field of the same name, must be an array of objects with id and
     * name; each entry in the first array becomes a Category whose name is looked up by id, so an
     * id without a definition gets a null name and a repeated definition id keeps its last name.
     */
    public final void updateCollections(JsonArray json, final JsonElement settings) {
        // id to name lookup
        JsonArray defs = settings.getAsJsonArray();
        Map<String, String> defsMap = new HashMap<>();
        for (int i = 0; i < defs.size(); i++) {
            final JsonObject obj = defs.get(i).getAsJsonObject();
            defsMap.put(obj.get("id").getAsString(), obj.get("name").getAsString());
        }

        // The list is cleared in place rather than replaced, so existing references see the new
        // contents.
        if (this.collections == null) {
            this.collections = new ArrayList<>();
        } else {
            this.collections.clear();
        }

        for (int i = 0; i < json.size(); i++) {
            final Category cm = new Category(json.get(i).getAsJsonObject());
            cm.name = defsMap.get(cm.id);
            this.collections.add(cm);
        }
    }

    /**
     * Casts the action's article, issue and page set back to their types and picks one of three
     * paths: open the issue's page set, bookmark the pages, or wait for sign-in.
     */
    public final void shareArticle(ItemAction action) {
        app.social.Issue issue = (app.social.Issue) action.issue;
        Article article = (Article) action.article;
        Set pages = (Set) action.pages;
        Issue shareIssue = null;

        // When the issue's own service has a registered user, the page set is opened and nothing
        // else runs.
        if (issue != null && issue.service != null && issue.service.isRegisteredUser()) {
            ArticleShareHelper.openPageSet(BaseNavigator.getActivity(themedContext), issue);
            return;
        }

        if (IssueUtilsKt.hasFullAccess(service)) {
            // An article's issue is used even when it is null; the default issue is used only when
            // there is no article.
            if (article != null) {
                shareIssue = article.issue;
            } else if (defaultIssue != null) {
                shareIssue = defaultIssue;
            }
            ArticleShareHelper.bookmarkPages(BaseNavigator.getActivity(themedContext), service, article, shareIssue, pages);
        } else {
            // Without full access, the same action is queued to rerun on the next ServicePair
            // event and the login screen is opened.
            pendingActions.runOnNext(ServicePair.class, new DispatchRunnable(this, action));
            AppComponent4.getInstance().getPageCache().openLogin(themedContext);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 30001 and a data URI is passed to the comment view's
        // attachment upload, but only while the comments thread is the popup's content.
        if (requestCode == 30001 && data != null && data.getData() != null) {
            if (getContentView() instanceof CommentsThreadView) {
                ((CommentsThreadView) getContentView()).addCommentView.uploadAttachment(data.getData());
            }
        } else if (requestCode == 20004 && resultCode == Activity.RESULT_CANCELED) {
            // 20004 is the code saveToCollection passes when opening login; a cancelled login
            // drops the queued ServicePair actions so they do not run after some later sign-in.
            pendingActions.queues.get(ServicePair.class).clear();
        }
    }

    /**
     * Gathers rows in a fixed order, each gated by a menuOptions flag and the arguments, then
     * shows them as a list or as a page-set view, or opens settings straight away when settings is
     * the only row. listen gates the listening row, share the general share row, and pageNumber
     * becomes the one-page set for the save and share actions; x and y place the popup only when
     * there is no anchor view.
     */
    public final void showMenu(final Article article, final app.social.Issue issue, boolean listen, boolean canShowSettings, boolean share,
                          int x, int y, final int pageNumber, boolean allowCreate, boolean canShowFontSize, boolean canTranslate) {

        final Activity activity = BaseNavigator.getActivity(themedContext);
        // Returns early without a live activity, since showing the popup needs its content view.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final androidx.appcompat.view.ContextThemeWrapper context = themedContext;
        final Resources resources = context.getResources();

        ArrayList<MenuNavItem> items = new ArrayList<>();

        // Collections
        if (article != null) {
            // Online, the article's collections and the full list are zipped through ResultHandler
            // mode 1, and DeferredActionTask receives the same items list and resources on the
            // main thread, so that result may arrive after the menu is already shown.
            if (NetworkUtils.isOnline()) {
                disposables.add(Completable.fromSingle(Single.zip(settings.fetchArticleCollections(service, article.getFirstTitle()),
                                settings.getCollections(service),
                                new ResultHandler(this, 1)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeferredActionTask(this, article, items, resources))
                );
            } else if (CollectionsCache.isFileFresh("collections_cache", ZERO_VALUE)) {
                Single collectionsSingle = settings.getCollections(service);
                ConsumerSingleObserver collectionsObserver = new ConsumerSingleObserver<>(new ResultHandler(this, 2), Functions.ON_ERROR_MISSING);
                collectionsSingle.subscribe(collectionsObserver);
                disposables.add(collectionsObserver);
            }
        }

        if (menuOptions.pageViewing && article != null) {
            MenuNavItem item = new MenuNavItem(0, R.drawable.ic_pageview, resources.getString(R.string.page_view),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.listener.openPageView(article);
                }
            });
            // Offline, page view stays enabled only when the article's issue is found in the local
            // library.
            item.enabled = NetworkUtils.isOnline() || AppComponent4.getInstance().getMyLibrary().findItemById(article.issue.getId()) != null;
            items.add(item);
        }
        // Text view
        if (menuOptions.textViewing && article != null) {
            items.add(new MenuNavItem(0, R.drawable.ic_textview, resources.getString(R.string.text_view),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.listener.openTextView(article);
                }
            }));
        }
        // Translate
        if (menuOptions.translation && canTranslate) {
            MenuNavItem item = new MenuNavItem(0, R.drawable.ic_translate_black_24dp, context.getString(R.string.translate),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    if (ArticleContextPopup.this.actionListener != null) { ArticleContextPopup.this.actionListener.onArticleAction(article, ArticleContextPopup.this.anchorView); return; }
                    ArticleContextPopup.this.listener.translate(article, ArticleContextPopup.this.anchorView);
                }
            });
            item.highlighted = true;
            // Translation is highlighted and enabled only while online.
            item.enabled = NetworkUtils.isOnline();

            items.add(item);
        }
        // Comments
        if (menuOptions.commenting && article != null) {
            MenuNavItem item = new MenuNavItem(0, R.drawable.ic_comment, resources.getString(R.string.comments),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.listener.openComments(article);
                }
            });
            item.highlighted = true;
            // Comments are enabled only when the article needs a license and the device is online.
            item.enabled = article.needsLicense() && NetworkUtils.isOnline();
            items.add(item);
        }
        // Save to collection
        if (menuOptions.bookmarks && article != null) {
            saveToCollectionItem = new BookmarkMenuItem(0, R.drawable.ic_bookmark, resources.getString(R.string.save_to_collection),
                    "", new ItemAction(article, issue, new HashSet<Integer>() {{
                add(pageNumber);
            }}) {
                @Override
                public void execute() {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.saveToCollection((Article) this.article, (Set) this.pages, (app.social.Issue) this.issue);
                }
            });
            // The bookmark icon shows as set when the article already has read ids.
            saveToCollectionItem.setBookmarked(article.hasReadIds());
            saveToCollectionItem.highlighted = true;
            saveToCollectionItem.enabled = NetworkUtils.isOnline();
            items.add(saveToCollectionItem);
        }
        // Voice playback
        if (menuOptions.listening && listen) {
            MenuNavItem item = new MenuNavItem(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen),
                    null, new ActionCallback(this, article));
            // Listening is highlighted only when offline listening is unavailable, and enabled
            // when online or when offline listening is available.
            item.highlighted = !AppComponent4.getInstance().getRemoteConfig().isOfflineAvailable();
            item.enabled = NetworkUtils.isOnline() || AppComponent4.getInstance().getRemoteConfig().isOfflineAvailable();
            items.add(item);
        }

        // General share
        if (menuOptions.generalSharing && share && (article != null || appConfig.featureFlags.isBookmarksPageSetsEnabled)) {


            MenuNavItem item = new MenuNavItem(0, R.drawable.ic_share_black_24dp, resources.getString(R.string.btn_share),
                    new ItemAction(article, issue, new HashSet<Integer>() {{
                        add(pageNumber);
                    }}) {
                        @Override
                        public void execute() {
                            ArticleContextPopup.this.dismiss();
                            ArticleContextPopup.this.shareArticle(this);
                        }
                    });
            item.highlighted = true;
            item.enabled = NetworkUtils.isOnline();
            items.add(item);
        }
        // Copy
        if (menuOptions.copying && article != null) {
            items.add(new MenuNavItem(0, R.drawable.ic_copy, resources.getString(R.string.menu_copy),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.dismiss();
                    new CopyArticleDialog(ArticleContextPopup.this.themedContext, article).show();
                }
            }));
        }

        // edit
        if (menuOptions.managePost) {
            final MenuNavItem editItem = new MenuNavItem(0, R.drawable.ic_edit_black_24dp, resources.getString(R.string.edit),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    ArticleContextPopup.this.dismiss();
                    ArticleContextPopup.this.listener.editPost(article);
                }
            });
            editItem.highlighted = true;
            editItem.enabled = NetworkUtils.isOnline();
            items.add(editItem);
        }

        // delete
        if (menuOptions.managePost) {
            final MenuNavItem deleteItem = new MenuNavItem(0, R.drawable.ic_delete_black, resources.getString(R.string.btn_delete),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int pos) {
                    // Delete asks for confirmation first; cancel runs a DismissClickListener and
                    // yes hands the article to PostDeleteClickListener.
                    ArticleContextPopup.this.dismiss();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArticleContextPopup.this.themedContext,
                            R.style.Theme_Reader_Info_Dialog_Alert);
                    builder.setTitle(R.string.confirmation);
                    builder.setMessage(R.string.delete_post_confirmation);
                    builder.setCancelable(true);
                    builder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(ArticleContextPopup.this));
                    builder.setPositiveButton(R.string.btn_yes, new PostDeleteClickListener(ArticleContextPopup.this, article));
                    builder.show();
                }
            });
            deleteItem.highlighted = true;
            deleteItem.enabled = NetworkUtils.isOnline();
            items.add(deleteItem);
        }

        // The font-size row depends on the pending flag together with canShowFontSize.
        if (menuOptions.pending && canShowFontSize) {
            items.add(new MenuNavItem(0, R.drawable.am_font, resources.getString(R.string.btn_font_size),
                    null, new MenuNavItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, MenuNavItem item, int position) {
                    ArticleContextPopup.this.dismiss();
                    FontSizeBottomSheet sheet = new FontSizeBottomSheet(ArticleContextPopup.this.themedContext);
                    sheet.show();
                }
            }));
        }
        // The vote row uses its own layout and needs an article.
        if (article != null && menuOptions.voteEnabled) {
            VoteControlItem item = new VoteControlItem(article);
            items.add(item);
        }
        // Settings
        if (canShowSettings) {
            // Settings clicks go to ResultHandler mode 3.
            items.add(new MenuNavItem(0, R.drawable.ic_settings_black_24dp, resources.getString(R.string.main_settings),
                    null, new ResultHandler(this, 3)));
        }


        // The activity is checked again before showing; an empty item list is still shown when
        // page-set bookmarks are on, because the page-set view has its own content.
        Activity currentActivity = BaseNavigator.getActivity(themedContext);
        if (currentActivity != null && !currentActivity.isFinishing()
                && (!items.isEmpty() || menuOptions.bookmarks && appConfig.featureFlags.isBookmarksPageSetsEnabled)) {
            // When settings is the only row, the listener opens settings directly and the popup is
            // not shown.
            if (items.size() == 1 && items.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
                listener.openSettings();
            } else {
                // Without an article and with page-set bookmarks on, the page-set view is used;
                // creating a new set also needs the general bookmarks flag.
                if (article == null && (menuOptions.bookmarks && appConfig.featureFlags.isBookmarksPageSetsEnabled)) {
                    CreatePageSetContextView c =
                            new CreatePageSetContextView(themedContext, items, defaultIssue, pageNumber, issue,
                                    new PageSetContextListener(this), service, allowCreate && appConfig.featureFlags.isBookmarksEnabled);
                    setContentView(c);
                } else {
                    ListView listView = new ListView(themedContext);
                    listView.setContentDescription(themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description));
                    listView.setAdapter(new MenuAdapter(themedContext, items));
                    setContentView(listView);
                }

                // The list popup has a fixed 320 dp width regardless of screen size.
                final int popupWidth = ScreenUtils.dpToPx(320);
                setWidth(popupWidth);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                if (anchorView != null) {
                    int[] nums = new int[2];
                    anchorView.getLocationOnScreen(nums);
                    // The popup's top-left corner goes to the anchor's top-left screen
                    // coordinates.
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, nums[0], nums[1]);
                } else {
                    // Without an anchor the popup is centred horizontally on x; for example, x of
                    // 500 with a width of 640 px puts its left edge at 180.
                    showAtLocation((View) BaseNavigator.getActivity(themedContext).findViewById(android.R.id.content), Gravity.NO_GRAVITY, x - popupWidth / 2, y);
                }
            }
        }

        // Requests social info whenever an article is present and the device is online, even if no
        // popup was shown; a null article id is sent as an empty parameter, and a success is
        // handed to EventConsumer with the id and mode 2.
        if (article != null && NetworkUtils.isOnline()) {
            String articleId = article.getFirstTitle();
            RestRequest request = new RestRequest(service, "social/get");
            request.uriBuilder.appendQueryParameter("id", articleId == null ? "" : articleId);
            Single socialSingle = request.get().map(ResponseMappers.SOCIAL_INFO);
            disposables.add(socialSingle.doOnSuccess(new EventConsumer(articleId, 2)).subscribe());
        }

    }

    @Override
    public void onDone() {

    }

    /**
     * Menu row that carries a vote control layout and sends its actions to an ActionCallback bound
     * to the row and its article.
     */
    public class VoteControlItem extends MenuNavItem {
        /** The popup this row belongs to; its disposables hold the vote requests. */
        public final ArticleContextPopup popup = ArticleContextPopup.this;

        public VoteControlItem(final Article article) {
            this.type = 0;
            this.layoutRes = R.layout.article_vote_control;
            this.actionListener = new ActionCallback(this, article);
        }
    }


    /**
     * Saving is allowed when the issue's service has a registered user, when copying is allowed,
     * or when the service has full access; otherwise the request is queued for the next
     * ServicePair event and login opens with request code 20004.
     */
    public void saveToCollection(final Article article, Set<Integer> pages, app.social.Issue issue) {
        if (((issue != null && issue.service != null && issue.service.isRegisteredUser())
                || ArticleUtils.canCopy(service)
                || IssueUtilsKt.hasFullAccess(service))) {
            if (appConfig.featureFlags.isBookmarksEnabled) {
                // Subscribed ids come from the issue's article list when present, otherwise from
                // the cached collections, and stay null when neither exists.
                Set<String> subscribedCollections = null;
                Dialog dialog;
                if (issue != null && issue.articles != null) {
                    subscribedCollections = collectIds(issue.articles);
                } else if (collections != null) {
                    subscribedCollections = collectIds(collections);
                }

                // An article opens the collection dialog for that article and its read ids;
                // without one, the dialog edits a page set built from a copy of the pages.
                if (article != null) {
                    dialog = new CollectionEditDialog(themedContext, service, cachedJson, article.readIds, article);
                } else {
                    CollectionEditDialog collectionDialog = new CollectionEditDialog(themedContext, service, subscribedCollections);
                    collectionDialog.repository = new FilteredCollectionSource(service, defaultIssue, new HashSet<>(pages), issue, cachedJson, subscribedCollections);
                    dialog = collectionDialog;
                }
                dialog.show();
            } else {
                // With collection bookmarks off, only an article can be saved, to the read-later
                // collection; without an article nothing happens.
                if (article != null) {
                    disposables.add(ArticleUtils.createReadLaterCollection(service, article, new ArticleEventProvider(article)).subscribe(Functions.EMPTY_ACTION, error -> {
                        // A failed save is undone: the article's state is posted again and the failure shown.
                        new ArticleEventProvider(article).invoke();
                        Toast.makeText(themedContext, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }));
                }
            }
        } else {
            pendingActions.runOnNext(ServicePair.class, new DeferredActionTask(this, article, pages, issue));
            AppComponent4.getInstance().getPageCache().openLoginForResult(themedContext, 20004);
        }
    }
}
