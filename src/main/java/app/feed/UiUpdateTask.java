/*
 * Wraps many small UI and session jobs in one Runnable. Each constructor stores its argument as
 * target and fixes kind, and run casts target back according to kind and performs that job once.
 * Most kinds nudge a view: refreshing a list, restoring a scroll position, re-measuring a view
 * holder, playing a preview or image switch, reloading an avatar or scrolling to a selected page.
 * The default branch re-checks stored Twitter sessions over the network and records when it
 * finished.
 */
package app.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.card.PhoneArticleViewHolder;
import app.article.card.SimilarArticleViewHolder;
import app.article2.Article;
import app.navigation.BaseNavigator;
import app.views.ViewStateUpdater;
import auth.external.ExternalAuthDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.PagesView;
import com.twitter.sdk.android.core.PersistedSessionManager;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.internal.SessionMonitor;
import com.twitter.sdk.android.core.internal.TwitterSessionVerifier;
import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor;
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper;
import com.twitter.sdk.android.core.models.BindingValues;
import com.twitter.sdk.android.core.models.BindingValuesAdapter;
import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;
import com.twitter.sdk.android.core.services.AccountService;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UiUpdateTask implements Runnable {
    /**
     * Picks the branch in run. Each branch casts target to its own type, so a kind needs a target
     * of that type or the cast throws.
     */
    public final int kind;
    public final Object target;

    public UiUpdateTask(BookmarksView view) {
        kind = 0;
        target = view;
    }

    public UiUpdateTask(SessionMonitor monitor) {
        kind = 14;
        target = monitor;
    }

    public UiUpdateTask(ViewStateUpdater updater) {
        kind = 7;
        target = updater;
    }

    public UiUpdateTask(FlowBlockListView.RefreshCallback callback) {
        kind = 1;
        target = callback;
    }

    public UiUpdateTask(HomeFeedView view) {
        kind = 2;
        target = view;
    }

    public UiUpdateTask(PhoneArticleViewHolder holder) {
        kind = 3;
        target = holder;
    }

    public UiUpdateTask(SimilarArticleViewHolder holder) {
        kind = 4;
        target = holder;
    }

    public UiUpdateTask(AnimatedPagePreview.PreviewTarget preview) {
        kind = 5;
        target = preview;
    }

    public UiUpdateTask(ExternalAuthDialog dialog) {
        kind = 9;
        target = dialog;
    }

    public UiUpdateTask(PagesView view) {
        kind = 13;
        target = view;
    }

    public UiUpdateTask(OrderImageView view) {
        kind = 12;
        target = view;
    }

    public UiUpdateTask(CalendarView view) {
        kind = 11;
        target = view;
    }

    public UiUpdateTask(AvatarView view) {
        kind = 10;
        target = view;
    }

    public UiUpdateTask(SearchView.QueryWatcher watcher) {
        kind = 8;
        target = watcher;
    }

    public UiUpdateTask(com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.ToolbarController tinter) {
        kind = 14;
        target = tinter;
    }

    public UiUpdateTask(AnimatedImageSwitcher switcher) {
        kind = 6;
        target = switcher;
    }

    @Override
    public final void run() {
        BookmarksView bookmarksView;
        FlowBlockListView.RefreshCallback refreshCallback;
        HomeFeedView homeFeedView;
        PhoneArticleViewHolder articleViewHolder;
        SimilarArticleViewHolder similarArticleViewHolder;
        AnimatedPagePreview.PreviewTarget previewListener;
        switch (kind) {
            case 0:
                bookmarksView = (BookmarksView) this.target;
                bookmarksView.refresh();
                break;
            case 1:
                refreshCallback = (FlowBlockListView.RefreshCallback) this.target;
                // The adapter is null until one is set on the list; in that case there is nothing
                // to notify.
                RecyclerView.Adapter adapter = refreshCallback.list.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 2:
                homeFeedView = (HomeFeedView) this.target;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) homeFeedView.recyclerView.getLayoutManager();
                // A pending article id takes precedence over a saved scroll position, and the
                // saved position is left untouched for a later run.
                if (!homeFeedView.pendingArticleId.equals("")) {
                    // An Article with only its name set serves as the lookup key for positionOf.
                    Article article = new Article();
                    article.name = homeFeedView.pendingArticleId;
                    int position = homeFeedView.adapter.positionOf(article);
                    // Position 0 and a missing layout manager both skip the scroll, but the
                    // pending id is cleared in every case, so it is used only once.
                    if (!(position == 0 || linearLayoutManager == null)) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    homeFeedView.pendingArticleId = "";
                    break;
                }
                int savedPosition = homeFeedView.savedScrollPosition;
                // -1 means no saved position. A position past the item count is kept for a later
                // run: a saved 30 with 20 items does nothing until the list has at least 31 items.
                if (savedPosition != -1 && savedPosition < homeFeedView.adapter.getItemCount()) {
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(homeFeedView.savedScrollPosition, homeFeedView.savedScrollOffset);
                    }
                    // Reset after use so the same position is not restored twice, even when a null
                    // layout manager meant no scroll happened.
                    homeFeedView.savedScrollPosition = -1;
                    homeFeedView.savedScrollOffset = 0;
                    break;
                }
                break;
            case 3:
                articleViewHolder = (PhoneArticleViewHolder) this.target;
                Intrinsics.checkNotNullParameter(articleViewHolder, "this$0");
                // invalidate redraws the view and requestLayout re-measures it; the title is
                // required, while description is checked for null first.
                articleViewHolder.title.invalidate();
                articleViewHolder.title.requestLayout();
                TextView textView = articleViewHolder.description;
                if (textView != null) {
                    textView.invalidate();
                }
                TextView textView2 = articleViewHolder.description;
                if (textView2 != null) {
                    textView2.requestLayout();
                    break;
                }
                break;
            case 4:
                similarArticleViewHolder = (SimilarArticleViewHolder) this.target;
                Intrinsics.checkNotNullParameter(similarArticleViewHolder, "this$0");
                // Same re-measure as kind 3, extended to the nullable thumbnail and icon.
                similarArticleViewHolder.title.invalidate();
                similarArticleViewHolder.title.requestLayout();
                TextView textView3 = similarArticleViewHolder.description;
                if (textView3 != null) {
                    textView3.invalidate();
                }
                TextView textView4 = similarArticleViewHolder.description;
                if (textView4 != null) {
                    textView4.requestLayout();
                }
                ImageView imageView = similarArticleViewHolder.thumbnail;
                if (imageView != null) {
                    imageView.invalidate();
                }
                ImageView imageView2 = similarArticleViewHolder.thumbnail;
                if (imageView2 != null) {
                    imageView2.requestLayout();
                }
                ImageView imageView3 = similarArticleViewHolder.icon;
                if (imageView3 != null) {
                    imageView3.invalidate();
                }
                ImageView imageView4 = similarArticleViewHolder.icon;
                if (imageView4 != null) {
                    imageView4.requestLayout();
                    break;
                }
                break;
            case 5:
                previewListener = (AnimatedPagePreview.PreviewTarget) this.target;
                AnimatedPagePreview preview = previewListener.owner;
                // Throws before animating if the target has no owning preview.
                Objects.requireNonNull(preview);
                preview.animateVisibility(8, 0, 1.0f, 0.0f);
                break;
            // Advances the switcher's animator to its next child.
            case 6:
                ((AnimatedImageSwitcher) this.target).imageAnimator.showNext();
                break;
            case 7:
                ViewStateUpdater updater = (ViewStateUpdater) this.target;
                // Nothing is applied once the updater is disabled or cancelled.
                if (updater.enabled && !updater.cancelled) {
                    updater.apply(updater.mainView, 0);
                    View[] viewArr = updater.extraViews;
                    if (viewArr != null) {
                        for (View view : viewArr) {
                            // each extra view keeps its own value as a tag
                            Object tag = view.getTag(-1593835520);
                            // An extra view without that tag gets 0, the same value the main view
                            // gets.
                            updater.apply(view, tag != null ? ((Integer) tag).intValue() : 0);
                        }
                        break;
                    }
                }
                break;
            case 8:
                SearchView.QueryWatcher watcher = (SearchView.QueryWatcher) this.target;
                SearchView searchView = watcher.searchView;
                searchView.pendingClear = null;
                CharSequence charSequenceText = searchView.searchEdit.getText();
                // Only an empty query reaches the listener, as an empty string; non-empty text is
                // not reported here.
                if (TextUtils.isEmpty(charSequenceText)) {
                    SearchView.QueryTextListener queryTextListener = watcher.searchView.queryListener;
                    if (queryTextListener != null) {
                        queryTextListener.onQueryTextChange(charSequenceText.toString());
                        break;
                    }
                }
                break;
            case 9:
                ExternalAuthDialog dialog = (ExternalAuthDialog) this.target;
                dialog.cancel();
                break;
            case 10:
                final AvatarView avatarView = (AvatarView) this.target;
                // Reloads the avatar's image source through the view's own Glide request manager,
                // cropped to a circle.
                avatarView.requestManager.load(avatarView.imageSource).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView.imageView);
                break;
            case 11:
                CalendarView calendarView = (CalendarView) this.target;
                Intrinsics.checkNotNullParameter(calendarView, "this$0");
                calendarView.updateTitle();
                break;
            case 12:
                OrderImageView orderImageView = (OrderImageView) this.target;
                // Skips both the layout request and the listener call once the hosting activity is
                // finishing.
                if (!BaseNavigator.getActivity(orderImageView.getContext()).isFinishing()) {
                    orderImageView.requestLayout();
                    OrderImageView.OnImageSetListener imageSetListener = orderImageView.listener;
                    if (imageSetListener != null){
                        // The listener is called right after requestLayout is requested, not after
                        // the new layout has run.
                        imageSetListener.onImageSet(orderImageView);
                        break;
                    }
                }
                break;
            case 14:
                // Still at the end of the article: the toolbars slide back into view.
                com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.ToolbarController tinter =
                        (com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.ToolbarController) this.target;
                // The container and every view in items are animated to translationY 0, their
                // resting position.
                if (tinter.scrolledToEnd) {
                    tinter.animateTranslationY(tinter.container, 0);
                    for (View item : tinter.items) {
                        tinter.animateTranslationY(item, 0);
                    }
                }
                break;
            case 13:
                PagesView pagesView = (PagesView) this.target;
                Set<Integer> page_ids = pagesView.selectedPages;
                // A null or empty selection does nothing. Page ids are turned into positions by
                // subtracting 1, so {5} scrolls to position 4. With several ids, the first one
                // returned by the set's iterator is used, which for a hash-based set need not be
                // the smallest.
                if (page_ids != null && page_ids.size() > 0) {
                    pagesView.scrollToPosition(pagesView.selectedPages.iterator().next() - 1);
                    break;
                }
                break;
            default:
                // verifies every active session against the account service
                final SessionMonitor monitor = (SessionMonitor) this.target;
                // The session manager must be a PersistedSessionManager. Restoring first loads the
                // stored sessions, so the loop below sees them.
                PersistedSessionManager sessionManager = (PersistedSessionManager) monitor.sessionManager;
                sessionManager.restoreAllSessionsIfNecessary();
                // Iterates a read-only view of the session map's values.
                for (Iterator iterator = Collections.unmodifiableMap(sessionManager.sessionMap).values().iterator(); iterator.hasNext();) {
                    Session session = (Session) iterator.next();
                    final TwitterSessionVerifier verifier = monitor.sessionVerifier;
                    Objects.requireNonNull(verifier);
                    TwitterSession twitterSession = (TwitterSession) session;
                    Objects.requireNonNull(verifier.accountServiceProvider);
                    TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
                    // A null entry ends the whole pass with IllegalArgumentException before the
                    // monitor state below is updated.
                    if (twitterSession == null) {
                        throw new IllegalArgumentException("Session must not be null.");
                    }
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // Each session gets its own OkHttp client with the SDK's certificate pinner
                    // and an OAuth 1.0a interceptor that signs requests with that session and the
                    // app's auth config.
                    clientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner());
                    clientBuilder.interceptors().add(new OAuth1aInterceptor(twitterSession, authConfig));
                    ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.client(new OkHttpClient(clientBuilder));
                    retrofitBuilder.baseUrl("https://api.twitter.com");
                    // Gson is built with the SDK's safe list and map adapters and the
                    // BindingValues adapter to parse the API responses.
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new SafeListAdapter()).registerTypeAdapterFactory(new SafeMapAdapter()).registerTypeAdapter(BindingValues.class, new BindingValuesAdapter()).create();
                    Objects.requireNonNull(gson, "gson == null");
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
                    // A new Retrofit instance is built for every session in the loop.
                    Retrofit retrofit = retrofitBuilder.build();
                    // The account service is created through a map that is local to this
                    // iteration.
                    if (!concurrentHashMap.contains(AccountService.class)) {
                        concurrentHashMap.putIfAbsent(AccountService.class, retrofit.create(AccountService.class));
                    }
                    AccountService accountService = (AccountService) concurrentHashMap.get(AccountService.class);
                    // IO and runtime failures are ignored, so one failing session does not stop
                    // the others from being checked.
                    try {
                        // execute() is synchronous and blocks on the network, so this branch must
                        // not run on the main thread; the response body is not read.
                        accountService.verifyCredentials(Boolean.TRUE, Boolean.FALSE, Boolean.FALSE).execute();
                    } catch (IOException e11) {
                    } catch (RuntimeException e12) {
                    }
                }
                SessionMonitor.MonitorState state = monitor.monitorState;
                Objects.requireNonNull(monitor.time);
                // The recorded time is taken after all sessions were checked, not when the pass
                // started.
                final long currentTimeMillis = System.currentTimeMillis();
                // Both fields change under the state's lock, so code that locks on it sees
                // verifying set to false together with the new time.
                synchronized (state) {
                    state.verifying = false;
                    state.lastVerification = currentTimeMillis;
                }
        }
    }
}
