/*
 * Turns article, issue and page-set data into shares, bookmark links, analytics events and email
 * intents. handleDeepLink is the main entry point. It parses a JSON payload and builds an Article
 * and an Issue from it. It then either fetches a comment link, shares text and records a view, or
 * bookmarks a single page. Bookmark links come from createBookmark, which picks one REST source
 * and adds main-thread delivery, a progress dialog and an error dialog; bookmarkArticle and
 * bookmarkPages subscribe to it and return the subscription as a Disposable. shareText and
 * shareByEmail each end by starting a chooser activity on the given Activity.
 */
package app.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.di.AppComponent4;

import app.analytics.AnalyticsTracker;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Issue;
import app.article2.TextBlock;

import app.article3.ArticleUtils;

import app.common.StorageUtils;

import app.dispatch.EventDispatcher;

import json.JsonUtils;

import app.library.parser.AppCallbacks;

import app.gallery.ContactPresenter;

import app.mapping.ResponseMapper;

import app.article.parsing.ArticleParser;

import app.progress.ProgressTransformer;


import app.ui.dispatch.ActionDispatcher;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.CommentService;
import com.evsanor.pressreader.android.core.net.DirectLinkFunction;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.PageSetApi;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Single;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

/**
 * Holds only static helpers, and every method works against the Activity or data passed in.
 */
public class ArticleShareHelper {
    /**
     * The subject comes from the first non-null of article, issue and text. That is the article's
     * title block text (empty when it has none), else the issue title and its date as month
     * abbreviation, day and year in the device locale, else the text itself.
     */
    public static void shareArticle(Activity activity, Article article, Issue issue, String text) {
        String subject;
        String prefix = "";
        if (article != null) {
            subject = article.getTitleBlock() != null ? article.getTitleBlock().text : "";
        } else if (issue != null) {
            subject = String.format("%s %s", issue.getTitle(), new SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(issue.getDate()));
        } else {
            subject = text;
        }
        // When only an article is given, its own issue supplies the prefix; an explicit issue
        // always wins.
        if (!(article == null || issue != null || article.issue == null)) {
            issue = article.issue;
        }
        // With an issue, the shared body is the issue title, a space, the date in
        // R.string.date_format_1 form, a blank line, then the text; without one the text is sent
        // unchanged.
        if (issue != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(issue.getTitle());
            builder.append(" ");
            builder.append(issue.formatDate(activity.getString(R.string.date_format_1), Locale.getDefault()));
            builder.append("\n\n");
            prefix = builder.toString();
        }
        shareText(activity, subject, prefix + text);
    }

    /**
     * Emits a direct-link URL for the first source that applies: the article, else the given page
     * set, else the issue's library item, else an empty string. set is only read in the
     * library-item branch, where it names the pages to bookmark.
     */
    public static Single<String> createBookmark(Activity activity, Service service, Article article, Issue issue, app.social.Issue pageSet, Set<Integer> set) {
        Single result;
        if (article != null) {
            result = new RestRequest(service, String.format("v1/articles/%s/directlink/", article.getFirstTitle())).get().map(ResponseMapper.urlMapper);
        } else if (pageSet != null) {
            result = PageSetApi.getDirectLink(pageSet.id, service).map(ResponseMapper.urlMapper);
        } else if (issue != null && issue.getLibraryItem() != null) {
            MyLibraryItem libraryItem = issue.getLibraryItem();
            app.social.Issue existingPageSet = null;
            // A library item with no articles counts as having no saved page set, so a new one is
            // created.
            if (libraryItem.articles != null) {
                existingPageSet = libraryItem.articles.findPageSet(set);
            }
            // When no stored page set matches these pages, updatePages creates one on the server
            // and DirectLinkFunction fetches its link. The URL then passes through a
            // ContactPresenter built from the library item.
            if (existingPageSet == null) {
                result = PageSetApi.updatePages(service, issue.getId(), set).flatMap(new DirectLinkFunction(service)).map(ResponseMapper.urlMapper).map(new ContactPresenter(libraryItem));
            } else {
                result = PageSetApi.getDirectLink(existingPageSet.id, service).map(ResponseMapper.urlMapper);
            }
        } else {
            // Having nothing to bookmark still yields a value, so subscribers get an empty string
            // rather than an error.
            result = new io.reactivex.internal.operators.single.SingleJust<>("");
        }
        // The observeOn step comes before the progress transformer, so the dialog and error
        // handling run on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        return result.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(activity, R.string.creating_bookmark)).doOnError(new DialogCallback(activity, 0));
    }

