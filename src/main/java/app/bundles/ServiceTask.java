/*
 * Runs one of eleven background jobs chosen by taskId, each set by its own constructor. The jobs
 * enrich bundles with catalog newspapers, send a gifted-access or subscription-change request, and
 * sort publication hub items. Others fill in missing lead images for several feeds or store
 * offline article and comment actions. The constructors store their arguments in the shared owner,
 * first and second fields, and each case casts them back from the same slots. Any throwable from a
 * case is rethrown unchanged through sneakyThrow, so checked exceptions leave call without being
 * wrapped.
 */
package app.bundles;

import android.content.SharedPreferences;

import offline.action.OfflineAction;
import offline.action.VoteCommentAction;

import api.EndTextListener;
import api.GiftCampaigns;

import app.common.Holder;
import app.common.UiHelpers;
import app.di.AppComponent4;
import app.feed2.BookmarksFeed;
import app.feed2.CategoryFeed;
import app.feed2.HomeFeedSource;
import app.feed2.ProfileFeed;
import app.feed2.ProfileFeedProvider;
import app.items.ArticleItem;
import app.items.FeedItem;

import app.article2.Article;
import app.article2.ArticleImage;

import catalog.CatalogCache;
import catalog.CatalogFilters;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.publications.model.HubItem;

import app.collections.CommentThreadAdapter;

import kotlin.comparisons.ComparisonsKt;

import app.catalog.db.NewspaperDao;

import app.social.Comment;

import app.publication.PublicationData;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import json.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import app.reading2.PageSelector;

import java.util.Comparator;

import seldefen.OfflineActionDbAdapter;

import app.payment.DqResponseWithOptional3ds;

import app.publications.PublicationsViewModel;

import app.settings2.AppConfig;

import app.auth3.ElementTextListener;
import android.content.Context;

public final class ServiceTask implements Callable {

    /**
     * Values 0 through 9 select the matching case; 10, set only by the comment-vote constructor,
     * falls to the default branch.
     */
    public final int taskId;
    /**
     * Untyped argument slots whose meaning differs per task, so a new constructor must store each
     * argument exactly where its case reads it.
     */
    public final Object owner, first, second;

