/*
 * Packs four unrelated follow-up actions into one RxJava Action. Each constructor stores an owner,
 * a subject, a boolean and a classId, and run casts owner and subject back to the types that
 * constructor took. ClassId 0 reports an email consent change, 1 refreshes a library catalog, and
 * 2 updates a library item's article data. ClassId 3, which reaches the default branch, forwards a
 * purchase to the billing listener. The fields are final, so each call to run repeats the same
 * branch with the same arguments.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.article2.Article;
import app.article2.Page;
import app.billing.BillingManager;
import app.di.AppComponent4;
import app.events2.AccountSettingChanged;
import offline.action.OfflineAction;
import offline.action.PostCommentAction;
import seldefen.OfflineActionDbAdapter;
import bus.EventBus;

// The constructor used decides which branch of run executes
public final class DeferredTask implements io.reactivex.functions.Action {
    /**
     * Selects the branch in run. It must match the constructor that set owner and subject, or the
     * casts in run throw ClassCastException.
     */
    public final int classId;
    public final Object owner;
    public final Object subject;
    public final boolean flag;

    @Override
    public final void run() {
        switch (classId) {
            // EmailConsentController uses this as the success callback of its settings update. It
            // posts AccountSettingChanged on the event bus and logs the change under the analytics
            // name with the new switch state. checkNotNull throws if the controller's service is
            // null, before anything is posted or logged.
            case 0:
                EmailConsentController controller = (EmailConsentController) this.owner;
                String analyticsName = (String) this.subject;
                boolean checked = this.flag;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(analyticsName, "$analyticsName");
                EventBus eventBusInstance = EventBus.instance;
                Service service = controller.service;
                Intrinsics.checkNotNull(service);
                eventBusInstance.events.post(new AccountSettingChanged(service));
                AppComponent4.getInstance().networkMonitor.logConsentChange(analyticsName, checked);
                return;
            // Delegates straight to catalog.refresh with the stored service and flag.
            case 1:
                MyLibraryCatalog catalog = (MyLibraryCatalog) this.owner;
                Service service2 = (Service) this.subject;
                boolean refreshFlag = this.flag;
                ReentrantReadWriteLock reentrantReadWriteLock = MyLibraryCatalog.lock;
                catalog.refresh(service2, refreshFlag);
                return;
            case 2:
                MyLibraryItem item = (MyLibraryItem) this.owner;
                boolean countComments = this.flag;
                List list = (List) this.subject;
                Objects.requireNonNull(item);
                // With the flag set, per-article counts come from queued offline actions.
                // Otherwise the page list supplies page numbers. In both cases item is first
                // required to be non-null.
                if (countComments) {
                    Service service3 = AppComponent4.getInstance().getHistoryManager().findService(item.serviceName);
                    // Nothing happens when the item's service is not found or is offline.
                    if (service3 != null && !service3.getOffline()) {
                        // Actions of type 4 are read from the offline queue, and each one is cast
                        // to PostCommentAction.
                        List<OfflineAction> comments = OfflineActionDbAdapter.getActions(service3, 4);
                        HashMap<String, Integer> commentCount = new HashMap<>();
                        ArrayList arrayList = (ArrayList) comments;
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            PostCommentAction postCommentAction = (PostCommentAction) ((OfflineAction) it.next());
                            // Tallies actions per article id. For example, ids a, b, a give a→2
                            // and b→1.
                            if (commentCount.containsKey(postCommentAction.getArticleId())) {
                                commentCount.put(postCommentAction.getArticleId(), Integer.valueOf(commentCount.get(postCommentAction.getArticleId()).intValue() + 1));
                            } else {
                                commentCount.put(postCommentAction.getArticleId(), 1);
                            }
                        }
                        // Each tallied count is written to the pageNumber of the matching article.
                        // Ids that item.articles cannot find are skipped.
                        for (Map.Entry<String, Integer> entry : commentCount.entrySet()) {
                            Article article = item.articles.find(entry.getKey());
                            if (article != null) {
                                article.pageNumber = entry.getValue();
                            }
                        }
                        return;
                    }
                    return;
                }
                // Copies each Page's pageNumber, in list order, into an int array for
                // updateArticleStats. For example, pages 3 and 7 give [3, 7], and an empty list
                // passes an empty array.
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(Integer.valueOf(((Page) it2.next()).pageNumber));
                }
                int[] array = new int[arrayList2.size()];
                for (int index = 0; index < arrayList2.size(); index++) {
                    array[index] = ((Integer) arrayList2.get(index)).intValue();
                }
                item.updateArticleStats(array);
                return;
            // Reached for classId 3. If purchaseListener is null the purchase is dropped;
            // otherwise the listener is called with the purchase and the boxed boolean.
            default:
                BillingManager this$04 = (BillingManager) this.owner;
                Purchase $purchase = (Purchase) this.subject;
                boolean purchaseFlag = this.flag;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter($purchase, "$purchase");
                kotlin.jvm.functions.Function2 purchaseListener = this$04.purchaseListener;
                if (purchaseListener != null) {
                    purchaseListener.invoke($purchase, Boolean.valueOf(purchaseFlag));
                    return;
                }
                return;
        }
    }

    /**
     * Each constructor fixes classId. Parameter order differs per constructor, so the overload
     * chosen decides the branch.
     */
    public DeferredTask(MyLibraryCatalog owner, Service service, boolean flag) {
        this.classId = 1;
        this.owner = owner;
        this.subject = service;
        this.flag = flag;
    }

    public DeferredTask(MyLibraryItem owner, boolean flag, List pages) {
        this.classId = 2;
        this.owner = owner;
        this.flag = flag;
        this.subject = pages;
    }

    public DeferredTask(BillingManager owner, Purchase purchase, boolean flag) {
        this.classId = 3;
        this.owner = owner;
        this.subject = purchase;
        this.flag = flag;
    }

    public DeferredTask(EmailConsentController owner, String analyticsName, boolean flag) {
        this.classId = 0;
        this.owner = owner;
        this.subject = analyticsName;
        this.flag = flag;
    }
}
