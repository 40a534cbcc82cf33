/*
 * Routes several unrelated asynchronous callbacks through one class. Each constructor stores a
 * target object and a boolean flag and fixes kind, and the interface method the caller invokes
 * casts target back to the type it expects. subscribe runs a resource update pass for a
 * VersionChecker, copying newer or missing resource archives from the network or from bundled
 * assets and unzipping them. accept(Object) uses kind to pick one of five branches: trial
 * eligibility handling, document load completion, article refresh, similar-feed insertion, or, for
 * every other kind, flow adapter paging. The billing and JSON callbacks take an emitter and a
 * feature name as target, and target, enabled and kind never change after construction.
 */
package app.catalog.mapping;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import api.ImageUrlProvider;

import app.article2.Article;

import forms.RegistrationFieldData;

import bus.EventBus;

import app.collections.BaseFlowAdapter;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.BaseUrlService;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationUtils;
import com.evsanor.pressreader.android.registration.Subscription;

import app.common.StorageUtils;

import app.di.AppComponent4;

import app.dispatch2.ErrorHandlers;

import app.events2.TrialEligibilityInfo;

import app.feed2.SimilarArticlesFeed;

import app.files.FileUtils;

import flow.FlowEntry;

import app.gallery.ConfirmDialogListener;

import app.items.ArticleItem;
import app.items.FeedItem;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dispatch.Logger;

import app.navigation.BaseNavigator;

import app.reader.ReaderSliderListener;

import resources.CacheClearTask;
import resources.OnlineResource;
import resources.VersionChecker;

import analytics2.ArticleEventConsumer;

import app.resources.ScreenUtils;

import app.util.Quad;

/**
 * Implements four callback interfaces, and each method casts target to one fixed type, so calling
 * a method that doesn't match the constructor's target type fails with ClassCastException.
 */
