/*
 * Routes many unrelated UI and Rx callbacks through one class: each constructor stores a kind code
 * plus two captured objects, and the overload chosen fixes which callback an instance can serve.
 * accept(Object) switches on kind to pick a branch, casting target, argument and the delivered
 * value to the types that overload stored. Every other interface method ignores kind and casts
 * target and argument directly, so an instance must be registered only for the callback matching
 * its constructor, or the casts throw. The fields are final and set once, so an instance keeps the
 * same pairing for its whole life.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.search.SearchResults;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.PagesView;

import api.ImageUrlProvider;
import app.analytics.HomeView;
import app.article.card.ArticleViewHelper;
import app.article.card.AttachStateListener;
import app.article.card.ChannelHolder;
import app.article2.Article;
import app.catalog.issue.LibraryItemThumbnail;
import app.catalog.issue.IssueItemBase;
import app.collections.ui2.UserViewHolder;
import app.collections.ui2.ListDialogBuilder;
import http.HttpRequest;
import app.common.IssueMetadata;
import app.common.Optional;
import app.common.UrlBuilder;
import app.common.ServiceIssueInfo;
import app.controller.CreatePostController;
import app.controller.PaymentConfirmationFragment;
import app.controller.ProgressUpdater;
import app.di.AppComponent4;
import app.events2.LabelledValue;
import app.feed2.HomeFeedSource;
import app.feed2.LibraryHomeFeed;
import app.home2.PublicationsHomeSection;
import app.imagetransform.TopCropInsideTransformation;
import app.navigation.BaseNavigator;
import app.pageset.VoteResultPayload;
import app.reading2.VotePresenter;
import app.render.SizeSnapper;
import app.resources.ScreenUtils;
import app.settings.AboutPreferenceFragment;
import app.social.ConfigHolder;
import app.social.SizedList;
import auth.external.ExternalAuthProvider;
import app.items.PublicationHeaderItem;
import androidx.appcompat.app.AlertDialog;
import favorites.FavoriteClickListener;
import com.bumptech.glide.request.RequestOptions;
import app.collections.ui2.TranslationLanguagePicker;
import kotlin.text.StringsKt;
import presenter.PagesPresenter;
import pages.PagesDisplay;
import pagesview.ShowPagesRunnable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import refresh.RefreshFinishedCallback;
import services.ServiceHolder;
import social.FollowInfo;
import social.SocialInfo;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import resources.TranslationLanguages;
import translationsettings.TranslationType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class CallbackDispatcher
    implements
        SwipeRefreshLayout.OnRefreshListener,
        Consumer,
        HttpRequest.Listener,
        UserViewHolder.OnUserClickListener,
        Preference.OnPreferenceClickListener,
        SingleOnSubscribe,
        TranslationLanguagePicker.OnLanguageSelectedListener,
        BiConsumer {

    /**
     * Selects the branch taken in accept(Object); kinds with no case there, such as 18, fall to
     * the default payment branch.
     */
    public final int kind;
    /**
     * The object the callback acts on; its real type is fixed by whichever constructor ran.
     */
    public final Object target;
    /**
     * Extra data captured at construction, such as an item, a view or a key, read together with
     * target.
     */
    public final Object argument;

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 1: {
                IssueTextView itemView = (IssueTextView) target;
                MyLibraryItem item = (MyLibraryItem) argument;
                // The delivered value wraps the looked-up catalog entry in Optional; its favourite
                // flag picks the filled or empty icon, and the new click listener gets the view,
                // the library item and that entry.
                Optional indexItemHolder = (Optional) value;
                CatalogItem catalogItem = (CatalogItem) indexItemHolder.value;
                itemView.favouriteButton.setImageResource(catalogItem.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
                itemView.favouriteButton.setOnClickListener(new FavoriteClickListener(itemView, item, catalogItem));
                return;
            }
            case 3: {
                // Toggles the article's collection membership
                Article article = (Article) target;
                Collection section = (Collection) argument;
                // Any non-empty readIds counts as membership, so removal clears the whole list
                // rather than only this key; e.g. [k] becomes [], while [] becomes [section.key]
                // with a fresh random legacyTitle.
                if (!article.readIds.isEmpty()) {
                    article.readIds.clear();
                    article.legacyTitle = null;
                } else {
                    article.readIds.add(section.key);
                    article.legacyTitle = UUID.randomUUID().toString();
                }
                return;
            }
            case 4: {
                CatalogItem indexItem = (CatalogItem) target;
                TextView titleView = (TextView) argument;
                String imageUrl = (String) value;
                // A null logo URL leaves the title view as it was.
                if (imageUrl != null) {
                    ArticleViewHelper.shared.setTextWithLogo(indexItem.title, imageUrl, titleView);
                }
                return;
            }
            case 5: {
                ChannelHolder channelHolder = (ChannelHolder) target;
                String imagePath = (String) argument;
                ConfigHolder config = (ConfigHolder) value;
                StringBuilder builder = new StringBuilder();
                StringsKt.append(builder, config.serviceKey, imagePath, "?width=");
                // The URL is the service key, then the image path, then ?width= and a width taken
                // from the laid-out view or else from the screen; e.g. an unmeasured view (width
                // 0) on a 1080-pixel-wide screen ends the URL with ?width=1080.
                String imageUrl = builder.append(channelHolder.itemView.getWidth() > 0 ? channelHolder.itemView.getWidth()
                        : ScreenUtils.getScreenSize(channelHolder.itemView.getContext()).x).toString();
                // Glide is started with the context held by AppComponent4 rather than the holder's
                // view, and TopCropInsideTransformation is applied before the image goes into
                // coverView.
                Glide.with(AppComponent4.getInstance().context).load(imageUrl)
                        .apply(new RequestOptions().transform(new TopCropInsideTransformation()))
                        .into(channelHolder.coverView);
                return;
            }
            case 6: {
                AttachStateListener viewHolder = (AttachStateListener) target;
                FlowBlockListener appNavigation = (FlowBlockListener) argument;
                LabelledValue labelledValue = (LabelledValue) value;
                // A label equal to this channel's title means the follow result belongs to it: the
                // new FollowInfo is stored, the profile's followed flag is synced from it, and the
                // button is re-enabled and leaves its loading state.
                if (labelledValue.label.equals(viewHolder.owner.channelState.title)) {
                    ChannelHolder channelHolder = viewHolder.owner;
                    SocialInfo publicationInfo = channelHolder.channelState.publicationInfo;
                    FollowInfo followInfo = publicationInfo.followInfo = labelledValue.value;
                    publicationInfo.publicProfile.followedByCurrentUser = followInfo.isFollowing;
                    channelHolder.followButton.setEnabled(true);
                    viewHolder.owner.followButton.setLoading(false);
                    viewHolder.owner.updateActions(appNavigation);
                } else {
                    // A result for another channel affects only a favourite channel, whose follows
                    // count moves by one and whose held entries are cleared; non-favourites are
                    // left untouched.
                    PublicationHeaderItem channelState = viewHolder.owner.channelState;
                    if (channelState.isFavorite) {
                        if (labelledValue.value.isFollowing) {
                            SizedList follows = channelState.publicationInfo.followInfo.follows;
                            follows.count++;
                            follows.clear();
                        } else {
                            SizedList follows = channelState.publicationInfo.followInfo.follows;
                            follows.count--;
                            follows.clear();
                        }
                        viewHolder.owner.updateActions(appNavigation);
                    }
                }
                return;
            }
            case 8: {
                VotePresenter relatedArticlesLoader = (VotePresenter) target;
                Article votingArticle = (Article) argument;
                VoteResultPayload payload = (VoteResultPayload) value;
                // Vote results for other articles are ignored; a match copies the first three
                // result values into the article before the vote views refresh, so voteResult
                // needs at least three entries.
                if (votingArticle.getFirstTitle().equals(payload.articleId)) {
                    int[] voteResult = payload.voteResult;
                    votingArticle.setDimensions(voteResult[0], voteResult[1], voteResult[2]);
                    relatedArticlesLoader.updateVoteViews();
                }
                return;
            }
            case 9: {
                SearchResults searchScreen = (SearchResults) target;
                CatalogItem searchItem = (CatalogItem) argument;
                Optional indexItemHolder = (Optional) value;
                CatalogItem catalogItem = (CatalogItem) indexItemHolder.value;
                // A null catalog entry does nothing. With search matches, search reopens scoped to
                // this item's title and cid; otherwise the issue opens directly, its date given as
                // an eight-digit year-month-day string formatted in Locale.US so the digits stay
                // ASCII. Both routes pass request code 511.
                if (catalogItem != null) {
                    if (catalogItem.matchCount > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("search_text", searchItem.title);
                        intent.putExtra("issue_cid", searchItem.cid);
                        intent.putExtra("requestForResult", 511);
                        AppComponent4.getInstance().getNavigator().openSearch(BaseNavigator.findRouter(searchScreen.getActivityContext()), intent);
                    } else {
                        String issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(catalogItem.issueDate);
                        AppComponent4.getInstance().getNavigator().openIssue(BaseNavigator.findMainRouter(searchScreen.getActivityContext()), catalogItem.cid, null, issueDate, 511);
                    }
                }
                return;
            }
            case 11: {
                String[] permissions = (String[]) target;
                int[] grantResults = (int[]) argument;
                // The delivered value is a map of external auth providers; every provider receives
                // the same permission result, in the map's iteration order.
                for (ExternalAuthProvider provider : (java.util.Collection<ExternalAuthProvider>) ((Map) value).values()) {
                    provider.onRequestPermissionsResult(permissions, grantResults);
                }
                return;
            }
            case 12: {
                // Kinds 12 and 13 do the same ribbon update; they differ only in which
                // constructor, and so which thumbnail type, was used.
                ThumbnailView thumbnailView = (MyLibraryThumbnailView) target;
                IssueItemBase model = (IssueItemBase) argument;
                thumbnailView.updateRibbon(model);
                return;
            }
            case 13: {
                ThumbnailView thumbnailView = (ThumbnailView) target;
                IssueItemBase model = (IssueItemBase) argument;
                thumbnailView.updateRibbon(model);
                return;
            }
            case 14: {
                // The thumbnail is selected when its issue is among the selected items
                LibraryItemThumbnail libraryItemThumbnail = (LibraryItemThumbnail) target;
                IssueMetadata newspaper = (ServiceIssueInfo) argument;
                Iterable selectedItems = (Set) value;
                MyLibraryItem match = null;
                for (Object selected : selectedItems) {
                    MyLibraryItem issue = (MyLibraryItem) selected;
                    // Both cid and issue date must match; Objects.equals treats two nulls as equal
                    // instead of throwing.
                    if (Objects.equals(issue.getCid(), newspaper.getCid())
                            && Objects.equals(issue.getIssueId().getDate(), newspaper.getIssueDate())) {
                        match = issue;
                        break;
                    }
                }
                // selectAll records only whether a match was found; editModeSubject then receives
                // isBulkSelected() so its observers get the new state.
                libraryItemThumbnail.selectAll = match != null;
                libraryItemThumbnail.editModeSubject.onNext(libraryItemThumbnail.isBulkSelected());
                return;
            }
            case 16: {
                PagesPresenter pageLoader = (PagesPresenter) target;
                String issueCode = (String) argument;
                JsonElement jsonElement = (JsonElement) value;
                JsonObject issueInfo = jsonElement.getAsJsonObject();
                // The issue JSON must carry Pages, Layout.LayoutVersion and
                // Newspaper.IsRightToLeft; a missing key makes get return null and the chained
                // call throw.
                int pagesCount = issueInfo.get("Pages").getAsInt();
                Service service = ServiceHolder.getService();
                String url = null;
                if (service != null) {
                    // blockingGet waits on the calling thread for the thumbnail base URL; with no
                    // service, or an empty URL, no pages are shown at all.
                    url = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                }
                if (!TextUtils.isEmpty(url)) {
                    ArrayList<String> pages = new ArrayList<>();
                    // Pages are numbered from 1 to pagesCount inclusive, so a count of 0 yields an
                    // empty list that is still displayed. issueCode must hold at least 12
                    // characters: the first four and the next eight go in as separate parameters,
                    // and the width is 140 dp converted to pixels and then snapped by SizeSnapper.
                    for (int i = 1; i <= pagesCount; i++) {
                        UrlBuilder.Parameters parameters = new UrlBuilder.Parameters(issueCode.substring(0, 4), Integer.valueOf(i), null,
                                issueCode.substring(4, 12),
                                Integer.valueOf(issueInfo.get("Layout").getAsJsonObject().get("LayoutVersion")
                                .getAsInt()), null, Integer.valueOf(SizeSnapper.snapWidth(ScreenUtils.dpToPx(140))), null, null);
                        pages.add(pageLoader.urlBuilder.buildUrl(url, parameters));
                    }
                    PagesDisplay pageTarget = pageLoader.pageTarget;
                    PagesDisplay.Data data = new PagesDisplay.Data(pages,
                            jsonElement.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft")
                            .getAsBoolean());
                    PagesView pagesView = (PagesView) pageTarget;
                    // Posting runs ShowPagesRunnable from the view's message queue, so the view is
                    // touched on its own thread.
                    pagesView.post(new ShowPagesRunnable(pagesView, data));
                }
                return;
            }
            default: {
                PaymentConfirmationFragment confirmationFragment = (PaymentConfirmationFragment) target;
                Subscription subscription = (Subscription) argument;
                List<Subscription> subscriptions = (List<Subscription>) value;
                // The first subscription with the same id replaces the fragment's copy and the
                // order summary is rebound; with no match nothing changes.
                for (Subscription s : subscriptions) {
                    if (s.id.equals(subscription.id)) {
                        confirmationFragment.subscription = s;
                        confirmationFragment.bindOrderSummary(confirmationFragment.container, false);
                        break;
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onProgress(int max, int progress) {
        CreatePostController controller = (CreatePostController) target;
        ProgressBar progressView = (ProgressBar) argument;

        // Posting runs the update from the progress bar's queue; ProgressUpdater takes progress
        // before max, the reverse of this callback's order.
        progressView.post(new ProgressUpdater(controller, progressView, progress, max));
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws InterruptedException {
        PublicationsHomeSection section = (PublicationsHomeSection) target;
        List flowBlocks = (List) argument;

        // The emitter is passed on as it is, leaving completion of the Single to loadWhenReady.
        section.loadWhenReady(flowBlocks, emitter);
    }

    @Override
    public void onClick(String articleId) {
        ListDialogBuilder adapter = (ListDialogBuilder) target;
        UserViewHolder.OnUserClickListener navigation = (FlowBlockListener) argument;

        AlertDialog dialog = adapter.dialog;
        // The dialog field is null when no dialog was built; it is closed first, then the id goes
        // to the navigation listener.
        if (dialog != null) {
            dialog.dismiss();
        }
        navigation.onClick(articleId);
    }

    @Override
    public void onLanguageSelected(TranslationLanguages.Language language) {
        TextViewFeedView feedView = (TextViewFeedView) target;
        TranslationLanguages.Language original = (TranslationLanguages.Language) argument;

        LibraryHomeFeed source = feedView.getDataProvider();
        // Only a real language change clears needsRefresh; either way the new code is stored and
        // reloadRequired is set before the reload.
        if (!Objects.equals(source.currentLanguage(), language)) {
            source.needsRefresh = false;
        }
        source.language = language.code;
        source.reloadRequired = true;

        // The feed reloads first; the auto-translate prompt is considered afterwards, comparing
        // the language captured at construction with the one just picked.
        feedView.reloadArticles(new FeedController(feedView, 3));

        if (AppComponent4.getInstance().getTranslationManager().shouldAutoTranslate(
            original, language, TranslationType.TEXT_VIEW)) {
            Context context = feedView.getContext();
            AutoTranslateCallback callback = new AutoTranslateCallback(feedView);
            new AutoTranslatePrompt().showPrompt(context, new AutoTranslatePrompt.Content(original, language),
                HomeView.ContentSource.DOWNLOADED_ISSUE,
                callback);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Three taps within a short interval toggle developer mode
        List<Long> taps = (List<Long>) target;
        FragmentActivity activity = (FragmentActivity) argument;

        // Only the last three tap times are kept. The test divides the span from oldest to newest
        // by the tap count, so three taps qualify when that span is at most 6000 ms; e.g. taps at
        // 0, 1000 and 2500 ms give 2500 / 3 ≈ 833 ≤ 2000 and flip the mode.
        taps.add(Long.valueOf(System.currentTimeMillis()));
        while (taps.size() > 3) {
            taps.remove(0);
        }
        if (taps.size() >= 3 && Math.abs(taps.get(0).longValue() - taps.get(taps.size() - 1).longValue())
                * 1.0F / taps.size() <= 2000.0F) {
            // Clearing the list makes the next flip need three fresh taps; then the preference is
            // disabled and the activity's router pops back to its root.
            taps.clear();
            AboutPreferenceFragment.enabled ^= true;
            preference.setEnabled(false);
            BaseNavigator.findRouter(activity).popToRoot();
        }
        // Returning false leaves the click to the preference's normal handling.
        return false;
    }

    @Override
    public void accept(Object result, Object error) {
        PaymentConfirmationFragment confirmationFragment = (PaymentConfirmationFragment) this.target;
        BundleProduct bundleProduct = (BundleProduct) this.argument;
        GetIssuesResponse response = (GetIssuesResponse) result;

        // result is null when the call failed, so only a response carrying bundle products is
        // searched; the first with the same productId replaces the fragment's product and the
        // summary is rebound.
        if (response != null && response.bundleProducts != null) {
            for (BundleProduct b : response.bundleProducts) {
                if (b.productId == bundleProduct.productId) {
                    confirmationFragment.bundleProduct = b;
                    confirmationFragment.bindOrderSummary(confirmationFragment.container, false);
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        HomeFeedView feedView = (HomeFeedView) target;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) argument;

        // The spinner is turned on before a new adapter is built over a fresh HomeFeedSource,
        // keeping the view's listener, pdf controller, image loader and mode; the layout goes to
        // RefreshFinishedCallback with the view.
        refreshLayout.setRefreshing(true);
        feedView.adapter = feedView.createAdapter(new HomeFeedSource(null), feedView.wrapListener(feedView.flowListener),
                feedView.pdfController, feedView.imageLoader, feedView.mode, Boolean.TRUE,
                new RefreshFinishedCallback(feedView, refreshLayout));
    }

    /**
     * Kind 4: logo title for a catalog item, handled in accept(Object).
     */
    public CallbackDispatcher(CatalogItem newspaper, TextView textView) {
        this.kind = 4;
        this.target = newspaper;
        this.argument = textView;
    }

    /**
     * Kind 0 has no branch in accept(Object); this pairing serves onRefresh.
     */
    public CallbackDispatcher(HomeFeedView feedView, SwipeRefreshLayout refreshLayout) {
        this.kind = 0;
        this.target = feedView;
        this.argument = refreshLayout;
    }

    /**
     * Kind 1: favourite button state for an issue row.
     */
    public CallbackDispatcher(IssueTextView itemView, MyLibraryItem item) {
        this.kind = 1;
        this.target = itemView;
        this.argument = item;
    }

    /**
     * Kind 2 serves onLanguageSelected; original is compared with the picked language when
     * deciding on auto-translation.
     */
    public CallbackDispatcher(TextViewFeedView feedView, TranslationLanguages.Language original) {
        this.kind = 2;
        this.target = feedView;
        this.argument = original;
    }

    /**
     * Kind 9: opens search or the issue once the catalog lookup arrives.
     */
    public CallbackDispatcher(SearchResults searchScreen, CatalogItem searchItem) {
        this.kind = 9;
        this.target = searchScreen;
        this.argument = searchItem;
    }

    public CallbackDispatcher(MyLibraryThumbnailView thumbnailView, IssueItemBase model) {
        this.kind = 12;
        this.target = thumbnailView;
        this.argument = model;
    }

    public CallbackDispatcher(ThumbnailView thumbnailView, IssueItemBase model) {
        this.kind = 13;
        this.target = thumbnailView;
        this.argument = model;
    }

    /**
     * Kind 19 serves accept(result, error), the bundle product lookup.
     */
    public CallbackDispatcher(PaymentConfirmationFragment confirmationFragment, BundleProduct bundleProduct) {
        this.kind = 19;
        this.target = confirmationFragment;
        this.argument = bundleProduct;
    }

    /**
     * Kind 18 has no case of its own and reaches the default branch of accept(Object).
     */
    public CallbackDispatcher(PaymentConfirmationFragment confirmationFragment, Subscription subscription) {
        this.kind = 18;
        this.target = confirmationFragment;
        this.argument = subscription;
    }

    /**
     * Kind 17 serves onProgress.
     */
    public CallbackDispatcher(CreatePostController controller, ProgressBar progressView) {
        this.kind = 17;
        this.target = controller;
        this.argument = progressView;
    }

    /**
     * Kind 6: follow-state updates for a channel holder.
     */
    public CallbackDispatcher(AttachStateListener viewHolder, FlowBlockListener appNavigation) {
        this.kind = 6;
        this.target = viewHolder;
        this.argument = appNavigation;
    }

    /**
     * Kind 5: cover image load once the config arrives.
     */
    public CallbackDispatcher(ChannelHolder channelHolder, String imagePath) {
        this.kind = 5;
        this.target = channelHolder;
        this.argument = imagePath;
    }

    /**
     * Kind 10 serves onPreferenceClick; the list keeps tap times between clicks, so the same
     * instance must handle every click.
     */
    public CallbackDispatcher(List taps, FragmentActivity activity) {
        this.kind = 10;
        this.target = taps;
        this.argument = activity;
    }

    /**
     * Kind 8: vote result for one article.
     */
    public CallbackDispatcher(VotePresenter relatedArticlesLoader, Article article) {
        this.kind = 8;
        this.target = relatedArticlesLoader;
        this.argument = article;
    }

    /**
     * Kind 14: selection state for a library thumbnail.
     */
    public CallbackDispatcher(LibraryItemThumbnail libraryItemThumbnail, ServiceIssueInfo newspaper) {
        this.kind = 14;
        this.target = libraryItemThumbnail;
        this.argument = newspaper;
    }

    /**
     * Kind 15 serves subscribe.
     */
    public CallbackDispatcher(PublicationsHomeSection section, List flowBlocks) {
        this.kind = 15;
        this.target = section;
        this.argument = flowBlocks;
    }

    /**
     * Kind 3: membership toggle for an article.
     */
    public CallbackDispatcher(Article article, Collection section) {
        this.kind = 3;
        this.target = article;
        this.argument = section;
    }

    /**
     * Kind 7 serves onClick from the user list dialog.
     */
    public CallbackDispatcher(ListDialogBuilder adapter, FlowBlockListener navigation) {
        this.kind = 7;
        this.target = adapter;
        this.argument = navigation;
    }

    /**
     * Kind 16: page thumbnails built from the issue JSON.
     */
    public CallbackDispatcher(PagesPresenter pageLoader, String issueCode) {
        this.kind = 16;
        this.target = pageLoader;
        this.argument = issueCode;
    }

    /**
     * Kind 11 captures a permission result; accept(Object) then receives the map of providers to
     * forward it to.
     */
    public CallbackDispatcher(String[] permissions, int[] grantResults) {
        this.kind = 11;
        this.target = permissions;
        this.argument = grantResults;
    }
}