    /**
     * Logs one content view: an article by its slug, otherwise an issue by catalog id; does
     * nothing when both are null.
     */
    public static void recordView(Article article, Issue issue) {
        if (article != null) {
            AppComponent4.getInstance().networkMonitor.trackContentView(AnalyticsTracker.ContentKind.Article, article.buildSlug());
        } else if (issue != null) {
            CatalogItem catalogItem = AppComponent4.getInstance().getCatalogManager().findItem(issue.getCid());
            // The catalog entry's effective cid is preferred; an issue missing from the catalog is
            // logged under its own cid.
            if (catalogItem != null) {
                AppComponent4.getInstance().networkMonitor.trackContentView(AnalyticsTracker.ContentKind.Issue, catalogItem.getEffectiveCid());
            } else {
                AppComponent4.getInstance().networkMonitor.trackContentView(AnalyticsTracker.ContentKind.Issue, issue.getCid());
            }
        }
    }

    /**
     * pageSet must be non-null. The page set is loaded behind a progress dialog, and the result is
     * handed on the main thread to an EventDispatcher built for it; errors are only printed. The
     * returned observer lets the caller cancel the request.
     */
    public static Disposable openPageSet(Activity activity, app.social.Issue pageSet) {
        Single source = PageSetApi.getPageSet(pageSet.service, pageSet.id).compose(new ProgressTransformer<>(activity)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new EventDispatcher(activity, pageSet), AppCallbacks.ERROR_PRINT);
        source.subscribe(observer);
        return observer;
    }

    /**
     * article must be non-null because its issue is read here, and with a non-null article
     * createBookmark always takes its article branch, so no page set is passed.
     */
    public static Disposable bookmarkArticle(Activity activity, Service service, Article article) {
        Single source = createBookmark(activity, service, article, article.issue, null, null);
        // The error dialog from createBookmark's doOnError runs before an error reaches this
        // observer.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new EventDispatcher(article, activity), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        source.subscribe(observer);
        return observer;
    }