public final class CallbackDispatcher
        implements io.reactivex.functions.Consumer, io.reactivex.CompletableOnSubscribe, io.reactivex.functions.BiConsumer, com.android.billingclient.api.PurchasesResponseListener  {

    /**
     * The object the callback acts on; its runtime type follows the constructor that stored it,
     * and each callback method casts it without checking.
     */
    public final Object target;
    /**
     * Per-callback flag, given a local name in each method: checkForNewResources,
     * playStoreBillingEnabled, loadMore, isRotated, insertParallel, retry, isRetry or isVisible.
     */
    public final boolean enabled;
    // selects which of the callbacks below this instance serves
    public final int kind;
    /**
     * Runs one update pass for the VersionChecker target while holding the
     * OnlineResource.resourceRegistry lock, so concurrent passes run one after another. Every path
     * ends in onComplete: errors are logged and never passed to onError.
     */
    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        VersionChecker versionChecker = (VersionChecker)target;
        boolean checkForNewResources = enabled;
        synchronized (OnlineResource.resourceRegistry) {
            try {
                // The loop body runs at most once. The closing break ends it after a single pass,
                // and the condition only skips the pass when the subscriber has already disposed.
                for (io.reactivex.CompletableEmitter disposable = emitter; !disposable.isDisposed(); ) {
                    boolean baseUrlsLoaded = false;
                    try {
                        // A failure here leaves baseUrlsLoaded false, which switches every
                        // download below to the bundled assets.
                        baseUrlsLoaded = BaseUrlService.loadBaseUrls(versionChecker.context, checkForNewResources);
                    } catch (Throwable ignored) {
                    }

                    // When not checking for new resources, starts the current service's thumbnail
                    // request without waiting on it; only exceptions thrown while setting it up
                    // are swallowed here.
                    if (!checkForNewResources) {
                        try {
                            Service catalog = versionChecker.versionStore.getCurrentService();
                            if (catalog != null) {
                                ImageUrlProvider.getThumbnailUrl(catalog).subscribe();
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    // Checks disposal between the URL load and the downloads, so a cancelled
                    // subscription does no further work.
                    if (disposable.isDisposed()) {
                        break;
                    }

                    for (OnlineResource res : OnlineResource.resourceRegistry.values()) {

                        // Stops at the next resource once disposed; a download already in progress
                        // is finished first.
                        if (disposable.isDisposed()) {
                            break;
                        }

                        if (!res.isEnabledResource()) {
                            continue;
                        }

                        // compare the dotted version strings part by part
                        String currentVersion = res.firstFileName;
                        String newVersion = res.fileNameDefault;
                        int compare = 0;
                        // Example: current 1.2 and new 1.10 split to [1,2] and [1,10]; part 0 ties
                        // and part 1 gives 2 < 10, so compare is -1 and the resource counts as
                        // changed. Strings that are equal, ignoring case, keep compare at 0.
                        if (!currentVersion.equalsIgnoreCase(newVersion)) {
                            String[] currentParts = currentVersion.split("\\.");
                            String[] newParts = newVersion.split("\\.");
                            for (int i = 0; i < Math.max(currentParts.length, newParts.length); i++) {
                                int currentPart = OnlineResource.parseVersionPart(i, currentParts);
                                int newPart = OnlineResource.parseVersionPart(i, newParts);
                                if (currentPart != newPart) {
                                    compare = currentPart > newPart ? 1 : -1;
                                    break;
                                }
                            }
                        }
                        // Downloads when the new version is higher or when the resource isn't
                        // downloaded yet. A downloaded resource whose new version is equal or
                        // lower is skipped.
                        boolean versionChanged = compare < 0;
                        if (!versionChanged && res.isDownloaded()) {
                            continue;
                        }

                        // Snapshots the URL list under its own lock, so the slow downloads below
                        // run without holding res.files.
                        List<String> fileUrls = new ArrayList<>();
                        synchronized (res.files) {
                            fileUrls.addAll(res.files);
                        }
                        for (String resUrl : fileUrls) {
                            if (TextUtils.isEmpty(resUrl)) {
                                continue;
                            }

                            HttpURLConnection connection = null;
                            InputStream stream = null;
                            int responseCode = 0;

                            //download res from server
                            if (baseUrlsLoaded) {
                                // Errors while connecting or reading the response code aren't
                                // caught here; they reach the outer catch, which logs and ends the
                                // whole pass.
                                connection = (HttpURLConnection) new URL(resUrl).openConnection();
                                responseCode = connection.getResponseCode();
                            }
                            //get res from app assets
                            else {
                                try {
                                    // Only the last path segment of the URL is used to find the
                                    // bundled copy under the assets' resources folder; a missing
                                    // asset leaves stream null.
                                    File file = new File((new URL(resUrl)).getFile());
                                    stream = versionChecker.context.getAssets().open("resources/" + file.getName());
                                } catch (Throwable ignored) {
                                }
                            }

                            // Skips the URL unless the server answered 200 or an asset stream was
                            // opened. Past this point exactly one of connection and stream is the
                            // source.
                            if (responseCode != HttpURLConnection.HTTP_OK && stream == null) {
                                continue;
                            }

                            // Stages the archive in the app's temp directory before unzipping it
                            // into the resource's own directory.
                            File tempFile = File.createTempFile(res.name, "zip", StorageUtils.getDirectory("temp"));
                            try {
                                if (connection != null) {
                                    // The finally closes the stream and disconnects even when
                                    // writing fails; the outer catch then removes the temp file.
                                    InputStream inputStream = connection.getInputStream();
                                    try {
                                        FileUtils.writeToFile(inputStream, tempFile.getAbsolutePath());
                                    } finally {
                                        FileUtils.closeQuietly(inputStream);
                                        connection.disconnect();
                                    }
                                } else {
                                    FileUtils.writeToFile(stream, tempFile.getAbsolutePath());
                                }
                                FileUtils.unzip(tempFile, res.getDirectory(), new ArrayList<>(), false, null);
                            } catch (Throwable ignored) {
                                FileUtils.closeQuietly(stream);
                                tempFile.delete();
                                continue;
                            }
                            FileUtils.closeQuietly(stream);
                            tempFile.delete();

                            // These two resources get a CacheClearTask posted to the main thread
                            // once their new files are unzipped.
                            if (res.name.equals("online-view-files") || res.name.equals("dialogs")) {
                                ScreenUtils.getMainHandler().post(new CacheClearTask(res));
                            }

                            //update resource file name
                            res.firstFileName = res.fileNameDefault;
                            // Persists the new version under the resource name, so the comparison
                            // above treats it as current next time. The break keeps only the first
                            // URL that succeeds.
                            versionChecker.preferences.edit().putString(res.name, res.firstFileName).apply();
                            break;
                        }
                    }
                    break;
                }
            } catch (Throwable e) {
                // onComplete sits in finally, so the emitter completes even if logging throws.
                try {
                    Logger.error("ResourceUrlDownloader", e);
                } finally {
                    emitter.onComplete();
                }
                return;
            }
            emitter.onComplete();
        }
    }

    /**
     * Handles the single-value callbacks, choosing the branch by kind. Kinds 1, 3 and 6 have no
     * case here and fall to default, like kind 7.
     */
    @Override
    public void accept(Object data) {
        switch (kind) {
            // Receives the combined result of the trial eligibility flow: billing fields,
            // eligibility response, offered subscriptions and a network-error flag, in first to
            // fourth.
            case 0: {
                TrialPresenter trialPresenter = (TrialPresenter)target;
                boolean playStoreBillingEnabled = enabled;
                Quad<SparseArray<RegistrationFieldData>, TrialEligibilityResponse, List<Subscription>, Boolean> triad = (Quad<SparseArray<RegistrationFieldData>, TrialEligibilityResponse, List<Subscription>, Boolean>)data;
                SparseArray<RegistrationFieldData> billingInfoFields = triad.first;
                TrialEligibilityResponse eligibilityResponse = triad.second;
                List<Subscription> subscriptions = triad.third;

                Subscription promoSubscription = null;
                // Picks the first subscription that carries a promo campaign; no match, or an
                // empty list, leaves promoSubscription null.
                for (Subscription subscription : subscriptions) {
                    if (subscription.promoCampaign != null) {
                        promoSubscription = subscription;
                        break;
                    }
                }

                // eligible is read only when a promo subscription exists; otherwise the
                // not-eligible dialogs below run.
                if (promoSubscription != null && eligibilityResponse.eligible) {

                    // With store billing enabled, opens the billing screen seeded with billing
                    // info, the selected service and the promo subscription, flagged to continue
                    // to the trial dialog. Otherwise asks for confirmation in a dialog.
                    if (playStoreBillingEnabled) {
                        BaseNavigator router = trialPresenter.router;
                        com.bluelinelabs.conductor.Router route = trialPresenter.getConductorRouter();
                        BillingInfoUiData billingInfo = RegistrationUtils.buildBillingInfo(billingInfoFields);
                        Service selectedPaper = AppComponent4.getInstance().getHistoryManager().getSelectedService();
                        Objects.requireNonNull(router);
                        Bundle args = new Bundle();
                        args.putParcelable("billing_info", billingInfo);
                        args.putParcelable("extra_service", selectedPaper);
                        args.putParcelable("promo_subscription", promoSubscription);
                        args.putBoolean("navigate_to_trial_dialog", true);
                        router.pushBillingController(route, args, -1);
                    } else {
                        // The confirmation text is the trial body string filled in by the
                        // subscription's formatTemplate.
                        String confirmationMessage = promoSubscription.formatTemplate(trialPresenter.activity.getString(R.string.reader_7day_trial_2018_ConfirmationBody));
                        AlertDialog.Builder builder = new AlertDialog.Builder(trialPresenter.getContext(), R.style.Theme_Reader_Info_Dialog_Alert);
                        builder.setTitle(R.string.reader_7day_trial_2018_ConfirmationTitle);
                        builder.setMessage(confirmationMessage);
                        // OK goes to ConfirmDialogListener with the subscription and eligibility
                        // response; the cancel button and a back-press cancel each get their own
                        // handler on the presenter.
                        builder.setPositiveButton(R.string.reader_7day_trial_2018_ConfirmationOK, new ConfirmDialogListener(trialPresenter, promoSubscription, eligibilityResponse));
                        builder.setNegativeButton(R.string.reader_7day_trial_2018_ConfirmationCancel, new DialogClickHandler(trialPresenter, 2));
                        TrialCancelListener dismissListener = new TrialCancelListener(trialPresenter);
                        builder.setOnCancelListener(dismissListener);
                        builder.show();
                    }
                } else {
                    // fourth carries the network-error flag that picks between the two dialogs
                    // below.
                    boolean networkError = triad.fourth;
                    // Without a promo, falls back to the first trial subscription. That may also
                    // be null, and is then handed on as null.
                    if (promoSubscription == null) {
                        for (Subscription subscription : subscriptions) {
                            if (subscription.trial) {
                                promoSubscription = subscription;
                                break;
                            }
                        }
                    }

                    Service selectedPaper = AppComponent4.getInstance().getHistoryManager().getSelectedService();
                    BillingInfoUiData billingInfo = RegistrationUtils.buildBillingInfo(billingInfoFields);
                    // Throws NullPointerException before any dialog is built when analytics is
                    // null.
                    Objects.requireNonNull(trialPresenter.analytics);
                    // A network error offers only an explore button. Otherwise the user is asked
                    // whether to subscribe, and Yes hands the chosen subscription, billing info
                    // and service to SubscribeClickHandler.
                    if (networkError) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(trialPresenter.getContext());
                        builder.setTitle(R.string.trial_error_eligibility_title).setMessage(R.string.trial_error_eligibility_unlimited).setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new DialogClickHandler(trialPresenter, 0));
                        DialogDismissHandler dismissListener = new DialogDismissHandler(trialPresenter, 0);
                        builder.setOnDismissListener(dismissListener);
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(trialPresenter.getContext());
                        builder.setTitle(R.string.trial_error_eligibility_title).setMessage(R.string.trial_error_eligibility).setPositiveButton(R.string.btn_yes, new SubscribeClickHandler(trialPresenter, promoSubscription, billingInfo, selectedPaper)).setNegativeButton(R.string.btn_no, new DialogClickHandler(trialPresenter, 1));
                        DialogDismissHandler dismissListener = new DialogDismissHandler(trialPresenter, 1);
                        builder.setOnDismissListener(dismissListener);
                        builder.show();
                    }

                    // Posted only on this not-eligible path; the eligible path above posts
                    // nothing.
                    EventBus eventBus = EventBus.INSTANCE;
                    TrialEligibilityInfo response = new TrialEligibilityInfo(eligibilityResponse);
                    eventBus.bus.post(response);
                }

                break;
            }
            // Runs when the document finishes loading: picks single or double page mode, reveals
            // the reader and wires the page sliders.
            case 2: {
                DocumentReaderActivity documentActivity = (DocumentReaderActivity)target;
                boolean loadMore = enabled;
                if (!documentActivity.isFinishing()) {
                    if (documentActivity.item.getPageCount() > 2) {
                        // scale a two-page spread to the screen's shorter side and compare it with the longer side
                        int maxSide = documentActivity.renderView.getHeight() > documentActivity.renderView.getWidth() ? documentActivity.renderView.getHeight() : documentActivity.renderView.getWidth();
                        int minSide = documentActivity.renderView.getHeight() < documentActivity.renderView.getWidth() ? documentActivity.renderView.getHeight() : documentActivity.renderView.getWidth();
                        // Example: a 1080x1920 view gives minSide 1080 and maxSide 1920. Page 2 of
                        // height 1500 gives scale 0.72, and two pages 1000 wide give 0.72 x 2000 =
                        // 1440, above 1920 x 0.7 = 1344, so double page mode is on. Documents of
                        // two pages or fewer keep the current mode.
                        float scale = minSide * 1.0F / documentActivity.item.articles.getPage(2).bounds.height;
                        int spreadWidth = documentActivity.item.articles.getPage(2).bounds.width + documentActivity.item.articles.getPage(3).bounds.width;
                        documentActivity.doublePageMode = (int) (scale * spreadWidth) > maxSide * 0.7;
                    }

                    // An empty document shows the missing-files error and skips all the setup
                    // below.
                    if (documentActivity.item.getPageCount() <= 0) {
                        documentActivity.showMissingFilesError();
                    } else {
                        // Read and cleared together: restoreRenderViewState runs once per activity.
                        boolean firstloading = documentActivity.firstLaunch;
                        documentActivity.firstLaunch = false;

                        if (documentActivity.progressView != null) {
                            documentActivity.progressView.setVisibility(View.GONE);
                        }

                        if (firstloading) {
                            documentActivity.restoreRenderViewState();
                        }

                        // The compact slider is set up only when the main slider exists, and both
                        // share one ReaderSliderListener.
                        if (documentActivity.pageSlider != null) {
                            if (documentActivity.pageSliderCompact != null) {
                                documentActivity.pageSliderCompact.setDocument(documentActivity.item);
                            }
                            if (documentActivity.pageSliderCompact != null) {
                                documentActivity.pageSliderCompact.activatePages();
                            }
                            documentActivity.pageSlider.setDocument(documentActivity.item);
                            ReaderSliderListener sliderListener = new ReaderSliderListener(documentActivity);
                            documentActivity.pageSlider.listener = sliderListener;
                            if (documentActivity.pageSliderCompact != null) {
                                documentActivity.pageSliderCompact.listener = sliderListener;
                            }
                        }

                        // Checked again; restoreRenderViewState or the slider may have started
                        // finishing the activity.
                        if (!documentActivity.isFinishing()) {
                            // Cancels any pending show and hides the toolbar after 2000 ms.
                            ScreenUtils.getMainHandler().removeCallbacks(documentActivity.showToolbarRunnable);
                            ScreenUtils.getMainHandler().postDelayed(documentActivity.hideToolbarRunnable, 2000);
                            if (loadMore) {
                                // postInvalidate only requests a redraw, and only when loadMore is
                                // set.
                                if (documentActivity.renderView != null) {
                                    documentActivity.renderView.postInvalidate();
                                }
                            }
                            documentActivity.updateLayoutForOrientation();
                        }
                    }
                }
                break;
            }
            // Refreshes the displayed article with a newly loaded one by copying fields into the
            // view's existing article object rather than replacing it.
            case 4: {
                ArticleDetailsView articleDetailsView = (ArticleDetailsView)target;
                boolean isRotated = enabled;
                Article current = (Article) data;

                // Marks loading unfinished and restarts read progress at 0 before the copy.
                articleDetailsView.isFinishLoaded = false;

                Article article = articleDetailsView.article;
                article.readProgress = 0;

                article.title = current.title;
                article.subtitle = current.subtitle;
                article.byline = current.byline;
                article.content = current.content;
                article.summary = current.summary;
                article.images = current.images;
                article.authors = current.authors;
                article.section = current.section;
                article.pageNumber = current.pageNumber;

                article.language = current.language;
                article.originalLanguage = current.originalLanguage;
                article.commentCount = current.commentCount;

                article.votesUp = current.votesUp;
                article.votesDown = current.votesDown;
                article.rating = current.rating;
                // url and shareUrl are overwritten only by non-empty values, so earlier links
                // survive a response that lacks them.
                if (!TextUtils.isEmpty(current.url))
                    article.url = current.url;
                if (!TextUtils.isEmpty(current.shareUrl))
                    article.shareUrl = current.shareUrl;
                article.translated = current.translated;

                // Rebinds first, so the size, header and body updates below work on the copied
                // fields.
                articleDetailsView.bind(articleDetailsView.article, articleDetailsView.image);

                articleDetailsView.updateImageSize(articleDetailsView.getImageMaxWidth());

                articleDetailsView.updateHeader();
                articleDetailsView.updateBody();

                if (articleDetailsView.tracker != null) {
                    articleDetailsView.tracker.reset();
                }

                // The image is reloaded when it isn't loaded yet or when isRotated is set.
                if (!articleDetailsView.isImageLoaded() || isRotated) {

                    articleDetailsView.imageLoader.load(articleDetailsView.imageContainer, articleDetailsView.image, articleDetailsView.pdfController, articleDetailsView.getImageMaxWidth());
                }

                // Passes current to the subscription manager. Results go to ArticleEventConsumer
                // and errors to ErrorHandlers.ERROR_LOGGER, and the resulting subscription isn't
                // kept here.
                AppComponent4.getInstance()
                        .getSubscriptionManager()
                        .load(current)
                        .subscribe(new ArticleEventConsumer(current, 1), ErrorHandlers.ERROR_LOGGER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());

                // Related articles and view state update last, once the article holds the new
                // data.
                articleDetailsView.relatedPresenter.update(articleDetailsView.article);

                articleDetailsView.updateViews();

                break;
            }
            // Mutates the incoming list in place; when insertParallel is set, it prepends an item
            // for the feed's own article ahead of the similar ones.
            case 5: {
                SimilarArticlesFeed feed = (SimilarArticlesFeed)target;
                boolean insertParallel = enabled;
                List<FeedItem> items = (List<FeedItem>)data;
                if (insertParallel) {
                    //add the article item to the 1st row of the list

                    Article article = feed.article.copy();
                    // The prepended item carries no related articles, no sections and a related
                    // count of 0.
                    if (article.relatedArticles != null) {
                        article.relatedArticles.clear();
                    }
                    if (article.feedSections != null) {
                        article.feedSections.clear();
                    }
                    article.relatedCount = 0;
                    ArticleItem parallelArticleItem = new ArticleItem(article);
                    parallelArticleItem.flowType = 2;
                    parallelArticleItem.style = 101;
                    items.add(0, parallelArticleItem);
                }
                break;
            }
            // Appends a loaded page of flow entries to the adapter; kind 7 is served here.
            default: {
                BaseFlowAdapter adapter = (BaseFlowAdapter)target;
                boolean retry = enabled;
                List<FlowEntry> flowItems = (List<FlowEntry>)data;
                // A retry empties the list and refreshes the view before the new page is added.
                if (retry) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }

                // Only a first load that returns nothing outside search shows the empty state;
                // later pages, non-empty pages and any search result continue.
                if (!adapter.isFirstLoad() || flowItems.size() != 0 || adapter.feed.isSearch()) {
                    adapter.hideLoading();

                    adapter.updating = false;

                    // For a search whose feed is empty, or starts with a view type 6 item, one
                    // entry for the query is added instead of the loaded entries.
                    if (adapter.searchQuery != null &&
                            adapter.feed.isSearch() && (adapter.feed.getItems().size() == 0 || adapter.feed.getItems().get(0).getViewType() == 6)) {
                        adapter.items.add(new FlowEntry(adapter.searchQuery));
                        adapter.notifyItemInserted(adapter.items.size() - 1);
                    } else {
                        adapter.prepare(flowItems);
                        adapter.items.addAll(flowItems);
                        // The range starts at the old size: 10 existing plus 5 new gives size 15,
                        // start 10 and count 5, and Math.max keeps the start at 0 or above. The
                        // same range goes to scrollPositions.
                        adapter.notifyItemRangeInserted(Math.max(0, adapter.items.size() - flowItems.size()), flowItems.size());
                        adapter.scrollPositions.onNext(new Pair<>(Math.max(0, adapter.items.size() - flowItems.size()), flowItems.size()));
                    }

                    adapter.updateFooter();

                    adapter.updating = false;

                    // onLoaded is cleared before it runs, so it fires once, and a callback set
                    // during run is kept for the next load.
                    Runnable callback = adapter.onLoaded;
                    if (callback != null) {
                        adapter.onLoaded = null;
                        callback.run();
                    }
                } else {
                    // retry is passed on to the empty view.
                    adapter.showEmpty(true, retry);
                }
                break;
            }

        }
    }

    /**
     * Receives a purchases query result and emits the purchases paired with the retry flag on the
     * observable emitter held in target. An empty list emits nothing, and the emitter is never
     * completed or failed here.
     */
    @Override
    public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult result, List list) {
        io.reactivex.ObservableEmitter emitter = (io.reactivex.ObservableEmitter) target;
        boolean isRetry = enabled;

        // Each check throws NullPointerException for a null argument, before anything is emitted.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "$noName_0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "purchases");

        if (!list.isEmpty()) {
            kotlin.Pair pair = new kotlin.Pair<>(list, isRetry);

            emitter.onNext(pair);
        }
    }

    /**
     * Adds name and isPublic properties to each JSON value, taking the name from target and the
     * visibility from enabled; the accumulator isn't touched.
     */
    @Override
    public void accept(Object accumulator, Object value) {
        String featureName = (String)target;
        boolean isVisible = enabled;
        JsonElement json = (JsonElement)value;

        // getAsJsonObject throws IllegalStateException when the value is not a JSON object; the
        // object is changed in place.
        JsonObject featureFlag = json.getAsJsonObject();
        featureFlag.addProperty("name", featureName);
        featureFlag.addProperty("isPublic", isVisible);
    }

    /**
     * Each constructor fixes kind for its target type: 0 trial presenter, 1 version checker, 2
     * document reader, 3 purchase emitter, 4 article view, 5 similar feed, 6 feature name, 7 flow
     * adapter.
     */
    public CallbackDispatcher(DocumentReaderActivity target, boolean enabled) {
        this.kind = 2;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(ArticleDetailsView target, boolean enabled) {
        this.kind = 4;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(TrialPresenter target, boolean enabled) {
        this.kind = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(String target, boolean enabled) {
        this.kind = 6;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(io.reactivex.ObservableEmitter target, boolean enabled) {
        this.kind = 3;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(BaseFlowAdapter target, boolean enabled) {
        this.kind = 7;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(SimilarArticlesFeed target, boolean enabled) {
        this.kind = 5;
        this.target = target;
        this.enabled = enabled;
    }

    public CallbackDispatcher(VersionChecker target, boolean enabled) {
        this.kind = 1;
        this.target = target;
        this.enabled = enabled;
    }
}
