/*
 * Wraps one of many callback targets in one object that implements several listener interfaces,
 * including the RxJava Consumer and Predicate. Each constructor stores its target together with a
 * fixed kind code. accept switches on that code to decode the emitted value and run the matching
 * handler. The other interface methods cast the target directly without checking kind, so an
 * instance must only be registered for the interface that fits its target. The largest branch runs
 * when it receives true with a current service. It replays queued offline actions in a fixed
 * order, so collections created offline get server ids before articles are assigned to them.
 */
package app.callback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.preference.Preference;

import app.authorization.BackgroundTask;
import app.common.Holder;
import app.common.Optional;
import app.common.ServiceIssueInfo;
import app.di.AppComponent4;
import app.feed.FontScaleClickListener;
import app.feed.FontScaleSeekListener;
import app.feed.FontSettingsPopup;
import app.article.card.NewspaperViewHolder;
import app.status.StatusMapper;

import auth.external.ExternalAuthDialog;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.CommentService;
import com.evsanor.pressreader.android.core.net.SocialVoteApi;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;
import com.twitter.sdk.android.tweetcomposer.ComposerView;
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView;
import com.twitter.sdk.android.tweetui.a_2;

import app.settings.ReadingPreferenceFragment;

import offline.action.CreateCollectionAction;
import offline.action.DeleteCollectionAction;
import offline.action.EditCollectionAction;
import offline.action.AddArticleToCollectionAction;
import offline.action.DeleteCommentAction;
import offline.action.OfflineAction;
import offline.action.PostCommentAction;
import offline.action.ReportCommentAction;
import offline.action.VoteArticleAction;
import offline.action.VoteCommentAction;

import api.CallbackAdapter;
import api.CollectionRequests;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;

import app.events2.CatalogRef;
import app.events2.ItemHolder;
import app.events2.ServiceFlag;

import json.JsonUtils;

import seldefen.ActionStatusMapper;
import seldefen.ActionSubmitCallback;
import seldefen.ErrorLogCallback;
import seldefen.OfflineActionDbAdapter;

import offlinequeue.OfflineActionQueue;

import app.collections.BaseFlowAdapter;

import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.IOverScrollDecor;

import resources.TranslationLanguages;

import app.catalog.issue.DownloadStateTracker;

import app.collections2.CollectionLoader;
import app.collections2.CollectionSource;

import views.ViewCallback;

import app.content.DefaultStats;

import app.ui.menu.MenuNavItem;

import app.collections.ui2.TranslationLanguagePicker;

import search.SearchState;

import errors.ErrorToaster;

import bus.EventBus;
import app.dispatch.Logger;
import app.controller.AbstractSubscriptionController;
import evaluation.Evaluator;
import app.gallery.IdleTimeoutActivity;
import app.article2.Article;

/**
 * Shared callback holder; {@code kind} tells which target was captured and which handler applies to it.
 */
public final class ActionHandler implements io.reactivex.functions.Consumer, MenuNavItem.OnItemClickListener, Preference.OnPreferenceClickListener, IOverScrollStateListener, io.reactivex.functions.Predicate, ObservableScrollView.ScrollViewListener, ViewCallback {
    /**
     * The captured callback target. Its runtime type always matches the constructor that set it,
     * and every handler casts it back to that type before use.
     */
    public final Object target;
    /**
     * Code set by the constructor that chose the target and read only by accept's switch. Kinds 4,
     * 11, 17, 20, 21 and 22 have no case there. Their targets are served by bindFontSizeView,
     * onPreferenceClick, onOverScrollStateChange, test, onScrollChanged and onItemClick
     * respectively.
     */
    public final int kind;

    /**
     * Each constructor pairs one target type with its own code; the 23 codes 0 to 22 are all
     * distinct, so kind alone tells which type target holds.
     */
    public ActionHandler(ExternalAuthDialog.NativeAppBridge obj)
    {
        kind = 12;
        target = obj;
    }

    public ActionHandler(CommentsThreadView obj)
    {
        kind = 0;
        target = obj;
    }

    public ActionHandler(SearchState obj)
    {
        kind = 2;
        target = obj;
    }

    public ActionHandler(DownloadProgressView obj)
    {
        kind = 13;
        target = obj;
    }

    public ActionHandler(ParallaxOverScrollView obj)
    {
        kind = 17;
        target = obj;
    }

