package api;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

import app.di.AppComponent4;
import app.article2.Article;
import app.cache.RequestCache;
import app.content.CollectionsCache;
import app.events2.CatalogRef;
import bus.EventBus;
import app.util.Values;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import dqapi.DqError;
import dqapi.DqRequest;
import dqapi.DqResponse;
import dqapi.DqResult;
import dqapi.DqSuccess;
import app.storage.ServiceStore;
import http.HttpRequest;
import issue.ArticleInfo;
import issue.IssueReader;
import issue.PagePosition;
import issue.IssueSection;
import mappers.ResponseMapper;
import radio.NewspaperRadioRepository;
import app.issues2.UserInfoModel;
import app.config.ConfigHolder;
import xml.Config;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * One class stands in for four callbacks; kind picks the branch, and each constructor fixes kind
 * and decides which of first, second and owner hold which object.
 */
public final class ResponseHandler implements io.reactivex.functions.Function {
    public final int kind;
    public final Service service;
    public final Object first;
    public final Object second;
    public final Object owner;

    @Override
    public final Object apply(Object obj) throws Exception {
        // Each branch casts the fields back to the types its constructor stored, so a mismatched
        // kind and constructor fails with ClassCastException.
        switch (this.kind) {
            case 0:
                Service service = this.service;
                // Kind 0 wraps an ImageUploadTask built from the stored upload arguments, with obj
                // cast to String as its fourth argument.
                return new io.reactivex.internal.operators.single.SingleFromCallable<>(new ImageUploadTask(service, (String) this.first, (InputStream) this.second, (String) obj, (HttpRequest.Listener) this.owner)).subscribeOn(io.reactivex.schedulers.Schedulers.io());

            case 1:
                UserInfoModel userInfoModel = (UserInfoModel) this.first;
                DqRequest request = (DqRequest) this.second;
                Service service22 = this.service;
                ResponseMapper mapper = (ResponseMapper) this.owner;
                DqResponse dqResponse = (DqResponse) obj;
                Intrinsics.checkNotNullParameter(userInfoModel, "this$0");
                Intrinsics.checkNotNullParameter(request, "$request");
                Intrinsics.checkNotNullParameter(service22, "$service");
                Intrinsics.checkNotNullParameter(mapper, "$mapper");
                Intrinsics.checkNotNullParameter(dqResponse, "dqResponse");
                DqResult dqResult = dqResponse.result;
                // Only a DqSuccess result is cached and mapped; any other result is cast to
                // DqError and its exception rethrown.
                if (dqResult instanceof DqSuccess) {
                    RequestCache requestCache = userInfoModel.requestCache;
                    // cached responses expire after one hour
                    long expiresAt = new Date().getTime() + 3600000;
                    requestCache.cache.put(requestCache.computeKey(request), new RequestCache.CacheEntry(dqResponse, expiresAt));
                    Config xml = ((DqSuccess) dqResponse.result).xml;
                    Config subscriber = xml.getChild("account-status");
                    // The flag is true only when the attribute equals "1"; a missing attribute
                    // reads as false.
                    boolean showPrintSubscriberPhoneNumber = Intrinsics.areEqual(subscriber.attributes.get("show-print-subscriber-phone"), "1");
                    String printSubscriberPhoneName = subscriber.attributes.get("print-subscriber-phone-name");
                    String timestamp = xml.getChild("account-number").text;
                    long ts = 0L;
                    SimpleDateFormat simpleDateFormat = Values.DATE_FORMAT;
                    try {
                        // A non-numeric account-number text leaves ts at 0, so the stored
                        // timestamp is reset to 0.
                        ts = Long.parseLong(timestamp);
                    } catch (NumberFormatException unused) {
                    }
                    // Saving only on change avoids writing the service store on every response.
                    if (service22.timestamp != ts) {
                        service22.timestamp = ts;
                        ServiceStore.save(service22);
                    }
                    return mapper.map(xml);
                }
                throw ((DqError) dqResult).exception;

            case 2:
                String catId = (String) this.first;
                Date publicationDate = (Date) this.second;
                NewspaperRadioRepository repository = (NewspaperRadioRepository) this.owner;
                Service service2 = this.service;
                DqResponse dqResponse2 = (DqResponse) obj;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(dqResponse2, "dqResponse");
                DqResult dqResult3 = dqResponse2.result;
                // Both catId and publicationDate must be non-null, otherwise even a successful
                // response reaches the DqError cast below.
                if (dqResult3 instanceof DqSuccess && catId != null && publicationDate != null) {
                    ConfigHolder store = repository.store;
                    Config item = ((DqSuccess) dqResult3).xml;
                    CatalogItem catalogItem = store.catalog.findItem(null, catId);
                    IssueReader issueReader = new IssueReader();
                    Config issueXml = item.getChild("issue");
                    issueReader.service = service2;
                    // The radio's saved position (newspaper_radio) is kept under the issue's cid and date.
                    issueReader.jumpArticleKey = catId + new SimpleDateFormat("yyyyMMdd", Locale.US).format(publicationDate);
                    // Integer.parseInt throws NumberFormatException when either attribute is
                    // missing or not numeric, failing the whole issue load.
                    int freePlayDuration = Integer.parseInt(issueXml.attributes.get("free-play-duration"));
                    int freeArticles = Integer.parseInt(issueXml.attributes.get("free-articles"));
                    boolean voteDisabled = Intrinsics.areEqual(issueXml.attributes.get("vote-disabled"), "1");
                    issueReader.issueString = Intrinsics.stringPlus(item.getChild("page-image-url").text, "&height=%s&page=%s");
                    // Pages are keyed by their numeric page-number, so a repeated number keeps
                    // only the last page.
                    for (Config page : (Iterable<Config>) item.getChild("pages").children) {
                        SparseArray<PagePosition> pages = issueReader.pages;
                        int pageNumber = Integer.parseInt(page.attributes.get("page-number"));
                        pages.put(pageNumber, new PagePosition(page.attributes.get("page-number"), page.attributes.get("page-name"),
                                Integer.parseInt(page.attributes.get("page-width")), Integer.parseInt(page.attributes.get("page-height"))));
                    }
                    for (Config sectionXml : (Iterable<Config>) item.getChild("sections").children) {
                        Iterable articlesXml = sectionXml.getChild("articles").children;
                        // The initial capacity comes from CollectionsKt.collectionSizeOrDefault with 10 as its second argument.
                        ArrayList<ArticleInfo> articles = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(articlesXml, 10));
                        for (Config articleXml : (Iterable<Config>) articlesXml) {
                            articles.add(new ArticleInfo(articleXml, catalogItem, publicationDate));
                        }
                        IssueSection section = new IssueSection(sectionXml.attributes.get("name"), articles);
                        // Sections without articles are dropped; empty articles lists never reach
                        // the reader.
                        if (!articles.isEmpty()) {
                            issueReader.sections.add(section);
                        }
                    }
                    return issueReader;
                }
                throw ((DqError) dqResult3).exception;

            default:
                Article article = (Article) this.first;
                Collection readLaterCollection = (Collection) this.second;
                CollectionsCache collectionsCache = (CollectionsCache) this.owner;
                Service service3 = this.service;
                Intrinsics.checkNotNullParameter(article, "$article");
                Intrinsics.checkNotNullParameter(service3, "$service");
                Intrinsics.checkNotNullParameter((JsonElement) obj, "it");
                Set<Collection> linkedHashSet = new LinkedHashSet<>();
                // The article's read ids are replaced from the "collections" array before deciding
                // which collections to load.
                article.setReadIdsFromJson(((JsonElement) obj).getAsJsonObject().getAsJsonArray("collections"));
                // An article already in some collection starts with an empty set; otherwise the
                // read-later collection is added.
                if (article.hasReadIds()) {
                    linkedHashSet.clear();
                } else {
                    Intrinsics.checkNotNullExpressionValue(readLaterCollection, "readLaterCollection");
                    linkedHashSet.add(readLaterCollection);
                }
                // blockingAwait waits right away, so the set is examined below only after
                // loadCollectionIds returns.
                collectionsCache.loadCollectionIds(service3, article, linkedHashSet).blockingAwait();
                // An empty set after loading clears the read ids and legacy title; otherwise the
                // read-later key is recorded.
                if (linkedHashSet.isEmpty()) {
                    article.readIds.clear();
                    article.legacyTitle = null;
                } else {
                    article.readIds.add(readLaterCollection.key);
                }
                AppComponent4.getInstance().networkMonitor.logArticleAction(article, "added");
                EventBus eventBus = EventBus.instance;
                eventBus.relay.post(new CatalogRef(article));
                // Kind 3 returns this unit value rather than a mapped result.
                return kotlin.Unit.INSTANCE;
        }
    }

    public ResponseHandler(Service service, String str, InputStream inputStream, HttpRequest.Listener listener) {
        this.kind = 0;
        this.service = service;
        this.first = str;
        this.second = inputStream;
        this.owner = listener;
    }

    public ResponseHandler(String str, Date date, NewspaperRadioRepository newspaperRadioRepository, Service service) {
        this.kind = 2;
        this.first = str;
        this.second = date;
        this.owner = newspaperRadioRepository;
        this.service = service;
    }

    public ResponseHandler(UserInfoModel dqRepository, DqRequest dqRequest, Service service, ResponseMapper responseMapper) {
        this.kind = 1;
        this.first = dqRepository;
        this.second = dqRequest;
        this.service = service;
        this.owner = responseMapper;
    }

    public ResponseHandler(Article article, Collection collection, CollectionsCache collectionsCache, Service service) {
        this.kind = 3;
        this.first = article;
        this.second = collection;
        this.owner = collectionsCache;
        this.service = service;
    }
}
