/*
 * Bundles many unrelated one-shot callbacks into one class: each constructor stores two captured
 * objects and a kind number, and whichever interface method the caller invokes casts target and
 * argument back to the types that constructor took. accept and subscribe switch on kind to pick a
 * branch, while onProgress, onPageSelected, onDismissed, apply and onLanguageSelected each serve a
 * single constructor and ignore kind. An instance therefore works only through the interface
 * method that matches the constructor used; calling another one fails the casts or runs the wrong
 * branch. Instances cannot change after construction, but several branches write into the objects
 * they captured.
 */
package app.callbacks;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.controller.PurchaseInteractor;

import account.AccountDetailsController;
import account.ToastCallback;
import app.tracking.GoogleAnalyticsTracker;
import api.SubscriptionRequests;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Issue;
import app.article2.IssueLayout;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentController;
import model.SubscriptionRecord;
import app.ixnotor.IxnotorFragment;
import app.mapping.BillingViewModel;
import app.mapping.SubscriptionViewModel;
import catalog.CatalogFilters;
import app.catalog.db.NewspaperDao;
import app.common.ActionDialog;
import app.common.ErrorAction;
import app.common.ErrorEvent;
import app.common.IssueOrderHelper;
import app.common.DialogCancelListener;
import app.common.Optional;
import app.common.LoginCallback;
import app.common.Result;
import app.controller.BaseController;
import app.auth3.DeviceAuthorizationController;
import app.di.AppComponent4;
import app.dispatch4.DispatchRunnable;
import app.download.ItemDownloadViewModel;
import bus.EventBus;
import auth.external.ExternalAuthDialog;
import auth.external.ExternalAuthProvider;
import app.gift.campaign.GiftedIssueCampaignFragment;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import json.JsonUtils;
import resources.TranslationLanguages;
import app.account2.MigrationStrategy;
import app.account2.MyNewspapersMigration;
import pager.PageIndicator;
import analytics2.AnalyticProfile;
import analytics2.AnalyticsCache;
import app.gallery.ArticleDetailsDismisser;
import services.ServiceHolder;
import sharing.SharingRequest;
import app.social.Campaign;
import app.social.ConfigHolder;
import sorting.SubscriptionOrder;
import app.imagetransform.TopCropTransformation;
import app.collections.ui2.TranslationLanguagePicker;
import app.trial.TrialBannerFragment;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleMenuClickListener;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;
import com.evsanor.pressreader.android.view.DotPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.graphics.Color;

public final class MultiplexedCallback implements TranslationLanguagePicker.OnLanguageSelectedListener, io.reactivex.functions.Consumer, PageIndicator.OnPageChangeListener, io.reactivex.functions.BiFunction, ActionDialog.ActionListener, io.reactivex.SingleOnSubscribe, MyLibraryItem.ProgressListener {
    // Selects which of the merged callbacks an instance performs; set by the constructor used.
    public final int kind;
    /**
     * First captured constructor argument; its real type depends on kind and is restored by a cast
     * in the callback method that serves that kind.
     */
    public final Object target;
    /**
     * Second captured constructor argument, cast back the same way as target.
     */
    public final Object argument;

    /**
     * Progress callback for kind 28, built from a DownloadService and a MyLibraryItem. It
     * refreshes the download notification, adds an item notification once a thumbnail exists,
     * signals a library change for free previews, and forwards the progress id to the registered
     * Messenger clients.
     */
    @Override
    public void onProgress(int id) {
        DownloadService downloadService = (DownloadService) this.target;
        MyLibraryItem item = (MyLibraryItem) this.argument;
        downloadService.notificationHelper.showDownloadProgressNotification(downloadService.getBaseContext());
        if (item.hasThumbnail()) {
            downloadService.notificationHelper.showItemNotification(downloadService.getBaseContext(), item);
        }
        if (item.isFreePreview()) {
            EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
            AppComponent4.getInstance().libraryManager.refresh(item);
        }
        // Holding the clients lock keeps other code that locks the same list from changing it
        // while it is walked by index and entries are removed.
        synchronized (downloadService.clients) {
            int i = 0;
            // The index advances only after a successful send; when a send fails, the client is
            // removed and the next one slides into slot i. Example with clients A, B and C where B
            // is gone: i=0 sends to A, i=1 removes B, then i=1 sends to C and the loop ends at
            // size 2.
            while (i < downloadService.clients.size()) {
                Messenger client = downloadService.clients.get(i);
                try {
                    // Message code 5 carries the item's storageId, narrowed to int, as arg1 and
                    // the progress id as arg2.
                    client.send(Message.obtain(null, 5, (int) item.storageId, id));
                    ++i;
                } catch (RemoteException exc) {
                    // Clients that can no longer be reached are dropped.
                    downloadService.clients.remove(i);
                }
            }
        }
    }

