/*
 * Shows one article inside a scrolling ArticlesView and wires it to a presenter, analytics and ad
 * building. onCreateView resolves the feed to read from, builds a BaseFlowAdapter over it, creates
 * the ArticlesView and an ArticlesPresenterCallbacks presenter with helper objects bound to this
 * controller, then shows currentArticle and scrolls to it. Callers set currentArticle, and
 * optionally articleProvider, flowMode, pdfDocumentController and postTranslationListener, before
 * the view is created. Attach starts a 20-second timer held in detachDisposables, detach clears it
 * and runs onDetachAction, and destroying the view detaches the presenter.
 */
package app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.bdfm.bdmag.android.R;

import app.ads.AdvertisementViewBuilder;
import app.analytics.HomeView;
import app.analytics.TrackerBroadcaster;
import app.article.ArticleScreenController;
import app.article2.Article;
import app.article2.Issue;
import app.articles.ArticlesViewModel;
import app.collections.BaseFlowAdapter;
import app.common.SearchViewModel;
import app.di.AdvertisementViewBuilderFactory;
import app.di.AppGraph;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.di.AppComponent;
import app.di.ComponentHolder;
import app.dispatch.Logger;
import app.feed2.BaseFeed;
import app.feed2.BookmarksFeed;
import app.feed2.CachedFeedProvider;
import app.feed2.FeedHolder;
import app.feed2.LibraryHomeFeed;
import app.feed2.LocalFeed;
import app.gallery.ViewActionTask;
import app.navigation.BaseNavigator;
import pdf.odyssey.PdfDocumentController;
import app.publications4.ViewClickListener;
import resources.TranslationLanguages;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class ArticleDetailsViewController extends BaseController {
    public Article currentArticle;
    public BaseFeed articleProvider;
    public ArticleScreenController articlePresenter;
    public ArticlesView articlesView;
    public ArticleHtmlController.ViewMode flowMode;
    public PdfDocumentController pdfDocumentController;
    public AdvertisementViewBuilder advertisementFramework;
    public ViewModelProvider.Factory viewModelProvider;
    public TranslationLanguages.Language postTranslationListener;
    public ArticlesViewModel articlesViewViewModel;
    /**
     * Shared tracker from the app component; both getTracker and getAnalyticsTracker return it,
     * and onCreateView casts it back to TrackerBroadcaster to call openArticle.
     */
    public TrackerBroadcaster analyticsTracker = AppComponent4.getInstance().analyticsTracker;
    /**
     * Cleared in onDestroyView, while detachDisposables below is cleared on every detach, which
     * cancels a 20-second timer that has not fired yet.
     */
    public CompositeDisposable destroyDisposables = new CompositeDisposable();
    public CompositeDisposable detachDisposables = new CompositeDisposable();
    /**
     * While false, each attach starts the 20-second timer.
     */
    public boolean timerStarted;
    /**
     * Optional hook run after each detach, once the detach disposables are cleared.
     */
    public Runnable onDetachAction;

    /** Set once this article has been counted as read (the 10 and 30 reads milestones). */
    public boolean readCounted;

    public final HomeView getTracker() {
        return analyticsTracker;
    }

    public final HomeView getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the main flow only when the presenter, its flow controller and the main
        // flow all exist; otherwise the base class alone handles them.
        ArticleScreenController articleScreenController = articlePresenter;
        if (articleScreenController != null && articleScreenController.flowController != null
                && articleScreenController.flowController.mainFlow != null) {
            articleScreenController.flowController.mainFlow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull View view) {
        super.onAttach(view);
        if (!timerStarted) {
            // Runs ViewActionTask after 20 seconds on the computation scheduler; it is kept in
            // detachDisposables, so leaving the screen sooner cancels it.
            detachDisposables.add(Completable.timer(20L, TimeUnit.SECONDS, Schedulers.computation())
                    .subscribe(new ViewActionTask(this)));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        // Takes the view-model factory and ad builder from the application graph; both may be
        // replaced further down from ComponentHolder.
        AppComponent3 graph = (AppComponent3) AppComponent4.getInstance().graph;
        viewModelProvider = graph.viewModelFactory.get();
        advertisementFramework = AdvertisementViewBuilderFactory.create(graph.appModule);
        String serviceName = null;
        // The view model is scoped to this controller's view model store rather than to the
        // activity.
        articlesViewViewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider).get(ArticlesViewModel.class);
        View contentView = inflater.inflate(R.layout.viewcontroller_articleview, container, false);
        // Without card mode the article fills the width: the side padding views are hidden, the
        // card is stretched, and its top and bottom margins and corner radius are set to 0.
        if (!AppComponent4.getInstance().getAppSettings().articleSettings.cardMode) {
            View paddingLeft = contentView.findViewById(R.id.article_card_view_padding_left);
            View paddingRight = contentView.findViewById(R.id.article_card_view_padding_right);
            CardView articleCardView = (CardView) contentView.findViewById(R.id.article_card_view_wrapper);
            if (paddingLeft != null) {
                paddingLeft.setVisibility(View.GONE);
            }

            if (paddingRight != null) {
                paddingRight.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams;
            if (articleCardView == null) {
                layoutParams = null;
            } else {
                layoutParams = articleCardView.getLayoutParams();
            }

            if (layoutParams != null) {
                // -1 is MATCH_PARENT.
                layoutParams.width = -1;
            }

            ViewGroup.LayoutParams layoutParams2;
            if (articleCardView == null) {
                layoutParams2 = null;
            } else {
                layoutParams2 = articleCardView.getLayoutParams();
            }

            ViewGroup.MarginLayoutParams layoutParams3;
            // Margins can only be changed when the card's parent gives it margin layout params.
            if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                layoutParams3 = (ViewGroup.MarginLayoutParams) layoutParams2;
            } else {
                layoutParams3 = null;
            }

            if (layoutParams3 != null) {
                layoutParams3.topMargin = 0;
            }

            ViewGroup.LayoutParams layoutParams4;
            if (articleCardView == null) {
                layoutParams4 = null;
            } else {
                layoutParams4 = articleCardView.getLayoutParams();
            }

            ViewGroup.MarginLayoutParams layoutParams5;
            if (layoutParams4 instanceof ViewGroup.MarginLayoutParams) {
                layoutParams5 = (ViewGroup.MarginLayoutParams) layoutParams4;
            } else {
                layoutParams5 = null;
            }

            if (layoutParams5 != null) {
                layoutParams5.bottomMargin = 0;
            }

            if (articleCardView != null) {
                articleCardView.setRadius(0f);
            }
        }

        BaseFeed baseFeed = articleProvider;
        // With no feed given, the current global feed is used, and a LibraryHomeFeed is rebuilt as
        // a LocalFeed from its articles and items. The result is stored back so the presenter
        // below gets the same feed.
        if (baseFeed == null) {
            baseFeed = FeedHolder.current;
        } else if (baseFeed instanceof LibraryHomeFeed) {
            LibraryHomeFeed libraryHomeFeed = (LibraryHomeFeed) baseFeed;
            baseFeed = new LocalFeed(libraryHomeFeed.articles, libraryHomeFeed.items);
        }
        articleProvider = baseFeed;

        // Adapter over the resolved feed in SmartFlow mode, starting at position 0; the view model
        // attaches it to the list further down.
        BaseFlowAdapter flowAdapter = new BaseFlowAdapter(baseFeed, null, null, null, ArticleHtmlController.ViewMode.SmartFlow);
        flowAdapter.setPosition(0);
        BaseFeed sourceFeed = baseFeed;
        // A cached feed is unwrapped to its inner provider, so a bookmarks feed behind a cache
        // still supplies its collection.
        if (sourceFeed instanceof CachedFeedProvider) {
            sourceFeed = ((CachedFeedProvider) sourceFeed).provider;
        }
        Collection collection = sourceFeed instanceof BookmarksFeed ? ((BookmarksFeed) sourceFeed).collection : null;
        // Only named collections other than read-later become the explicit hashtag: a bookmarks
        // collection named "Travel" passes "Travel", while read-later or any non-bookmark feed
        // passes null.
        String explicitHashtag = collection != null && !collection.isReadLater() ? collection.displayName : null;

        if (currentArticle == null) {
            Logger.error("ArticleDetailsViewController", "Trying to open null article");
            // A missing article logs an error and pops this controller; the inflated layout is
            // still returned, without an ArticlesView.
            getRouter().popCurrentController();
        } else {
            AppGraph component = ComponentHolder.instance;
            // When the component holder is set, its factory and ad builder replace the ones taken
            // at the top of the method.
            if (component != null) {
                AppComponent componentImpl = (AppComponent) component;
                viewModelProvider = componentImpl.viewModelFactory.get();
                advertisementFramework = AdvertisementViewBuilderFactory.create(componentImpl.applicationModule);
            }

            articlesViewViewModel.attachRecycler(flowAdapter);
            final Context context2 = contentView.getContext();
            // Built with the view model and the ad builder chosen above, then added to the root
            // layout below.
            articlesView = new ArticlesView(context2, this, articlesViewViewModel, advertisementFramework, false);
            articlesView.setOnlineFeed(true);
            final ArticlesView articlesView2 = articlesView;
            if (articlesView2 != null) {
                articlesView2.setExplicitHashtag(explicitHashtag);
            }

            final View view2 = contentView.findViewById(R.id.background_view);
            if (view2 != null) {
                // Clicks on the background view go to a ViewClickListener bound to this
                // controller.
                view2.setOnClickListener(new ViewClickListener(this));
            }

            final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.root_view);
            linearLayout.addView(articlesView);
            final Article article = currentArticle;
            if (article == null) {
                throw new IllegalArgumentException("Attempt to open null article");
            }

            // The presenter gets helper objects bound to this controller; the preview provider,
            // for one, reads articlesView at each call rather than once.
            final CurrentArticleViewGetter memoryMonitor = new CurrentArticleViewGetter(this);
            final ArticleToolsBlockGetter appNavigation = new ArticleToolsBlockGetter(this);
            final BaseFeed baseFeed2 = articleProvider;
            final AnimatedPagePreviewProvider previewProvider = new AnimatedPagePreviewProvider(this);
            articlePresenter = new ArticlesPresenterCallbacks(this, memoryMonitor, appNavigation, baseFeed2, previewProvider);
            // The presenter starts on the requested article, and ArticleSelectionListener keeps it
            // updated as the user moves through the list.
            articlePresenter.updateCurrentArticle(article);
            final ArticlesView articlesView3 = articlesView;
            if (articlesView3 != null) {
                articlesView3.setOnArticleSelectedListener(new ArticleSelectionListener(this));
            }

            if (articlesView != null) {
                articlesView.setListener(articlePresenter);
            }

            if (articlesView != null) {
                articlesView.setPdfDocumentController(pdfDocumentController);
            }

            if (articlesView != null) {
                final SearchViewModel serviceRepository = AppComponent4.getInstance().getHistoryManager();
                final Issue issue = article.issue;
                if (issue != null) {
                    final MyLibraryItem libraryItem = issue.getLibraryItem();
                    // serviceName stays null when the article has no issue or library item, and
                    // that null is what findByKeyOrDefault receives.
                    if (libraryItem != null) {
                        serviceName = libraryItem.getServiceName();
                    }
                }
                articlesView.setService(serviceRepository.findByKeyOrDefault(serviceName));
            }

            if (articlesView != null) {
                // TopNews is the mode when the caller set no flowMode.
                articlesView.setMode(flowMode == null ? ArticleHtmlController.ViewMode.TopNews : flowMode);
            }

            if (articlesView != null) {
                articlesView.setPostTranslation(postTranslationListener);
            }

            if (articlesView != null) {
                articlesView.showArticle(article);
            }

            if (articlesView != null) {
                // Scrolls the list to the article's index in the adapter's source, so the opened
                // article is the one on screen.
                int index = flowAdapter.indexOfInSource(article);
                articlesView.articlesViewList.scrollToPosition(index);
            }
        }

        final Article openedArticle = currentArticle;
        // Opening is reported to analytics only for a non-null article whose context leads to an
        // Activity.
        if (openedArticle != null) {
            Activity activity = BaseNavigator.RouterLookup.findActivity(contentView.getContext());
            if (activity != null) {
                ((TrackerBroadcaster) getAnalyticsTracker()).openArticle(activity, openedArticle);
            }
        }

        return contentView;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // Disposables are cleared and the presenter detached before the base class tears down the
        // view.
        destroyDisposables.clear();
        if (articlePresenter != null) {
            articlePresenter.detachView();
        }

        super.onDestroyView(view);
    }

    @Override
    public void onDetach(@NonNull View view) {
        super.onDetach(view);
        // Clearing here cancels the 20-second timer if it has not fired yet.
        detachDisposables.clear();
        if (onDetachAction != null) {
            onDetachAction.run();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        final ArticlesView articlesView = this.articlesView;
        if (articlesView != null) {
            // Keeps currentArticle in step with the article being viewed, so a view created again
            // opens that article; a null from the view leaves the field unchanged.
            final Article currentArticle = articlesView.getCurrentArticle();
            if (currentArticle != null) {
                this.currentArticle = currentArticle;
            }
        }
    }

    /** The app's navigator (the session's page controller), through the controllers' navigation extension. */
    public BaseNavigator getPageController() {
        return ControllerNavigationKt.getPageController(this);
    }
}