    public ActionHandler(ErrorToaster obj)
    {
        kind = 18;
        target = obj;
    }

    public ActionHandler(CollectionLoader obj)
    {
        kind = 8;
        target = obj;
    }

    public ActionHandler(a_2 obj)
    {
        kind = 22;
        target = obj;
    }

    public ActionHandler(TranslationLanguagePicker obj)
    {
        kind = 3;
        target = obj;
    }

    public ActionHandler(Evaluator obj)
    {
        kind = 20;
        target = obj;
    }

    public ActionHandler(NewspaperViewHolder obj)
    {
        kind = 6;
        target = obj;
    }

    public ActionHandler(ProgressDialog obj)
    {
        kind = 10;
        target = obj;
    }

    public ActionHandler(FontSettingsPopup obj)
    {
        kind = 4;
        target = obj;
    }

    public ActionHandler(BaseFlowAdapter obj)
    {
        kind = 7;
        target = obj;
    }

    public ActionHandler(MyLibraryListItemView obj)
    {
        kind = 14;
        target = obj;
    }

    public ActionHandler(NavigationBarButtonProfile obj)
    {
        kind = 16;
        target = obj;
    }

    public ActionHandler(OfflineActionDbAdapter obj)
    {
        kind = 5;
        target = obj;
    }

    public ActionHandler(ComposerView obj)
    {
        kind = 21;
        target = obj;
    }

    public ActionHandler(CollectionSource obj)
    {
        kind = 9;
        target = obj;
    }

    public ActionHandler(ReadingPreferenceFragment.OnAutoTranslateListener obj)
    {
        kind = 11;
        target = obj;
    }

    public ActionHandler(MyLibraryThumbnailView obj)
    {
        kind = 15;
        target = obj;
    }

    public ActionHandler(DefaultStats obj)
    {
        kind = 1;
        target = obj;
    }

    public ActionHandler(AbstractSubscriptionController obj)
    {
        kind = 19;
        target = obj;
    }

    /**
     * Predicate used with an Evaluator target: casts the argument to ServiceFlag and compares its
     * service with the evaluator's service through Intrinsics.areEqual.
     */
    @Override
    public boolean test(Object h) {
        // The cast succeeds only for an instance built around an Evaluator (kind 20); any other
        // target throws ClassCastException here.
        Evaluator evaluator = (Evaluator) this.target;
        ServiceFlag flag =
                 (ServiceFlag) h;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the flag's
        // service. A flag whose service is null therefore matches only an evaluator whose service
        // is also null.
        return kotlin.jvm.internal.Intrinsics.areEqual(flag.service, (Service) evaluator.service);
    }