    /**
     * Consumer entry point shared by most kinds: the kind chosen at construction selects the
     * branch, and input is the value the stream delivers, cast differently per branch. Kind 29,
     * and any kind without its own case, falls to the default branch.
     */
    @Override
    public void accept(Object input) {
        switch (this.kind) {
            case 5: {
                NewspaperView.LayoutLoadedCallback callback = (NewspaperView.LayoutLoadedCallback) this.target;
                IssueLayout layout = (IssueLayout) this.argument;
                Boolean valid = (Boolean) input;
                // Redraw happens only for a valid layout on a view that still has both an issue
                // and a render view; the layout's pages go to smart flow only once it is loaded,
                // and that subscription is added to readingSubscriptions.
                if (valid.booleanValue() && callback.owner.issue != null && callback.owner.renderView != null) {
                    callback.owner.renderView.getDisplayBox().refresh();
                    callback.owner.renderView.postInvalidate();
                    if (callback.owner.smartFlowLoaded) {
                        callback.owner.readingSubscriptions.add(callback.owner.smartFlow.loadPages(layout.getPages()).subscribe());
                    }
                }
                return;
            }
            case 6: {
                AuthorizationController authorizationController = (AuthorizationController) this.target;
                ExternalAuthProvider externalAuthProvider = (ExternalAuthProvider) this.argument;
                Service service = (Service) input;
                // The provider click is replayed only once a Service has been delivered; with
                // null, nothing happens.
                if (service != null) {
                    authorizationController.onProviderClicked(externalAuthProvider);
                }
                return;
            }
            case 7: {
                CompoundButton compoundButton = (CompoundButton) this.target;
                EmailConsentController emailConsentController = (EmailConsentController) this.argument;
                Throwable throwable = (Throwable) input;
                // The listener is detached first because setChecked notifies the
                // OnCheckedChangeListener, which would otherwise treat the rollback as a new user
                // change; it is reattached after the switch is reset.
                compoundButton.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
                // Stays false when the button is neither consent switch, so an unknown button ends
                // up unchecked and no consent field changes.
                boolean checked = false;
                int buttonId = compoundButton.getId();
                // The failed change is rolled back by flipping the stored consent again.
                if (buttonId == R.id.email_consent_news_switch) {
                    checked = !emailConsentController.newsConsent;
                    emailConsentController.newsConsent = checked;
                } else if (buttonId == R.id.email_consent_offers_and_promo_switch) {
                    checked = !emailConsentController.promoConsent;
                    emailConsentController.promoConsent = checked;
                }
                compoundButton.setChecked(checked);
                compoundButton.setOnCheckedChangeListener(emailConsentController);
                throwable.printStackTrace();
                // The message text comes from the application context, while the toast itself is
                // shown on the controller's activity.
                Toast.makeText(emailConsentController.getActivity(), AppComponent4.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
                return;
            }
            case 8: {
                SharingRequest sharingRequest = (SharingRequest) this.target;
                String key = (String) this.argument;
                List list = (List) input;
                // The delivered list goes to the request's listener together with the captured
                // key, with false as the third argument.
                sharingRequest.listener.onResult(list, key, false);
                return;
            }
            case 9: {
                BillingViewModel viewModel = (BillingViewModel) this.target;
                String unexpectedErrorMessage = (String) this.argument;
                // postValue lets this branch run off the main thread; the captured message is
                // shown whatever error was delivered.
                viewModel.mutableLoading.postValue(false);
                viewModel.mutableMessage.postValue(unexpectedErrorMessage);
                return;
            }
            case 10: {
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) this.target;
                Service service = (Service) this.argument;
                Result result = (Result) input;
                // The result is posted only if the view model still points at the service captured
                // when the request started, so a result for a service that has since been replaced
                // is dropped. areEqual also counts two nulls as equal.
                if (kotlin.jvm.internal.Intrinsics.areEqual(subscriptionViewModel.service, service)) {
                    subscriptionViewModel.subscriptionState.postValue(result);
                }
                return;
            }
            case 11: {
                AccountDetailsController accountDetailsController = (AccountDetailsController) this.target;
                String url = (String) this.argument;
                String accessToken = (String) input;
                Uri parse = Uri.parse(url);
                Uri.Builder buildUpon = parse.buildUpon();
                // appendQueryParameter encodes the token and keeps any existing query, so a url
                // already ending in ?a=1 becomes ?a=1&accessToken= followed by the encoded token.
                buildUpon.appendQueryParameter("accessToken", accessToken);
                new ExternalAuthDialog(accountDetailsController.getActivity(), buildUpon.build().toString(), new ToastCallback(accountDetailsController)).show();
                return;
            }
            case 12: {
                GoogleAnalyticsTracker googleAnalyticsTracker = (GoogleAnalyticsTracker) this.target;
                EventBuilder builder = (EventBuilder) this.argument;
                // Sends the captured event builder; the value delivered by the stream is not used.
                googleAnalyticsTracker.sendEvent(builder, true);
                return;
            }
            case 13: {
                GoogleAnalyticsTracker googleAnalyticsTracker = (GoogleAnalyticsTracker) this.target;
                ScreenViewBuilder builder = (ScreenViewBuilder) this.argument;
                // Same as kind 12, but sends the captured screen-view builder.
                googleAnalyticsTracker.sendScreen(builder, true);
                return;
            }
            case 15: {
                GiftedIssueCampaignFragment giftedIssueCampaignFragment = (GiftedIssueCampaignFragment) this.target;
                Campaign campaign = (Campaign) this.argument;
                ConfigHolder configHolder = (ConfigHolder) input;
                // A cover id not starting with http is treated as relative and gets the service
                // key as a prefix; for example, key K and id 123 give K123. The campaign object
                // itself is changed, so later readers see the prefixed value.
                if (!campaign.coverFileId.startsWith("http")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(configHolder.serviceKey);
                    sb.append(campaign.coverFileId);
                    campaign.coverFileId = sb.toString();
                }
                // Loads into the fragment's background view through the application context, with
                // a top-crop transformation applied as the bitmap transform.
                Glide.with(AppComponent4.getInstance().appContext).load(campaign.coverFileId).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropTransformation())).into(giftedIssueCampaignFragment.backgroundView);
                return;
            }
            case 16: {
                IssueOrderHelper issueOrderHelper = (IssueOrderHelper) this.target;
                Runnable runnable = (Runnable) this.argument;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) input;
                Activity activity = issueOrderHelper.activity;
                // The progress dialog is created only while the activity exists and is not
                // finishing; otherwise nothing is shown. Its cancel listener receives the
                // delivered Disposable together with the captured runnable.
                if (activity != null && !activity.isFinishing()) {
                    issueOrderHelper.progressDialog = issueOrderHelper.readingLauncher.showProgressDialog(issueOrderHelper.activity, issueOrderHelper.activity.getText(R.string.dlg_opening), new DialogCancelListener(issueOrderHelper, disposable, runnable));
                    issueOrderHelper.progressDialog.show();
                }
                return;
            }
            case 17: {
                IssueOrderHelper issueOrderHelper = (IssueOrderHelper) this.target;
                SubscriptionRequests.ProviderRef providerRef = (SubscriptionRequests.ProviderRef) this.argument;
                ExternalAuthProvider provider = (ExternalAuthProvider) input;
                String providerId = provider.getId();
                Service service = ServiceHolder.getCurrent();
                // Links the account on the current service using the provider ref's external id;
                // the LoginCallback receives the provider id read before the call.
                provider.linkAccount(issueOrderHelper.activity, service, true, providerRef.externalId, new LoginCallback(issueOrderHelper, providerId));
                return;
            }
            case 18: {
                PurchaseInteractor owner = (PurchaseInteractor) this.target;
                kotlin.jvm.functions.Function2 completion = (kotlin.jvm.functions.Function2) this.argument;
                Throwable error = (Throwable) input;
                ((BaseController) owner.b).hideProgressDialog();
                owner.u(null);
                // Completion receives null as its first argument and the error as its second, and
                // only after the progress dialog has been hidden.
                completion.invoke(null, error);
                return;
            }
            // Caches the delivered profile under the captured key.
            case 19:
                ((AnalyticsCache.CacheStore) this.target).put((String) this.argument, (AnalyticProfile) input);
                return;
            case 20: {
                DeviceAuthorizationController deviceAuthorizationController = (DeviceAuthorizationController) this.target;
                String token = (String) this.argument;
                String url = deviceAuthorizationController.url;
                // Registration happens only when the repository reports no services; any exception
                // from registerDevice is caught here, so the consumer itself does not fail.
                Iterator services = ((ArrayList) deviceAuthorizationController.serviceRepository.getServices()).iterator();
                if (!services.hasNext()) {
                    try {
                        deviceAuthorizationController.authorizer.registerDevice(url, token);
                    } catch (Exception exc) {
                    }
                }
                return;
            }
            case 21: {
                DeviceAuthorizationController deviceAuthorizationController = (DeviceAuthorizationController) this.target;
                Service service = (Service) this.argument;
                // Same rule as kind 20, but both registerDevice arguments come from the captured
                // Service: its url and its name.
                String url = service.getUrl();
                String name = service.getName();
                Iterator services = ((ArrayList) deviceAuthorizationController.serviceRepository.getServices()).iterator();
                if (!services.hasNext()) {
                    try {
                        deviceAuthorizationController.authorizer.registerDevice(url, name);
                    } catch (Exception exc) {
                    }
                }
                return;
            }
            case 24: {
                Service service = (Service) this.target;
                ItemDownloadViewModel itemDownloadViewModel = (ItemDownloadViewModel) this.argument;
                List ixnoTorSubscriptions = (List) input;
                // Keeps only the subscriptions whose serviceName equals the captured service's
                // name, then orders them with SubscriptionOrder.COMPARATOR; an empty input gives
                // an empty list.
                ArrayList matching = new ArrayList();
                Iterator iterator = ixnoTorSubscriptions.iterator();
                while (iterator.hasNext()) {
                    SubscriptionRecord subscription = (SubscriptionRecord) iterator.next();
                    if (kotlin.jvm.internal.Intrinsics.areEqual(service.getName(), subscription.serviceName)) {
                        matching.add(subscription);
                    }
                }
                kotlin.collections.CollectionsKt.sortWith(matching, SubscriptionOrder.COMPARATOR);
                // setValue must be called on the main thread, unlike the postValue calls in kinds
                // 9 and 10.
                itemDownloadViewModel.items.setValue(new Result.Loading<>(matching, false));
                return;
            }
            case 25: {
                ItemDownloadViewModel itemDownloadViewModel = (ItemDownloadViewModel) this.target;
                SubscriptionRecord subscription = (SubscriptionRecord) this.argument;
                Throwable error = (Throwable) input;
                itemDownloadViewModel.loading.setValue(Boolean.FALSE);
                // Retry wraps the same view model and subscription, so the failed request can be
                // repeated.
                DispatchRunnable retry = new DispatchRunnable(itemDownloadViewModel, subscription);
                String message;
                // A ResponseException supplies its own message, and any other error gets the
                // generic connection text; if the message is still null, the contacting-server
                // text is used instead. Example: a ResponseException with a null message shows
                // error_contacting_server.
                if (error instanceof ResponseException) {
                    message = error.getMessage();
                } else {
                    message = itemDownloadViewModel.resourcesManager.getString(R.string.error_connection);
                }
                String title = itemDownloadViewModel.resourcesManager.getString(R.string.error_dialog_title);
                String text = message == null ? itemDownloadViewModel.resourcesManager.getString(R.string.error_contacting_server) : message;
                String retryLabel = itemDownloadViewModel.resourcesManager.getString(R.string.btn_retry);
                String cancelLabel = itemDownloadViewModel.resourcesManager.getString(R.string.btn_cancel);
                ErrorAction retryAction = new ErrorAction(retryLabel, retry);
                // Cancel carries no runnable, so choosing it only closes the error.
                ErrorAction cancelAction = new ErrorAction(cancelLabel, null);
                ErrorEvent errorEvent = new ErrorEvent(title, text, retryAction, cancelAction);
                itemDownloadViewModel.errors.setValue(errorEvent);
                // Resetting to null right after the event delivers it once to the current
                // observers and leaves no stored event for an observer that attaches later.
                itemDownloadViewModel.errors.setValue(null);
                return;
            }
            default: {
                // Reached by kind 29, built from a JsonObject and an Issue; each image id is read
                // by passing both capitalisations of its key.
                JsonObject jsonObject = (JsonObject) this.target;
                Issue issue = (Issue) this.argument;
                ConfigHolder configHolder = (ConfigHolder) input;
                String colorImageId = JsonUtils.getString(jsonObject, (String) null, "ColorImageId", "colorImageId");
                String whiteImageId = JsonUtils.getString(jsonObject, (String) null, "WhiteImageId", "whiteImageId");
                // Each id found becomes serviceKey + id + ?encoding=png; for example, key K and id
                // 42 give K42?encoding=png. A missing id leaves the matching issue url as it was.
                if (colorImageId != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(configHolder.serviceKey);
                    sb.append(colorImageId);
                    sb.append("?encoding=png");
                    issue.thumbnailUrl = sb.toString();
                }
                if (whiteImageId != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(configHolder.serviceKey);
                    sb.append(whiteImageId);
                    sb.append("?encoding=png");
                    issue.previewUrl = sb.toString();
                }
                return;
            }
        }
    }

    /**
     * Page-change callback for kind 14. Nothing happens when the page did not change; pages 0 to 2
     * each track their own screen path and fade to their own background, while any other page only
     * moves the dot indicator.
     */
    @Override
    public void onPageSelected(int position, int newPosition) {
        TrialBannerFragment trialBannerFragment = (TrialBannerFragment) this.target;
        DotPager dotPager = (DotPager) this.argument;
        if (position != newPosition) {
            if (newPosition == 0) {
                trialBannerFragment.trackScreen("/premiumtrial/premiumvaluedetails/1");
                trialBannerFragment.fadeBackground(newPosition, R.drawable.trial_banner_background_1);
            } else if (newPosition == 1) {
                trialBannerFragment.trackScreen("/premiumtrial/premiumvaluedetails/2");
                trialBannerFragment.fadeBackground(newPosition, R.drawable.trial_banner_background_2);
            } else if (newPosition == 2) {
                trialBannerFragment.trackScreen("/premiumtrial/premiumvaluedetails/3");
                trialBannerFragment.fadeBackground(newPosition, R.drawable.trial_banner_background_3);
            }
            // The dot pager follows every real page change, including pages beyond 2.
            dotPager.setCurrentItem(newPosition);
        }
    }

    /**
     * Action callback for kind 23: when onDismissed is called, the captured subscription is
     * downloaded through the fragment's view model.
     */
    @Override
    public void onDismissed() {
        IxnotorFragment ixnotorFragment = (IxnotorFragment) this.target;
        SubscriptionRecord subscription = (SubscriptionRecord) this.argument;
        ItemDownloadViewModel viewModel = ixnotorFragment.viewModel;
        viewModel.downloadItem(subscription);
    }

    /**
     * BiFunction for kind 22 that chooses the publication list for the captured service by the
     * migration strategy. Overwrite unfavorites every entry of the second list and returns the
     * first list, Merge returns the first list unchanged, and any other strategy returns an empty
     * list.
     */
    @Override
    public Object apply(Object input, Object input2) {
        MyNewspapersMigration myNewspapersMigration = (MyNewspapersMigration) this.target;
        Service service = (Service) this.argument;
        List fromPublications = (List) input;
        Iterable toPublications = (List) input2;
        MigrationStrategy migrationStrategy = myNewspapersMigration.strategy;
        switch (migrationStrategy) {
            case Overwrite:
                for (String cid : (Iterable<String>) toPublications) {
                    // Each unfavorite is subscribed without being awaited, so apply can return
                    // before these writes finish.
                    new app.catalog.db.FavoriteToggleTask(26).setFavorite(service, cid, false).subscribe();
                }
                break;
            case Merge:
                break;
            default:
                fromPublications = kotlin.collections.EmptyList.INSTANCE;
                break;
        }
        return fromPublications;
    }

    /**
     * SingleOnSubscribe for the two NewspaperDao kinds: kind 26 looks up one newspaper by cid, and
     * any other kind, reached by kind 27, runs the captured filter and emits the whole list.
     */
    @Override
    public void subscribe(io.reactivex.SingleEmitter emitter) {
        switch (this.kind) {
            case 26: {
                NewspaperDao newspaperDao = (NewspaperDao) this.target;
                String cid = (String) this.argument;
                // Starts from the all-newspapers filter, narrows it to the captured cid and asks
                // for supplement counts.
                NewspaperFilter filter = CatalogFilters.createAllFilter();
                filter.cid = cid;
                filter.addSupplementCount = true;
                List<CatalogItem> list = newspaperDao.queryNewspapers(filter, (io.reactivex.disposables.Disposable) emitter);
                // Only the first match is emitted, wrapped in Optional; an empty result emits an
                // empty Optional rather than an error.
                Optional first = Optional.ofNullable(!list.isEmpty() ? list.get(0) : null);
                emitter.onSuccess(first);
                return;
            }
            default: {
                // The emitter is also handed to the query cast as a Disposable, as in the cid
                // branch.
                List<CatalogItem> list = ((NewspaperDao) this.target).queryNewspapers((NewspaperFilter) this.argument, (io.reactivex.disposables.Disposable) emitter);
                emitter.onSuccess(list);
                return;
            }
        }
    }

    /**
     * Language listener for kind 4: builds a light-themed SimpleArticleView for the captured
     * article inside an AlertDialog, fills it, requests translation into the chosen language and
     * then shows the dialog.
     */
    @Override
    public void onLanguageSelected(TranslationLanguages.Language language) {
        NewspaperView newspaperView = (NewspaperView) this.target;
        Article article = (Article) this.argument;
        String pendingArticleId = NewspaperView.pendingArticleId;
        SimpleArticleView simpleArticleView = new SimpleArticleView(new androidx.appcompat.view.ContextThemeWrapper(newspaperView.contentContainer.getContext(), R.style.Theme_Reader_Light), (AttributeSet) null, newspaperView);
        simpleArticleView.setPdfController(newspaperView.pdfController);
        AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
        builder.setView(simpleArticleView);
        AlertDialog dialog = builder.create();
        // The dismisser needs the built dialog, so it is attached only after builder.create() creates
        // it.
        simpleArticleView.setListener(new ArticleDetailsDismisser(newspaperView, simpleArticleView, dialog));
        // The service is looked up by the current issue's service name, so newspaperView.issue
        // must be set when a language is picked.
        Service service = newspaperView.serviceManager.findService(newspaperView.issue.getServiceName());
        // The maximum image width is read before the article fields are set and is used later to
        // render the header image.
        int screenWidth = simpleArticleView.getImageMaxWidth();
        simpleArticleView.article = article;
        simpleArticleView.baseArticle = article;
        simpleArticleView.service = service;
        simpleArticleView.galleryImages = article.collectFigures();
        // The lead image is kept only when the view already holds an image; otherwise the largest
        // photo is used. A chosen image is removed from the gallery list so it does not appear
        // twice.
        ArticleImage img = simpleArticleView.article.lead;
        if (simpleArticleView.image == null) {
            img = simpleArticleView.article.findLargestPhoto();
        }
        if (img != null) {
            simpleArticleView.image = img;
            simpleArticleView.galleryImages.remove((Object) img);
        }
        simpleArticleView.image = img;
        simpleArticleView.renderHeaderImage(screenWidth);
        // With a byline, the source row is hidden and the author row shows the creator name, the
        // creation date, an avatar and a click listener for the article menu.
        if (article.byline != null) {
            simpleArticleView.sourceView.setVisibility(View.GONE);
            simpleArticleView.postAuthor.setVisibility(View.VISIBLE);
            simpleArticleView.postAuthor.setOnClickListener(new ArticleMenuClickListener(simpleArticleView, article));
            simpleArticleView.postAuthorTitle.setText(article.byline.getCreatorName());
            simpleArticleView.postAuthorDate.setText(article.byline.formatCreated());
            simpleArticleView.postAuthorAvatar.bind(article.byline.getCreatorName(), article.byline.getIconUrl());
        }
        // The toolbar gets black text on a white background to match the light theme used for the
        // view.
        simpleArticleView.toolbar.setTitleTextColor(Color.BLACK);
        simpleArticleView.toolbar.setSubtitleTextColor(Color.BLACK);
        simpleArticleView.toolbar.setBackgroundResource(R.color.white);
        // Title, details and content are all bound before onTranslationRequested, and the dialog
        // is shown last.
        simpleArticleView.updateToolbarTitle(true);
        simpleArticleView.bindArticleDetails();
        simpleArticleView.renderContent();
        simpleArticleView.onTranslationRequested(language);
        dialog.show();
    }

    /**
     * Served by onLanguageSelected.
     */
    public MultiplexedCallback(final NewspaperView newspaperView, final Article article) {
        this.kind = 4;
        this.target = newspaperView;
        this.argument = article;
    }

    /**
     * Served by accept, which redraws once a layout check delivers its result.
     */
    public MultiplexedCallback(final NewspaperView.LayoutLoadedCallback callback, final IssueLayout layout) {
        this.kind = 5;
        this.target = callback;
        this.argument = layout;
    }

    public MultiplexedCallback(final AuthorizationController authorizationController, final ExternalAuthProvider externalAuthProvider) {
        this.kind = 6;
        this.target = authorizationController;
        this.argument = externalAuthProvider;
    }

    public MultiplexedCallback(final CompoundButton compoundButton, final EmailConsentController emailConsentController) {
        this.kind = 7;
        this.target = compoundButton;
        this.argument = emailConsentController;
    }

    public MultiplexedCallback(final SharingRequest sharingRequest, final String s) {
        this.kind = 8;
        this.target = sharingRequest;
        this.argument = s;
    }

    public MultiplexedCallback(final BillingViewModel billingViewModel, final String s) {
        this.kind = 9;
        this.target = billingViewModel;
        this.argument = s;
    }

    public MultiplexedCallback(final SubscriptionViewModel subscriptionViewModel, final Service service) {
        this.kind = 10;
        this.target = subscriptionViewModel;
        this.argument = service;
    }

    public MultiplexedCallback(final AccountDetailsController accountDetailsController, final String s) {
        this.kind = 11;
        this.target = accountDetailsController;
        this.argument = s;
    }

    public MultiplexedCallback(final GoogleAnalyticsTracker googleAnalyticsTracker, final EventBuilder builder) {
        this.kind = 12;
        this.target = googleAnalyticsTracker;
        this.argument = builder;
    }

    public MultiplexedCallback(final GoogleAnalyticsTracker googleAnalyticsTracker, final ScreenViewBuilder builder) {
        this.kind = 13;
        this.target = googleAnalyticsTracker;
        this.argument = builder;
    }

    /**
     * Served by onPageSelected.
     */
    public MultiplexedCallback(final TrialBannerFragment trialBannerFragment, final DotPager dotPager) {
        this.kind = 14;
        this.target = trialBannerFragment;
        this.argument = dotPager;
    }

    public MultiplexedCallback(final GiftedIssueCampaignFragment giftedIssueCampaignFragment, final Campaign campaign) {
        this.kind = 15;
        this.target = giftedIssueCampaignFragment;
        this.argument = campaign;
    }

    public MultiplexedCallback(final IssueOrderHelper issueOrderHelper, final Runnable runnable) {
        this.kind = 16;
        this.target = issueOrderHelper;
        this.argument = runnable;
    }

    public MultiplexedCallback(final IssueOrderHelper issueOrderHelper, final SubscriptionRequests.ProviderRef providerRef) {
        this.kind = 17;
        this.target = issueOrderHelper;
        this.argument = providerRef;
    }

    /**
     * Served by accept, which ends a failed purchase step and reports the error to completion.
     */
    public MultiplexedCallback(final PurchaseInteractor owner, final kotlin.jvm.functions.Function2 completion) {
        this.kind = 18;
        this.target = owner;
        this.argument = completion;
    }

    public MultiplexedCallback(final AnalyticsCache.CacheStore cacheStore, final String s) {
        this.kind = 19;
        this.target = cacheStore;
        this.argument = s;
    }

    /**
     * Served by accept; the token becomes the second registerDevice argument.
     */
    public MultiplexedCallback(final DeviceAuthorizationController deviceAuthorizationController, final String s) {
        this.kind = 20;
        this.target = deviceAuthorizationController;
        this.argument = s;
    }

    public MultiplexedCallback(final DeviceAuthorizationController deviceAuthorizationController, final Service service) {
        this.kind = 21;
        this.target = deviceAuthorizationController;
        this.argument = service;
    }

    /**
     * Served by apply.
     */
    public MultiplexedCallback(final MyNewspapersMigration myNewspapersMigration, final Service service) {
        this.kind = 22;
        this.target = myNewspapersMigration;
        this.argument = service;
    }

    /**
     * Served by onDismissed.
     */
    public MultiplexedCallback(final IxnotorFragment ixnotorFragment, final SubscriptionRecord subscription) {
        this.kind = 23;
        this.target = ixnotorFragment;
        this.argument = subscription;
    }

    /**
     * Here the service comes first, unlike the other ItemDownloadViewModel constructor; accept
     * uses it to filter subscriptions by service name.
     */
    public MultiplexedCallback(final Service service, final ItemDownloadViewModel itemDownloadViewModel) {
        this.kind = 24;
        this.target = service;
        this.argument = itemDownloadViewModel;
    }

    public MultiplexedCallback(final ItemDownloadViewModel itemDownloadViewModel, final SubscriptionRecord subscription) {
        this.kind = 25;
        this.target = itemDownloadViewModel;
        this.argument = subscription;
    }

    /**
     * Served by the cid lookup in subscribe.
     */
    public MultiplexedCallback(final NewspaperDao newspaperDao, final String s) {
        this.kind = 26;
        this.target = newspaperDao;
        this.argument = s;
    }

    /**
     * Served by the default branch of subscribe, with a ready-made filter.
     */
    public MultiplexedCallback(final NewspaperDao newspaperDao, final NewspaperFilter filter) {
        this.kind = 27;
        this.target = newspaperDao;
        this.argument = filter;
    }

    /**
     * Served by onProgress.
     */
    public MultiplexedCallback(final DownloadService downloadService, final MyLibraryItem item) {
        this.kind = 28;
        this.target = downloadService;
        this.argument = item;
    }

    /**
     * Kind 29 has no case of its own in accept and runs its default branch.
     */
    public MultiplexedCallback(final JsonObject jsonObject, final Issue issue) {
        this.kind = 29;
        this.target = jsonObject;
        this.argument = issue;
    }
}
