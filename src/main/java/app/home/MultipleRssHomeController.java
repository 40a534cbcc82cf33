/*
 * Builds the home screen that shows several RSS collections as tabs of a ViewPager, with a sticky
 * RSS header, a toolbar, a loading status view and optional top and bottom ad banners. Each
 * constructor creates the pager adapter and then asks the global ComponentHolder to inject the
 * controller. onCreateView inflates and wires the layout and sets up the view model, and
 * onViewModelReady then attaches LiveData observers tied to the view lifecycle. onAttach and
 * onDetach open and dispose a connectivity subscription as a pair, and onDestroyView drops the
 * view references kept in fields. onActivityResult and onNavigateUp change the selected page or
 * open a collection, while most listener callbacks have empty bodies.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ads.AdConfig;
import app.ads.Placement;
import app.ads.Position;
import app.article2.Article;
import app.article2.ArticleImage;
import app.ads.AdvertisementViewBuilder;
import app.feed3.RssHeaderViewHolder;
import catalog.Category;
import app.settings2.AppConfig;
import app.feed.ArticleActionListener;
import app.injection.ApplicationComponent;
import app.injection.AppInjector;
import app.injection.ComponentHolder;
import app.issue.CallbackRouter;
import app.items.HeaderItem;
import app.navigation.MenuContract;
import app.common.NetworkUtils;
import opinion.Opinion;
import pager.CollectionsPagerAdapter;
import app.publications.LoadedFlagMapper;
import app.publications.PublicationsViewModel;
import routing.RouterUtils;
import app.di.AppComponent4;
import app.social.Comment;
import app.social.Issue;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class MultipleRssHomeController extends BasePublicationsController implements ArticleActionListener {
    /**
     * Built with this controller in every constructor, set as the pager's adapter in onCreateView,
     * and its items list is searched in onActivityResult to find a returned collection.
     */
    public final CollectionsPagerAdapter pagerAdapter;
    /** The onboarding banner's slot, while the view exists. */
    public ViewGroup onboardingContainer;
    /** The connectivity subscription, while the view is attached. */
    private io.reactivex.disposables.Disposable connectivityDisposable;

    /**
     * Only rejects a null view through the Kotlin null check; the header menu click has no other
     * effect here.
     */
    @Override
    public void onSectionMenuClick(HeaderItem.HeaderType headerType, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * Empty body, as for every listener callback from here through setLastArticleDisplayed, so
     * these events are ignored by this controller.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onScrollToTop() {
    }

    @Override
    public void onLoadingChanged(boolean z) {
    }

    @Override
    public void onNewspaperSelected(NewspaperInfo newspaperInfo, boolean z) {
    }

    @Override
    public void onSettingsOpened() {
    }

    @Override
    public void onArticleBookmarked(Article article) {
    }

    @Override
    public void onBlockClick(Issue issue, View view) {
    }

    @Override
    public void onArticleClick(Article article, View view) {
    }

    @Override
    public void onArticleLongPress(Article article, View view) {
    }

    @Override
    public void onArticleUpdated(Article article, String category) {
    }

    @Override
    public void onArticleAction(Article article, Comment comment) {
    }

    @Override
    public void onArticleDownload(Article article, ArticleImage info) {
    }

    @Override
    public void onArticleUnlocked(Article article) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView lastPresenterDisplayed, Article article) {
    }

    /**
     * A null intent passes a null bundle to the superclass. Injection is skipped without error
     * when there is no ComponentHolder instance or it holds no component.
     */
    public MultipleRssHomeController(Intent intent) {
        super(intent == null ? null : intent.getExtras());
        this.pagerAdapter = new CollectionsPagerAdapter(this);
        ComponentHolder componentHolder = ComponentHolder.instance;
        AppInjector component = componentHolder == null ? null : componentHolder.component;
        if (component != null) {
            ((ApplicationComponent) component).inject(this);
        }
    }

    /**
     * Same steps as the intent constructor, with the bundle passed straight to the superclass.
     */
    public MultipleRssHomeController(Bundle bundle) {
        super(bundle);
        this.pagerAdapter = new CollectionsPagerAdapter(this);
        ComponentHolder componentHolder = ComponentHolder.instance;
        AppInjector component = componentHolder == null ? null : componentHolder.component;
        if (component != null) {
            ((ApplicationComponent) component).inject(this);
        }
    }

    /**
     * Same steps with no arguments, so the superclass receives a null bundle.
     */
    public MultipleRssHomeController() {
        super(null);
        this.pagerAdapter = new CollectionsPagerAdapter(this);
        ComponentHolder componentHolder = ComponentHolder.instance;
        AppInjector component = componentHolder == null ? null : componentHolder.component;
        if (component != null) {
            ((ApplicationComponent) component).inject(this);
        }
    }

    /**
     * Reads the title text size bounds before inflating, and must call setupViewModel before the
     * latestIssuesCount read further down, because that read goes through getViewModel. The views
     * stored in onboardingContainer and loadingStatusView are cleared again in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        minTextSize = requireActivity().getResources().getDimension(R.dimen.publications_title_small_font);
        maxTextSize = requireActivity().getResources().getDimension(R.dimen.publications_title_large_font);
        initialized = ScreenUtils.isTablet();
        Object inflate = layoutInflater.inflate(R.layout.viewcontroller_multiple_rss_home, viewGroup, false);
        setupViewModel();
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        this.onboardingContainer = (ViewGroup) ((View) inflate).findViewById(R.id.home_open_onboarding_container);
        this.loadingStatusView = (LoadingStatusView) ((View) inflate).findViewById(R.id.home_loading_status_view);
        View findViewById = ((View) inflate).findViewById(R.id.sticky_header);
        Intrinsics.checkNotNullExpressionValue(findViewById, "this");
        RssHeaderViewHolder rssHeaderViewHolder = new RssHeaderViewHolder(findViewById);
        rssHeaderViewHolder.bindHeader(HeaderItem.HeaderType.RSS, this);
        rssHeaderViewHolder.setTitleVisible(false);
        // latestIssuesCount may not have a value yet, so null is treated as 0.
        Number number = (Number)getViewModel().latestIssuesCount.getValue();
        if (number == null) {
            number = 0;
        }
        // The simple icon is chosen unless there are several issues and the toolbar type is
        // Sticky: with a count of 3 and Sticky the argument is false, and with a count of 1 it is
        // true whatever the toolbar type.
        rssHeaderViewHolder.updateIcon(number.intValue() <= 1 || component.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky);
        Toolbar view = (Toolbar)((View) inflate).findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(view, "toolbar");
        View findViewById2 = ((View) inflate).findViewById(R.id.appbar);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.appbar)");
        AppBarLayout appbar = (AppBarLayout) findViewById2;
        TextView title = appbar.findViewById(R.id.toolbar_title);
        ImageView logo = appbar.findViewById(R.id.toolbar_logo);
        // With noFeed the text title replaces the logo; otherwise the logo shows and the title is
        // hidden.
        if (noFeed) {
            Intrinsics.checkNotNullExpressionValue(logo, "logo");
            logo.setVisibility(View.GONE);
            title.setText(R.string.other_issues);
            title.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNullExpressionValue(logo, "logo");
            logo.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(title, "title");
            title.setVisibility(View.GONE);
        }
        // getResources can return null here, in which case the offset listener gets 0.
        Resources resources = this.getResources();
        float toolbarOffset = 0.0f;
        if (resources != null) {
            toolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset);
        }
        appbar.addOnOffsetChangedListener(new AppBarOffsetListener(this, toolbarOffset));
        // Only in noFeed mode does the toolbar get a back arrow, with its clicks routed to
        // HomeClickListener variant 1; the loading view's button below uses variant 0.
        if (noFeed) {
            Resources resources1 = this.getResources();
            Drawable drawable = null;
            if (resources1 != null) {
                drawable = resources1.getDrawable(R.drawable.ic_arrow_back_white_24dp);
            }
            view.setNavigationIcon(drawable);
            view.setNavigationOnClickListener(new HomeClickListener(this, 1));
        }
        LoadingStatusView loadingStatusView = this.loadingStatusView;
        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                button.setOnClickListener(new HomeClickListener(this, 0));
            }
        }
        // The tabs are bound to the pager after the adapter is set. An offscreen limit of 6 keeps
        // up to six pages on each side of the current one alive. In the hamburger-only layout mode
        // the tabs are hidden, but the pager still swipes.
        TabLayout tabLayout = (TabLayout)((View) inflate).findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager)((View) inflate).findViewById(R.id.pager);
        viewPager.setAdapter(this.pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(6);
        if (component.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabLayout.setVisibility(View.GONE);
        }
        // A top banner is added only when an ad is configured for the home placement's top fixed
        // position; tablets get 16 dp of extra top padding, and PaddingTopUpdater lets the ad view
        // adjust the list's top padding.
        AdConfig.BannerConfig topfixedBanner = (AdConfig.BannerConfig) AppComponent4.getInstance().libraryComponent.getAd(Placement.HOME, Position.TOPFIXED);
        if (topfixedBanner != null) {
            FrameLayout frameLayout = (FrameLayout)((View) inflate).findViewById(R.id.banner_holder);
            if (ScreenUtils.isTablet()) {
                frameLayout.setPadding(0, ScreenUtils.dp(16), 0, 0);
            }
            frameLayout.addView(this.getAdvertisementViewBuilder().createView(requireActivity(), topfixedBanner, new PaddingTopUpdater((View) inflate)));
        }
        // Same for the bottom position, without the tablet padding, and with PaddingBottomUpdater
        // adjusting the list's bottom padding.
        AdConfig.BannerConfig bottomBanner = (AdConfig.BannerConfig) AppComponent4.getInstance().libraryComponent.getAd(Placement.HOME, Position.BOTTOM);
        if (bottomBanner != null) {
            FrameLayout frameLayout2 = (FrameLayout)((View) inflate).findViewById(R.id.banner_holder_bottom);
            frameLayout2.addView(this.getAdvertisementViewBuilder().createView(requireActivity(), bottomBanner, new PaddingBottomUpdater((View) inflate)));
        }
        return (View) inflate;
    }

    /**
     * Marks HOME as selected in navigation, and refreshes the network monitor only when the feed
     * API is PublicationsRSSFeed, before subscribing and calling the superclass.
     */
    @Override
    public void onAttach(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        getNavController().select(this, MenuContract.NavigationButton.HOME);
        if (AppComponent4.getInstance().getAppSettings().oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            AppComponent4.getInstance().networkMonitor.refresh();
        }
        // The connectivity subscription is held while the view is attached and disposed in
        // onDetach, so each attach starts a single fresh subscription.
        this.connectivityDisposable = NetworkUtils.instance.connectivityChanges().subscribe(new CallbackRouter(this), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        super.onAttach(view);
    }

    /**
     * Disposes and clears the subscription, so a second detach without an attach in between does
     * nothing.
     */
    @Override
    public void onDetach(View view) {
        if (this.connectivityDisposable != null) {
            this.connectivityDisposable.dispose();
            this.connectivityDisposable = null;
        }
        super.onDetach(view);
    }

    /**
     * Releases the views held in fields so the controller does not keep them after its view is
     * destroyed.
     */
    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        this.loadingStatusView = null;
        this.onboardingContainer = null;
    }

    /**
     * Registers three observers bound to the view lifecycle, each a ConfigObserver with a
     * different integer argument. The second observes a LiveData mapped from publicationData
     * through LoadedFlagMapper, whose mapping runs only while it is observed.
     */
    @Override
    public void onViewModelReady() {
        getViewModel().publicationsLoader.loadedFlags.observe(getViewLifecycleOwner(), new ConfigObserver(this, 0));
        PublicationsViewModel viewModel = getViewModel();
        Transformations.map(viewModel.publicationData, new LoadedFlagMapper<>(viewModel)).observe(getViewLifecycleOwner(), new ConfigObserver(this, 1));
        getViewModel().viewEvents.observe(getViewLifecycleOwner(), new ConfigObserver(this, 2));
    }

    /**
     * Pops this page through the page controller, using the dialog router.
     */
    @Override
    public void onClose() {
        getPageController().pop(getDialogRouter());
    }

    /**
     * Clears the shared disposables after the superclass has handled destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
    }

    /**
     * Handles two request codes, and any other code gets only the superclass handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String cid = null;
        // For 41002, a non-null SELECTED_CID extra first clears any open dialogs and then opens
        // that collection; a missing intent or extra does nothing.
        if (requestCode == 41002) {
            if (intent != null) {
                cid = intent.getStringExtra("SELECTED_CID");
            }
            if (cid != null) {
                com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
                if (dialogRouter != null) {
                    RouterUtils.clearDialogs(dialogRouter);
                }
                getPageController().openCollection(getDialogRouter(), cid);
            }
        } else if (requestCode == 41003) {
            Collection model = null;
            if (intent != null) {
                model = (Collection)intent.getParcelableExtra("SELECTED_COLLECTION");
            }
            View view = getView();
            if (view != null) {
                ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
                if (pager != null) {
                    List<Collection> items = pagerAdapter.items;
                    // Without loaded items the first page is selected
                    int index = 0;
                    // Items [A, B, C] with a returned key matching B give index 1. No match gives
                    // -1, which ViewPager clamps to the first page. A null model matches the first
                    // item whose key is null.
                    if (items != null) {
                        Iterator<Collection> iterator = items.iterator();
                        int position = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            Collection current = iterator.next();
                            if (Intrinsics.areEqual(current.key, model == null ? null : model.key)) {
                                index = position;
                                break;
                            }
                            ++position;
                        }
                    }
                    pager.setCurrentItem(index, true);
                }
            }
        }
    }

    /**
     * Only null-checks the type and view; the see-all click has no other effect.
     */
    @Override
    public void onSectionSeeAllClick(HeaderItem.HeaderType headerType, View view, String str, String str2, Date date) {
        Intrinsics.checkNotNullParameter(headerType, "type");
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * Empty body, as for the callbacks that follow through onDataLoaded.
     */
    @Override
    public void onCollectionsLoaded(String str, List<Collection> list, Collection collection) {
    }

    @Override
    public void onClick(String str) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onFeedSectionSelected(HomeFeedSection homeFeedSection) {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onDataLoaded(Opinion opinion) {
    }

    /**
     * Returns the pager to its first tab with animation, and does nothing when the view or pager
     * is absent.
     */
    @Override
    public void onNavigateUp() {
        View root = getView();
        if (root == null) {
            return;
        }

        ViewPager pager = (ViewPager)root.findViewById(R.id.pager);
        if (pager == null) {
            return;
        }

        pager.setCurrentItem(0, true);
    }

    /**
     * Only rejects a null category.
     */
    @Override
    public void onSectionChanged(Category category) {
        Intrinsics.checkNotNullParameter(category, "category");
    }

    /**
     * Empty body, so retry requests are ignored here.
     */
    @Override
    public void onRetry() {
    }

    /**
     * A two-argument Kotlin function handed to the ad view builder for the bottom banner. The
     * first number is unboxed and ignored, and the second sets the list's bottom padding through
     * ScreenUtils.dp, so 50 becomes ScreenUtils.dp(50). The other three paddings are kept as they
     * were.
     */
    public static final class PaddingBottomUpdater extends Lambda implements Function2 {
        public final View view;

        public PaddingBottomUpdater(View view) {
            // Arity 2 matches the two arguments invoke expects.
            super(2);
            this.view = view;
        }

        @Override
        public Object invoke(Object object, Object object2) {
            ((Number)object).intValue();
            Number number = (Number)object2;
            int padding = number.intValue();
            View view = this.view;
            // The list is looked up by id on every call, so it is found in the view captured when
            // the banner was created.
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
            recyclerView.setPadding(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), ScreenUtils.dp(padding));
            return Unit.INSTANCE;
        }
    }

    /**
     * Top-banner counterpart of PaddingBottomUpdater: the second number, passed through
     * ScreenUtils.dp, becomes the list's top padding, and the other sides keep their values.
     */
    public static final class PaddingTopUpdater extends Lambda implements Function2 {
        public final View view;

        public PaddingTopUpdater(View view) {
            super(2);
            this.view = view;
        }

        @Override
        public Object invoke(Object object, Object object2) {
            ((Number)object).intValue();
            Number number = (Number)object2;
            int padding = number.intValue();
            View view = this.view;
            // Like the bottom updater, this uses the view from onCreateView; the other three
            // padding sides are read back from the list before the top is replaced.
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
            recyclerView.setPadding(recyclerView.getPaddingStart(), ScreenUtils.dp(padding), recyclerView.getPaddingEnd(), recyclerView.getPaddingBottom());
            return Unit.INSTANCE;
        }
    }
}
