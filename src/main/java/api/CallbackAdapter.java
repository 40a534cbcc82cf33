/*
 * One class stands in for several small callbacks. Each constructor records a variant number and
 * stores the objects its callback needs in target, argument and flag; the interface method the
 * receiving API calls then casts them back. onPageSwiped needs the ArticlesView constructor,
 * onItemClick the AppEvents one and onResult the String/KymUrls one. accept switches on variant: 0
 * toggles a favorite, 2 caches JSON, and the default branch, which variant 4 reaches, dispatches
 * offline actions. Calling a method on an instance built by a non-matching constructor fails with
 * ClassCastException.
 */
package api;

import android.view.View;

import app.catalog.db.FavoriteToggleTask;
import androidx.recyclerview.widget.RecyclerView;

import offline.action.OfflineAction;
import app.analytics.TrackerBroadcaster;
import app.article2.Article;
import app.article2.TextBlock;
import app.articles.ArticlesAdapter;
import app.articles.ArticlesViewModel;
import app.auth3.DeviceAuthorizationController;
import app.content.CollectionsCache;
import app.controller.BaseController;
import app.controller.KymUrls;
import app.di.AppComponent4;
import app.events2.PublicationFavoriteChanged;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import events.AppEvents;
import io.reactivex.functions.Consumer;
import bus.EventBus;
import kotlin.jvm.internal.Intrinsics;
import app.ui.menu.MenuNavItem;
import seldefen.OfflineActionDbAdapter;
import views.ext.PagerHost;

import java.io.IOException;
import java.util.Objects;

public final class CallbackAdapter implements Consumer, PagerHost.PageSwipeListener, MenuNavItem.OnItemClickListener, DeviceAuthorizationController.ResultCallback {
    /**
     * Set to 0 through 5 by the constructors; only accept reads it.
     */
    public final int variant;
    /**
     * Holds the receiver object, except in variant 5, where it holds the provider id string.
     */
    public final Object target;
    /**
     * The second value a callback needs. Its type depends on the constructor.
     */
    public final Object argument;
    /**
     * Variant 1 uses it to suppress swipe handling. In variants 0, 2 and 4 it is the favorite
     * state, the write-or-skip switch and the execute-or-enqueue choice. In variant 5 it picks
     * between opening a URL and starting a service.
     */
    public final boolean flag;

    /**
     * Variant 0: accept stores flag as the new favorite state of the CatalogItem it receives.
     */
    public CallbackAdapter(FavoriteToggleTask catalogController, Service service, boolean flag) {
        this.variant = 0;
        this.target = catalogController;
        this.argument = service;
        this.flag = flag;
    }

    public CallbackAdapter(AppEvents appEvents, CategoryView categoryView, boolean flag) {
        this.variant = 3;
        this.target = appEvents;
        this.argument = categoryView;
        this.flag = flag;
    }

    public CallbackAdapter(OfflineActionDbAdapter offlineActionDbAdapter, boolean flag, Service service) {
        this.variant = 4;
        this.target = offlineActionDbAdapter;
        this.flag = flag;
        this.argument = service;
    }

    /**
     * Variant 2: accept writes received JSON through the cache only when flag is true, passing str
     * to writeCache.
     */
    public CallbackAdapter(CollectionsCache collectionsCache, boolean flag, String str) {
        this.variant = 2;
        this.target = collectionsCache;
        this.flag = flag;
        this.argument = str;
    }

    /**
     * Variant 5: unlike the other constructors, target holds the provider id string and argument
     * holds the controller.
     */
    public CallbackAdapter(boolean flag, String str, KymUrls kymUrls) {
        this.variant = 5;
        this.flag = flag;
        this.target = str;
        this.argument = kymUrls;
    }

    /**
     * Variant 1: article is the fallback passed to the selection listener when the view reports no
     * current article.
     */
    public CallbackAdapter(boolean flag, ArticlesView articlesView, Article article) {
        this.variant = 1;
        this.flag = flag;
        this.target = articlesView;
        this.argument = article;
    }