    @Override
    public void bindFontSizeView(View view) {
        // Valid only for an instance built around a FontSettingsPopup (kind 4).
        FontSettingsPopup popup = (FontSettingsPopup) this.target;
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.am_font_current);
        // The seek bar listener receives the popup, and both click listeners below receive the
        // same SeekBar instance.
        seekBar.setOnSeekBarChangeListener(new FontScaleSeekListener(seekBar, popup));
        view.findViewById(R.id.am_font_increase).setOnClickListener(new FontScaleClickListener(seekBar, 0));
        view.findViewById(R.id.am_font_decrease).setOnClickListener(new FontScaleClickListener(seekBar, 1));
        // The remote font size is stored as an offset from the bar's midpoint. With getMax() 20,
        // integer division gives (20 + 1) / 2 = 10, so a font size of 0 maps to progress 10 and a
        // size of -2 maps to 8.
        int max = (seekBar.getMax() + 1) / 2;
        seekBar.setProgress(AppComponent4.getInstance().getRemoteConfig().getFontSize() + max );
    }

    /**
     * Forwards the clicked index unchanged to the target's a method; valid only for kind 22.
     */
    @Override
    public void onItemClick(int i)
    {
        ((a_2) this.target).a(i);
    }

    /**
     * Passes the scroll offset straight through to the ComposerView target (kind 21).
     */
    @Override
    public void onScrollChanged(int scrollY)
    {
        ((ComposerView) this.target).onScrollChanged(scrollY);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The target must be the auto-translate listener (kind 11).
        ReadingPreferenceFragment.OnAutoTranslateListener listener =
                (ReadingPreferenceFragment.OnAutoTranslateListener) this.target;
        listener.onAutoTranslate();
        // Returning true reports the click as handled to the preference framework.
        return true;
    }

    @Override
    public void onOverScrollStateChange(IOverScrollDecor overScroll, int oldState, int newState)
    {
        // The target must be the ParallaxOverScrollView captured for kind 17.
        ParallaxOverScrollView connectableObservable =
                (ParallaxOverScrollView) this.target;
        // Only new states 4 and 5 trigger anything. Every other transition is ignored, as is a
        // view with no scrollListener.
        if (newState == 4) {
            ParallaxOverScrollView.ParallaxOverScrollListener listener = connectableObservable.scrollListener;
            if (listener != null) {
                // The scroll listener is cast to ArticleDetailsView.OverScrollCallback. When its
                // outer view has no listener, the back request is dropped.
                ArticleDetailsView.ArticleListener detailsListener =
                        ((ArticleDetailsView.OverScrollCallback) listener).outer.listener;
                if (detailsListener != null) {
                    detailsListener.onBackRequested();
                }
            }
        } else if (newState == 5) {
            ParallaxOverScrollView.ParallaxOverScrollListener listener2 = connectableObservable.scrollListener;
            // State 5 tells the outer details view it was dismissed, going through the same
            // callback cast as state 4.
            if (listener2 != null) {
                ((ArticleDetailsView.OverScrollCallback) listener2).outer.notifyDismissed();
            }
        }
    }

    @Override
    public void accept(Object objectHolder) throws IOException {
        // Explicit cases exist for kinds 0 to 3, 5 to 10, 12 to 16 and 18. Every other kind
        // reaches the default branch, which expects an AbstractSubscriptionController target and
        // an ItemHolder value.
        switch(this.kind) {
            case 0:
                CommentsThreadView threadView = (CommentsThreadView) this.target;
                Throwable threadError =
                        (Throwable) objectHolder;
                // The progress message is hidden before the error toast appears.
                threadView.progressMessageView.setVisibility(View.GONE);
                // Long toast built from the thread view's context and the error's localized
                // message.
                Toast.makeText(threadView.getContext(), threadError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                return;
            case 1:
                DefaultStats stats =
                        (DefaultStats) this.target;
                JsonElement profileJson =
                         (JsonElement) objectHolder;
                AppComponent4 appComponent = AppComponent4.getInstance();
                // Mode 0 is Context.MODE_PRIVATE, so each call replaces the cached profile header
                // file in app-private storage rather than appending. An IOException from opening
                // or writing propagates out of accept.
                FileOutputStream fos = appComponent.appContext.openFileOutput("profile_header_cache", 0);
                // The bytes come from the JSON element's string form, encoded in the platform
                // default charset.
                fos.write(profileJson.toString().getBytes());
                fos.close();
                return;
            case 2:
                SearchState searchState = (SearchState) this.target;
                String query = (String) objectHolder;
                // A query of two or more characters, such as "ab", activates filtering with that
                // query. A shorter one, such as "a" or "", resets to inactive with an empty query.
                // Both paths clear the result items before applyFilter runs.
                if (query.length() >= 2) {
                    searchState.active = true;
                    searchState.query = query;
                    searchState.results.filtered = true;
                    searchState.results.items.clear();
                    searchState.applyFilter();
                } else {
                    searchState.active = false;
                    searchState.query = "";
                    searchState.results.filtered = false;
                    searchState.results.items.clear();
                    searchState.applyFilter();
                    return;
                }
                return;
            case 3:
                TranslationLanguagePicker picker = (TranslationLanguagePicker) this.target;
                JsonElement jj = (JsonElement) objectHolder;
                // The emitted element must be a JSON object; its "translation" member is read as
                // an object.
                JsonObject jo = jj.getAsJsonObject().getAsJsonObject("translation");
                // The parsed languages go into a static field shared by every picker, and it is
                // set before the picker is shown.
                TranslationLanguagePicker.translator = new TranslationLanguages(jo);
                picker.showLanguagePicker();
                return;
            case 5:
                // Replays the queued offline actions type by type, clearing each type from the queue afterwards.
                OfflineActionDbAdapter pController =
                        (OfflineActionDbAdapter) this.target;
                Boolean online = (Boolean) objectHolder;
                Service currentService = AppComponent4.getInstance().getHistoryManager().getCurrentService();
                // Runs only while online with a current service and when no replay is already in
                // progress; dbOpen acts as a reentry guard and is set back to false at the end of
                // this block or when a collection creation fails.
                if (online && currentService != null && pController.dbOpen == false) {
                    pController.dbOpen = true;
                    // Type 0, article votes. Each request is subscribed without handlers and added
                    // to the controller's CompositeDisposable, so disposing that container cancels
                    // calls still pending.
                    ArrayList<OfflineAction> vote = (ArrayList<OfflineAction>) pController.getActionsOfType(0);
                    for (OfflineAction one : vote) {
                        VoteArticleAction voteAction = (VoteArticleAction) one;
                        pController.subscription.add(SocialVoteApi.vote(one.service,
                             one.getItemId(), voteAction.getVote()).subscribe());
                    }
                    // Each type's queue entries are cleared right after its requests are started,
                    // not after they succeed.
                    OfflineActionQueue.clear(currentService, 0);
                    ArrayList<OfflineAction> postActions = (ArrayList<OfflineAction>) pController.getActionsOfType(4);
                    if (postActions.size() > 0) {
                        ArrayList list = new ArrayList<>();
                        ArrayList<PostCommentAction> actionsToRemove = new ArrayList<>();
                        ArrayList<PostCommentAction> actionsToProcess = new ArrayList<>();
                        for (OfflineAction action : postActions) {
                            PostCommentAction comment = (PostCommentAction) action;
                            // An offline parent id of -1 means the comment is posted now. Any
                            // other value keeps it in actionsToProcess, which goes to
                            // ActionStatusMapper and ActionSubmitCallback instead of being posted
                            // here.
                            boolean hasOfflineParent = comment.getOfflineParentCommentId() != -1;

                            if (!hasOfflineParent) {
                                // Every request field except the article id and the text comes
                                // from the stored payload, each defaulting to an empty string when
                                // absent.
                                list.add(CommentService.postComment(currentService,
                                        JsonUtils.getString(comment.payload, "method", ""), JsonUtils.getString(comment.payload,
                                        "issue_id", ""), JsonUtils.getString(comment.payload, "parent_comment_id", ""), comment.getArticleId(),
                                        JsonUtils.getString(comment.payload, "subject", ""), comment.getText(), JsonUtils.getString(comment.payload,
                                        "opinion_text", ""), JsonUtils.getString(comment.payload, "opinion_id", ""), JsonUtils.getString(comment.payload,
                                        "attachments", "")));
                                actionsToRemove.add(comment);
                            } else {
                                actionsToProcess.add(comment);
                            }
                        }

                        io.reactivex.disposables.CompositeDisposable disposables = pController.subscription;
                        ActionStatusMapper statusMapper = new ActionStatusMapper(pController, actionsToRemove, actionsToProcess);
                        // SingleZipIterable subscribes to every post request and, once all
                        // succeed, passes their results as an array to ActionStatusMapper. If any
                        // one fails, the error goes to ErrorLogCallback instead.
                        io.reactivex.Single combined = new io.reactivex.internal.operators.single.SingleZipIterable<>(list, statusMapper);
                        ActionSubmitCallback submitCallback = new ActionSubmitCallback(pController, actionsToProcess, currentService);
                        ErrorLogCallback errorCallback = new ErrorLogCallback(pController);
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(submitCallback, errorCallback);
                        combined.subscribe(observer);
                        // The observer is itself the Disposable added to the controller's
                        // container, so disposing the container cancels the zipped posts.
                        disposables.add(observer);
                        OfflineActionQueue.clear(currentService, 4);
                    }
                    // Type 8: collection creation runs synchronously, blocking on each request
                    // with blockingGet, as later steps need the new server ids. The map links each
                    // offline action id, as a string, to the collection id the server returned.
                    ArrayList<OfflineAction> list = (ArrayList<OfflineAction>) pController.getActionsOfType(8);
                    HashMap hashMap = new HashMap();
                    ArrayList<OfflineAction> pendingActions = new ArrayList<>();
                    for (OfflineAction action : list) {
                        CreateCollectionAction createCollection = (CreateCollectionAction) action;
                        String title = JsonUtils.getString(createCollection.payload, "title", "");
                        boolean isPublic = JsonUtils.getBoolean(createCollection.payload, "is_public", false);
                        Object collectionId;
                        try {
                            Object created = CollectionRequests.createCollection(currentService, title, isPublic).blockingGet();
                            // Assumes the response is a JSON object that contains "id"; any other
                            // response fails here, ends the replay, and resets dbOpen to false.
                            collectionId = JsonUtils.getValue(((JsonElement) created).getAsJsonObject(), "id");
                        } catch (RuntimeException ex) {
                            // dbOpen is reset before rethrowing, so a later call can start a new
                            // replay. The queue for type 8 and all later types is left uncleared,
                            // and the exception leaves accept.
                            pController.dbOpen = false;
                            throw ex;
                        }
                        // The key is the action id as a string, so it can be matched against the
                        // comma-separated offline ids read in the type 5 step.
                        hashMap.put(String.valueOf(createCollection.actionId), collectionId);
                    }
                    OfflineActionQueue.clear(currentService, 8);
                    ArrayList<OfflineAction> list2 = (ArrayList<OfflineAction>) pController.getActionsOfType(7);
                    for (OfflineAction action : list2) {
                        // Type 7 edits use the collection id stored in the action itself; it is
                        // not looked up in hashMap.
                        EditCollectionAction editCollection = (EditCollectionAction) action;
                        String title = JsonUtils.getString(editCollection.payload, "title", "");
                        boolean isPublic = JsonUtils.getBoolean(editCollection.payload, "is_public", false);
                        pController.subscription.add(
                                CollectionRequests.updateCollection(currentService, editCollection.collectionId, title, isPublic).subscribe());
                    }
                    OfflineActionQueue.clear(currentService, 7);
                    ArrayList<OfflineAction> list3 = (ArrayList<OfflineAction>) pController.getActionsOfType(5);
                    String regex = ",";
                    for (OfflineAction action : list3) {
                        AddArticleToCollectionAction addArticleToCollection = (AddArticleToCollectionAction) action;
                        // Type 5 runs after type 8, so offline collection ids can be translated.
                        // For example, collections "12,15", offline_collections "3,4" and a map
                        // holding "3" to "40" give the set {12, 15, 40}. Offline id "4", which has
                        // no mapping, is dropped. A value of "" splits to a single empty string,
                        // which then enters the set.
                        List<String> res1 = Arrays.asList(addArticleToCollection.payload.get("collections").getAsString().split(regex));
                        HashSet<String> collectionSet = new HashSet<>(res1);
                        HashSet<String> slotSet = new HashSet<>(collectionSet);
                        List<String> res = Arrays.asList(addArticleToCollection.payload.get("offline_collections").getAsString().split(regex));
                        for (String t : new HashSet<>(res)) {
                            if (hashMap.containsKey(t)) {
                                // The mapped server id is cast to String before joining the set,
                                // and duplicates collapse because the set is a HashSet.
                                slotSet.add((String) hashMap.get(t));
                            }
                        }
                        pController.subscription.add(CollectionRequests.setArticleCollections(currentService, addArticleToCollection.articleId, slotSet).subscribe());
                    }
                    OfflineActionQueue.clear(currentService, 5);
                    // Type 6 deletions run after the article assignments, using the collection id
                    // stored in each action.
                    list3 = (ArrayList<OfflineAction>) pController.getActionsOfType(6);

                    for (OfflineAction action : list3) {
                        DeleteCollectionAction deleteCollection = (DeleteCollectionAction) action;
                        pController.subscription.add(CollectionRequests.deleteCollectionById(currentService, deleteCollection.collectionId).subscribe());
                    }
                    OfflineActionQueue.clear(currentService, 6);

                    // Types 1, 2 and 3 are comment votes, abuse reports and comment deletions. The
                    // vote and report codes default to 0 when the payload lacks them.
                    ArrayList<OfflineAction> some = (ArrayList<OfflineAction>) pController.getActionsOfType(1);
                    int j = 0;

                    while ( j < some.size() ){
                        VoteCommentAction one = (VoteCommentAction) some.get(j);
                        pController.subscription.add(CommentService.voteForPost(currentService, one.issueId , one.getItemId(),
                          JsonUtils.getInt(one.payload, "vote", 0)).subscribe());
                        j++;
                    }
                    OfflineActionQueue.clear(currentService, 1);
                    ArrayList<OfflineAction> reports = (ArrayList<OfflineAction>) pController.getActionsOfType(2);
                    j=0;

                    while ( j < reports.size() ){
                        ReportCommentAction one = (ReportCommentAction) reports.get(j);
                        pController.subscription.add(CommentService.reportAbuse(currentService, one.articleId , one.getItemId(),
                        JsonUtils.getInt(one.payload, "report", 0)).subscribe());
                        j++;
                    }
                    OfflineActionQueue.clear(currentService, 2);

                    ArrayList<OfflineAction> deletes = (ArrayList<OfflineAction>) pController.getActionsOfType(3);
                    j=0;

                    while ( j < deletes.size() ){
                       DeleteCommentAction delete = (DeleteCommentAction) deletes.get(j);
                       pController.subscription.add(CommentService.deleteComment(currentService, JsonUtils.getString(delete.payload, "issue_id", ""),
                            JsonUtils.getString(delete.payload, "article_id", ""), delete.getItemId()).subscribe());
                        j++;
                    }
                    OfflineActionQueue.clear(currentService, 3);
                    // Two remote preference flags, both defaulting to false, decide whether the
                    // pending offline post step runs at all.
                    boolean saveDraft = AppComponent4.getInstance().getRemoteConfig().preferences.getBoolean("save_offline_post_draft", false);
                    boolean postOffline = AppComponent4.getInstance().getRemoteConfig().preferences.getBoolean("post_offline_post", false);
                    if (saveDraft || postOffline) {
                        io.reactivex.disposables.CompositeDisposable disposables = pController.subscription;
                        // BackgroundTask.task7 runs through SingleFromCallable, and its result is
                        // mapped by StatusMapper.INSTANCE. That result goes to CallbackAdapter
                        // along with the postOffline flag and the current service.
                        io.reactivex.Single pageSource = new io.reactivex.internal.operators.single.SingleFromCallable<>(BackgroundTask.task7).map(StatusMapper.INSTANCE);
                        CallbackAdapter callback = new CallbackAdapter(pController, postOffline, currentService);
                        // Uses io.reactivex.internal.functions.Functions.ON_ERROR_MISSING as the error consumer for this observer instead of a
                        // custom error handler.
                        io.reactivex.functions.Consumer throwable = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(callback, throwable);
                        pageSource.subscribe(observer);
                        disposables.add(observer);
                        // The pending offline post flag is cleared right after subscribing,
                        // whatever the callback later receives.
                        AppComponent4.getInstance().getRemoteConfig().setPendingOfflinePost(false);

                    }
                    // Reset once every type has been dispatched; requests started above may still
                    // be running at this point.
                    pController.dbOpen = false;
                }
                return;
            case 6:
                NewspaperViewHolder s = (NewspaperViewHolder) this.target;
                Optional result = (Optional) objectHolder;
                CatalogItem object = (CatalogItem) result.value;
                if (object != null) {
                    // The chained assignment copies the catalog item's highlight flag into both
                    // the publication and the holder's isFavorite before the view refreshes. An
                    // Optional with a null value leaves both unchanged.
                    s.isFavorite = s.publication.isHighlighted=(object.isHighlighted);
                    s.updateFavoriteState();
                }
                return;
            case 7:
                BaseFlowAdapter flowAdapter = (BaseFlowAdapter) this.target;
                Throwable th = (Throwable) objectHolder;
                th.printStackTrace();
                // The message uses the application context, so it does not depend on the adapter's
                // own views.
                Toast.makeText(AppComponent4.getInstance().appContext, AppComponent4.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
                // updating stays true only while the trailing loader is removed; it is false again
                // for the footer and for both callbacks.
                flowAdapter.updating = true;
                flowAdapter.removeTrailingLoader();
                flowAdapter.updating = false;
                flowAdapter.appendFooter();
                flowAdapter.updating = false;
                if (!(flowAdapter.onLoaded == null)) {
                    // onLoaded is cleared before it runs, so it fires at most once, and a callback
                    // that installs a new onLoaded keeps it. onReady stays in place and runs on
                    // every error.
                    Runnable pending = flowAdapter.onLoaded;
                    flowAdapter.onLoaded = null;
                    pending.run();
                }
                if (flowAdapter.onReady != null) {
                    flowAdapter.onReady.run();
                }
                return;
            case 8:
                CollectionLoader tickableAction = (CollectionLoader) this.target;
                JsonElement collectionsJson = (JsonElement) objectHolder;
                Article pageSource = tickableAction.edition;
                // The response must be a JSON object with a "collections" array. The edition's
                // read ids are set from it before a CatalogRef for that same edition is published
                // on the shared EventBus subject, so subscribers see the updated ids.
                JsonArray jsonArray = collectionsJson.getAsJsonObject().getAsJsonArray("collections");
                pageSource.setReadIdsFromJson(jsonArray);
                EventBus bus = EventBus.INSTANCE;
                Article page = tickableAction.edition;
                CatalogRef ref = new CatalogRef(page);
                bus.subject.publish(ref);
                return;
            case 9:
                CollectionSource source = (CollectionSource) this.target;
                JsonElement sourceJson = (JsonElement) objectHolder;
                // The emitted JSON is not read; any emission just sets the source's json to null.
                source.json = null;
                return;
            case 10:
                ProgressDialog dialog =
                        (ProgressDialog) this.target;
                Throwable debugError = (Throwable) objectHolder;
                // The error is logged under the "DEBUG" tag before the dialog is dismissed.
                Logger.error("DEBUG", debugError);
                dialog.dismiss();
                return;
            case 12:
                Holder address = (Holder) objectHolder;
                ExternalAuthDialog.NativeAppBridge bridge = (ExternalAuthDialog.NativeAppBridge) this.target;

                // A Holder with a null value starts nothing. Otherwise its value must be an
                // Intent, which is launched from the dialog's context.
                if (address.value !=  null) {
                    Intent intent = (Intent) address.value;
                    bridge.outer.getContext().startActivity(intent );
                }
                return;
            case 13:
                DownloadProgressView progressView =
                        (DownloadProgressView) this.target;
                DownloadStateTracker.State state =
                    (DownloadStateTracker.State) objectHolder;
                DownloadStateTracker tracker = progressView.model;
                // With no model attached, the view is left exactly as it was.
                if (tracker != null) {
                    boolean downloading = state.status == NewspaperDownloadProgress.DownloadState.Downloading;
                    progressView.progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
                    // The icon uses the small offset while downloading and the large one
                    // otherwise. Its width is that offset minus PROGRESS_SIZE, and its height is
                    // the full offset.
                    int iconSize = downloading ? DownloadProgressView.PROGRESS_OFFSET_SMALL : DownloadProgressView.PROGRESS_OFFSET_LARGE;
                    ViewGroup.LayoutParams params = progressView.stateIcon.getLayoutParams();
                    params.width = iconSize - DownloadProgressView.PROGRESS_SIZE;
                    params.height = iconSize;
                    progressView.stateIcon.setLayoutParams(params);
                    ServiceIssueInfo newspaper = tracker.newspaper;
                    // Icons go by priority. A dirty library item shows the lock even while
                    // downloading; after that come sample, Cloud, Ready and Downloading, and any
                    // other status gets the plain download icon. Only the Downloading branch
                    // updates the progress value.
                    if (newspaper instanceof MyLibraryItem && ((MyLibraryItem) newspaper).isDirty) {
                        progressView.stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp);
                    } else if ( state.isSample ) {
                        progressView.stateIcon.setImageResource(R.drawable.ic_download);
                    } else if (state.status == NewspaperDownloadProgress.DownloadState.Cloud) {
                        progressView.stateIcon.setImageResource(R.drawable.ic_download_cloud);
                    } else if (state.status == NewspaperDownloadProgress.DownloadState.Ready) {
                        progressView.stateIcon.setImageResource(R.drawable.ic_check_filled);
                    } else if (state.status == NewspaperDownloadProgress.DownloadState.Downloading) {
                        progressView.stateIcon.setImageResource(R.drawable.ic_stop_white_24dp);
                        progressView.progressBar.setProgress(tracker.progress);
                    } else {
                        progressView.stateIcon.setImageResource(R.drawable.ic_download);
                    }

                    ServiceIssueInfo readyNewspaper = tracker.newspaper;
                    // The green tint applies only to a Ready, non-sample issue that is not a dirty
                    // library item, which is the case that shows the check icon. Every other case
                    // is tinted with the view's buttonColor.
                    if (!(state.status == NewspaperDownloadProgress.DownloadState.Ready && !(readyNewspaper instanceof MyLibraryItem && ((MyLibraryItem) readyNewspaper).isDirty) && !state.isSample)) {
                        progressView.stateIcon.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(progressView.getContext(), progressView.buttonColor), PorterDuff.Mode.SRC_IN));
                    } else {
                        progressView.stateIcon.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(progressView.getContext(), R.color.reader_main_green), PorterDuff.Mode.SRC_IN));
                    }
                }
                return;
            case 14:
                MyLibraryListItemView listItemView = (MyLibraryListItemView) this.target;
                Boolean filterIcon = (Boolean) objectHolder;
                ImageView thumbnailImage = (ImageView) listItemView.findViewById(R.id.thumbnail);
                View thumbnailFrameView = listItemView.findViewById(R.id.thumbnail_frame);
                // With the selection frame, a selected item gets the selected background and a
                // grey-based tint; without it, only the tint changes, and it uses green. The
                // second color -1 is opaque white, and the 0.6 ratio moves each channel 60% of the
                // way from the base color to white. The multiply filter then tints the thumbnail.
                if (listItemView.getUsingSelectionFrame()) {
                    if (filterIcon ) {
                        thumbnailFrameView.setBackground(androidx.core.content.ContextCompat.getDrawable(listItemView.getContext(), R.drawable.downloaded_publication_bg_selected));
                        int greyColor = androidx.core.content.ContextCompat.getColor(listItemView.getContext(), R.color.grey_3);
                        int whiteColor = -1;
                        thumbnailImage.setColorFilter(androidx.core.graphics.ColorUtils.blendARGB(greyColor, whiteColor, 0.6f), PorterDuff.Mode.MULTIPLY);
                    } else {
                        thumbnailFrameView.setBackground(null);
                        thumbnailImage.clearColorFilter();
                    }
                } else {
                    if (filterIcon) {
                        int greenColor = androidx.core.content.ContextCompat.getColor(listItemView.getContext(), R.color.reader_main_green);
                        int whiteColor = -1;
                        thumbnailImage.setColorFilter(androidx.core.graphics.ColorUtils.blendARGB(greenColor, whiteColor, 0.6f), PorterDuff.Mode.MULTIPLY);
                    } else {
                        thumbnailImage.clearColorFilter();
                    }
                }
                return;
            case 15:
                // Same selection rendering as the list item case, applied to the thumbnail view's
                // own thumbnail and frame.
                MyLibraryThumbnailView thumbnailView = (MyLibraryThumbnailView)this.target;
                Boolean selected = (Boolean) objectHolder;
                ImageView thumbnail = (ImageView) thumbnailView.findViewById(R.id.thumbnail);
                View thumbnailFrame = thumbnailView.findViewById(R.id.thumbnail_frame);
                if (thumbnailView.getUsingSelectionFrame()) {
                    if (selected) {
                        thumbnailFrame.setBackground(androidx.core.content.ContextCompat.getDrawable(thumbnailView.getContext(), R.drawable.downloaded_publication_bg_selected));
                        thumbnail.setColorFilter(
                                androidx.core.graphics.ColorUtils.blendARGB(androidx.core.content.ContextCompat.getColor(thumbnailView.getContext(), R.color.grey_3), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                    } else {
                        thumbnailFrame.setBackground(null);
                        thumbnail.clearColorFilter();
                    }
                } else {
                    if (selected) {
                        thumbnail.setColorFilter(
                                androidx.core.graphics.ColorUtils.blendARGB(androidx.core.content.ContextCompat.getColor(thumbnailView.getContext(), R.color.reader_main_green), -1, 0.6f), PorterDuff.Mode.MULTIPLY);
                    } else {
                        thumbnail.clearColorFilter();
                    }
                }
                return;
            case 16:
                NavigationBarButtonProfile profileButton  = (NavigationBarButtonProfile) this.target;
                Service service = (Service) objectHolder;
                // Binds whichever Service was emitted to the profile button.
                profileButton.bindService(service);
                return;
            case 18:
                ErrorToaster errorToaster = (ErrorToaster) this.target;
                Throwable e =
                       (Throwable) objectHolder;
                // The throwable is not shown; every error yields the same short network error
                // toast.
                Toast.makeText(errorToaster.context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                return;
            default:
                AbstractSubscriptionController controller =
                        (AbstractSubscriptionController) this.target;
                ItemHolder itemHolder = (ItemHolder) objectHolder;
                MyLibraryItem item = itemHolder.item;
                // The cid and issue date are read before item.delete(), so the issue can be
                // reopened by title and date after its local copy is removed. The opener receives
                // null as its last argument.
                String cid = item.getCid();
                Date issueDate = item.getIssueDate();
                item.delete();
                IdleTimeoutActivity base = controller.getActivityAsBase();
                NewspaperInfo info = NewspaperInfo.ofTitleAndDate(cid, issueDate);
                NewspaperOpener.openWithDownload(base, new IssueOpener.OpenOptions(info), null);
        }
    }
}
