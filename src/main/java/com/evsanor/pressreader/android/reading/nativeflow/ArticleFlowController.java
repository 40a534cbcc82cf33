/*
 * Opens articles, comment threads and issues from a reading screen. Each article open goes through
 * createFlow, which builds an ArticleContextPopup whose adapter forwards popup events to
 * callbacks; the open methods then adjust its menuOptions and call onArticleOpen. openArticle
 * chooses the options: a per-article config when the article has no issue, a restrictions config
 * from a cache file or the network when the issue's library item is loaded, and defaults
 * otherwise. callbacks must be set before any open, and release ends pending requests and closes
 * the flows.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.search.SearchQuery;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.RestrictionsLoader;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.actions2.ActionsAdapter;
import app.actions2.ActionsCallback;
import app.actions2.ActionsConfig;
import app.common.SearchViewModel;
import app.common.StorageUtils;
import app.settings2.AppConfig;
import app.di.AppComponent4;
import app.article.EmptyFlow;
import app.article.FlowCancelListener;
import app.article2.Article;
import app.article2.Issue;
import app.navigation.BaseNavigator;
import opinion.Opinion;
import app.files.FileUtils;

public class ArticleFlowController {

    public Context context;

    /**
     * Read by openCommentThread and, when libraryItem is set, by openIssueOrArticle, which puts
     * its name in the issue bundle.
     */
    public Service service;
    /**
     * When set, openIssueOrArticle opens this issue, and showArticle takes its radio support into
     * account for listening.
     */
    public MyLibraryItem libraryItem;

    public ArticleFlowCallbacks callbacks;

    /**
     * mainFlow is the popup last built by createFlow or openCommentThread; altFlow holds the
     * nested flow opened on an article tap. release closes both.
     */
    public ActionsCallback mainFlow, altFlow;
    /**
     * Kept between opens so that a later restrictions load reuses a dialog that is still showing;
     * dismissProgressDialog sets it back to null.
     */
    public volatile Dialog progressDialog;
    /**
     * Holds the restrictions request. openArticle clears it before each open and release disposes
     * it; anything added after disposal is disposed at once.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ArticleFlowController(Context context) {
        this.context = context;
    }

    public final ActionsCallback createFlow(final Article article, ActionsConfig options) {
        // Translation is switched off in the given options when the feature is off. With null
        // options nothing changes here, so showArticle applies the same step to the popup itself.
        if (options != null) {
            options.translation &= isFeatureEnabled();
        }
        ActionsAdapter listener = new ActionsAdapter() {
            @Override
            public void onStart() {
                ArticleFlowController.this.openIssueOrArticle(article);
            }

            @Override
            public void onArticleShown(Article article) {
                callbacks.onArticleView(article);
            }

            @Override
            public void onArticleHidden(Article article) {
            }

            @Override
            public void onArticleLoaded(Article article) {
                callbacks.onArticleRead(article);
            }

            @Override
            public void onArticleTapped(Article article) {
                // Opens a nested flow for the tapped article
                altFlow = createFlow(article, null);
                ((ArticleContextPopup) altFlow).onArticleAction(article, null);
            }

            @Override
            public void onIndexChanged(String index, int count) {
                callbacks.onUrlAction(index, count);
            }

            @Override
            public void onArticleChanged(Article article) {
                getNavigator().pushArticleById(BaseNavigator.getNavigationHost(context), article.getName());
            }

            @Override
            public void onMenuCreated(SearchQuery menu) {
                callbacks.onMenuOpened(menu);
            }

            @Override
            public void onMenuItemClicked(SearchQuery menuItem) {
                callbacks.onMenuDismissed(menuItem);
            }

            @Override
            public void onSettingsApplied(Opinion opinion) {
                callbacks.onLinkClicked(opinion);
            }

            @Override
            public void onViewClicked(Article article, View view) {
                callbacks.onArticleAnchored(article, view);
            }

            @Override
            public void onTextSelected(String code, String text) {
            }
        };

        Activity activity = BaseNavigator.getActivity(context);
        ArticleContextPopup displayOptions;
        SearchViewModel historyManager = AppComponent4.getInstance().getHistoryManager();
        historyManager.getDefaultService();
        Service service = resolveService(article);
        Issue currentIssue = article.issue;
        // callbacks is read here, so createFlow needs it set; after release it is null.
        ArticleHtmlController.ViewMode currentMode = callbacks.getMode();
        // Without options, an issue that has a library item gets its config from that item and
        // from the service named by it. Otherwise the popup gets the article's issue, the service
        // from resolveService and the options as passed, which may be null.
        if (options == null && currentIssue != null && currentIssue.getLibraryItem() != null) {
            MyLibraryItem item = currentIssue.getLibraryItem();
            Service srv = historyManager.findByKeyOrDefault(item.getServiceName());
            displayOptions = new ArticleContextPopup(activity, currentMode, item.getIssueId(), srv, ActionsConfig.forLibraryItem(item, srv));
        } else {
            displayOptions = new ArticleContextPopup(activity, currentMode, currentIssue, service, options);
        }

        displayOptions.listener = listener;
        // Each call replaces mainFlow, including the nested call from onArticleTapped, after which
        // mainFlow and altFlow refer to the same popup.
        mainFlow = displayOptions;
        return displayOptions;
    }

    public void release() {
        // callbacks is cleared before the flows close, and disposing the composite cancels a
        // restrictions request still in progress, so its article is never shown.
        this.callbacks = null;
        disposables.dispose();
        if (this.mainFlow != null) {
            this.mainFlow.onClose();
        }
        if (this.altFlow != null) {
            this.altFlow.onClose();
        }
    }

    /**
     * Does nothing when no dialog is kept. Otherwise it hides the dialog if it is showing and
     * drops the reference, so the next restrictions load creates a new one.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Looks up the service by the service name of the issue's library item. It passes null when
     * the article has no issue or the issue has no library item, and leaves that case to
     * findByKeyOrDefault.
     */
    public final Service resolveService(Article article) {
        SearchViewModel serviceHistoryItemRepository = AppComponent4.getInstance().getHistoryManager();
        return serviceHistoryItemRepository.findByKeyOrDefault(article.issue != null && article.issue.getLibraryItem() != null ? article.issue.getLibraryItem().getServiceName() : null);
    }

    public final BaseNavigator getNavigator() {
        return AppComponent4.getInstance().getPageCache();
    }

    /**
     * Translation needs the translate feature flag. When the flag is on, the all-features app mode
     * enables it outright; otherwise the session store's current state value decides. Example:
     * flag on, allFeaturesEnabled false and state false gives false.
     */
    public final boolean isFeatureEnabled() {
        if (!AppComponent4.getInstance().getAppSettings().featureFlags.isTranslateEnabled) {
            return false;
        }
        if (AppComponent4.getInstance().getAppSettings().appMode.allFeaturesEnabled) {
            return true;
        } else {
            return AppComponent4.getInstance().sessionStore.state.getValue();
        }
    }

    public void openIssueOrArticle(final Article startArticle) {
        // Stays empty when there is neither a library item nor a start article, so the push then
        // carries no issue or article.
        Bundle bundle = new Bundle();
        if (libraryItem != null) {
            Activity activity = BaseNavigator.getActivity(context);
            if (activity != null) {
                AppComponent4.getInstance().networkMonitor.handleIssueOpen(activity, CatalogItem.fromMyLibrary(libraryItem));
            }
            Issue issue = libraryItem.getIssueId();
            // Without a start article the issue opens at the item's current page; with one it
            // opens at that article's name and language.
            bundle = getNavigator().issueBundle(issue.getTitle(), issue.getCid(), issue.getDateDigits(), service.getName(), false);
            if (startArticle == null) {
                bundle.putInt("issue_page", libraryItem.currentPageNumber);
            } else {
                bundle.putString("issue_article_id", startArticle.getName());
                bundle.putString("issue_article_language", startArticle.getLanguage());
            }
        } else if (startArticle != null) {
            // The current content from callbacks is shared in preference to the article itself.
            Object content = callbacks.getCurrentContent();
            if (content != null) {
                bundle = getNavigator().bundleForSharedObject(startArticle.getName(), content);
            } else {
                bundle = getNavigator().bundleForSharedObject(startArticle.getName(), startArticle);
            }
        }
        getNavigator().pushControllerWithResult(BaseNavigator.getNavigationHost(context), bundle, Activity.RESULT_OK);
    }

    public void openArticle(final Article article, View anchor, int left, int top, boolean articlePending, boolean limited) {
        // Clearing ends a restrictions request from an earlier open, so only the latest open can
        // show its article.
        disposables.clear();
        dismissProgressDialog();
        // An article without an issue has no restrictions to load. It opens at once with the
        // forArticle config, the pending flag and the anchor, at the thumbnail's page number, or
        // page 0 without a thumbnail.
        if (article.issue == null) {
            ArticleContextPopup popup = (ArticleContextPopup) createFlow(article, ActionsConfig.forArticle(resolveService(article), article));
            popup.menuOptions.pending = articlePending;
            popup.anchorView = anchor;
            popup.onArticleOpen(
                    article,
                    null,
                    left,
                    top,
                    null,
                    article.thumbnail == null ? 0 : article.thumbnail.pageNumber
            );
            return;
        }

        Issue issue = article.issue;

        // Restrictions apply only when the issue's library item is loaded; otherwise showArticle
        // opens the article with default options.
        if (issue != null && issue.getLibraryItem() != null && issue.getLibraryItem().isLoaded) {
            ActionsConfig config = null;
            // The cache file is named by the issue id inside the restrictions storage folder; when
            // it exists, its JSON becomes the config.
            File restrictionCache = new File(StorageUtils.getStorageFolder("restrictions"), issue.getId());
            MyLibraryItem myLibraryItem = issue.getLibraryItem();
            Service service = resolveService(article);

            try {
                if (restrictionCache.exists()) {
                    JsonElement json = new JsonParser().parse(FileUtils.readStream(new FileInputStream(restrictionCache)).toString());
                    if (json != null) {
                        config = ActionsConfig.fromJson(json.getAsJsonObject(), myLibraryItem, service);
                    }
                }
            } catch (IOException e) {
                // an unreadable cache falls back to loading the restrictions from the server
            }

            final ActionsConfig innerConfig = config;
            if (innerConfig != null) {
                showArticleWithRestrictions(article, anchor, left, top, innerConfig, articlePending);
            } else {
                // A dialog already showing is reused. Cancelling it, also by touching outside,
                // goes to FlowCancelListener.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = AppComponent4.getInstance().getDialogHelper().showProgress(context, "", AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setOnCancelListener(new FlowCancelListener(this));
                }
                String issueId = issue.getId();
                MyLibraryItem requestItem = issue.getLibraryItem();
                Service requestService = resolveService(article);
                // Requests contentRestrictions/issues with the issue id as the issues parameter,
                // or an empty value when the id is null. RestrictionsLoader turns the response
                // into an ActionsConfig, and the result is handled on the main thread.
                RestRequest request = new RestRequest(requestService, "contentRestrictions/issues");
                request.uriBuilder.appendQueryParameter("issues", issueId == null ? "" : issueId);
                disposables.add(request.execute()
                        .map(new RestrictionsLoader(issueId, requestItem, requestService))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ActionsConfig loadedConfig = (ActionsConfig) o;
                                dismissProgressDialog();
                                showArticleWithRestrictions(article, anchor, left, top, loadedConfig, articlePending);
                            }
                        }, new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ((Throwable) o).printStackTrace();
                                dismissProgressDialog();
                                // On failure the article still opens through showArticle, with the
                                // pending flag dropped and limited kept as given.
                                showArticle(article, anchor, left, top, false, limited);
                            }
                        }));
            }
        } else {
            showArticle(article, anchor, left, top, articlePending, limited);
        }
    }

    /** The same open, with the position given before the anchor view. */
    public void openArticle(Article article, int left, int top, View anchor, boolean articlePending, boolean limited) {
        openArticle(article, anchor, left, top, articlePending, limited);
    }

    /** A social post is an article of its own; it opens like one, from the tapped view. */
    public void openPost(Article post, View anchor, int left, int top) {
        openArticle(post, anchor, left, top, false, false);
    }

    /** Shares the article from the activity that shows the flow, with its issue and no extra text. */
    public void showShareMenu(Article article) {
        Activity activity = BaseNavigator.getActivity(context);
        if (activity != null && article != null) {
            app.share.ArticleShareHelper.shareArticle(activity, article, article.issue, "");
        }
    }

    public void showArticle(final Article article, View anchor, int left, int top, boolean articlePending, boolean limited) {
        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        ArticleContextPopup popup = (ArticleContextPopup) createFlow(article, null);
        popup.menuOptions.translation &= isFeatureEnabled();
        popup.menuOptions.textViewing = false;
        popup.menuOptions.pageViewing = appConfig.readingSettings.isArticleToolbarPageViewButtonEnabled;
        popup.menuOptions.pending = articlePending;
        // Listening needs the toolbar listen setting and, when libraryItem is set, that item's
        // radio support. Example: no libraryItem and the setting on gives true before the checks
        // below.
        popup.menuOptions.listening = (libraryItem == null || libraryItem.isRadioSupported()) && appConfig.readingSettings.isArticleToolbarListenButtonEnabled;
        // With limited false, listening is cut further by isListeningRestricted and by the issue's
        // own library item, and commenting, bookmarks and general sharing are switched off.
        // article.issue is read without a null check here, so the article must have an issue. With
        // limited true those options stay as createFlow set them.
        if (!limited) {
            popup.menuOptions.listening &= !ArticleToolsBlock.isListeningRestricted(article, popup.menuOptions, appConfig);
            if (article.issue.getLibraryItem() != null) {
                popup.menuOptions.listening &= article.issue.getLibraryItem().isRadioSupported();
            }
            popup.menuOptions.commenting = false;
            popup.menuOptions.bookmarks = false;
            popup.menuOptions.generalSharing = false;
        }
        popup.anchorView = anchor;
        popup.onArticleOpen(
                article,
                null,
                left,
                top,
                null,
                article.thumbnail == null ? 0 : article.thumbnail.pageNumber
        );
    }

    /**
     * Opens a social thread rather than an article. The popup has no issue and uses the service
     * field with a forArticle config for no article. It gets an EmptyFlow as listener instead of
     * the createFlow adapter, and opens at page 0 with general sharing on.
     */
    public void openCommentThread(final app.social.Issue item, View anchor, int left, int top) {
        ActionsConfig config = ActionsConfig.forArticle(service, null);
        EmptyFlow flow = new EmptyFlow(this);
        Activity activity = BaseNavigator.getActivity(context);
        AppComponent4.getInstance().getHistoryManager().getDefaultService();
        ArticleHtmlController.ViewMode currentMode = callbacks.getMode();
        ArticleContextPopup displayOptions = new ArticleContextPopup(activity, currentMode, null, service, config);
        displayOptions.attachListener(flow);
        mainFlow = displayOptions;
        displayOptions.anchorView = anchor;
        displayOptions.menuOptions.textViewing = false;
        displayOptions.menuOptions.pageViewing = false;
        displayOptions.menuOptions.generalSharing = true;
        displayOptions.onArticleOpen(null, item, left, top, null, 0);
    }

    /**
     * The config came through createFlow, so translation is already limited there. Listening here
     * needs both the config's listening flag and the toolbar listen setting.
     */
    public void showArticleWithRestrictions(final Article article, View anchor, int left, int top, ActionsConfig config, boolean articlePending) {
        ArticleContextPopup popup = (ArticleContextPopup) createFlow(article, config);
        popup.menuOptions.textViewing = false;
        popup.menuOptions.pageViewing = AppComponent4.getInstance().getAppSettings().readingSettings.isArticleToolbarPageViewButtonEnabled;
        popup.menuOptions.pending = articlePending;
        popup.menuOptions.listening = config.listening && AppComponent4.getInstance().getAppSettings().readingSettings.isArticleToolbarListenButtonEnabled;
        popup.anchorView = anchor;
        popup.onArticleOpen(
                article,
                null,
                left,
                top,
                null,
                article.thumbnail == null ? 0 : article.thumbnail.pageNumber
        );
    }

    /**
     * The adapter in createFlow maps popup events onto these methods. onIndexChanged goes to
     * onUrlAction, onMenuItemClicked to onMenuDismissed, onSettingsApplied to onLinkClicked, and
     * onViewClicked to onArticleAnchored.
     */
    public interface ArticleFlowCallbacks {

        ArticleHtmlController.ViewMode getMode();

        Object getCurrentContent();

        void onArticleView(Article article);

        void onArticleRead(Article article);

        void onMenuOpened(SearchQuery menu);

        void onMenuDismissed(SearchQuery menu);

        void onLinkClicked(Opinion item);

        void onUrlAction(String url, int code);

        void onArticleAnchored(Article article, View view);
    }
}