    @Override // views.ext.PagerHost.PageSwipeListener
    public final void onPageSwiped(int from, int to) {
        boolean z = this.flag;
        ArticlesView articlesView = (ArticlesView) this.target;
        Article article = (Article) this.argument;
        int defaultPosition = ArticlesView.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(articlesView, "this$0");
        Intrinsics.checkNotNullParameter(article, "$article");
        // Swipes are ignored entirely when flag is true or the view is ignoring page changes.
        if (!z && !articlesView.ignorePageChanges) {
            Article article2 = articlesView.getCurrentArticle();
            int fallbackHash = 0;
            if (article2 != null) {
                boolean navigating = articlesView.navigating;
                String str2 = "left";
                // The direction is "left" when to is greater than from, and "right" otherwise. So
                // 2→3 is left, 3→2 is right, and equal positions also count as right. A swipe made
                // during programmatic navigation is tracked as "navigate", and navigating is
                // cleared so that later swipes track as "swipe".
                if (!navigating) {
                    ArticlesViewModel articlesViewModel2 = articlesView.viewModel;
                    if (to <= from) {
                        str2 = "right";
                    }
                    articlesViewModel2.trackPageChange("swipe", str2, article2);
                } else {
                    ArticlesViewModel articlesViewModel = articlesView.viewModel;
                    if (to <= from) {
                        str2 = "right";
                    }
                    articlesViewModel.trackPageChange("navigate", str2, article2);
                    articlesView.navigating = false;
                }
            }
            // Pauses the timer of the view that is current before the selection changes; the
            // matching resume runs after the new view is chosen.
            ArticleDetailsView articleDetailsView = articlesView.getCurrentArticleView();
            if (articleDetailsView != null) {
                articleDetailsView.readingTimer.pause();
            }
            RecyclerView.ViewHolder viewHolder = articlesView.articlesViewList.findViewHolderForAdapterPosition(to);
            // The holder can be missing, for example when that position is not laid out, or of
            // another type. In either case selectedArticleView becomes null.
            ArticlesAdapter.ArticleHolder articleHolder = viewHolder instanceof ArticlesAdapter.ArticleHolder ? (ArticlesAdapter.ArticleHolder) viewHolder : null;
            articlesView.selectedArticleView = articleHolder == null ? null : articleHolder.articleView;
            ArticlesViewModel articlesViewModel3 = articlesView.viewModel;
            Article currentArticle = articlesView.getCurrentArticle();
            // The page-counter key is the article name. Without a name it is shareUrl, and without
            // that it is the hash of the body text as a string, or "0" when there is no text. With
            // no name, no URL and body text "ab", the key is "3105" (97·31+98).
            String name = currentArticle == null ? null : currentArticle.getName();
            if (name == null) {
                Article currentArticle2 = articlesView.getCurrentArticle();
                name = currentArticle2 == null ? null : currentArticle2.shareUrl;
                if (name == null) {
                    Article currentArticle3 = articlesView.getCurrentArticle();
                    String text = null;
                    if (currentArticle3 != null) {
                        TextBlock textBlock = currentArticle3.getBodyBlock();
                        if (textBlock != null) {
                            text = textBlock.text;
                        }
                    }
                    name = String.valueOf(text != null ? text.hashCode() : fallbackHash);
                }
            }
            // Counting happens only while the counter is enabled. When an add reaches the limit,
            // true is posted to limitReachedEvent.
            if (articlesViewModel3.pageCounter.isEnabled()) {
                articlesViewModel3.pageCounter.add(name);
                if (articlesViewModel3.pageCounter.isLimitReached()) {
                    articlesViewModel3.limitReachedEvent.setValue(Boolean.TRUE);
                }
            }
            ArticleDetailsView.ArticleListener listener = articlesView.getListener();
            if (listener != null) {
                articlesView.showArticle(listener, from, to, articlesView.getMode());
            }
            ArticleDetailsView currentArticleView = articlesView.getCurrentArticleView();
            if (currentArticleView != null) {
                currentArticleView.readingTimer.resume();
                ArticlesView.OnArticleSelectedListener onArticleSelectedListener = articlesView.getOnArticleSelectedListener();
                if (onArticleSelectedListener != null) {
                    Article currentArticle4 = articlesView.getCurrentArticle();
                    // Falls back to the article given to the constructor when the view has no
                    // current article.
                    onArticleSelectedListener.onArticleSelected(currentArticle4 != null ? currentArticle4 : article);
                }
            }
        }
    }