    @Override
    public final Object call() {
        try {
            switch (taskId) {
                case 0: {
                    Service service = (Service) owner;
                    BundleCatalogController controller = (BundleCatalogController) this.first;
                    List loadedBundles = (List) second;

                    Intrinsics.checkNotNullParameter(service, "$service");
                    Intrinsics.checkNotNullParameter(controller, "this$0");
                    Intrinsics.checkNotNullParameter(loadedBundles, "$loadedBundles");
                    // When the catalog cache holds no issues for the service, nothing is looked up
                    // and false is returned.
                    if (!CatalogCache.get(service).hasIssues()) {
                        // Keys are unique and keep first-seen order, so a cid shared by several
                        // bundles is queried once. Values stay null until the provider returns
                        // that newspaper. Example: bundles with cids [x, y] and [y, z] give keys
                        // x, y, z.
                        Map<String, CatalogItem> targetItems = new LinkedHashMap<>();
                        // Собирает cid'ы всех изданий из всех бандлов в карту
                        for (Object o : loadedBundles) {
                            for (String cid : (ArrayList<String>) ((Bundle) o).cids) {
                                targetItems.put(cid, null);
                            }
                        }
                        NewspaperFilter filter = CatalogFilters.createAllFilter();
                        filter.setService(service);
                        filter.cidList = CollectionsKt.toList(targetItems.keySet());

                        // One query covers all collected cids; only newspapers the provider
                        // returns replace their null placeholder.
                        Iterable<CatalogItem> newspapers = AppComponent4.getInstance().getNewspaperProvider().filter(filter, null);
                        Intrinsics.checkNotNullExpressionValue(newspapers, "getInstance().newspaperProvider.filter(filter)");

                        for (CatalogItem it : newspapers) {
                            String cid = it.cid;
                            Intrinsics.checkNotNullExpressionValue(cid, "it.cid");
                            targetItems.put(cid, it);
                        }

                        for (Bundle bundle : (Iterable<Bundle>) loadedBundles) {
                            for (NewspaperBundleInfo bundleInfo : bundle.bundleInfos) {
                                // A cid the provider did not return still maps to null, so that
                                // info is left unchanged and no issue is added to the bundle.
                                CatalogItem item = targetItems.get(bundleInfo.getCid());
                                if (item == null) {
                                    continue;
                                }

                                // Issue date and title overwrite the info only when present, while
                                // periodicity is always copied.
                                bundle.issues.add(item);
                                Date date = item.issueDate;
                                if (date != null) {
                                    bundleInfo.setIssueDate(date);
                                }

                                String desc = item.title;
                                if (desc != null) {
                                    bundleInfo.setDescription(desc);
                                }

                                bundleInfo.setPeriodicity(item.getPeriodicity());
                            }
                        }
                        // True whenever any bundle listed at least one cid, even if the provider
                        // matched none of them.
                        boolean isNotEmpty = !targetItems.isEmpty();

                        return isNotEmpty;
                    }
                    return false;
                }
                case 1: {
                    GiftCampaigns.EmptyHolder holder = (GiftCampaigns.EmptyHolder) this.owner;
                    String param = (String) this.first;

                    String body = (String) this.second;
                    Objects.requireNonNull(holder);

                    // The request sends body wrapped in an element named param as extra XML.
                    // Example: param "gift" and body "<id>7</id>" give "<gift><id>7</id></gift>".
                    HttpRequestHelper helper = new HttpRequestHelper("manage-gifted-access", false, false);
                    StringBuilder extraXmlSb = new StringBuilder();
                    extraXmlSb.append(String.format("<%s>", param));
                    extraXmlSb.append(body);
                    extraXmlSb.append(String.format("</%s>", param));
                    helper.extraXml = extraXmlSb.toString();

                    // Text of the response's error element is routed to a listener built around
                    // holder, and the same holder is returned to the caller.
                    helper.responseElement.getChild("error").setEndTextElementListener(new EndTextListener(holder));

                    // Sent for the history manager's current service, not for a service passed in.
                    helper.execute(AppComponent4.getInstance().getHistoryManager().getCurrentService());

                    return holder;
                }
                case 2: {
                    String productId = (String) this.first;
                    String promoCode = (String) this.second;
                    Service service = (Service) this.owner;

                    HttpRequestHelper httpRequestHelper = new HttpRequestHelper("change-user-subscription", false, false);

                    android.os.Bundle extraParams = new android.os.Bundle();
                    // not-for-free and checkout-challenge-support are always sent; product id and
                    // promo code only when non-null.
                    extraParams.putString("not-for-free", "1");

                    if (productId != null) {
                        extraParams.putString("subscription-product-id", productId);
                    }

                    if (promoCode != null) {
                        extraParams.putString("promocode", promoCode);
                    }

                    if (service.isPressDisplay()) {
                        extraParams.putString("advertising-id", AppComponent4.getInstance().environment.advertisingId);
                        extraParams.putString("vendor-id", AppComponent4.getInstance().environment.vendorId);

                        SharedPreferences branchAnalyticsSP = AppComponent4.getInstance().appContext.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE);

                        // The flag is cleared right after force-update-ids is added, so each time
                        // the flag is set only one request carries it.
                        if (branchAnalyticsSP.getBoolean("ForceUpdatingIds", false)) {
                            extraParams.putString("force-update-ids", "1");
                            branchAnalyticsSP.edit().putBoolean("ForceUpdatingIds", false).apply();
                        }
                    }
                    extraParams.putString("checkout-challenge-support", "1");

                    httpRequestHelper.setExtraParams(extraParams);

                    // status starts as an empty string, so the pending check below still runs when
                    // the response has no status element; challengeUrl and orderId stay null in
                    // that case.
                    final Holder<String> status = new Holder<String>("");
                    httpRequestHelper.responseElement.getChild("status").setEndTextElementListener(new ElementTextListener(status, 27));

                    final Holder<String> challengeUrl = new Holder<String>();
                    httpRequestHelper.responseElement.getChild("challengeUrl").setEndTextElementListener(new ElementTextListener(challengeUrl, 28));

                    final Holder<String> orderId = new Holder<String>();
                    httpRequestHelper.responseElement.getChild("orderId").setEndTextElementListener(new ElementTextListener(orderId, 29));

                    httpRequestHelper.sendRequest(service, null, 30 * 1000, 30 * 1000);
                    String statusValue = status.value;
                    // pending is true only for the exact status text "pending"; any other value,
                    // including an empty one, gives false.
                    return new DqResponseWithOptional3ds<>(statusValue, statusValue.equals("pending"), service.name, challengeUrl.value, orderId.value, true);
                }
                case 3: {
                    PublicationsViewModel viewModel = (PublicationsViewModel) this.owner;
                    List newspapers = (List) this.second;
                    NewspaperFilter filter = (NewspaperFilter) this.first;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    Intrinsics.checkNotNullParameter(newspapers, "$newspapers");
                    Intrinsics.checkNotNullParameter(filter, "$filter");

                    PublicationData publicationData = new PublicationData(false, null, null, null, null, null, 63);
                    // Each hub item gets the negation of isSingleTitle, so a single-title view
                    // builds every item with that flag false.
                    publicationData.isSingleTitle = viewModel.isSingleTitle;
                    publicationData.thumbnailUrl = viewModel.selectedCid;
                    Iterable sorted;
                    AppConfig.PublicationDetailsSupplementsSort sortOrder = viewModel.feedSettings;
                    // Default sorts by newspaper order alone, while any setting other than Default
                    // or Date sorts by service order with newspaper order breaking ties.
                    switch (sortOrder) {
                        case Default:
                            sorted = CollectionsKt.sortedWith(newspapers, new NewspaperDao.NewspaperOrderComparator());
                            break;
                        case Date: {
                            // The first publication stays on top, the rest are sorted
                            List head = CollectionsKt.listOf(CollectionsKt.first(newspapers));
                            List tail = CollectionsKt.drop(newspapers, 1);
                            sorted = CollectionsKt.plus(head, CollectionsKt.sortedWith(tail, ComparisonsKt.then(new NewspaperDao.NewspaperRankComparator(), new NewspaperDao.NewspaperOrderComparator())));
                            break;
                        }
                        default: {
                            Comparator comparator = ComparisonsKt.then(new NewspaperDao.ServiceOrderComparator(), new NewspaperDao.NewspaperOrderComparator());
                            sorted = CollectionsKt.sortedWith(newspapers, comparator);
                            break;
                        }
                    }
                    // The capacity is the size of sorted when it is a collection, else 10.
                    ArrayList<HubItem.Newspaper> newspaperItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));

                    for (CatalogItem item : (Iterable<CatalogItem>) sorted) {
                        newspaperItems.add(new HubItem.Newspaper(item, !viewModel.isSingleTitle, false, false, false, 28, null));
                    }

                    publicationData.newspapers = newspaperItems;
                    publicationData.filter = filter;
                    return publicationData;
                }
                case 4: {
                    CategoryFeed feed = (CategoryFeed) this.owner;
                    List items = (List) this.second;
                    List result = (List) this.first;
                    Objects.requireNonNull(feed);

                    // Only article items with no lead image are touched. A resolved image is
                    // assigned to the article in place and its URL is preloaded through Glide;
                    // unresolved articles keep a null lead.
                    for (FeedItem item : (List<FeedItem>) items) {
                        if (item instanceof ArticleItem) {
                            Article article = ((ArticleItem) item).article;
                            if (article.lead == null) {
                                ArticleImage lead = feed.settings.resolveArticle(article);
                                if (lead != null) {
                                    article.lead = lead;
                                    Glide.with(AppComponent4.getInstance().appContext).load(UiHelpers.buildUrl(lead)).preload();
                                }
                            }
                        }
                    }
                    // The returned list is result, not items, so callers get their own list back
                    // after the articles inside items were updated.
                    return result;
                }
                case 5: {
                    List result = (List) this.second;
                    BookmarksFeed feed = (BookmarksFeed) this.owner;
                    List flowBlocks = (List) this.first;
                    Intrinsics.checkNotNullParameter(result, "$result");
                    Intrinsics.checkNotNullParameter(feed, "this$0");
                    Intrinsics.checkNotNullParameter(flowBlocks, "$flowBlocks");

                    // Here the articles come from result, and flowBlocks is what gets returned.
                    for (FeedItem item : (List<FeedItem>) result) {
                        if (item instanceof ArticleItem) {
                            Article article = ((ArticleItem) item).article;
                            if (article.lead == null) {
                                PageSelector layoutManager = feed.settings;
                                // An unset settings field throws the uninitialized-property
                                // exception, but only once an article actually needs a lead.
                                if (layoutManager == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
                                    throw null;
                                }

                                ArticleImage lead = layoutManager.selectBestItem(article);
                                if (lead != null) {
                                    article.lead = lead;
                                    Glide.with(AppComponent4.getInstance().appContext).load(UiHelpers.buildUrl(lead)).preload();
                                }
                            }
                        }
                    }
                    return flowBlocks;
                }
                case 6: {
                    HomeFeedSource source = (HomeFeedSource) this.owner;
                    List items = (List) this.second;
                    List result = (List) this.first;
                    Objects.requireNonNull(source);

                    // Same lead-filling pass as the category feed case, resolving through the
                    // source's repository.
                    for (FeedItem item : (List<FeedItem>) items) {
                        if (item instanceof ArticleItem) {
                            Article article = ((ArticleItem) item).article;
                            if (article.lead == null) {
                                ArticleImage lead = source.repository.resolveArticle(article);
                                if (lead != null) {
                                    article.lead = lead;
                                    Glide.with(AppComponent4.getInstance().appContext).load(UiHelpers.buildUrl(lead)).preload();
                                }
                            }
                        }
                    }
                    return result;
                }
                case 7: {
                    ProfileFeedProvider provider = (ProfileFeedProvider) this.owner;
                    List result = (List) this.first;
                    List items = (List) this.second;
                    Objects.requireNonNull(provider);

                    // Same lead-filling pass, resolving through the provider's cacheHelper.
                    for (FeedItem item : (List<FeedItem>) items) {
                        if (item instanceof ArticleItem) {
                            Article article = ((ArticleItem) item).article;
                            if (article.lead == null) {
                                ArticleImage lead = provider.cacheHelper.resolveArticle(article);
                                if (lead != null) {
                                    article.lead = lead;
                                    Glide.with(AppComponent4.getInstance().appContext).load(UiHelpers.buildUrl(lead)).preload();
                                }
                            }
                        }
                    }
                    return result;
                }
                case 8: {
                    ProfileFeed feed = (ProfileFeed) this.owner;
                    List result = (List) this.first;
                    List items = (List) this.second;
                    Objects.requireNonNull(feed);

                    // Same lead-filling pass, resolving through the feed's settings.
                    for (FeedItem item : (List<FeedItem>) items) {
                        if (item instanceof ArticleItem) {
                            Article article = ((ArticleItem) item).article;
                            if (article.lead == null) {
                                ArticleImage lead = feed.settings.resolveArticle(article);
                                if (lead != null) {
                                    article.lead = lead;
                                    Glide.with(AppComponent4.getInstance().appContext).load(UiHelpers.buildUrl(lead)).preload();
                                }
                            }
                        }
                    }
                    return result;
                }
                case 9: {
                    Long actionId = (Long) this.first;
                    Service service = (Service) this.owner;
                    OfflineAction action = (OfflineAction) this.second;

                    // A null id inserts a new row; otherwise the row with that id is updated. The
                    // adapter's return value is passed back either way.
                    return actionId == null
                            ? OfflineActionDbAdapter.insertAction(service, action)
                            : OfflineActionDbAdapter.updateAction(service, action, actionId.longValue());
                }
                default: {
                    String articleIssueId = (String) this.first;
                    CommentThreadAdapter.CommentTarget target = (CommentThreadAdapter.CommentTarget) this.second;
                    Service service = (Service) this.owner;

                    VoteCommentAction action = new VoteCommentAction(articleIssueId, target.comment.postId, target.vote);
                    // The stored action matching the new vote decides between insert and update,
                    // and also tells which earlier vote must be undone.
                    OfflineAction actionFromDatabase = (VoteCommentAction) OfflineActionDbAdapter.getAction(action, service);

                    if (actionFromDatabase == null) {
                        OfflineActionDbAdapter.insertAction(service, action);
                    } else {
                        OfflineActionDbAdapter.updateAction(service, action, actionFromDatabase.actionId);
                    }

                    Comment comment = target.comment;
                    int likeVotes = comment.likeVotes;
                    int hateVotes = comment.hateVotes;

                    // The earlier vote is undone first: from the stored action's payload if one
                    // exists, else from the comment's currentVote. A currentVote of 0 means no
                    // earlier vote, and any value other than 1 counts as a hate vote.
                    if (actionFromDatabase != null) {
                        if (JsonUtils.getInt(actionFromDatabase.payload, "vote", 0) == 1) {
                            likeVotes--;
                        } else {
                            hateVotes--;
                        }
                    } else {
                        int currentVoteForComment = comment.currentVote;

                        if (currentVoteForComment != 0) {
                            if (currentVoteForComment == 1) {
                                likeVotes--;
                            } else {
                                hateVotes--;
                            }
                        }
                    }

                    // Then the new vote is added, again treating anything but 1 as hate. Example:
                    // 5 likes, 2 hates, currentVote 1, no stored action and a new vote other than
                    // 1 give 4 likes and 3 hates.
                    int vote = target.vote;
                    if (vote == 1) {
                        likeVotes++;
                    } else {
                        hateVotes++;
                    }

                    // The order is likes, hates, vote; the comment's own counters are not changed
                    // here.
                    return new int[]{likeVotes, hateVotes, vote};
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw keyword only marks this path as ending.
            throw sneakyThrow(throwable);
        }
    }

    public ServiceTask(Service service, BundleCatalogController controller, List loadedBundles) {
        taskId = 0;
        owner = service;
        first = controller;
        second = loadedBundles;
    }

    public ServiceTask(GiftCampaigns.EmptyHolder holder, String param, String body) {
        taskId = 1;
        owner = holder;
        first = param;
        second = body;
    }

    public ServiceTask(Long actionId, Service service, OfflineAction action) {
        taskId = 9;
        first = actionId;
        owner = service;
        second = action;
    }

    public ServiceTask(String productId, String promoCode, Service service) {
        taskId = 2;
        first = productId;
        second = promoCode;
        owner = service;
    }

    public ServiceTask(String articleIssueId, CommentThreadAdapter.CommentTarget target, Service service) {
        taskId = 10;
        first = articleIssueId;
        second = target;
        owner = service;
    }

    /**
     * result goes to second and flowBlocks to first, the slots case 5 reads them from.
     */
    public ServiceTask(List result, BookmarksFeed feed, List flowBlocks) {
        taskId = 5;
        second = result;
        owner = feed;
        first = flowBlocks;
    }

    public ServiceTask(PublicationsViewModel viewModel, List newspapers, NewspaperFilter filter) {
        taskId = 3;
        owner = viewModel;
        second = newspapers;
        first = filter;
    }

    /**
     * In this and the other feed constructors, items go to second and result to first.
     */
    public ServiceTask(ProfileFeedProvider provider, List items, List result) {
        taskId = 7;
        owner = provider;
        second = items;
        first = result;
    }

    public ServiceTask(CategoryFeed feed, List items, List result) {
        taskId = 4;
        owner = feed;
        second = items;
        first = result;
    }

    public ServiceTask(ProfileFeed feed, List items, List result) {
        taskId = 8;
        owner = feed;
        second = items;
        first = result;
    }

    public ServiceTask(HomeFeedSource source, List items, List result) {
        taskId = 6;
        owner = source;
        second = items;
        first = result;
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is,
        // checked or not.
        throw (T) thrown;
    }
}
