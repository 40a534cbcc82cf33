/*
 * Turns a deep link URI into something the app can act on, in one of two ways chosen by the
 * constructor's mode. In mode 0 it takes the command from handler.getCommand and builds the
 * matching Intent, or none. It also writes side settings such as locale, exit button text and wake
 * lock into the shared app configuration, then wraps the intent in a Holder. In any other mode it
 * copies the query string into a fresh Uri.Builder and picks a command path from the URI path
 * through a chain of regular expressions. It returns a Single that emits the rewritten URI, some
 * branches only after a REST lookup. Implementing RxJava's Function lets it be passed to operators
 * such as map, which is why apply takes and returns Any.
 */
package app.deeplink

import io.reactivex.internal.operators.single.SingleFromCallable as AsyncRequest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.bundles.ServiceTask
import app.catalog.mapping.BranchingMapper
import app.common.Holder
import app.di.AppComponent4
import app.gallery.IndexedTask
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController
import api.GiftCampaigns.EmptyHolder
import app.dispatch2.ErrorHandlers
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single as Observable2
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleDoOnSuccess as ObservableChain
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleHide as SingleWrapper

/**
 * Maps deep link URIs: mode 0 turns a command URI into a [Holder] of the intent to open,
 * any other mode rewrites a web link path into a command URI.
 */