    @Override // menu.MenuNavItem.OnItemClickListener
    public final void onItemClick(View view, MenuNavItem menuNavItem, int position) {
        AppEvents appEvents = (AppEvents) this.target;
        CategoryView categoryView = (CategoryView) this.argument;
        int defaultIndex = CategoryView.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(appEvents, "$controller");
        Intrinsics.checkNotNullParameter(categoryView, "this$0");
        // A null interest id makes the Kotlin check throw, so the popup is dismissed only when the
        // id is present.
        Number interestId = categoryView.dataProvider.interestId;
        Intrinsics.checkNotNullExpressionValue(interestId, "dataProvider.interestId");
        interestId.intValue();
        categoryView.popup.dismiss();
    }

    @Override // app.auth3.DeviceAuthorizationController.ResultCallback
    public final void onResult(boolean z, Service service) {
        boolean flag = this.flag;
        String providerId = (String) this.target;
        BaseController controller = (KymUrls) this.argument;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // When flag is true, the tracker opens providerId as a URL. Otherwise it starts providerId
        // with the given service, which must be non-null. Both paths then finish the controller.
        if (flag) {
            TrackerBroadcaster tracker = AppComponent4.getInstance().tracker;
            Intrinsics.checkNotNullExpressionValue(providerId, "providerId");
            tracker.openUrl(providerId);
        } else if (!flag) {
            TrackerBroadcaster tracker = AppComponent4.getInstance().tracker;
            Intrinsics.checkNotNullExpressionValue(providerId, "providerId");
            Intrinsics.checkNotNullExpressionValue(service, "service");
            tracker.startService(providerId, service);
        }
        controller.finish();
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws IOException {
        switch (this.variant) {
            case 0:
                FavoriteToggleTask catalogController = (FavoriteToggleTask) this.target;
                Service service = (Service) this.argument;
                boolean z = this.flag;
                CatalogItem catalogItem = (CatalogItem) obj;
                Intrinsics.checkNotNullParameter(catalogController, "this$0");
                // Writes the favorite state to the DAO first, then publishes
                // PublicationFavoriteChanged on the bus subject, so listeners see the
                // already-stored state.
                catalogController.dao.setFavorite(catalogItem.cid, service, z);
                EventBus eventBus = EventBus.instance;
                PublicationFavoriteChanged event = new PublicationFavoriteChanged(catalogItem);
                eventBus.subject.onNext(event);
                return;
            case 2:
                CollectionsCache collectionsCache = (CollectionsCache) this.target;
                boolean z2 = this.flag;
                String str = (String) this.argument;
                JsonElement jsonElement = (JsonElement) obj;
                Objects.requireNonNull(collectionsCache);
                // When flag is false, the received JSON is dropped.
                if (z2) {
                    collectionsCache.writeCache(jsonElement, str);
                }
                return;
            default:
                OfflineActionDbAdapter offlineActionDbAdapter = (OfflineActionDbAdapter) this.target;
                boolean z3 = this.flag;
                Service service2 = (Service) this.argument;
                OfflineAction offlineAction = (OfflineAction) obj;
                // flag chooses execute over enqueue for the offline action. The resulting
                // disposable is added to the adapter's subscription container.
                offlineActionDbAdapter.subscription.add((z3 ? offlineActionDbAdapter.pageSource.execute(service2, offlineAction) : offlineActionDbAdapter.pageSource.enqueue(service2, offlineAction)).subscribe());
                return;
        }
    }
}
