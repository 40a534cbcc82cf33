/*
 * Runs one of two jobs picked by taskId. Task 0, built from a controller, removes the user bundle
 * product whose userProductId equals value from the list held in collectionsState. It does so only
 * while the controller's service is still the one captured. Task 1, built from an article, stores
 * the vote offline as an insert or an update. It then recomputes the article's like and hate
 * counts, writes them back to the article and posts them on the event bus.
 */
package app.bundles;

import offline.action.VoteArticleAction;

import app.common.Result;

import app.article2.Article;

import com.evsanor.pressreader.android.core.Service;

import bus.EventBus;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import seldefen.OfflineActionDbAdapter;

import bundles.UserBundleProduct;

import app.resources.ScreenUtils;

import app.pageset.VoteResultPayload;

public final class TaskRunnable implements Action {
    public final int taskId;
    public final Service service;
    public final Object owner;
    public final int value;

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                Service service = this.service;
                BundleCatalogController controller = (BundleCatalogController) owner;

                Intrinsics.checkNotNullParameter(service, "$service");
                Intrinsics.checkNotNullParameter(controller, "this$0");
                if (Intrinsics.areEqual(service, controller.service)) {
                    // When no list can be unwrapped, list2 stays null and the current result is
                    // republished with a null value.
                    List list = (List) ScreenUtils.unwrapValue(controller.collectionsState.getValue());
                    List list2 = null;
                    if (list != null) {
                        ArrayList out = new ArrayList();
                        for (Object item : list) {
                            UserBundleProduct product = (UserBundleProduct) item;
                            // Example: products with ids 3 and 7 and a value of 7 leave only
                            // product 3.
                            if (product.userProductId != this.value) {
                                out.add(item);
                            }
                        }
                        list2 = out;
                    }
                    Object current = controller.collectionsState.getValue();
                    // The subject must hold a value at this point, or checkNotNull throws.
                    Intrinsics.checkNotNull(current);
                    controller.collectionsState.onNext(
                            ((Result) current).withValue(list2)
                    );
                    return;
                }
                return;
            }
            default: {
                final Article article = (Article) owner;

                int vote = this.value;
                Service service = this.service;

                VoteArticleAction action = new VoteArticleAction(article.getFirstTitle(), vote);
                // A stored action matching the new vote decides between insert and update, and
                // also supplies the earlier vote to undo.
                VoteArticleAction action2 = (VoteArticleAction) OfflineActionDbAdapter.getAction(action, service);
                if (action2 == null) {
                    OfflineActionDbAdapter.insertAction(service, action);
                } else {
                    OfflineActionDbAdapter.updateAction(service, action, action2.actionId);
                }

                // On the article, pageHeight holds the like count, pageIndex the hate count and
                // pageWidth the current vote, where 0 means none.
                int like = article.pageHeight;
                int hate = article.pageIndex;
                // The earlier vote is undone from the stored action if there is one, else from
                // pageWidth, before the new vote is added. Any vote other than 1 counts as hate.
                // Example: 4 likes, 1 hate, pageWidth 1, no stored action and a new vote other
                // than 1 give 3 likes and 2 hates.
                if (action2 != null) {
                    if (action2.getVote() == 1) {
                        like--;
                    } else {
                        hate--;
                    }
                } else if (article.pageWidth != 0) {
                    if (article.pageWidth == 1) {
                        like--;
                    } else {
                        hate--;
                    }
                }

                if (vote == 1) {
                    like++;
                } else {
                    hate++;
                }

                article.pageWidth = vote;
                article.pageHeight = like;
                article.pageIndex = hate;

                // The payload order is vote, likes, hates, unlike the comment vote in ServiceTask,
                // which returns likes, hates, vote.
                int[] likeAndHate = {vote, like, hate};

                EventBus eventBus = EventBus.instance;
                VoteResultPayload payload = new VoteResultPayload(article.getFirstTitle(), likeAndHate);
                eventBus.events.onNext(payload);
            }
        }
    }

    public TaskRunnable(Service service, BundleCatalogController controller, int value) {
        taskId = 0;
        this.service = service;
        owner = controller;
        this.value = value;
    }

    public TaskRunnable(Article article, int vote, Service service) {
        taskId = 1;
        owner = article;
        value = vote;
        this.service = service;
    }
}
