/*
 * Packs several unrelated callbacks into one class: a device-authorization result handler and an
 * RxJava Consumer whose behaviour depends on classId. Constructors store up to three objects plus
 * a boolean, and the callback methods cast them back to the constructor's types. Kind 0 serves
 * onResult after a social login, 1 handles an error from a favourite toggle, and 2 handles an
 * error while opening an issue. Kinds 3 and 4 load cover images from a resolved url through Glide.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Objects;

import app.analytics.TrackerBroadcaster;
import app.article.card.AnimatedCoverTarget;
import app.article.card.ArticleCard;
import app.article.card.CoverDrawableTarget;
import app.auth3.DeviceAuthorizationController;
import app.common.IssueOrderHelper;
import app.events2.PublicationFavoriteChanged;
import app.gallery.IdleTimeoutActivity;
import app.issue.IssueOpener;
import app.render.IssueImageRequest;
import app.render.SizeSnapper;
import bus.EventBus;
import thumbnails.ThumbnailItem;
import thumbnails.ThumbnailGlideModule;

// The constructor used decides which branch of accept runs
public final class MultiCallback implements DeviceAuthorizationController.ResultCallback, io.reactivex.functions.Consumer {
    /**
     * Selects the branch in accept, and must match the constructor that filled owner, subject and
     * extra.
     */
    public final int classId;
    public final boolean flag;
    public final Object owner;
    public final Object subject;
    public final Object extra;

    @Override
    public void onResult(boolean isCancelled, Service service) {
        // Uses the stored flag, not the callback's own arguments.
        boolean flag = this.flag;
        AuthorizationController controller = (AuthorizationController) this.owner;
        String providerId = (String) this.subject;
        Service service2 = (Service) this.extra;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // A true flag opens the provider's url; false calls startService with the provider id and
        // the stored service. In both cases the progress dialog is hidden and the controller
        // finishes, passing the flag on.
        if (flag) {
            TrackerBroadcaster socialAccountManager = controller.trackerBroadcaster;
            Intrinsics.checkNotNullExpressionValue(providerId, "providerId");
            socialAccountManager.openUrl(providerId);
        } else if (!flag) {
            TrackerBroadcaster socialAccountManager2 = controller.trackerBroadcaster;
            Intrinsics.checkNotNullExpressionValue(providerId, "providerId");
            socialAccountManager2.startService(providerId, service2);
        }
        controller.hideProgressDialog();
        controller.finishWithResult(-1, flag);
    }

    @Override
    public void accept(Object obj) {
        switch (this.classId) {
            case 1:
                app.catalog.db.FavoriteToggleTask task = (app.catalog.db.FavoriteToggleTask) this.owner;
                CatalogItem $newspaper = (CatalogItem) this.subject;
                Service $service = (Service) this.extra;
                boolean wasFavorite = this.flag;
                // obj is the error from the favourite request.
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(task, "this$0");
                Intrinsics.checkNotNullParameter($newspaper, "$newspaper");
                // Stores the opposite of the flag for this catalog id and service, then posts
                // PublicationFavoriteChanged for the newspaper.
                task.dao.setFavorite($newspaper.cid, $service, !wasFavorite);
                EventBus eventBus = EventBus.instance;
                PublicationFavoriteChanged favoriteChanged = new PublicationFavoriteChanged($newspaper);
                eventBus.events.post(favoriteChanged);
                return;
            case 2:
                IssueOpener this$02 = (IssueOpener) this.owner;
                IssueOrderHelper.ResultCallback resultCallback = (IssueOrderHelper.ResultCallback) this.subject;
                IdleTimeoutActivity activity = (IdleTimeoutActivity) this.extra;
                boolean result = this.flag;
                Throwable error = (Throwable) obj;
                // The progress indicator is hidden and the error printed before the callback
                // check.
                this$02.hideProgress();
                error.printStackTrace();
                // The callback receives the stored flag only if a callback was given and the
                // activity is not finishing.
                if (resultCallback != null && !activity.isFinishing()) {
                    resultCallback.onResult(result);
                    return;
                }
                return;
            case 4: {
                app.article.card.NewspaperViewHolder holder = (app.article.card.NewspaperViewHolder) this.owner;
                Context context = (Context) this.subject;
                IssueImageRequest request = (IssueImageRequest) this.extra;
                String url = (String) obj;
                // An empty url leaves the card's cover as it is.
                if (!TextUtils.isEmpty(url)) {
                    // The target returned by into is kept in foregroundTarget on the holder.
                    holder.foregroundTarget = Glide.with(context).load(ThumbnailItem.create(url, request.buildUrl()))
                            .into(new app.article.card.NewspaperCoverTarget(holder, this.flag));
                }
                return;
            }
            // Reached for classId 3, the ArticleCard cover; an empty url does nothing.
            default:
                ArticleCard card = (ArticleCard) this.owner;
                Context context = (Context) this.subject;
                IssueImageRequest request = (IssueImageRequest) this.extra;
                boolean animated = this.flag;
                String url = (String) obj;
                Objects.requireNonNull(card);
                if (!TextUtils.isEmpty(url)) {
                    // Clears any earlier placeholder load for this card first, so it cannot land
                    // on the card after the new request starts.
                    ThumbnailGlideModule.clearTarget(context, card.pendingTarget);
                    card.pendingTarget = null;
                    com.bumptech.glide.load.model.GlideUrl itemThumbnailE = null;
                    // Without measured bounds, load a small cover first and use a larger one as thumbnail
                    if (card.bounds.width() == 0) {
                        // Working on a clone leaves the shared request untouched. The width-1 url
                        // is built before the width changes to 80, so the two urls differ only in
                        // width.
                        IssueImageRequest this_run = (IssueImageRequest) request.clone();
                        this_run.width = SizeSnapper.snapWidth(1);
                        RequestBuilder coverRequest = Glide.with(context).load(ThumbnailItem.create(url, this_run.buildUrl()));
                        CoverDrawableTarget coverDrawableTarget = new CoverDrawableTarget(card);
                        coverRequest.into(coverDrawableTarget);
                        card.pendingTarget = coverDrawableTarget;
                        this_run.width = SizeSnapper.snapWidth(80);
                        itemThumbnailE = ThumbnailItem.create(url, this_run.buildUrl());
                    }
                    // The full-size load uses the original request. itemThumbnailE stays null when
                    // the bounds are already measured.
                    RequestBuilder fullRequest = Glide.with(context).load(ThumbnailItem.create(url, request.buildUrl())).thumbnail(Glide.with(context).load(itemThumbnailE));
                    AnimatedCoverTarget animatedCoverTarget = new AnimatedCoverTarget(card, animated);
                    fullRequest.into(animatedCoverTarget);
                    // Both targets are kept on the card, so the next load can clear the pending
                    // one.
                    card.animatedTarget = animatedCoverTarget;
                    return;
                }
                return;
        }
    }

    /**
     * Each constructor sets the classId its branch expects. Only the kind-0 constructor takes the
     * boolean first.
     */
    public MultiCallback(app.catalog.db.FavoriteToggleTask owner, CatalogItem newspaper, Service service, boolean flag) {
        this.classId = 1;
        this.owner = owner;
        this.subject = newspaper;
        this.extra = service;
        this.flag = flag;
    }

    public MultiCallback(ArticleCard owner, Context context, IssueImageRequest request, boolean flag) {
        this.classId = 3;
        this.owner = owner;
        this.subject = context;
        this.extra = request;
        this.flag = flag;
    }

    /** Kind 4: the cover of a publication card, loaded from the image server's url; animated fades it in. */
    public MultiCallback(app.article.card.NewspaperViewHolder owner, Context context, IssueImageRequest request, boolean animated) {
        this.classId = 4;
        this.owner = owner;
        this.subject = context;
        this.extra = request;
        this.flag = animated;
    }

    public MultiCallback(IssueOpener owner, IssueOrderHelper.ResultCallback resultCallback, IdleTimeoutActivity activity, boolean flag) {
        this.classId = 2;
        this.owner = owner;
        this.subject = resultCallback;
        this.extra = activity;
        this.flag = flag;
    }

    public MultiCallback(boolean flag, AuthorizationController owner, String providerId, Service service) {
        this.classId = 0;
        this.flag = flag;
        this.owner = owner;
        this.subject = providerId;
        this.extra = service;
    }
}