class DeepLinkMapper(private val mode: Int, private val handler: DeepLinkHandler) :
    Function<Any, Any> {

    /**
     * Both branches cast the argument to Uri, so any other input throws ClassCastException. The
     * return type depends on mode: a Holder of a possibly null Intent for mode 0, and a Single of
     * the rewritten URI otherwise.
     */
    override fun apply(uri: Any): Any {
        return when (mode) {
            MODE_FIREBASE -> {
                var uri = uri as Uri
                if (!TextUtils.isEmpty(uri.getQueryParameter("pr_link"))) {
                    uri = uri.getQueryParameter("pr_link").let {
                        if (it != null && it.contains("://")) {
                            Uri.parse(it)
                        } else {
                            Uri.parse(uri.scheme + "://" + uri.host + "/" + it)
                        }
                    }
                }

                // Read before any branch runs, so the "shared" command below, which sets isShared,
                // does not change this value during the same call. The command-based fallbacks
                // further down run only when this is true.
                val isSdk = !handler.appConfiguration.appMode.isShared
                var intent: Intent? = null
                // This command string picks the branch. Every comparison ignores case except
                // news_feed.
                var action = handler.getCommand(uri)

                // A jwt parameter wins over a token and over any command. Both produce a
                // HotspotIntent whatever the action is.
                if (!TextUtils.isEmpty(uri.getQueryParameter("jwt"))) {
                    var jwt = uri.getQueryParameter("jwt")
                    // The static flag is set before the background work starts, so it stays set
                    // even if that work later fails.
                    DeepLinkHandler.isTokenLogin = true
                    EmptyHolder().let {
                        ServiceTask(
                            it,
                            "jwt",
                            jwt
                        )
                    }.let {
                        // The SingleFromCallable runs the ServiceTask only on subscription, on the
                        // io scheduler. The chain then waits one second before the success step.
                        AsyncRequest(it)
                    }.subscribeOn(Schedulers.io())
                        .let {
                            SingleWrapper(it)
                        }.delay(
                            1,
                            TimeUnit.SECONDS
                        ).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .let {
                            // The SingleDoOnSuccess runs the consumer built from IndexedTask.FOUR
                            // only after the callable succeeded and the delay passed. Errors skip
                            // it and reach the logging handler.
                            ObservableChain(
                                it, Functions.actionConsumer(IndexedTask.FOUR)
                            )
                        }.toCompletable()
                        .doOnError(ErrorHandlers.LOG)
                        .subscribe()

                    intent = HotspotIntent()
                } else if (!TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    // The token follows the same one-second chain as a jwt and is passed under the
                    // same "jwt" key.
                    var token = uri.getQueryParameter("token")
                    DeepLinkHandler.isTokenLogin = true

                    EmptyHolder().let {
                        ServiceTask(
                            it,
                            "jwt",
                            token
                        )
                    }.let {
                        AsyncRequest(it)
                    }.subscribeOn(Schedulers.io())
                        .let {
                            SingleWrapper(it)
                        }.delay(
                            1,
                            TimeUnit.SECONDS
                        ).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .let {
                            ObservableChain(
                                it, Functions.actionConsumer(IndexedTask.FOUR)
                            )
                        }.toCompletable()
                        .doOnError(ErrorHandlers.LOG)
                        .subscribe()

                    intent = HotspotIntent()
                } else if ("download".equals(action, ignoreCase = true)) {
                    // The downloads screen gets cid and date copied straight from the query.
                    val downloads = handler.intentFor(handler.navigation.screens.downloads())
                    handler.putExtra(downloads, "cid", uri.getQueryParameter("cid"))
                    handler.putExtra(downloads, "date", uri.getQueryParameter("date"))
                    intent = downloads
                } else if ("order".equals(action, ignoreCase = true) || "open".equals(action, ignoreCase = true) && TextUtils.isEmpty(
                        uri.getQueryParameter(
                            "article_id"
                        )
                    )
                ) {
                    // Because && binds tighter than ||, "order" always lands here, but "open" only
                    // does when article_id is empty. Without document-id an issue intent is built.
                    // With it, the library is searched by key, e.g. document-id=42 gives
                    // "doc_id_42". A hit opens that item, and a miss opens the catalog carrying
                    // document_id.
                    val documentId = uri.getQueryParameter("document-id")
                    if (documentId == null) {
                        val cid = uri.getQueryParameter("cid")
                        // The test is for a missing cid, not an empty one: "cid=" gives an empty
                        // string that is still used instead of spcontentid. A missing date becomes
                        // "".
                        val spcontentid = if (cid == null) uri.getQueryParameter("spcontentid") else cid
                        val date = uri.getQueryParameter("date")
                        val forceDownload = uri.getQueryParameter("forceDownload")
                        intent = handler.issueIntent(
                            spcontentid,
                            date ?: "",
                            forceDownload
                        )
                    } else {
                        var library = handler.myLibrary
                        val library2 = library.findByKey("doc_id_$documentId")
                        if (library2 == null) {
                            val webWall = handler.intentFor(handler.navigation.screens.catalog())
                            webWall.putExtra("document_id", documentId)
                            intent = webWall
                        } else {
                            intent = handler.navigation.openItem(library2)
                        }
                    }
                } else if ("publications".equals(action, ignoreCase = true)) {
                    // Recognised query keys are renamed to extra names: country becomes
                    // countrycode, language becomes language_iso_code and type becomes
                    // publication_type, while region and category keep their names. Other keys are
                    // ignored. A repeated key is seen once, and getQueryParameter gives its first
                    // value.
                    val publications = handler.intentFor(handler.navigation.screens.catalog())
                    var sequence = ArrayList<String>()
                    for (key in uri.queryParameterNames) {
                        var name: String
                        when (key) {
                            "country" -> {
                                name = "countrycode"
                                sequence.add(name)
                                handler.putExtra(publications, name, uri.getQueryParameter(key))
                            }
                            "region" -> {
                                name = "region"
                                sequence.add(name)
                                handler.putExtra(publications, name, uri.getQueryParameter(key))
                            }
                            "language" -> {
                                name = "language_iso_code"
                                sequence.add(name)
                                handler.putExtra(publications, name, uri.getQueryParameter(key))
                            }
                            "type" -> {
                                name = "publication_type"
                                sequence.add(name)
                                handler.putExtra(publications, name, uri.getQueryParameter(key))
                            }
                            "category" -> {
                                name = "category"
                                sequence.add(name)
                                handler.putExtra(publications, name, uri.getQueryParameter(key))
                            }
                            else -> {
                            }
                        }
                        // The sequence extra is rewritten on each pass, so after the loop it lists
                        // every recognised key in the order they were visited. A URI with no query
                        // parameters never enters the loop and gets no sequence extra.
                        var array = sequence.toTypedArray()
                        publications.putExtra("sequence", array)
                    }
                    intent = publications
                }
                // This second dispatch runs only when nothing matched above and isSdk holds.
                if (intent == null && isSdk) {
                    action = handler.getCommand(uri)
                    // hotspot_map needs the hotspot feature enabled. Otherwise no later branch
                    // matches that command, and the intent stays null unless the purchase fallback
                    // applies.
                    val isHotspotEnabled = "hotspot_map".equals(action, ignoreCase = true) && handler.appConfiguration.hotspot.isEnabled
                    if ("hotspot_map".equals(action, ignoreCase = true) && isHotspotEnabled) {
                        val hotspotMap = handler.intentFor(handler.navigation.screens.hotspotMap())
                        handler.putExtra(hotspotMap, "search", uri.getQueryParameter("search"))
                        // Each of the four bounding-box values is parsed on its own. Example:
                        // northEastLat=51.5 adds the Double 51.5, while "abc" throws
                        // NumberFormatException, which is printed and skipped, and the remaining
                        // coordinates are still added.
                        var parameters = arrayOf("northEastLat", "northEastLng", "southWestLat", "southWestLng")
                        var name = parameters.iterator()
                        while (name.hasNext()) {
                            var restore = name.next()
                            var value = uri.getQueryParameter(restore)
                            if (value != null && value.length != 0) {
                                try {
                                    hotspotMap.putExtra(restore, value.toDouble())
                                } catch (throwable: Throwable) {
                                    throwable.printStackTrace()
                                }
                            }
                        }
                        intent = hotspotMap
                    } else if ("channel".equals(action, ignoreCase = true)) {
                        // Opens the smart-flow screen in Profile mode with profileId and
                        // bookmarkId, the same two parameters the web-path rewrite in the other
                        // mode produces for "/@name/..." links.
                        var channel = handler.intentFor(handler.navigation.screens.smartFlow())
                        handler.putExtra(
                            channel, "mode", ArticleHtmlController.ViewMode.Profile.name
                        )
                        handler.putExtra(
                            channel,
                            "profileId",
                            uri.getQueryParameter("profileId")
                        )
                        handler.putExtra(
                            channel,
                            "bookmarkId",
                            uri.getQueryParameter("bookmarkId")
                        )
                        intent = channel
                    } else if ("sign-in".equals(action, ignoreCase = true)) {
                        // The query names differ from the extra names: user-name goes to username
                        // and server goes to SERVER_URL.
                        var signIn = handler.intentFor(handler.navigation.screens.signIn())
                        handler.putExtra(signIn, "username", uri.getQueryParameter("user-name"))
                        handler.putExtra(signIn, "password", uri.getQueryParameter("password"))
                        handler.putExtra(signIn, "SERVER_URL", uri.getQueryParameter("server"))
                        handler.putExtra(signIn, "provider", uri.getQueryParameter("provider"))
                        intent = signIn
                    } else if ("shared".equals(action, ignoreCase = true)) {
                        // Only changes configuration and leaves the intent null, so the result
                        // depends on the purchase fallback below. The isSdk value for this call
                        // was fixed earlier.
                        handler.appConfiguration.appMode.isShared = true
                        handler.appConfiguration.sdkModeOptions.isEnabled = false
                        handler.appConfiguration.sdkModeOptions.isSharedMode = true
                        handler.appConfiguration.featureFlags.sharedContentOnly = true
                        handler.appConfiguration.featureFlags.accountEnabled = false
                        handler.appConfiguration.featureFlags.catalogEnabled = false
                        handler.appConfiguration.featureFlags.purchasingEnabled = false
                    } else if ("issue_gift".equals(action, ignoreCase = true)) {
                        // Same screen and mode as channel, plus campaignId and cid for the gift.
                        var issueGift = handler.intentFor(handler.navigation.screens.smartFlow())
                        handler.putExtra(
                            issueGift, "mode", ArticleHtmlController.ViewMode.Profile.name
                        )
                        handler.putExtra(
                            issueGift,
                            "profileId",
                            uri.getQueryParameter("profileId")
                        )
                        handler.putExtra(
                            issueGift, "bookmarkId", uri.getQueryParameter("bookmarkId")
                        )
                        handler.putExtra(
                            issueGift,
                            "campaignId",
                            uri.getQueryParameter("campaignId")
                        )
                        handler.putExtra(issueGift, "cid", uri.getQueryParameter("cid"))
                        intent = issueGift
                    } else if ("news_feed" == action) {
                        // Matches only the exact lowercase command. It opens TopNews with
                        // articleId, which the article-path rewrite in the other mode fills from
                        // the last number in the path.
                        var feed = handler.intentFor(handler.navigation.screens.smartFlow())
                        handler.putExtra(feed, "mode", ArticleHtmlController.ViewMode.TopNews.name)
                        handler.putExtra(feed, "articleId", uri.getQueryParameter("articleId"))
                        intent = feed
                    } else if ("open-web-page".equals(action, ignoreCase = true)) {
                        // A plain ACTION_VIEW intent aimed at the url parameter, handled outside
                        // the app's own screens.
                        intent =
                            Intent(Intent.ACTION_VIEW).setData(Uri.parse(uri.getQueryParameter("url")))
                    } else if ("campaign".equals(action, ignoreCase = true)) {
                        // The campaign screen receives the id parameter unchanged.
                        var campaignFragment = handler.intentFor(handler.navigation.screens.campaign())
                        handler.putExtra(
                            campaignFragment,
                            "id",
                            uri.getQueryParameter("id")
                        )
                        intent = campaignFragment
                    } else {
                        // Either trial command opens the catalog with trial_path set to the
                        // command exactly as received, case included. Any other command leaves the
                        // intent null.
                        if (!"premiumtrial-details".equals(action, ignoreCase = true) && !"premiumtrial-try".equals(action, ignoreCase = true)) {
                            intent = null
                        } else {
                            var trial = handler.intentFor(handler.navigation.screens.catalog())
                            handler.putExtra(trial, "trial_path", action)
                            intent = trial
                        }
                    }
                }
                if (intent == null) {
                    // This fallback runs in shared mode as well. It applies only when purchase is
                    // enabled, the build is a store build and the host is exactly "purchase". The
                    // cid comes from cid, or maincid when that is missing, and the order parameter
                    // goes where forceDownload went above.
                    if (handler.appConfiguration.appMode.isPurchaseEnabled && handler.appConfiguration.appBuild.isStoreBuild && uri.host == "purchase") {
                        var cid = uri.host
                        cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
                        intent = handler.issueIntent(
                            cid,
                            uri.getQueryParameter("date") ?: "",
                            uri.getQueryParameter("order")
                        )
                    }
                }

                // Runs for every URI whether or not an intent was found. An empty value clears the
                // locale. "pt-BR" gives Locale("pt", "BR"), "en" gives Locale("en"), and "-BR" has
                // its dash at 0, so the whole string becomes the language. applyLocale runs
                // whenever the parameter is present, even when empty.
                var language = uri.getQueryParameter("language")
                if (language != null) {
                    if (TextUtils.isEmpty(language)) {
                        handler.appConfiguration.appLocale = null
                    } else {
                        var pos = language.indexOf("-")
                        if (pos > 0) {
                            handler.appConfiguration.appLocale =
                                Locale(language.substring(0, pos), language.substring(pos + 1))
                        } else {
                            handler.appConfiguration.appLocale = Locale(language)
                        }
                    }
                    handler.appConfiguration.applyLocale()
                }
                // The exit button text changes only for a non-empty value. The wake lock is only
                // ever switched on, by the exact value "on".
                var exitButton = uri.getQueryParameter("exit_button")
                if (!TextUtils.isEmpty(exitButton)) {
                    handler.appConfiguration.sdkModeOptions.exitButtonText = exitButton
                }
                if ("on" == uri.getQueryParameter("wakelock")) {
                    handler.appConfiguration.sdkModeOptions.forceWakeLock = true
                }
                // Only the exact value "1" adds reloadCatalog, and only when some intent was
                // built.
                if (intent != null && "1" == uri.getQueryParameter("reloadCatalog")) {
                    intent.putExtra("reloadCatalog", true)
                }
                // The Holder may wrap null, so a caller always gets a Holder even when no screen
                // matched.
                Holder(intent)
            }

            else -> {
                // Only the first value of each query name is copied, since getQueryParameter
                // returns the first one. This method gives the builder no scheme or authority,
                // only a path and query.
                val uri = uri as Uri
                val builder = Uri.Builder()

                for (sequence in uri.queryParameterNames) {
                    builder.appendQueryParameter(sequence, uri.getQueryParameter(sequence))
                }

                // The checks run in order and the first match wins. This matters because
                // "/catalog/x", "/opinion/trends" and "/@abc/xyz" would also satisfy the generic
                // two-segment pattern further down.
                val path = uri.path
                val branch: Observable2<*>
                // Matches "/hotspot/map" in any case, but not with a trailing slash.
                if ("/hotspot/map".equals(path, ignoreCase = true)) {
                    builder.path("hotspot_map")
                    branch = Observable2.just(builder.build())
                } else {
                    // Flag 2 is Pattern.CASE_INSENSITIVE. "/opinion/trends" becomes
                    // opinion_trends, and "/opinion/sports" becomes opinion with name=sports.
                    // Because (.+) also matches slashes, "/opinion/a/b" gives name "a/b".
                    val assoc = Pattern.compile("/opinion/(.+)", 2).matcher(path)
                    if (assoc.matches()) {
                        if (!"trends".equals(assoc.group(1), ignoreCase = true)) {
                            val name = assoc.group(1)
                            builder.path("opinion").appendQueryParameter("name", name)
                        } else {
                            builder.path("opinion_trends")
                        }
                        branch = Observable2.just(builder.build())
                    } else {
                        // This pattern ignores no case. "/@abc/xyz" becomes channel with
                        // profileId=abc and bookmarkId=xyz, while "/@abc" gives an empty
                        // bookmarkId.
                        val api = Pattern.compile("/@([^/]+)/?(.*)").matcher(path)
                        if (api.matches()) {
                            val param = api.group(1)
                            val param2 = api.group(2)
                            builder.path("channel").appendQueryParameter("profileId", param)
                                .appendQueryParameter("bookmarkId", param2)
                            branch = Observable2.just(builder.build())
                        } else {
                            // "/catalog" and "/catalog/" yield publications at once. A longer path
                            // such as "/catalog/news/sports" sends news/sports as pathUri to
                            // catalog/navigationpath, preferring Category. The builder, already
                            // set to publications, is handed to BuilderMapper with 1 on success
                            // and 2 on error.
                            val assoc2 = Pattern.compile("/catalog/?(.*)", 2).matcher(path)
                            val composite = assoc2.matches()
                            if (composite) {
                                builder.path("publications")
                                if (!TextUtils.isEmpty(assoc2.group(1))) {
                                    val group = assoc2.group(1)
                                    // The REST requests here go to whatever service historyManager
                                    // reports as active when apply runs.
                                    val service = AppComponent4.instance.historyManager.activeService()
                                    val request = RestRequest(service, "catalog/navigationpath")
                                    request.uriBuilder.appendQueryParameter("prefer", "Category")
                                    request.uriBuilder.appendQueryParameter("pathUri", group)
                                    branch = request.get()
                                        .map(BuilderMapper(builder, 1))
                                        .onErrorReturn(BuilderMapper(builder, 2))
                                } else {
                                    branch = Observable2.just(builder.build())
                                }
                            } else {
                                // Covers country and publication paths with an optional third
                                // segment and an optional trailing textview. Example:
                                // "/xx/daily/abc/textview" sends country=xx and publication=daily.
                                // BranchingMapper gets the matcher so it can read the remaining
                                // groups, and errors fall back to BuilderMapper with 0.
                                val availabilityMatcher = Pattern.compile(
                                    "/([^/]+)/([^/]+)/?([^/]*)/?(textview)?",
                                    2
                                ).matcher(path)
                                if (availabilityMatcher.matches()) {
                                    val service =
                                        AppComponent4.instance.historyManager.activeService()
                                    val countryIso = availabilityMatcher.group(1)
                                    val publicationName = availabilityMatcher.group(2)
                                    val catalogNavigationPath = RestRequest(
                                        service,
                                        "client/route/publication/ResolveByCountryAndPublicationName"
                                    )
                                    catalogNavigationPath.uriBuilder.appendQueryParameter(
                                        "country",
                                        countryIso ?: ""
                                    )
                                    catalogNavigationPath.uriBuilder.appendQueryParameter(
                                        "publication",
                                        publicationName ?: ""
                                    )
                                    branch = catalogNavigationPath.get()
                                        .map(BranchingMapper(builder, availabilityMatcher))
                                        .onErrorReturn(BuilderMapper(builder, 0))
                                } else {
                                    // Reached only when the generic pattern failed.
                                    // "/xx/daily/123/456" fails there because its fourth segment
                                    // is not "textview", and matches here with articleId=456.
                                    val articleMatcher = Pattern.compile(
                                        "/([^/]+)/([^/]+)/(\\d+)/(\\d+)",
                                        2
                                    ).matcher(path)
                                    if (articleMatcher.matches()) {
                                        builder.path("news_feed")
                                        builder.appendQueryParameter(
                                            "articleId",
                                            articleMatcher.group(4)
                                        )
                                    }
                                    // An unmatched path leaves the builder with no path, only the
                                    // copied query.
                                    branch = Observable2.just(builder.build())
                                }
                            }
                        }
                    }
                }
                // Every branch yields a Single. The lookup branches emit after their request
                // completes or fails, and the others emit immediately.
                branch
            }
        }
    }

    companion object {
        /**
         * Mode 0 selects intent building. Every other value selects path rewriting.
         */
        private const val MODE_FIREBASE = 0
    }
}
