/*
 * Bundles four unrelated deferred jobs behind one RxJava Action; the constructor used sets the
 * selector and what owner and the three untyped args hold. Selector 0 sends an "unregister"
 * request for the current service with escaped authentication fields. Selector 1 refreshes an
 * article popup's save-to-collection menu item, and selector 2 saves the article to collections
 * through the popup. Selector 3 deletes a comment, either removing its stored offline action or
 * queuing a delete for a posted comment. run casts the fields back according to the selector, so
 * their types must match the constructor that set them.
 */
package app.auth3;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.AddToLibraryListener;
import app.article2.Article;
import app.offline.db.OfflineActionDbAdapter;
import app.social.Category;
import app.social.Comment;
import app.social.Issue;
import app.util.Values;
import io.reactivex.functions.Action;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuNavItem;
import offline.action.DeleteCommentAction;
import offlinequeue.OfflineActionQueue;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class DeferredActionTask implements Action {
    /**
     * Set only by the constructors: 0 unregister, 1 refresh menu, 2 save to collections, 3 delete
     * comment.
     */
    public final int selector;

    public final Object owner;

    public final Object arg1;

    public final Object arg2;

    public final Object arg3;

    /**
     * Owner is the controller, arg1 the activation number, arg2 the client number and arg3 the
     * user name, which may be null.
     */
    public DeferredActionTask(DeviceAuthorizationController deviceAuthorizationController, String activationNumber, String clientNumber, String userName) {
        this.selector = 0;
        this.owner = deviceAuthorizationController;
        this.arg1 = activationNumber;
        this.arg2 = clientNumber;
        this.arg3 = userName;
    }

    @Override
    public final void run() throws Exception {
        switch (this.selector) {
            case 0:
                DeviceAuthorizationController deviceAuthorizationController = (DeviceAuthorizationController) this.owner;
                String activationNumber = (String) this.arg1;
                String clientNumber = (String) this.arg2;
                String userName = (String) this.arg3;
                DeviceAuthorizationManager manager = deviceAuthorizationController.authorizer;
                Service currentService = deviceAuthorizationController.serviceRepository.getCurrentService();
                Objects.requireNonNull(manager);
                HttpRequestHelper request = new HttpRequestHelper("unregister", false, false);
                // The authentication block is supplied explicitly in extraXml below, not added by
                // the helper.
                request.includeAuth = false;
                // A null user name falls back to the service title, or to the account name when
                // the title is null or empty.
                if (userName == null) {
                    String serviceUserName = currentService.title;
                    if (serviceUserName != null && !serviceUserName.isEmpty()) {
                        userName = currentService.title;
                    } else {
                        userName = currentService.getAccountName();
                    }
                }
                // Each value is HTML-encoded so characters such as & or < cannot break the XML. A
                // null value would be formatted as the text "null".
                request.extraXml = String.format("<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%s</client-number></authentication>",
                        escapeXml(currentService.name), escapeXml(userName), escapeXml(activationNumber), escapeXml(clientNumber));
                request.sendRequest(currentService, null, 30000, 30000);
                return;
            case 1:
                ArticleContextPopup articleContextPopup = (ArticleContextPopup) this.owner;
                Article article = (Article) this.arg1;
                List list = (List) this.arg2;
                Resources resources = (Resources) this.arg3;
                // Read ids are taken from the popup's current collections before the hasReadIds
                // checks below.
                article.setReadIdsFrom(articleContextPopup.collections);
                BookmarkMenuItem saveItem = articleContextPopup.saveToCollectionItem;
                if (saveItem != null) {
                    saveItem.setChecked(article.hasReadIds());
                    if (article.hasReadIds()) {
                        String joinNames = Category.joinNames(articleContextPopup.collections);
                        MenuNavItem menuItem = articleContextPopup.saveToCollectionItem;
                        ContextWrapper contextWrapper = articleContextPopup.themedContext;
                        Object[] formatArgs = new Object[1];
                        SimpleDateFormat dateFormat = articleContextPopup.dateFormat;
                        Collection collections = articleContextPopup.collections;
                        // earliest checked date of all collections
                        Date date = new Date();
                        // The date starts at now and each earlier checked date replaces it. With
                        // no collections, the title shows the current time.
                        for (Category category : (Collection<Category>) collections) {
                            if (category.getCheckedDate().before(date)) {
                                date = category.getCheckedDate();
                            }
                        }
                        formatArgs[0] = dateFormat.format(date);
                        menuItem.title = contextWrapper.getString(R.string.page_set_saved, formatArgs);
                        if (articleContextPopup.appConfig.features.collectionsEnabled) {
                            // The subtitle is only set when the collections feature is on. An
                            // empty join gives an empty subtitle instead of a label with nothing
                            // after it.
                            articleContextPopup.saveToCollectionItem.subtitle = TextUtils.isEmpty(joinNames) ? "" : articleContextPopup.themedContext.getString(R.string.collections) + ": " + joinNames;
                        }
                        if (articleContextPopup.callbacks == ArticleHtmlController.ViewMode.Bookmarks) {
                            // In bookmark view a delete entry is inserted just before the last
                            // item. The list must already hold at least one item, or add at index
                            // -1 throws IndexOutOfBoundsException.
                            list.add(list.size() - 1, new MenuNavItem(0, R.drawable.ic_bookmark_delete, resources.getString(R.string.btn_delete), null, new AddToLibraryListener(articleContextPopup, article)));
                        }
                    }
                    ((BaseAdapter) ((ListView) articleContextPopup.getContentView()).getAdapter()).notifyDataSetChanged();
                    return;
                }
                return;
            case 2:
                ArticleContextPopup popup = (ArticleContextPopup) this.owner;
                Article articleToSave = (Article) this.arg1;
                Set set = (Set) this.arg2;
                Issue issue = (Issue) this.arg3;
                articleToSave.setReadIdsFrom(popup.collections);
                popup.saveToCollection(articleToSave, set, issue);
                return;
            default:
                Comment comment = (Comment) this.owner;
                Service service = (Service) this.arg3;
                String issueId = (String) this.arg1;
                String articleId = (String) this.arg2;
                Long threadId = comment.threadId;
                // A nonzero threadId is used as an offline action id, and that stored action is
                // removed; no delete is queued in that case.
                if (threadId != null && threadId.longValue() != 0L) {
                    OfflineActionDbAdapter.deleteActionById(service, threadId);
                    return;
                }
                String postId = comment.postId;
                SimpleDateFormat simpleDateFormat = Values.DATE_FORMAT;
                // Otherwise a delete is queued only for a comment with a post id; a comment with
                // neither id causes nothing.
                if (!TextUtils.isEmpty(postId)) {
                    OfflineActionQueue.enqueue(service, new DeleteCommentAction(issueId, articleId, comment.postId));
                    return;
                }
                return;
        }
    }

    /**
     * Owner is the popup, and arg2 is the menu item list that may receive a delete entry.
     */
    public DeferredActionTask(ArticleContextPopup articleContextPopup, Article article, List list, Resources resources) {
        this.selector = 0x1;
        this.owner = articleContextPopup;
        this.arg1 = article;
        this.arg2 = list;
        this.arg3 = resources;
    }

    /**
     * Owner is the popup, arg2 the set and arg3 the issue passed to saveToCollection.
     */
    public DeferredActionTask(ArticleContextPopup articleContextPopup, Article article, Set set, Issue issue) {
        this.selector = 0x2;
        this.owner = articleContextPopup;
        this.arg1 = article;
        this.arg2 = set;
        this.arg3 = issue;
    }

    /**
     * Null stays null; any other value has its markup characters escaped by htmlEncode.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Owner is the comment, arg1 the issue id, arg2 the article id and arg3 the service.
     */
    public DeferredActionTask(Comment comment, Service service, String issueId, String articleId) {
        this.selector = 0x3;
        this.owner = comment;
        this.arg3 = service;
        this.arg1 = issueId;
        this.arg2 = articleId;
    }
}
