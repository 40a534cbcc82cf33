/*
 * A Callable that carries one of four background jobs, chosen by kind. Each constructor fixes the
 * kind and what the shared receiver, number, text and argument fields mean. Kind 0 sends a bundle
 * purchase request and returns the parsed status. Kind 1 clears the cached book tables once their
 * lifetime has passed. Kind 2 stores a report-comment offline action, and kind 3 sends an issue
 * order. call() casts the fields back according to kind, so each field must only be read as the
 * type its constructor stored.
 */
package app.common;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import app.bookcatalog.DefaultBooksRepository;
import app.bundles.ArticleKey;
import app.bundles.PageKey;
import app.bundles.StatusMessage;
import kotlin.collections.CollectionsKt;
import app.events2.BundlePurchased;
import app.settings2.AppSettings;
import app.catalog.db.PagedMetadataTable;
import app.books.ConfigHolder;
import bus.EventBus;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import dateutil.DateFormats;
import kotlin.jvm.internal.Intrinsics;
import offline.action.OfflineAction;
import offline.action.ReportCommentAction;
import seldefen.OfflineActionDbAdapter;
import parsers.PurchaseFieldListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class BackgroundTask implements Callable {
    /**
     * Selects the branch in call(): 0 is purchase, 1 is book cache, 2 is report comment and 3 is
     * issue order. Only the constructors set it.
     */
    public final int kind;
    /**
     * receiver, number, text and argument are untyped holders whose meaning depends on kind; see
     * each constructor.
     */
    public final Object receiver;
    public final int number;
    public final String text;
    public final Object argument;

    /**
     * Kind 0: receiver is the purchaser and number is the product id. text is the cid of the issue
     * to include and may be null; argument is that issue's date and may also be null.
     */
    public BackgroundTask(app.controller.PurchaseInteractor purchaser, int productId, String cid, Date issueDate) {
        this.kind = 0;
        this.receiver = purchaser;
        this.number = productId;
        this.text = cid;
        this.argument = issueDate;
    }

    /**
     * Kind 2: text, receiver (a String here) and number become the ReportCommentAction's arguments
     * in that order. argument is the Service the action is stored for.
     */
    public BackgroundTask(String text, String receiver, int number, Service service) {
        this.kind = 2;
        this.text = text;
        this.receiver = receiver;
        this.number = number;
        this.argument = service;
    }

    /**
     * Kind 1: receiver is the repository and argument is the newspaper filter, and call() requires
     * both to be non-null.
     */
    public BackgroundTask(DefaultBooksRepository repository, int number, String text, NewspaperFilter newspaperFilter) {
        this.kind = 1;
        this.receiver = repository;
        this.number = number;
        this.text = text;
        this.argument = newspaperFilter;
    }

    /**
     * Kind 3: send the issue order of the helper; a failure message goes into errorMessage.
     */
    public BackgroundTask(IssueOrderHelper helper, Holder<String> errorMessage) {
        this.kind = 3;
        this.receiver = helper;
        this.number = 0;
        this.text = null;
        this.argument = errorMessage;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 3:
                return ((IssueOrderHelper) this.receiver).sendIssueRequest((Holder<String>) this.argument);
            case 0:
                app.controller.PurchaseInteractor purchaser = (app.controller.PurchaseInteractor) this.receiver;
                int productId = this.number;
                String cid = this.text;
                Date date = (Date) this.argument;
                Intrinsics.checkNotNullParameter(purchaser, "this$0");
                Service service = (Service) purchaser.a;
                Intrinsics.checkNotNullParameter(service, "service");
                // A cid gives a one-element list of (cid, date). With a null cid no issue list is
                // built, so hasIssues below is false and no cid element is written.
                Pair pair = null;
                if (cid != null) {
                    pair = new Pair(cid, date);
                }
                List issues = pair == null ? null : CollectionsKt.listOf(pair);
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("purchase-bundle", false, false);
                // The request body holds the product id and confirmed=1, then one cid element per
                // issue. Before sending, the body is wrapped with the auth XML.
                StringBuilder sb = new StringBuilder();
                sb.append("<product-id>");
                sb.append(productId);
                sb.append("</product-id>");
                sb.append("<confirmed>");
                sb.append(1);
                sb.append("</confirmed>");
                SimpleDateFormat apiFormat = DateFormats.apiDateFormat;
                if (!TextUtils.isEmpty(null)) {
                    sb.append("<promocode>");
                    sb.append((String) null);
                    sb.append("</promocode>");
                }
                boolean hasIssues = issues != null;
                if (hasIssues) {
                    // Issue dates are written in yyyy-MM-dd form with the US locale, so the output
                    // does not depend on the device locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Intrinsics.checkNotNull(issues);
                    for (Pair issue : (List<Pair>) issues) {
                        String issueCid = (String) issue.first;
                        Date issueDate = (Date) issue.second;
                        // The issue whose cid equals the requested cid gets main-title='1'. The
                        // list only ever holds that cid, so the mark is always present. For
                        // example, cid abc with no date gives <cid main-title='1'>abc</cid>; the
                        // cid is HTML-encoded.
                        String cidOpen = Intrinsics.stringPlus("<cid ", (cid != null && Intrinsics.areEqual(cid, issueCid)) ? "main-title='1'" : "");
                        if (issueDate != null) {
                            sb.append(cidOpen);
                            sb.append(" issue-date=\"");
                            sb.append(simpleDateFormat.format(issueDate));
                            sb.append("\">");
                            sb.append(TextUtils.htmlEncode(issueCid));
                            sb.append("</cid>");
                        } else {
                            sb.append(cidOpen);
                            sb.append(">");
                            sb.append(TextUtils.htmlEncode(issueCid));
                            sb.append("</cid>");
                        }
                    }
                }
                // With issues, the answer is parsed into an ArticleKey; otherwise it is parsed
                // into a PageKey. Both are StatusMessage.
                StatusMessage result = hasIssues ? new ArticleKey() : new PageKey();
                Element element = httpRequestHelper.responseElement;
                // Each listener, tagged 0 to 6, writes one response child into result: status,
                // full-price, discount, adjusted-price, price, challengeUrl and orderId, in that
                // order. The listeners must be registered before sendRequest parses the response.
                element.getChild("status").setEndTextElementListener(new PurchaseFieldListener(result, 0));
                element.getChild("full-price").setEndTextElementListener(new PurchaseFieldListener(result, 1));
                element.getChild("discount").setEndTextElementListener(new PurchaseFieldListener(result, 2));
                element.getChild("adjusted-price").setEndTextElementListener(new PurchaseFieldListener(result, 3));
                element.getChild("price").setEndTextElementListener(new PurchaseFieldListener(result, 4));
                element.getChild("challengeUrl").setEndTextElementListener(new PurchaseFieldListener(result, 5));
                element.getChild("orderId").setEndTextElementListener(new PurchaseFieldListener(result, 6));
                String body = sb.toString();
                // Auth goes into extraXml together with the body and the checkout-challenge flag,
                // so the helper's own auth inclusion is turned off.
                httpRequestHelper.includeAuth = false;
                httpRequestHelper.extraXml = httpRequestHelper.buildAuthXml(service, body) + "<checkout-challenge-support>1</checkout-challenge-support>";
                // A blocking call with 30000 passed for both timeout arguments. result is filled
                // in while the response is parsed.
                httpRequestHelper.sendRequest(service, null, 30000, 30000);
                // Only a successful result is published as BundlePurchased; the result is returned
                // in either case.
                if (result.isOk()) {
                    EventBus eventBus = EventBus.instance;
                    BundlePurchased bundlePurchased = new BundlePurchased(result);
                    eventBus.events.publish(bundlePurchased);
                }
                return result;
            case 1:
                DefaultBooksRepository repository = (DefaultBooksRepository) this.receiver;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.argument;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                // The last reset time defaults to 0 when it was never stored. The elapsed time is
                // then the whole current epoch time, so a first run clears the tables unless
                // cacheLifetime is larger.
                ConfigHolder localDataSource = repository.bookDetailsApi;
                Objects.requireNonNull(localDataSource);
                // Clears the cached book tables once the configured cache lifetime has passed
                if (System.currentTimeMillis() - localDataSource.settings.preferences.getLong("books_reset_cache_time", 0L) >= localDataSource.config.books.cacheLifetime) {
                    // All seven book tables are emptied in full. The reset time is stored
                    // afterwards, so the next clear waits a whole cacheLifetime.
                    PagedMetadataTable cache = localDataSource.cache;
                    cache.database.getOpenDatabase().delete("books_catalog", null, null);
                    cache.database.getOpenDatabase().delete("book_entity", null, null);
                    cache.database.getOpenDatabase().delete("book_series", null, null);
                    cache.database.getOpenDatabase().delete("book_entity_category", null, null);
                    cache.database.getOpenDatabase().delete("book_entity_contributor", null, null);
                    cache.database.getOpenDatabase().delete("book_entity_content", null, null);
                    cache.database.getOpenDatabase().delete("book_entity_reference", null, null);
                    AppSettings settings = localDataSource.settings;
                    long currentTimeMillis = System.currentTimeMillis();
                    settings.preferences.edit().putLong("books_reset_cache_time", currentTimeMillis).apply();
                }
                Objects.requireNonNull(repository.bookDetailsApi);
                // Returns a new BookPagedResult whether or not the tables were cleared.
                return new BookPagedResult();
            default:
                Service targetService = (Service) this.argument;
                // Looks up a stored action for this action and service. If there is none, the new
                // action is inserted; otherwise the stored one is updated, by its actionId, with
                // the new action.
                ReportCommentAction action = new ReportCommentAction(this.text, (String) this.receiver, this.number);
                OfflineAction existing = (ReportCommentAction) OfflineActionDbAdapter.getAction(action, targetService);
                return existing == null ? OfflineActionDbAdapter.insertAction(targetService, action) : OfflineActionDbAdapter.updateAction(targetService, action, existing.actionId);
        }
    }
}
