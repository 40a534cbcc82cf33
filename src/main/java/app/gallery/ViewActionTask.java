/*
 * An RxJava Action that holds one target object and an integer kind, both set by whichever
 * constructor built it. run() casts the target back to that type and carries out the follow-up for
 * the kind. The work covers resetting the render zoom, ending loading states, opening issues,
 * releasing a latch, reading cached publication data, clearing stores, refreshing lists, building
 * table-of-contents data, loading an avatar and counting article reads. Both fields are final and
 * set together, so each cast in run() matches its target. Kind 24 is handled by the default
 * branch.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.squareup.moshi.Moshi;

import app.analytics.TrackerBroadcaster;
import com.bumptech.glide.request.transition.ViewAnimationFactory;
import avatars.AvatarViewHolder;
import app.subscription.SubscriptionManager;
import bus.EventBus;
import app.gift.campaign.AdLoadRunnable;
import app.gift.campaign.GiftedIssueCampaignFragment;
import cards.ArticleCardHolder;
import app.article.card.GiftCallback;
import app.article.card.GiftViewHolder;
import catalog.PublicationAliases;
import catalog.CatalogStorage;
import catalog.PublicationsUpdateHandler;
import app.controller.ArticleDetailsViewController;
import app.controller.CreatePostController;
import app.di.AppComponent4;
import app.collections.ui2.CollectionEditDialog;
import app.events2.ServiceNameHolder;
import app.feed.FlowBlockListener;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import search.SearchDatabase;
import holders.HistoryHolder;
import api.ImageUrlProvider;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import kotlin.jvm.functions.Function1;
import mylibrary.MyLibraryViewModel;
import app.dispatch.Logger;
import app.article2.IssueLayout;
import app.article2.Page;
import app.navigation.BaseNavigator;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.dialog.PaymentOptionsController;
import app.dialog.PurchaseCallbacks;
import app.mapping.SubscriptionViewModel;
import app.reading.ArticlePresenter;
import app.content.PostPublisher;
import app.publications4.PublicationsHubViewController;
import com.bumptech.glide.request.RequestOptions;
import app.search.PublicationViewModel;
import app.search.PublicationsHubViewModel;
import app.search.SearchResultsViewModel;
import searchhistory.SearchHistoryAdapter;
import app.settings2.AppSettings;
import app.startup.SplashRouter;
import app.startup.SplashViewModel;
import model.SubscriptionRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;
import android.content.Context;

public final class ViewActionTask implements Action {
    /**
     * Its runtime type is tied to kind, and run() casts it without a check.
     */
    public final Object target;
    /**
     * Each value from 0 to 25 belongs to exactly one constructor.
     */
    public final int kind;

    public ViewActionTask(Main main) {
        kind = 8;
        target = main;
    }

    public ViewActionTask(SubscriptionRecord subscription) {
        kind = 4;
        target = subscription;
    }

    public ViewActionTask(PublicationAliases catalogCache2) {
        kind = 5;
        target = catalogCache2;
    }

    public ViewActionTask(String str) {
        kind = 6;
        target = str;
    }

    public ViewActionTask(IssueOpener issueOpener) {
        kind = 7;
        target = issueOpener;
    }

    public ViewActionTask(NewspaperView newspaperView) {
        kind = 0;
        target = newspaperView;
    }

    public ViewActionTask(GiftedIssueCampaignFragment giftedIssueCampaignFragment) {
        kind = 2;
        target = giftedIssueCampaignFragment;
    }

    /**
     * Kind 3: run() counts the latch down once, which can release a thread waiting on it.
     */
    public ViewActionTask(CountDownLatch countDownLatch) {
        kind = 3;
        target = countDownLatch;
    }

    public ViewActionTask(SubscriptionViewModel subscriptionViewModel) {
        kind = 1;
        target = subscriptionViewModel;
    }

    public ViewActionTask(PaymentOptionsController paymentOptionsController) {
        kind = 10;
        target = paymentOptionsController;
    }

    public ViewActionTask(PostPublisher postPublisher) {
        kind = 16;
        target = postPublisher;
    }

    public ViewActionTask(CollectionEditDialog collectionEditDialog) {
        kind = 17;
        target = collectionEditDialog;
    }

    public ViewActionTask(ArticleDetailsViewController articleDetailsViewController) {
        kind = 24;
        target = articleDetailsViewController;
    }

    public ViewActionTask(ArticleCardHolder articleCardHolder) {
        kind = 18;
        target = articleCardHolder;
    }

    public ViewActionTask(GiftViewHolder giftViewHolder) {
        kind = 19;
        target = giftViewHolder;
    }

    public ViewActionTask(ArticlePresenter articlePresenter) {
        kind = 11;
        target = articlePresenter;
    }

    public ViewActionTask(MyLibraryViewModel myLibraryViewModel) {
        kind = 9;
        target = myLibraryViewModel;
    }

    public ViewActionTask(PublicationsHubViewController publicationsHubViewController) {
        kind = 13;
        target = publicationsHubViewController;
    }

    /**
     * Kind 12: run() invokes the function with Boolean.TRUE.
     */
    public ViewActionTask(Function1 function1) {
        kind = 12;
        target = function1;
    }

    public ViewActionTask(PublicationViewModel publicationViewModel) {
        kind = 14;
        target = publicationViewModel;
    }

    public ViewActionTask(SearchHistoryAdapter searchHistoryAdapter) {
        kind = 22;
        target = searchHistoryAdapter;
    }

    public ViewActionTask(SearchResultsViewModel searchViewModel2) {
        kind = 15;
        target = searchViewModel2;
    }

    public ViewActionTask(ArticleHtmlController articleHtmlController) {
        kind = 20;
        target = articleHtmlController;
    }

    public ViewActionTask(AvatarViewHolder avatarViewHolder) {
        kind = 23;
        target = avatarViewHolder;
    }

    public ViewActionTask(SearchDatabase searchDatabase) {
        kind = 21;
        target = searchDatabase;
    }

    /** Kind 25: a publication card's favourite toggle has been stored. */
    public ViewActionTask(app.article.card.NewspaperViewHolder newspaperViewHolder) {
        kind = 25;
        target = newspaperViewHolder;
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                // Acts only when a render view exists: it resets the display box and posts a
                // redraw. postInvalidate may be called from a non-UI thread.
                BaseRenderView baseRenderView = newspaperView.renderView;
                if (baseRenderView != null) {
                    baseRenderView.getDisplayBox().reset();
                    newspaperView.renderView.postInvalidate();
                    return;
                }
                return;
            case 1:
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) target;
                subscriptionViewModel.isLoading.setValue(Boolean.FALSE);
                return;
            case 2:
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) target;
                // The navigator's activity is cast to IdleTimeoutActivity, so the fragment must be
                // hosted in one.
                IdleTimeoutActivity idleTimeoutActivity = (IdleTimeoutActivity) BaseNavigator.from(giftedIssueCampaignFragment.getActivity());
                IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(giftedIssueCampaignFragment.campaign.giftIssue);
                // Opens the campaign's gift issue with the purchase and subscription flags both
                // set, and passes an AdLoadRunnable for this fragment to the opener.
                openOptions.hasPurchase = true;
                openOptions.hasSubscription = true;
                NewspaperOpener.open(idleTimeoutActivity, openOptions, new AdLoadRunnable(giftedIssueCampaignFragment, 1));
                return;
            case 3:
                CountDownLatch countDownLatch = (CountDownLatch) target;
                countDownLatch.countDown();
                return;
            case 4:
                SubscriptionRecord subscription = (SubscriptionRecord) target;
                SubscriptionManager.unsubscribe(subscription, false, true);
                return;
            case 5:
                PublicationAliases catalogCache2 = (PublicationAliases) target;
                CatalogStorage catalogStorage = catalogCache2.storage;
                PublicationsUpdateHandler publicationsUpdateHandler = new PublicationsUpdateHandler(catalogCache2);
                // Reads the JSON list cached under the key data in the NightEditionStorage
                // preferences. Nothing happens when the key is absent or parses to null. A
                // malformed string makes fromJson throw, and run() passes that on to RxJava.
                String string = catalogStorage.context.getSharedPreferences("NightEditionStorage", Context.MODE_PRIVATE).getString("data", null);
                if (string != null) {
                    // Builds a new Moshi instance on each call and adapts with the storage's list
                    // type.
                    List list = (List) new Moshi.Builder().build().adapter(catalogStorage.listType).fromJson(string);
                    if (list != null) {
                        publicationsUpdateHandler.invoke(list);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                String str = (String) target;
                // Wraps the service name in a ServiceNameHolder and posts it to the event bus
                // relay.
                EventBus.instance.relay.post(new ServiceNameHolder(str));
                return;
            case 7:
                ((IssueOpener) target).start();
                return;
            case 8:
                Main main = (Main) target;
                int i = Main.NO_RESULT_CODE;
                // Starts the splash flow at most once. It is skipped when the activity is
                // finishing or started is already true. The flag is set before launch, so a
                // repeated run does nothing.
                if (!main.isFinishing()) {
                    SplashViewModel splashViewModel = main.viewModel;
                    if (!splashViewModel.started) {
                        splashViewModel.started = true;
                        splashViewModel.launch(new SplashRouter(splashViewModel));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                MyLibraryViewModel myLibraryViewModel = (MyLibraryViewModel) target;
                Iterable selectedItems = myLibraryViewModel.selectedItems;
                ArrayList arrayList = new ArrayList<>();
                for (Object item : selectedItems) {
                    // The incomplete items are gathered first and enabled in a second loop, so
                    // setDownloadEnabled never runs during the iteration over selectedItems.
                    if (!((MyLibraryItem) item).isDownloadComplete()) {
                        arrayList.add(item);
                    }
                }
                for (MyLibraryItem myLibraryItem : (ArrayList<MyLibraryItem>) arrayList) {
                    myLibraryItem.setDownloadEnabled(true);
                }
                return;
            case 10:
                PaymentOptionsController paymentOptionsController = (PaymentOptionsController) target;
                Logger.debug("Payment", "orderAndOpenNewspaper item=" + null);
                IssueOpener issueOpener = paymentOptionsController.getIssueOpener();
                GetIssuesResponse getIssuesResponse = paymentOptionsController.issues;
                // Copies each issue field from the controller's response. For example, with no
                // response the opener gets a null name, date and service, and useCache, isArchive
                // and isFreeIssue are false, while autoPurchase is still true.
                issueOpener.issueName = getIssuesResponse == null ? null : getIssuesResponse.getCid();
                GetIssuesResponse getIssuesResponse2 = paymentOptionsController.issues;
                issueOpener.issueDate = getIssuesResponse2 == null ? null : getIssuesResponse2.getDate();
                GetIssuesResponse getIssuesResponse3 = paymentOptionsController.issues;
                issueOpener.service = getIssuesResponse3 == null ? null : getIssuesResponse3.service;
                issueOpener.purchase = null;
                issueOpener.useCache = getIssuesResponse3 != null && getIssuesResponse3.purchasable;
                issueOpener.isArchive = getIssuesResponse3 != null && getIssuesResponse3.archived;
                issueOpener.autoPurchase = true;
                issueOpener.isFreeIssue = getIssuesResponse3 != null && getIssuesResponse3.subscribed;
                // The pending listener is attached before start() is called.
                issueOpener.pendingListener = new PurchaseCallbacks(paymentOptionsController, 3);
                issueOpener.start();
                return;
            case 11:
                // The presenter's view is cast to CreatePostController, so it must be one.
                // Progress is dismissed and the screen finished before pageData is marked saved.
                ArticlePresenter articlePresenter = (ArticlePresenter) target;
                ((CreatePostController) articlePresenter.view).dismissProgress();
                ((CreatePostController) articlePresenter.view).finish();
                articlePresenter.pageData.saved = true;
                return;
            case 12:
                Function1 function1 = (Function1) target;
                function1.invoke(Boolean.TRUE);
                return;
            case 13:
                PublicationsHubViewController publicationsHubViewController = (PublicationsHubViewController) target;
                PublicationsHubViewModel publicationsHubViewModel = publicationsHubViewController.publicationsViewModel;
                publicationsHubViewModel.postRefresh();
                return;
            case 14:
                PublicationViewModel publicationViewModel = (PublicationViewModel) target;
                // blockingGet holds this thread until the thumbnail URL arrives, and an error from
                // the Single is thrown out of run(). Without a service nothing changes.
                if (publicationViewModel.getServiceOrDefault() != null) {
                    Object thumbnail = ImageUrlProvider.getThumbnailUrl(publicationViewModel.getServiceOrDefault()).blockingGet();
                    publicationViewModel.thumbnailUrl = (String) thumbnail;
                    return;
                }
                return;
            case 15:
                SearchResultsViewModel searchViewModel2 = (SearchResultsViewModel) target;
                Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                if (service != null) {
                    Object serviceThumbnail = ImageUrlProvider.getThumbnailUrl(service).blockingGet();
                    // The current service's thumbnail URL is written into lastQuery. Nothing
                    // changes when there is no current service.
                    searchViewModel2.lastQuery = (String) serviceThumbnail;
                    return;
                }
                return;
            case 16:
                PostPublisher postPublisher = (PostPublisher) target;
                // Deletes the post_draft_cache file through the app context before the draft flags
                // are cleared.
                AppComponent4.getInstance().appContext.deleteFile("post_draft_cache");
                postPublisher.clearDraftFlags();
                return;
            case 17:
                CollectionEditDialog collectionEditDialog = (CollectionEditDialog) target;
                int i2 = CollectionEditDialog.MAX_WIDTH;
                // Changes are applied before the dialog is dismissed.
                collectionEditDialog.applyChanges();
                collectionEditDialog.dismiss();
                return;
            case 18:
                ArticleCardHolder articleCardHolder = (ArticleCardHolder) target;
                // Makes this card's block the flow listener's selected block, then refreshes the
                // card.
                articleCardHolder.flowListener.selectedBlock = articleCardHolder.block;
                articleCardHolder.refresh();
                return;
            case 19:
                GiftViewHolder giftViewHolder = (GiftViewHolder) target;
                // Marks the gift claimed, then loads the gift issue by title, observing on the
                // main thread. The observer joins the holder's disposables, and load errors go to
                // RxJava's default error consumer.
                giftViewHolder.gift.claimed = true;
                io.reactivex.disposables.CompositeDisposable disposableBag = giftViewHolder.disposables;
                io.reactivex.Single task = AppComponent4.getInstance().getCatalogManager().loadIssue(giftViewHolder.gift.giftIssue.title).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                GiftCallback giftCallback = new GiftCallback(giftViewHolder, 4);
                Consumer errorConsumer = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(giftCallback, errorConsumer);
                task.subscribe(observer);
                disposableBag.add(observer);
                // The card switches to its open state straight away, without waiting for the load:
                // the thumbnail title is hidden and the button shows menu_issue_open.
                giftViewHolder.thumbnailTitle.setVisibility(View.GONE);
                giftViewHolder.openButton.setText(R.string.menu_issue_open);
                giftViewHolder.updateState();
                FlowBlockListener flowBlockListener2 = giftViewHolder.presenter;
                // The issue is opened through the presenter only when both the presenter and the
                // gift issue are non-null.
                if (flowBlockListener2 != null) {
                    NewspaperInfo newspaperInfo = giftViewHolder.gift.giftIssue;
                    if (newspaperInfo != null) {
                        flowBlockListener2.openIssue(newspaperInfo, true);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 20:
                ArticleHtmlController articleHtmlController = (ArticleHtmlController) target;
                ArticleHtmlController.TocData tocData = articleHtmlController.tocData;
                // Builds one JSON object per page with its number, label, size and section. A page
                // whose put throws is printed and left out. With no layout the array stays empty.
                JSONArray jSONArray = new JSONArray();
                IssueLayout issueLayout = articleHtmlController.articleSource;
                if (issueLayout != null) {
                    for (Page page : issueLayout.getPages()) {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("PageNumber", page.pageNumber);
                            jSONObject.put("PageName", page.label);
                            jSONObject.put("w", page.bounds.width);
                            jSONObject.put("h", page.bounds.height);
                            jSONObject.put("SectionName", page.section);
                            jSONArray.put(jSONObject);
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
                tocData.pagesJson = jSONArray.toString();
                ArticleHtmlController.TocData tocData2 = articleHtmlController.tocData;
                IssueLayout issueLayout2 = articleHtmlController.articleSource;
                // With no layout both pages and articles are empty, yet loaded is still set so
                // waiters are released.
                tocData2.articles = issueLayout2 != null ? articleHtmlController.collectArticles(issueLayout2.getArticles()) : new ArrayList<>();
                // loaded is set last, after pagesJson and articles are filled.
                articleHtmlController.tocData.loaded = true;
                return;
            case 21:
                SearchDatabase searchDatabase = (SearchDatabase) target;
                try {
                    // A null where-clause makes delete remove every row of the search history
                    // table. Any failure is printed, not rethrown.
                    searchDatabase.database.delete("full_text_search_history", null, null);
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return;
                }
            case 22:
                SearchHistoryAdapter searchHistoryAdapter = (SearchHistoryAdapter) target;
                // Leaves edit mode and redraws the whole list. The listener is cast to
                // HistoryHolder so its clear button can be hidden.
                searchHistoryAdapter.editMode = false;
                searchHistoryAdapter.notifyDataSetChanged();
                SearchHistoryAdapter.Listener listener = searchHistoryAdapter.listener;
                if (listener != null) {
                    ((HistoryHolder) listener).clearButton.setVisibility(View.GONE);
                    return;
                }
                return;
            case 23:
                AvatarViewHolder avatarViewHolder = (AvatarViewHolder) target;
                // Loads the avatar URL into the profile's avatar view with a circle crop, using
                // the popup_out_scale animation as the transition.
                RequestBuilder<Drawable> request = Glide.with(avatarViewHolder.profileView.getAvatarView()).load(avatarViewHolder.avatarUrl)
                        .apply(new RequestOptions().circleCrop());
                TransitionOptions transitionOptions = new GenericTransitionOptions<>();
                transitionOptions.transition(new ViewAnimationFactory<>(R.anim.popup_out_scale));
                request.transition(transitionOptions).into(avatarViewHolder.profileView.getAvatarView());
                return;
            case 25: {
                app.article.card.NewspaperViewHolder holder = (app.article.card.NewspaperViewHolder) target;
                // The card's publication takes the stored state, so the next tap toggles from it.
                holder.publication.isHighlighted = holder.isFavorite;
                holder.updateFavoriteState();
                return;
            }
            default:
                ArticleDetailsViewController articleDetailsViewController = (ArticleDetailsViewController) target;
                AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();
                // Each run adds one read to article_reads_count in usagePrefs. The 30-read
                // milestone is checked before the 10-read one, each fires once because of its
                // flag, and at most one fires per run. For example, at count 10 the ten-reads
                // event is tracked. If count 30 arrives with neither flag set, the 30 event fires,
                // and the 10 event follows on the next run.
                int count = remoteConfig.usagePrefs.getInt("article_reads_count", 0) + 1;
                remoteConfig.usagePrefs.edit().putInt("article_reads_count", count).apply();
                if (count >= 30 && !remoteConfig.usagePrefs.getBoolean("article_30_reads", false)) {
                    ((TrackerBroadcaster) articleDetailsViewController.getTracker()).trackThirtyArticlesRead();
                    remoteConfig.usagePrefs.edit().putBoolean("article_30_reads", true).apply();
                } else if (count >= 10 && !remoteConfig.usagePrefs.getBoolean("article_10_reads", false)) {
                    ((TrackerBroadcaster) articleDetailsViewController.getTracker()).trackTenArticlesRead();
                    remoteConfig.usagePrefs.edit().putBoolean("article_10_reads", true).apply();
                }
                // readCounted is set whether or not a milestone fired.
                articleDetailsViewController.readCounted = true;
                return;
        }
    }
}
