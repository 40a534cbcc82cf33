/*
 * Home feed variant of the flow list, fixed to TopNews mode. It uses a pull-to-refresh list
 * layout, always expands the search box and hides the home button. loadFeed builds a fresh
 * HomeFeedSource and adapter and replaces the single service-event subscription. Scroll position,
 * top article id and top offset are saved in a Bundle that wraps the superclass state, and are
 * read back into fields on restore. release repeats the base teardown and also disposes this
 * class's own subscriptions.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.collections.FlowAdapter;
import app.events2.ServicePair;
import app.events2.ToggleEvent;
import app.article2.Article;
import bus.EventBus;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import extras.MenuExtras;
import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.feed.ForwardingFlowBlockListener;
import app.feed.HomeFeedCallback;
import app.feed.UiUpdateTask;
import io.reactivex.internal.operators.observable.ObservableFilter;
import app.ui.menu.MenuNavItem;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.feed2.BaseFeed;
import app.feed2.HomeFeedSource;
import touch.GestureTouchListener;
import app.library.parser.AppCallbacks;

import java.util.ArrayList;
import java.util.Objects;

public class HomeFeedView extends FlowBlockListView {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Bundle keys for the saved scroll state and the wrapped superclass state.
     */
    private static final String STRING_HOME_FEED_SCROLL_POSITION = "HomeFeedView.Home_feed_scroll_position";
    private static final String STRING_HOME_FEED_SCROLL_ARTICLE_ID = "HomeFeedView.Home_feed_scroll_article_id";
    private static final String STRING_HOME_FEED_SCROLL_OFFSET = "HomeFeedView.Home_feed_scroll_offset";
    private static final String STRING_SUPER_STATE = "HomeFeedView.Super_state";

    /**
     * At most one live subscription: loadFeed disposes any old one before making a new one, and
     * release disposes it and clears the field.
     */
    public Disposable refreshSubscription = null;
    public CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Filled by onRestoreInstanceState; -1, an empty id and 0 mean nothing has been restored.
     */
    public int savedScrollPosition = -1;
    public String pendingArticleId = "";
    public int savedScrollOffset = 0;

    public HomeFeedView(NativeSmartFlow parent, FlowBlockListener listener, PdfDocumentController tracker, PageSelector helper) {
        super(parent, ArticleHtmlController.ViewMode.TopNews, listener, tracker, helper);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_container);
        // Pull-to-refresh gestures go to a CallbackDispatcher that gets both this view and the
        // layout.
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this, swipeRefreshLayout));

        searchView.setIconifiedByDefault(false);
        this.homeButton.setVisibility(View.GONE);

        searchView.setIconifiedByDefault(false);

        // Without inline search, the text field cannot take focus, and touches on it go to a
        // GestureTouchListener instead.
        if (!AppComponent4.getInstance().getAppSettings().appMode.inlineSearch) {
            searchView.getTextView().setFocusable(false);
            searchView.getTextView().setFocusableInTouchMode(false);
            // react on clicks
            searchView.getTextView().setOnTouchListener(new GestureTouchListener(this));
        }

        // ToggleEvents go to HomeFeedCallback code 0 on the main thread, held in subscriptions
        // rather than the base class's disposables.
        subscriptions.add(EventBus.instance
                .listen(ToggleEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeFeedCallback(this, 0)));
    }

    /**
     * Repeats each base release step itself, then disposes this class's subscriptions and the
     * refresh subscription, clearing it so a later loadFeed sees none.
     */
    @Override
    public void release() {
        removeOnLayoutChangeListener(layoutChangeListener);
        contentController.flush();
        recyclerView.setAdapter(null);
        disposables.dispose();
        subscriptions.dispose();
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
            refreshSubscription = null;
        }
    }

    @Override
    public int getFlowViewId() {
        // The pull-to-refresh list layout that provides the swipe container the constructor looks
        // up.
        return R.layout.article_flow_pullable_recycler_view;
    }

    @Override
    public ArrayList<MenuNavItem> getMenuNavItems() {
        // Returns the base items unchanged; requireNonNull throws a NullPointerException if
        // MenuExtras.ITEMS is null.
        ArrayList<MenuNavItem> menuNavItems = super.getMenuNavItems();

        MenuExtras extras = MenuExtras.INSTANCE;
        Objects.requireNonNull(MenuExtras.ITEMS);

        return menuNavItems;
    }

    /** The reader's interests changed (personalization completed): the feed is loaded again from the top. */
    public void updateHeader(String author) {
        loadFeed(author);
    }

    /**
     * Adapter factory hook that loadFeed calls, so a subclass can supply a different FlowAdapter.
     */
    public FlowAdapter createAdapter(BaseFeed Source, FlowBlockListener flowListener, PdfDocumentController tracker, PageSelector helper, ArticleHtmlController.ViewMode mode, Boolean showPublication, Runnable callback) {
        return new FlowAdapter(Source, flowListener, tracker, helper, mode, showPublication, callback);
    }

    public FlowBlockListener wrapListener(FlowBlockListener listener) {
        // An empty ForwardingFlowBlockListener subclass that only forwards calls to the given
        // listener.
        return new ForwardingFlowBlockListener(listener) {};
    }

    /**
     * Each call replaces the source and adapter with new ones, so the list starts again from the
     * top. The adapter shows publications and posts a UiUpdateTask as its callback.
     */
    public void loadFeed(String author) {
        HomeFeedSource source = new HomeFeedSource(null);

        adapter = createAdapter(source, wrapListener(flowListener), pdfController,
                imageLoader, mode, Boolean.TRUE, new UiUpdateTask(this));

        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(OVER_SCROLL_ALWAYS);

        if (refreshSubscription != null) {
            refreshSubscription.dispose();
            refreshSubscription = null;
        }

        // ServicePair events that pass AppCallbacks.SERVICE_FILTER go to HomeFeedCallback code 2
        // on the main thread.
        refreshSubscription = new ObservableFilter<>(EventBus.instance.listen(ServicePair.class), AppCallbacks.SERVICE_FILTER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeFeedCallback(this, 2));

        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unwrapped; anything else goes straight to the superclass. A missing int
        // key reads as 0, so an offset never saved restores as 0, and a missing id reads as null.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            savedScrollPosition = bundle.getInt(STRING_HOME_FEED_SCROLL_POSITION);
            // Restore the saved article id and scroll offset
            pendingArticleId = bundle.getString(STRING_HOME_FEED_SCROLL_ARTICLE_ID);
            savedScrollOffset = bundle.getInt(STRING_HOME_FEED_SCROLL_OFFSET);
            state = bundle.getParcelable(STRING_SUPER_STATE);
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The top position may be NO_POSITION (-1), and is saved as is. The article id is empty
        // when there is no position or no article at it.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STRING_SUPER_STATE, super.onSaveInstanceState());

        if (lm != null) {
            final int topItemPosition = lm.findFirstVisibleItemPosition();

            bundle.putInt(STRING_HOME_FEED_SCROLL_POSITION, topItemPosition);

            final Article topArticle = topItemPosition != RecyclerView.NO_POSITION ? adapter.getArticle(topItemPosition) : null;

            String id = topArticle != null ? topArticle.getArticleId() : "";
            bundle.putString(STRING_HOME_FEED_SCROLL_ARTICLE_ID, id);

            View topView = topItemPosition != RecyclerView.NO_POSITION ? lm.findViewByPosition(topItemPosition) : null;

            // The offset is saved only when the top view exists; a view scrolled 120 pixels above
            // the list stores -120.
            if (topView != null) {
                bundle.putInt(STRING_HOME_FEED_SCROLL_OFFSET, topView.getTop());
            }
        }

        return bundle;
    }

}
