/*
 * Bundles many unrelated background jobs into one Callable. Each constructor stores two operands
 * in the untyped first and second fields and fixes a kind code. call switches on that code, casts
 * the operands back to the types that constructor took, and performs the matching job. The jobs
 * include XML requests sent through HttpRequestHelper with response listeners, a REST fetch cached
 * in SharedPreferences, file and SQLite writes, assembly of issue sections from a page layout, and
 * a multipart image upload. Results come back as plain Objects, so each caller must cast to the
 * type its kind returns; the default branch serves the collection constructor, kind 18.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import app.catalog.db.FavoriteToggleTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.AdPlasticBagService;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.registration.NotValidCCException;

import offline.action.DeleteCollectionAction;
import app.ads.AdCache;
import app.ads.AdConfig;
import app.ads.Placement;
import api.ElementTextListener;
import api.ElementValue;
import app.article2.Article;
import app.article2.IssueLayout;
import app.article2.Page;
import app.article2.PageRect;
import app.auth3.ConfigStartListener;
import app.auth3.DeviceAuthorizationController;
import app.dispatch.ActionDispatcher;
import app.bookcatalog.BookCatalogController;
import app.issue.OpenBookHelper;
import app.callback.ProgressListener;
import app.content.CollectionsCache;
import app.common.Holder;
import app.common.IssueOrderHelper;
import app.catalog.db.NewspaperDao;
import app.catalog.db.BookCatalogTable;
import app.di.AppComponent4;
import dqapi.DqResponse;
import dqapi.DqSuccess;
import app.publications3.FeaturedRepository;
import app.feed2.BaseFeed;
import app.feed2.CachedFeedProvider;
import app.feed2.HomeFeedSource;
import app.files.FileUtils;
import dralalia.MirovikInfo;
import dralalia.TextHolder;
import garsanor.AppSettings;
import mirovik.BroughtToYouListener;
import mirovik.MirovikNameListener;
import mirovik.SponsoredByListener;
import issue.ArticleInfo;
import issue.IssueReader;
import issue.PagePosition;
import issue.IssueSection;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import mappers.ResponseMapper;
import app.offline.db.OfflineActionDbAdapter;
import resources.OnlineResource;
import app.payment.DqResponseWithOptional3ds;
import io.reactivex.schedulers.Schedulers;
import app.social.ConfigHolder;
import io.reactivex.subjects.BehaviorSubject;
import http.HttpRequest;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import android.content.Context;

public final class BackgroundTask implements Callable {
    /**
     * Typed only as Object because every constructor shares it; call relies on kind alone to know
     * what to cast it to.
     */
    public final Object first;
    public final Object second;
    /**
     * Set once by a constructor, one code per constructor, and read by call to pick the branch.
     */
    public final int kind;

    public BackgroundTask(MyLibraryItem item, Service service){
        this.kind = 13;
        this.first = item;
        this.second = service;
    }

    public BackgroundTask(KyMWebViewerLayout layout, String url){
        this.kind = 11;
        this.first = layout;
        this.second = url;
    }

    public BackgroundTask(FavoriteToggleTask lookup, String cid){
        this.kind = 7;
        this.first = lookup;
        this.second = cid;
    }

    public BackgroundTask(AddCommentView view, Uri uri){
        this.kind = 17;
        this.first = view;
        this.second = uri;
    }

    public BackgroundTask(HomeFeedSource source, JsonElement element){
        this.kind = 16;
        this.first = source;
        this.second = element;
    }

    public BackgroundTask(DeviceAuthorizationController controller, ElementValue value){
        this.kind = 3;
        this.first = controller;
        this.second = value;
    }

    public BackgroundTask(FeaturedRepository repository, Service service){
        this.kind = 12;
        this.first = repository;
        this.second = service;
    }

    public BackgroundTask(CollectionsCache cache, com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection){
        this.kind = 18;
        this.first = cache;
        this.second = collection;
    }

    public BackgroundTask(BaseFeed feed, JsonArray array){
        this.kind = 15;
        this.first = feed;
        this.second = array;
    }

    /**
     * Kind 6 later iterates this list as CatalogItem elements, so it must hold only CatalogItem
     * objects.
     */
    public BackgroundTask(List items, Service service){
        this.kind = 6;
        this.first = items;
        this.second = service;
    }

    public BackgroundTask(CachedFeedProvider provider, Article article){
        this.kind = 14;
        this.first = provider;
        this.second = article;
    }

    public BackgroundTask(AppSettings settings, Service service){
        this.kind = 4;
        this.first = settings;
        this.second = service;
    }

    /**
     * The string is not part of the request name; kind 5 passes it as the second argument of
     * sendRequest.
     */
    public BackgroundTask(Service service, String value){
        this.kind = 5;
        this.first = service;
        this.second = value;
    }

    public BackgroundTask(ResponseMapper mapper, DqResponse response){
        this.kind = 8;
        this.first = mapper;
        this.second = response;
    }

    public BackgroundTask(BookCatalogController controller, JsonElement config){
        this.kind = 9;
        this.first = controller;
        this.second = config;
    }

    public BackgroundTask(OpenBookHelper helper, Book book){
        this.kind = 10;
        this.first = helper;
        this.second = book;
    }

    public BackgroundTask(IssueOrderHelper helper, Holder holder){
        this.kind = 1;
        this.first = helper;
        this.second = holder;
    }

    public BackgroundTask(Service service, AdCache cache){
        this.kind = 2;
        this.first = service;
        this.second = cache;
    }

    @Override
    public final Object call() throws Exception {
        switch(this.kind) {
            case 1: {
                IssueOrderHelper helper = (IssueOrderHelper)this.first;
                Holder holder = (Holder)this.second;
                // Fallback returned when sendIssueRequest throws, built with Boolean.FALSE as its
                // first argument; the error is kept on the helper instead of being rethrown.
                DqResponseWithOptional3ds result = new DqResponseWithOptional3ds<>(Boolean.FALSE, false, null, null, null, true);

                try {
                    DqResponseWithOptional3ds response = helper.sendIssueRequest(holder);
                    // The order state is reset only when the response is true and no 3ds step is
                    // pending, so a pending response keeps the state. A null response value would
                    // fail on unboxing and be caught below as an error.
                    if ((Boolean) response.response && !response.isPending3ds) {
                        helper.resetOrderState();
                    }
                    result = response;
                } catch (NotValidCCException e) {
                    helper.error = e;
                } catch (Throwable e) {
                    e.printStackTrace();
                    helper.error = e;
                }

                return result;
            }
            case 2: {
                Service service = (Service)this.first;
                AdCache cache = (AdCache)this.second;
                HttpRequestHelper request = new HttpRequestHelper("get-google-ads-banners", false, false);
                // Screen size parameters are attached to the request as extra XML.
                request.extraXml = AdPlasticBagService.getScreenSizeParams();
                ArrayList<AdConfig> configs = new ArrayList<>();
                // The start listener on each banner element is given configs, which the code below
                // reads once sendRequest has returned.
                request.responseElement.getChild("googleAds").getChild("banner").setStartElementListener(new ConfigStartListener(configs, 1));

                try {
                    // A failed request is only printed, so the cache below is still updated with
                    // whatever configs were collected, possibly none.
                    request.sendRequest(service, null, 30000, 30000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BehaviorSubject adsByPlacement = cache.adsByPlacement;
                // The LinkedHashMap keeps placements in the order their first config appeared, and
                // each group keeps configs in list order. For example, configs A(top), B(bottom),
                // C(top) give {top:[A,C], bottom:[B]}.
                LinkedHashMap<Placement, List<AdConfig>> byPlacement = new LinkedHashMap<>();
                for (AdConfig config : configs) {
                    Placement placement = config.getPlacement();
                    List<AdConfig> group = byPlacement.get(placement);
                    if (group == null) {
                        group = new ArrayList<>();
                        byPlacement.put(placement, group);
                    }
                    group.add(config);
                }

                // Subscribers of the subject receive the grouped map, while call returns the
                // ungrouped list.
                adsByPlacement.onNext(byPlacement);
                return configs;
            }
            case 3: {
                DeviceAuthorizationController controller = (DeviceAuthorizationController)this.first;
                ElementValue value = (ElementValue)this.second;
                // The authorizer's result is returned directly, and any exception it throws leaves
                // call.
                return controller.authorizer.registerDevice(controller.url, value.text);
            }
            case 4: {
                AppSettings settings = (AppSettings)this.first;
                Service service = (Service)this.second;
                TextHolder holder = new TextHolder();
                HttpRequestHelper request = new HttpRequestHelper("get-mirovik-info", false, false);
                // All three text listeners share settings and holder, one per response element.
                // sendRequest is not wrapped in a try here, so a request failure propagates to the
                // caller instead of returning a partly filled holder.
                request.responseElement.getChild("brought-to-you-message")
                    .setEndTextElementListener(new BroughtToYouListener(settings, holder));
                request.responseElement.getChild("sponsored-by-message").setEndTextElementListener(new SponsoredByListener(settings, holder));
                request.responseElement.getChild("mirovik-name").setEndTextElementListener(new MirovikNameListener(settings, holder));
                request.sendRequest(service, null, 30000, 30000);
                return holder;
            }
            case 5: {
                Service service = (Service)this.first;
                String argument = (String)this.second;
                ElementValue value = new ElementValue();
                HttpRequestHelper request = new HttpRequestHelper("get-service-info", false, false);
                // Both listeners write into the same ElementValue and differ only in their second
                // argument, 0 or 1, so the returned value carries the text of both elements.
                request.responseElement.getChild("servicename")
                    .setEndTextElementListener(new ElementTextListener(value, 0));
                request.responseElement.getChild("authorizedRequire")
                    .setEndTextElementListener(new ElementTextListener(value, 1));
                request.sendRequest(service, argument, 30000, 30000);
                return value;
            }
            case 6: {
                List items = (List)this.first;
                Service service = (Service)this.second;
                HttpRequestHelper request = new HttpRequestHelper("get-latest-issue-info", false, true);
                StringBuilder builder = new StringBuilder();

                // Each cid becomes one element; for example, items with cids 12 and 40 give
                // <cid>12</cid><cid>40</cid>, and an empty list gives an empty string.
                for (CatalogItem item : (List<CatalogItem>) items) {
                    builder.append("<cid>").append(item.cid).append("</cid>");
                }

                request.extraXml = builder.toString();
                request.sendRequest(service, null, 30000, 30000);
                // Returns whatever the helper parsed from the response; a request failure
                // propagates out of call.
                return request.parsedResponse;
            }
            case 7: {
                FavoriteToggleTask lookup = (FavoriteToggleTask)this.first;
                String cid = (String)this.second;
                // When no newspaper is stored for the cid, a bare CatalogItem holding only that
                // cid is returned, so this kind never returns null.
                CatalogItem item = lookup.dao.findNewspaper(null, cid);
                if (item == null) {
                    item = new CatalogItem();
                    item.cid = cid;
                }
                return item;
            }
            case 8: {
                ResponseMapper mapper = (ResponseMapper)this.first;
                DqResponse response = (DqResponse)this.second;
                // Precondition: response.result must be a DqSuccess. Any other type fails the
                // cast, and the exception leaves call.
                return mapper.map(((DqSuccess) response.result).xml);
            }
            case 9: {
                BookCatalogController controller = (BookCatalogController)this.first;
                JsonElement config = (JsonElement)this.second;
                // Opens a private app file named by controller.tag; mode 0 is Context.MODE_PRIVATE
                // without append, so earlier contents are replaced.
                FileOutputStream stream = controller.context.openFileOutput(controller.tag, 0);
                Throwable failure = null;

                Unit result;
                // Follows Kotlin's use block: the failure is remembered so closeFinally can attach
                // a close error to it instead of hiding it, and the original error is rethrown.
                try {
                    // The JSON text is written as UTF-8 bytes; for example, {"a":1} becomes 7
                    // bytes.
                    byte[] bytes = config.toString().getBytes(Charsets.UTF_8);
                    stream.write(bytes);
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    failure = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(stream, failure);
                }

                return result;
            }
            case 10: {
                OpenBookHelper helper = (OpenBookHelper)this.first;
                Book book = (Book)this.second;
                helper.removeSample(book);
                // Unit is returned so the Callable still yields a value for callers written in
                // Kotlin.
                return Unit.INSTANCE;
            }
            case 11:
                // Delegates to the layout's static fetch with the stored url, and its result is
                // returned unchanged.
                return KyMWebViewerLayout.fetchPageData((KyMWebViewerLayout)this.first, (String)this.second);
            case 12: {
                FeaturedRepository repository = (FeaturedRepository)this.first;
                Service service = (Service)this.second;
                // The cache lives in the FeaturedBy preferences file under the keys hotspot_id,
                // featured_data and updatedAt.
                SharedPreferences sharedPreferences = AppComponent4.getInstance().appContext.getSharedPreferences("FeaturedBy", Context.MODE_PRIVATE);
                // Expired means more than 3600000 ms, one hour, since updatedAt. A missing
                // updatedAt reads as 0, so the first use always counts as expired.
                boolean expired = new Date().getTime() - sharedPreferences.getLong("updatedAt", 0L) > 3600000L;
                String storedHotspotId = sharedPreferences.getString("hotspot_id", "");
                MirovikInfo config = repository.config;
                String data = "";

                // Cached data is reused while the hotspot is unchanged and less than an hour old
                if (Objects.equals(storedHotspotId, config == null ? null : config.mirovikId) && !expired) {
                    String cached = sharedPreferences.getString("featured_data", "");
                    if (cached != null) {
                        data = cached;
                    }
                } else {
                    // Adds limit=100 to the query of the featured hotspot request.
                    Integer limit = 100;
                    RestRequest request = new RestRequest(service, "catalog/v1/featured/hotspot");
                    if (limit != null) {
                        request.uriBuilder.appendQueryParameter("limit", limit.toString());
                    }
                    // Blocks this background thread until the REST call completes on the io
                    // scheduler. blockingGet rethrows a failure, which leaves call before anything
                    // is cached.
                    data = request.execute().subscribeOn(Schedulers.io()).blockingGet().toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The config is read again so the stored id reflects the hotspot at save time,
                    // and updatedAt restarts the one-hour window; apply writes to disk
                    // asynchronously.
                    MirovikInfo currentConfig = repository.config;
                    editor.putString("hotspot_id", currentConfig == null ? null : currentConfig.mirovikId);
                    editor.putString("featured_data", data);
                    editor.putLong("updatedAt", new Date().getTime());
                    editor.apply();
                }

                return data;
            }
            case 13: {
                MyLibraryItem item = (MyLibraryItem)this.first;
                Service service = (Service)this.second;
                // The layout is loaded only when the item exists and has none yet, so a later call
                // reuses item.articles.
                if ((item == null ? null : item.articles) == null && item != null) {
                    item.articles = IssueLayout.load(item);
                }

                IssueReader reader = new IssueReader();
                // A null item leaves the sections empty, so this kind ends in the No data
                // exception.
                reader.jumpArticleKey = item == null ? null : item.getIssueCode();
                reader.service = service;
                reader.issueString = "";
                LinkedHashMap<String, IssueSection> sectionsByName = new LinkedHashMap<>();
                if (item != null) {
                    IssueLayout layout = item.articles;
                    if (layout != null) {
                        Iterable<Page> pages = layout.getPages();
                        if (pages != null) {
                            ArrayList<Page> pagesWithArticles = new ArrayList<>();
                            for (Page page : pages) {
                                SparseArray<PagePosition> positions = reader.sectionsById;
                                int pageNumber = page.pageNumber;
                                String pageName = page.label;
                                PageRect bounds = page.bounds;
                                // Every page gets a position keyed by its page number, whether or
                                // not it has articles. The position holds the number as text, the
                                // label, and the bounds size.
                                positions.put(pageNumber, new PagePosition(String.valueOf(pageNumber), pageName, bounds.width, bounds.height));

                                Collection<Article> articles = page.areas;
                                // Only pages that have articles are kept for grouping.
                                if (articles != null && !articles.isEmpty()) {
                                    pagesWithArticles.add(page);
                                }
                            }

                            // Articles of all pages are grouped by section name
                            for (Page page : pagesWithArticles) {
                                ArrayList<ArticleInfo> sectionArticles = new ArrayList<>();
                                IssueSection section = sectionsByName.get(page.section);
                                Collection<Article> pageArticles = page.areas;
                                ArrayList<ArticleInfo> infos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageArticles, 10));
                                for (Article article : pageArticles) {
                                    // The cached key is read from the current ConfigHolder for
                                    // each article, and it is null when no holder value is set.
                                    ConfigHolder holder = ConfigHolder.getHolder().getValue();
                                    String cachedKey = holder == null ? null : holder.cachedKey;
                                    ArticleInfo info = new ArticleInfo(cachedKey, article);
                                    info.caption = section == null ? null : section.name;
                                    infos.add(info);
                                }

                                sectionArticles.addAll(CollectionsKt.toList(infos));
                                // A new section name starts a section with this list, and a known
                                // name appends to it. For example, pages 1 and 3 both in News give
                                // one News section holding both pages' articles, in the order the
                                // pages were listed.
                                if (sectionArticles.size() > 0) {
                                    if (section == null) {
                                        sectionsByName.put(page.section, new IssueSection(page.section, sectionArticles));
                                    } else {
                                        section.articles.addAll(sectionArticles);
                                    }
                                }
                            }
                        }
                    }
                }

                List<IssueSection> sections = reader.sections;
                // Sections keep the order in which their names first appeared.
                sections.addAll(sectionsByName.values());
                // A null item, or one whose pages carry no articles, fails with No data instead of
                // returning an empty reader.
                if (reader.sections.isEmpty()) {
                    throw new RuntimeException("No data");
                }
                return reader;
            }
            case 14: {
                CachedFeedProvider provider = (CachedFeedProvider)this.first;
                Article article = (Article)this.second;
                BookCatalogTable dao = provider.databaseCache;
                String collectionId = provider.cacheFileName;
                String articleId = article == null ? null : article.getName();
                // A null article, or an article without a name, throws NullPointerException here,
                // before the database is touched.
                Objects.requireNonNull(articleId);
                SQLiteDatabase database = dao.databaseHelper.getOpenDatabase();
                // When no open database is available, nothing is deleted and Unit is still
                // returned.
                if (database != null) {
                    try {
                        // Only rows matching both the article id and this provider's cache file
                        // name, used as the collection id, are deleted; errors are printed and
                        // swallowed.
                        database.delete("articles", "article_id=? AND collection_id=?",
                                new String[]{articleId, collectionId});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
            }
            case 15: {
                BaseFeed feed = (BaseFeed)this.first;
                JsonArray array = (JsonArray)this.second;
                // The same array is returned after notifying, so this kind passes its input
                // through unchanged.
                feed.notifyProgress(array, 1, 0);
                return array;
            }
            case 16: {
                HomeFeedSource source = (HomeFeedSource)this.first;
                JsonElement element = (JsonElement)this.second;
                // The flag is set before parsing, so it stays true even if the element has no
                // items array and the next line throws.
                source.cacheAvailable = true;
                // Expects a JSON object holding an items array, for example {"items":[...]}; any
                // other shape makes Gson or the lookup throw.
                return element.getAsJsonObject().get("items").getAsJsonArray();
            }
            case 17: {
                AddCommentView view = (AddCommentView)this.first;
                Uri uri = (Uri)this.second;
                Service service = view.commentsThread.service;
                // The stream is opened before the try, so a failure to open the picked image
                // leaves call with that exception and no request is made.
                InputStream in = view.getContext().getContentResolver().openInputStream(uri);
                ProgressListener progressListener = new ProgressListener(view);
                JsonObject response = null;
                HttpRequest upload = null;

                try {
                    // The upload URL is built from the comment thread's service and that service's
                    // auth token.
                    String uploadUrl = OnlineResource.instance.resolveUrl(service, AuthService.getAuthToken(service), "Social/UploadCommentImage");
                    upload = new HttpRequest(new URL(uploadUrl), true, null);
                    // The file name is photo followed by the current time in milliseconds and
                    // .jpg, for example photo123.jpg when the clock reads 123. The listener
                    // reports upload progress to the view.
                    upload.addFile("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", in, progressListener);
                    HttpURLConnection connection = upload.send();
                    // Only an HTTP 200 response is parsed as a JSON object; any other code, or any
                    // exception, results in null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        response = new JsonParser().parse(FileUtils.readStream(connection.getInputStream()).toString()).getAsJsonObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (upload != null) {
                        // Disconnects whenever the request object was created, on success and on
                        // failure alike.
                        upload.connection.disconnect();
                    }
                }
                return response;
            }
            default: {
                CollectionsCache cache = (CollectionsCache)this.first;
                com.evsanor.pressreader.android.reading.nativeflow.model.Collection collection =
                        (com.evsanor.pressreader.android.reading.nativeflow.model.Collection)this.second;
                // offlineId must not be null. Any value other than -1 has its stored offline
                // action deleted, while -1 instead stores a new DeleteCollectionAction for the
                // collection's key.
                if (collection.offlineId.longValue() != -1L) {
                    OfflineActionDbAdapter.deleteActionById(AppComponent4.getInstance().getHistoryManager().getService(), collection.offlineId);
                } else {
                    Service service = AppComponent4.getInstance().getHistoryManager().getService();
                    String key = collection.key;
                    // This insert goes through the seldefen adapter, not the imported
                    // OfflineActionDbAdapter used above.
                    seldefen.OfflineActionDbAdapter.insertAction(service, new DeleteCollectionAction(key));
                }

                // Both paths end by updating the cache with the collection and the default
                // dispatcher, and that result is returned.
                return cache.updateCollection(collection, ActionDispatcher.DEFAULT);
            }
        }
    }
}