    public static Disposable bookmarkPages(Activity activity, Service service, Article article, Issue issue, Set<Integer> set) {
        // Same flow as bookmarkArticle but with an explicit issue and page set, and the URL goes
        // to an ActionDispatcher.
        return createBookmark(activity, service, article, issue, null, set).subscribe(new ActionDispatcher(activity, article, issue, set), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * json must parse to a JSON object, otherwise the parser throws. The keys read are article,
     * pageSet, issue, page, comment and link.
     */
    @SuppressLint({"CheckResult"})
    public static void handleDeepLink(Activity activity, Service service, String json) {
        // A null service is accepted only when allowWithoutService is set. Unregistered users are
        // sent to sign-in.
        if ((AppComponent4.getInstance().getAppSettings().options.allowWithoutService || service != null) && (service == null || service.isRegisteredUser())) {
            JsonObject asJsonObject = new JsonParser().parse(json).getAsJsonObject();
            Article article = null;
            if (asJsonObject.get("article") == null || asJsonObject.get("article").isJsonNull()) {
                // A page set is used only when there is no article. On success it is opened and
                // the method ends; on failure the error is printed and control falls through to
                // the issue handling below.
                if (asJsonObject.get("pageSet") != null && !asJsonObject.get("pageSet").isJsonNull()) {
                    try {
                        JsonObject pageSetJson = asJsonObject.get("pageSet").getAsJsonObject();
                        openPageSet(activity, new app.social.Issue(pageSetJson.get("id").getAsString(), service));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // A failed article parse leaves article null, so the steps below treat the
                    // payload as issue-only.
                    article = ArticleParser.parseArticle(asJsonObject.getAsJsonObject("article"));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            Issue issue = null;
            // Page defaults to 1, may be set by the issue object's page or Page key, and is then
            // overridden by a top-level page.
            int page = 1;
            if (asJsonObject.get("issue") != null && !asJsonObject.get("issue").isJsonNull()) {
                if (asJsonObject.get("issue").isJsonObject()) {
                    JsonObject issueJson = asJsonObject.get("issue").getAsJsonObject();
                    issue = Issue.fromJson(issueJson);
                    if (issueJson.has("page")) {
                        page = issueJson.get("page").getAsInt();
                    } else if (issueJson.has("Page")) {
                        page = issueJson.get("Page").getAsInt();
                    }
                } else if (asJsonObject.get("issue").isJsonPrimitive()) {
                    // A string issue is a cid, and its first four characters are looked up in the
                    // catalog for a title. The cid must therefore be at least four characters
                    // long, and an unknown entry leaves the title empty.
                    String cid = asJsonObject.get("issue").getAsString();
                    CatalogItem catalogItem = AppComponent4.getInstance().getCatalogManager().findItem(cid.substring(0, 4));
                    String title = "";
                    if (catalogItem != null) {
                        title = catalogItem.title;
                    }
                    issue = new Issue(cid, title);
                }
            }
            // For example, issue {"page":3} with top-level "page":5 bookmarks page 5; without the
            // top-level key it would be page 3.
            if (asJsonObject.has("page") && asJsonObject.get("page").isJsonPrimitive()) {
                page = asJsonObject.get("page").getAsInt();
            }
            // Exactly one action follows. A comment object fetches that comment's direct link
            // using article.ArticleId and comment.commentKey. A link key shares the link as text
            // and records a view. Anything else bookmarks the single chosen page.
            if (asJsonObject.has("comment") && asJsonObject.get("comment").isJsonObject()) {
                CommentService.getDirectLink(service, JsonUtils.getString(asJsonObject, "article.ArticleId"), JsonUtils.getString(asJsonObject, "comment.commentKey")).subscribe(new EventDispatcher(activity, asJsonObject), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            } else if (asJsonObject.has("link")) {
                shareArticle(activity, article, issue, asJsonObject.getAsJsonPrimitive("link").getAsString());
                recordView(article, issue);
            } else {
                bookmarkPages(activity, service, article, issue, new PageSet(page));
            }
            return;
        }
        // Reached when the service check fails, including for a service whose user is not
        // registered.
        AppComponent4.getInstance().getPageCache().openSignIn(activity);
    }

    /**
     * Builds a plain-text SEND intent carrying subject and text and opens the system chooser
     * titled by R.string.system_sharing. requireNonNull throws on a null activity before any
     * intent is built.
     */
    public static void shareText(Activity activity, String subject, String text) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent().setAction("android.intent.action.SEND");
        // The calling package is stored under both the androidx and the older support-library
        // keys, so a receiver reading either name finds it.
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        intent.addFlags(524288);
        Activity callingActivity = null;
        Context context = activity;
        // Unwrap the context chain to find the hosting activity
        while (true) {
            // Because activity is itself an Activity, the loop stops on its first pass with
            // callingActivity set to activity.
            if (!(context instanceof ContextWrapper)) {
                break;
            } else if (context instanceof Activity) {
                callingActivity = (Activity) context;
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        if (callingActivity != null) {
            ComponentName componentName = callingActivity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        String textKey = "android.intent.extra.TEXT";
        intent.putExtra(textKey, (CharSequence) text);
        String subjectKey = "android.intent.extra.SUBJECT";
        intent.putExtra(subjectKey, subject);
        String mimeType = "text/plain";
        intent.setType(mimeType);
        String string = activity.getString(R.string.system_sharing);
        // These steps drop any stream extra and clip data and clear bit 0 of the flags, so only
        // the text and the subject are handed on.
        intent.setAction("android.intent.action.SEND");
        intent.removeExtra("android.intent.extra.STREAM");
        intent.setClipData(null);
        intent.setFlags(intent.getFlags() & -2);
        activity.startActivity(Intent.createChooser(intent, string));
    }

    /**
     * Compares canonical paths, so that .. segments and symbolic links are resolved before the
     * prefix test. A null directory stands for the current working directory.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = (directory != null ? directory : new File("")).getCanonicalPath();
        // The trailing separator stops sibling names from matching: with base /tmp/share/, the
        // file /tmp/shareX/a.jpg is rejected while /tmp/share/a.jpg is accepted.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads article, link, to, comment and subject from jsonElement and downloads each article
     * figure into the temp directory. It then sends the text plus the images as FileProvider URIs
     * in a SEND_MULTIPLE chooser. Any failure outside a single figure is printed and no chooser is
     * shown.
     */
    public static void shareByEmail(Activity activity, JsonElement jsonElement) {
        String comment;
        try {
            JsonObject articleJson = JsonUtils.getObject(jsonElement, "article");
            String link = JsonUtils.getString(jsonElement, "link");
            Article article = ArticleParser.parseArticle(articleJson);
            ArrayList arrayList = new ArrayList();
            int i = 0;
            if (!((ArrayList) article.collectFigures()).isEmpty()) {
                File directory = StorageUtils.getTempDirectory(null);
                Iterator it = ((ArrayList) article.collectFigures()).iterator();
                while (it.hasNext()) {
                    ArticleImage figure = (ArticleImage) it.next();
                    try {
                        // A figure's file name is its caption, else its byline, else the article
                        // title with a counter, else the current time in milliseconds.
                        String name = figure.caption.text;
                        if (TextUtils.isEmpty(name)) {
                            TextBlock textBlock = figure.byline;
                            if (textBlock != null) {
                                name = textBlock.text;
                            }
                        }
                        if (TextUtils.isEmpty(name) && article.getTitleBlock() != null && !TextUtils.isEmpty(article.getTitleBlock().text)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(article.getTitleBlock().text);
                            // The counter advances only when the title is used, giving names T, T1
                            // and T2 for three unlabelled figures of an article titled T.
                            sb.append(i == 0 ? "" : Integer.valueOf(i));
                            name = sb.toString();
                            i++;
                        }
                        if (TextUtils.isEmpty(name)) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("");
                            sb2.append(System.currentTimeMillis());
                            name = sb2.toString();
                        }
                        File file = new File(directory, name + ".jpg");
                        // A name that resolves outside the temp directory, such as one containing
                        // ../, is replaced by a timestamp name.
                        if (!isInsideDirectory(directory, file)) {
                            file = new File(directory, System.currentTimeMillis() + ".jpg");
                        }
                        // Any old file of the same name is removed. If the new file cannot be
                        // created, a timestamp name is used instead, and the chosen path is
                        // cleared again before the download.
                        file.delete();
                        if (!file.createNewFile()) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(System.currentTimeMillis());
                            sb3.append(".jpg");
                            file = new File(directory, sb3.toString());
                        }
                        file.delete();
                        String url = figure.getUrl();
                        HttpRequestHelper.downloadContent(null, url, file);
                        // Only figures whose download left a file are attached; a throw for one
                        // figure is printed and the loop moves on to the next.
                        if (file.exists()) {
                            arrayList.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            String action = "android.intent.action.SEND_MULTIPLE";
            Intent intent = new Intent();
            intent.setAction(action);
            String emailKey = "android.intent.extra.EMAIL";
            String to = JsonUtils.getString(jsonElement, "to");
            if (!TextUtils.isEmpty(to)) {
                // Square brackets become spaces and the result is trimmed, so a bracketed
                // recipient is reduced to the text between the brackets.
                intent.putExtra(emailKey, new String[]{to.replace("[", " ").replace("]", " ").trim()});
            }
            String mimeType = "plain/text";
            intent.setType(mimeType);
            String commentText = JsonUtils.getString(jsonElement, "comment");
            // A non-empty comment gets a line break appended; an empty or null one becomes an
            // empty prefix.
            if (TextUtils.isEmpty(commentText)) {
                comment = commentText;
            } else {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(commentText);
                sb4.append(" <br></br>");
                comment = sb4.toString();
            }
            if (comment == null) {
                comment = "";
            }
            String subject = JsonUtils.getString(jsonElement, "subject");
            String textKey = "android.intent.extra.TEXT";
            String subjectKey = "android.intent.extra.SUBJECT";
            StringBuilder sb5 = new StringBuilder();
            sb5.append("<html><body>");
            // Newlines in the comment and share text become HTML breaks, so Html.fromHtml keeps
            // the line structure.
            sb5.append((comment + ArticleUtils.buildShareText(article, link)).replace("\n", "<br></br>"));
            sb5.append("</body><html>");
            intent.putExtra(textKey, Html.fromHtml(sb5.toString()));
            intent.putExtra(subjectKey, subject);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            // The read grant lets the chosen email app open the attached FileProvider URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(Intent.createChooser(intent, "Email:"));
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        } catch (Throwable th3) {
            th3.printStackTrace();
        }
    }
}
