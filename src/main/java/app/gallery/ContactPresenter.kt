/*
 * Implements one RxJava Function whose behaviour is picked by an integer kind, fixed by whichever
 * constructor built it, and applied to the target passed to that constructor. Each kind casts
 * target and input to the types its branch expects, so a mismatched input fails with
 * ClassCastException before any work is done. The branches fall into a few groups: payment and 3DS
 * status mapping, account and service updates, HTTP image streaming, JSON and XML response parsing
 * into model lists, book access and licence lookups, library grid sizing, publication sorting, and
 * paged feed loading. The feed branches share one paging rule: an empty page sets the feed's
 * exhausted flag and yields a single ErrorItem list, while a response missing the expected array
 * yields an IOException error source.
 */
package app.gallery

import android.text.TextUtils
import android.util.Pair
import api.AccountApi as CreditResult
import api.ElementValue
import app.account2.AccountMigration
import app.account2.AccountSettings
import app.article2.Page
import app.article3.MoshiInstances
import app.auth3.DeviceAuthorizationController
import app.billing.BillingManager
import app.bookcatalog.DefaultBooksRepository
import app.bookcatalog.UserInterestsRepository
import app.books.BookServiceDeps
import app.bundles.StatusMessage
import app.catalog.db.NewspaperDao
import app.catalog.mapping.CallbackDispatcher
import app.catalog5.CatalogViewModel
import app.catalog2.PublicationMapper
import app.di.AppComponent4
import app.dispatch.Logger
import app.events2.SollaViaCompleted
import app.feed2.AbstractHomeFeed
import app.feed2.LatestNewsFeed
import app.feed2.FeedController
import app.feed2.ProfileFeed
import app.feed2.SimilarArticlesFeed
import app.issue.OpenBookHelper
import app.items.ErrorItem
import app.items.FeedItem
import app.mapping.ResponseMapper
import app.model.Publication
import app.payment.DqResponseWithOptional3ds
import app.publications3.FeaturedRepository
import app.search.PublicationViewModel
import app.search.PublicationsHubViewModel
import app.search.ServiceDownloadHandler
import app.settings2.AppConfig
import app.social.CollectionList
import app.feed.parse.ArticleMapper
import app.dispatch6.CursorMapper
import books.access.BookAccessState
import com.bumptech.glide.load.HttpException
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.books.drm.model.License
import com.evsanor.pressreader.android.core.catalog.books.exception.PaidBookException
import com.evsanor.pressreader.android.core.catalog.books.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookActiveLicense
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import dqapi.DqError
import dqapi.DqResponse
import dqapi.DqSuccess
import glideurl.RxUrlFetcher
import homecollections.CollectionsLoader
import layout.GridSizeCalculator
import downloads.BookItem
import opinion.Opinion
import app.issues2.UserInfoModel as CreditInfoApi
import app.issues2.PaymentApi
import social.ProfileSummary
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.NoWhenBranchMatchedException

/**
 * Shared mapping function: [kind] selects which transformation [apply] performs on [target].
 */
class ContactPresenter private constructor(val kind: Int, val target: Any) :
    io.reactivex.functions.Function<Any?, Any?> {

    constructor(target: app.controller.PurchaseInteractor) : this(1, target)

    constructor(target: CollectionsLoader) : this(20, target)

    constructor(target: Opinion) : this(9, target)

    constructor(target: NewspaperView) : this(0, target)

    constructor(target: CatalogItem) : this(8, target)

    constructor(target: Book) : this(18, target)

    constructor(target: MyLibraryItem) : this(6, target)

    constructor(target: DqResponseWithOptional3ds<*>) : this(2, target)

    constructor(target: BillingManager) : this(16, target)

    constructor(target: OpenBookHelper) : this(17, target)

    constructor(target: GridSizeCalculator) : this(19, target)

    constructor(target: ArticleMapper) : this(24, target)

    constructor(target: PaymentApi) : this(10, target)

    constructor(target: CreditInfoApi) : this(11, target)

    constructor(target: CatalogViewModel) : this(12, target)

    constructor(target: RxUrlFetcher) : this(5, target)

    constructor(target: DefaultBooksRepository) : this(13, target)

    constructor(target: UserInterestsRepository) : this(14, target)

    constructor(target: BookServiceDeps) : this(15, target)

    constructor(target: ProfileFeed) : this(27, target)

    constructor(target: SimilarArticlesFeed) : this(28, target)

    constructor(target: AbstractHomeFeed) : this(29, target)

    constructor(target: FeedController) : this(25, target)

    constructor(target: LatestNewsFeed) : this(26, target)

    constructor(target: DeviceAuthorizationController) : this(3, target)

    constructor(target: FeaturedRepository) : this(21, target)

    constructor(target: AccountSettings) : this(4, target)

    constructor(target: ProfileSummary) : this(7, target)

    constructor(target: PublicationViewModel) : this(22, target)

    constructor(target: PublicationsHubViewModel) : this(23, target)

    /**
     * Dispatches on kind. Kind 29 (AbstractHomeFeed) has no numbered branch and is handled by the
     * final else.
     */
    override fun apply(input: Any): Any? {
        when (kind) {
            0 -> {
                val view = target as NewspaperView
                val flag = input as Boolean
                // Builds the favourite toggle for the view's issue, resolving the service by the
                // issue's service name. Returns the Rx source subscribed on the io scheduler
                // rather than performing the toggle here.
                return app.catalog.db.FavoriteToggleTask(26)
                    .setFavorite(view.serviceManager.findService(view.issue.serviceName), view.catalogIssue.cid, flag)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }

            1 -> {
                val holder = target as app.controller.PurchaseInteractor
                val status = input as StatusMessage
                // Only the exact lowercase text "pending" marks the response as pending. Any other
                // text, including "PENDING", gives false.
                val isPending = status.text == "pending"
                return DqResponseWithOptional3ds(
                    status,
                    isPending,
                    (holder.a as Service).name,
                    status.statusCode,
                    status.extra,
                    true
                )
            }

            2 -> {
                val pending = target as DqResponseWithOptional3ds<*>
                val confirmation = input as SollaViaCompleted
                // A failed 3DS confirmation becomes an IOException, which the surrounding Rx chain
                // receives as an error signal.
                if (!confirmation.isSuccess) {
                    throw IOException()
                }
                // The pending wrapper's response may be null. In that case nothing is relabelled
                // and null is returned.
                val status = pending.response as StatusMessage?
                status?.text = "OK: 3DS CONFIRMED"
                return status
            }

            3 -> {
                val controller = target as DeviceAuthorizationController
                val value = input as ElementValue
                // Looks the service up by the element's text. If no service matches, the value
                // passes through unchanged.
                val service = controller.serviceRepository.findService(value.text)
                if (service != null) {
                    service.url = controller.url
                    service.enabled = true
                    // The flag is cleared only when a service was found and enabled, so callers
                    // can read it to tell a matched element from an unmatched one.
                    value.flag = false
                }
                return value
            }

            4 -> {
                val settings = target as AccountSettings
                val migration = input as AccountMigration
                val accountName = settings.accountName
                // accountName!! throws NullPointerException if no account name is set.
                // blockingAwait holds the calling thread until the migration's Completable
                // finishes and rethrows its error, so this branch must run off the main thread.
                migration.migrate(accountName!!, settings.to).blockingAwait()
                return migration
            }

            5 -> {
                val fetcher = target as RxUrlFetcher
                val url = input as String
                // The connection is stored on the fetcher before connecting. This lets the fetcher
                // reach it, for example to disconnect on cancel.
                val connection = (URL(url).openConnection() as HttpURLConnection)
                fetcher.connection = connection
                // Both timeouts are 30000 ms, that is 30 seconds.
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                connection.setUseCaches(false)
                connection.doInput = true
                connection.instanceFollowRedirects = true
                connection.connect()
                // The raw stream is saved on the fetcher even when the request is later found to
                // be cancelled.
                fetcher.stream = connection.inputStream
                var stream: InputStream? = null
                // A cancelled fetch returns null without reading the response code.
                if (!fetcher.cancelled) {
                    val responseCode = connection.responseCode
                    // Only HTTP 200 yields a stream. Any other code, such as 404 or 304, throws
                    // Glide's HttpException carrying the response message and code.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        stream =
                            if (TextUtils.isEmpty(connection.contentEncoding)) {
                                val contentLength = connection.contentLength
                                com.bumptech.glide.util.ContentLengthInputStream.obtain(connection.inputStream, contentLength.toLong())
                            } else connection.inputStream
                    } else {
                        throw HttpException(
                            connection.responseMessage, responseCode,
                            null
                        )
                    }
                }
                return stream
            }

            6 -> {
                val item = target as MyLibraryItem
                val value = input as String
                // Loading page sets is a side effect on the item's articles (skipped if articles
                // is null). The input string passes through unchanged.
                item.articles?.loadPageSets()
                return value
            }

            7 -> {
                val profile = target as ProfileSummary
                val element = input as JsonElement
                val profileId = profile.profileId
                // Pairs the profile's id with the element so later stages know which profile the
                // JSON belongs to.
                return kotlin.Pair(profileId, element)
            }

            8 -> {
                val newspaper = target as CatalogItem
                val list = input as CollectionList
                val cid = newspaper.cid
                // True if at least one collection has the exact key "latest-news". An empty list
                // gives false.
                val hasLatestNews = list.any { collection -> collection.key == "latest-news" }
                return kotlin.Pair(cid, hasLatestNews)
            }

            9 -> {
                val item = target as Opinion
                val jsonObject = (input as JsonElement).asJsonObject
                // Reads the nested "Opinion" object. If that object or "NumberOfFollowers" is
                // missing, the Gson accessors throw.
                item.followerCount = jsonObject.getAsJsonObject("Opinion")["NumberOfFollowers"].asInt
                if (jsonObject.has("Deleted")) {
                    jsonObject["Deleted"].asBoolean
                }
                item.followedByCurrentUser =
                    jsonObject.getAsJsonObject("Opinion")["FollowedByCurrentUser"].asBoolean
                // Returns the same Opinion instance after updating its follower count and follow
                // state in place.
                return item
            }

            10 -> {
                val paymentApi = target as PaymentApi
                val response = input as DqResponse
                val result = response.result
                // Any non-success result is taken to be a DqError, and its exception is rethrown
                // to fail the stream.
                if (result !is DqSuccess) {
                    val error = result as DqError
                    throw error.exception
                }
                val xmlNode = result.xml
                val children = xmlNode.children
                // One Subscription is built per child node of the response XML, keeping the
                // children's order.
                val list = ArrayList<Subscription>(children.size)
                for (child in children) {
                    val subscription = Subscription()
                    subscription.id = child.child("product-id").value
                    subscription.name = child.child("subscription-name").value
                    subscription.price = child.child("price").value
                    subscription.period = child.child("additional-issue-price").value
                    subscription.description = child.child("issue-balance").value
                    subscription.trialLength = child.child("max-monitoring-alerts").value
                    subscription.billingCycle = child.child("back-issues").value
                    subscription.productId = child.child("max-auto-downloads").value
                    subscription.storeId = child.child("reading-map-option").value
                    // Each boolean field is true only when its node's value is exactly "1". Values
                    // such as "true" or "" give false.
                    subscription.autoRenew = child.child("is-renewed").value == "1"
                    subscription.promo = child.child("is-print-subscription").value == "1"
                    subscription.active = child.child("is-featured").value == "1"
                    subscription.trial = child.child("is-popular").value == "1"
                    // The promo campaign is built only when the child has a "promo-info" entry.
                    if (child.values.containsKey("promo-info")) {
                        val promo = child.child("promo-info")
                        val campaign = PromoCampaign()
                        // A missing duration attribute throws NullPointerException, and a
                        // non-numeric one throws NumberFormatException from toInt.
                        val duration = promo.attributes["duration"]!!
                        campaign.setDuration(duration.toInt())
                        campaign.productId = promo.attributes["product-id"]
                        campaign.price = promo.attributes["price"]
                        subscription.promoCampaign = campaign
                    }
                    list.add(subscription)
                }
                // Returns a read-only copy of the list.
                return list.toList()
            }

            11 -> {
                val creditInfoApi = target as CreditInfoApi
                val response = input as DqResponse
                val result = response.result
                // The result is always an AccountData, even on failure. Errors are reported as
                // (606, message) entries in notificationSettings rather than thrown.
                val accountData = CreditResult.AccountData()
                if (result is DqSuccess) {
                    val xmlNode = result.xml
                    accountData.notificationSettings = ArrayList()
                    val responseStatus: String = xmlNode.child("status").value
                    // The status text from the response is what is checked below.
                    val currentStatus: String? = responseStatus
                    var hasError = false
                    // An empty status counts as an error. A non-empty status is an error unless
                    // its English upper-casing starts with "OK". For example, "ok: done" becomes
                    // "OK: DONE" and passes, while "pending" fails the check.
                    if (responseStatus.isNotEmpty()) {
                        if (currentStatus != null &&
                            !currentStatus.uppercase(Locale.ENGLISH).startsWith("OK")
                        ) {
                            hasError = true
                        }
                    } else {
                        hasError = true
                    }
                    if (hasError) {
                        val errorCode = xmlNode.child("error-code").value
                        val errorMessage = xmlNode.child("error-message").value
                        // The server's error message is used only when both the error code and the
                        // message are non-empty. Otherwise a fixed message is used.
                        if (!errorCode.isNullOrEmpty() && !errorMessage.isNullOrEmpty()) {
                            accountData.notificationSettings.add(Pair(606, errorMessage))
                        } else {
                            accountData.notificationSettings.add(
                                Pair(606, "Unable to update credit info")
                            )
                        }
                    }
                    accountData.challengeUrl = xmlNode.child("challengeUrl").value
                    accountData.orderId = xmlNode.child("orderId").value
                    // Traced: status "pending" adds a 606 entry (it does not start with "OK") and
                    // sets email to "pending". Status "OK" adds no entry and sets email to "ok".
                    accountData.email = if (responseStatus == "pending") "pending" else "ok"
                } else {
                    val error = result as DqError
                    val exception = error.exception
                    // On a DqError, the list holds a single entry with the exception's message,
                    // which may be null.
                    accountData.notificationSettings = listOf(Pair(606, exception.message))
                }
                return accountData
            }

            12 -> {
                val repository = target as CatalogViewModel
                val element = input as JsonElement
                // A non-object element, a missing "items" key, or a non-array "items" value all
                // give an empty list, never an error.
                return if (element.isJsonObject) {
                    val mapper = PublicationMapper(repository)
                    val jsonObject = element.asJsonObject
                    if (jsonObject.has("items")) {
                        val itemsElement = jsonObject["items"]
                        if (itemsElement.isJsonArray) {
                            val jsonArray = itemsElement.asJsonArray
                            val list = ArrayList<Publication>()
                            for (item in jsonArray) {
                                if (item.isJsonObject) {
                                    val itemObject = item.asJsonObject
                                    // Array entries that are not objects, or that the mapper turns
                                    // into null, are skipped. Only successfully mapped
                                    // publications keep their order.
                                    val publication = mapper.invoke(itemObject) ?: continue
                                    list.add(publication)
                                }
                            }
                            return list
                        }
                    }
                    emptyList<Publication>()
                } else emptyList<Publication>()
            }

            13 -> {
                val repository = target as DefaultBooksRepository
                val license = input as BookActiveLicense
                val book = repository.booksApi.getBook(license.bookId)
                val mapper = ResponseMapper.emptyBookOnError
                // Errors from fetching the book are replaced by the mapper's fallback, so a failed
                // lookup still emits a Book instead of failing the chain.
                return book.onErrorResumeNext(mapper as io.reactivex.functions.Function<Throwable, io.reactivex.Single<Book>>)
            }

            14 -> {
                val repository = target as UserInterestsRepository
                val list = input as List<app.model.Interest>
                // The repository's page advances by whatever addNewInterests returns for the newly
                // merged interests. The incoming list itself is passed on unchanged.
                repository.page += repository.addNewInterests(repository.displayedInterests, list)
                return list
            }

            15 -> {
                val deps = target as BookServiceDeps
                val element = input as JsonElement
                // The Gson element is serialised back to a JSON string and parsed by the licence
                // Moshi adapter. Malformed JSON throws from fromJson.
                return MoshiInstances.licenseMoshi.adapter(License::class.java)
                    .fromJson(element.toString()) as License?
            }

            16 -> {
                val billingManager = target as BillingManager
                val list = input as List<*>
                val builder = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                // Queries are limited to the "subs" SKU type.
                builder.setType("subs")
                val params = builder.build()
                val onSubscribe = CursorMapper(billingManager, params, list)
                // Nothing runs here. The billing query runs in CursorMapper only when the returned
                // Single is subscribed.
                return io.reactivex.internal.operators.single.SingleCreate<Any>(onSubscribe)
            }

            17 -> {
                val helper = target as OpenBookHelper
                val availability = input as BookAccessState
                val single: io.reactivex.Single<kotlin.Unit>
                // Status access needs no purchase and emits Unit at once. Purchase access
                // delegates to the repository's purchase of that product.
                if (availability is BookAccessState.StatusAccess) {
                    single = io.reactivex.internal.operators.single.SingleJust(kotlin.Unit)
                } else if (availability is BookAccessState.PurchaseAccess) {
                    single = helper.booksRepository.purchaseBook(availability.product)
                } else {
                    // Any BookAccessState subtype beyond the three handled here throws
                    // NoWhenBranchMatchedException rather than falling through.
                    if (availability !is BookAccessState.NoAccess) {
                        throw NoWhenBranchMatchedException()
                    }
                    val error = PaidBookException()
                    val errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error)
                    // No access becomes a Single that fails with PaidBookException on
                    // subscription.
                    single = io.reactivex.internal.operators.single.SingleError(errorSupplier)
                }
                return single
            }

            18 -> {
                val book = target as Book
                val license = input as License
                return kotlin.Pair(book, license)
            }

            19 -> {
                val calculator = target as GridSizeCalculator
                val list = input as List<MyLibraryItem>
                for (item in list) {
                    // A zero in either dimension triggers a reload of the stored page size. If no
                    // size can be loaded, the zeros remain and the item is skipped for sizing.
                    if (item.storageVersion == 0 || item.rank == 0) {
                        val pageSize = Page.loadPageSize(item)
                        if (pageSize != null) {
                            item.storageVersion = pageSize.width
                            item.rank = pageSize.height
                        }
                    }
                    val storageVersion = item.storageVersion
                    if (storageVersion != 0) {
                        val rank = item.rank
                        if (rank != 0) {
                            val width = calculator.width
                            // The calculator's size is computed only while its width or height is
                            // still zero. Once both are set, later items do not change it.
                            if (width == 0 || calculator.height == 0) {
                                // Height keeps the page's aspect ratio. For example, rank 800 and
                                // storageVersion 600 with width 300 give 800/600*300 = 400.
                                calculator.height = (rank.toFloat() / storageVersion * width).toInt()
                                val height = calculator.height
                                // A height above half the calculator's maxHeight is capped there,
                                // and the width shrinks by the same factor.
                                val maxHeight = calculator.maxHeight * 0.5
                                val calculatedHeight = height.toDouble()
                                if (calculatedHeight > maxHeight) {
                                    // Continuing the example with maxHeight 600: the cap is 300,
                                    // 400 > 300, so width becomes 300/400*300 = 225 and height
                                    // becomes 300.
                                    calculator.width = (maxHeight / calculatedHeight * width).toInt()
                                    calculator.height = maxHeight.toInt()
                                }
                                val config = AppComponent4.getInstance().getRemoteConfig()
                                val savedHeight = calculator.height
                                // The final height is persisted asynchronously with apply, so it
                                // is available the next time the calculator is sized.
                                config.mainPrefs
                                    .edit()
                                    .putInt("publications_last_calculated_height", savedHeight)
                                    .apply()
                            }
                        }
                    }
                }
                // Every item is added to the calculator, duplicates included. De-duplication below
                // only decides whether a catalog entry is prepended.
                calculator.items.addAll(list)
                val seenCids = HashSet<String?>()
                val distinctItems = ArrayList<MyLibraryItem>()
                for (item in list) {
                    if (seenCids.add(item.cid)) {
                        distinctItems.add(item)
                    }
                }
                // The prepend rule applies only when all items share exactly one cid. Zero or
                // several distinct cids return the list as is.
                if (distinctItems.size != 1) {
                    return list
                }
                // A single title: prepend its catalog entry unless a downloaded issue is at least as recent
                val firstIssue = list.firstOrNull { item -> item !is BookItem }
                val cid = firstIssue?.cid
                val newspaper =
                    if (firstIssue == null || cid == null) null
                    else
                        AppComponent4.getInstance().getCatalogManager()
                            .findNewspaper(null as Service?, cid)
                if (newspaper == null) {
                    return list
                }
                val newerIssue =
                    list.firstOrNull { item -> item.issueId.date.time >= newspaper.issueDate.time }
                if (newerIssue != null) {
                    return list
                }
                val combined = ArrayList<Any?>()
                combined.add(newspaper)
                combined.addAll(list)
                return combined.toList()
            }

            20 -> {
                val loader = target as CollectionsLoader
                val element = input as JsonElement
                var excludedKey = "latest-news"
                // A non-empty configured key replaces "latest-news" as the key to exclude.
                if (loader.config().latestNewsKey.length > 0) {
                    excludedKey = loader.config().latestNewsKey
                }
                val jsonArray = element.asJsonArray
                val list = ArrayList<Collection>()
                for (index in 0 until jsonArray.size()) {
                    val collection = Collection(jsonArray[index].asJsonObject)
                    // A collection is kept if it has type 2 and is not the excluded key, or if the
                    // home layout mode shows all collections. In the latter case, the excluded key
                    // and other types are kept too.
                    if ((collection.collectionType == 2 && collection.key != excludedKey) ||
                        AppConfig.HomeLayoutMode.showsAllCollections(loader.config().homeLayoutMode)
                    ) {
                        list.add(collection)
                    }
                }
                return list
            }

            21 -> {
                val repository = target as FeaturedRepository
                val json = input as String
                // !! turns a null parse result into NullPointerException. A malformed JSON string
                // throws from the adapter.
                return repository.hotSpotAdapter.fromJson(json)!! as FeaturedContentHotSpotResponse
            }

            22 -> {
                val viewModel = target as PublicationViewModel
                val list = input as List<Any?>
                val sorted: List<*>
                // The app build's default-order setting overrides the view model's configured sort
                // mode.
                if (AppComponent4.getInstance().getAppSettings().appBuild.useDefaultOrder) {
                    sorted =
                        list.sortedWith(NewspaperDao.NewspaperOrderComparator())
                } else {
                    val sortMode = viewModel.layoutConfig
                    when (sortMode) {
                        AppConfig.PublicationDetailsSupplementsSort.Default -> {
                            sorted =
                                list.sortedWith(NewspaperDao.NewspaperOrderComparator())
                        }

                        AppConfig.PublicationDetailsSupplementsSort.Date -> {
                            sorted =
                                list.sortedWith(NewspaperDao.NewspaperRankComparator())
                        }

                        else -> {
                            val serviceOrder = NewspaperDao.ServiceOrderComparator()
                            val newspaperOrder = NewspaperDao.NewspaperOrderComparator()
                            // Any sort mode other than Default or Date sorts by service first and
                            // uses newspaper order to break ties within a service.
                            sorted = list.sortedWith(serviceOrder.then(newspaperOrder))
                        }
                    }
                }
                return sorted
            }

            23 -> {
                val viewModel = target as PublicationsHubViewModel
                val service = input as Service
                val handler = ServiceDownloadHandler(viewModel, service)
                // The service download runs in the handler when the Observable is subscribed, on
                // the io scheduler.
                return io.reactivex.Observable.create<Any>(handler).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }

            24 -> {
                val mapper = target as ArticleMapper
                val jsonArray = input as JsonArray
                // The array is first copied into a plain list, then each element is mapped.
                val elements = ArrayList<JsonElement>(jsonArray.size())
                for (element in jsonArray) {
                    elements.add(element)
                }
                val feedItems = ArrayList<FeedItem>(jsonArray.size())
                for (element in elements) {
                    // A non-object element throws here, outside the try, and fails the whole
                    // mapping. Exceptions from mapItem are logged and only that item is skipped.
                    val jsonObject = element.asJsonObject
                    try {
                        val feedItem = mapper.mapItem(jsonObject)
                        // Items the mapper returns as null are dropped without logging.
                        if (feedItem != null) {
                            feedItems.add(feedItem)
                        }
                    } catch (e: Throwable) {
                        Logger.error("DataProvider", e)
                    }
                }
                return feedItems
            }

            25 -> {
                val feed = target as FeedController
                val element = input as JsonElement
                val jsonObject = element.asJsonObject
                if (jsonObject.has("Articles")) {
                    val articlesElement = jsonObject["Articles"]
                    if (articlesElement.isJsonArray) {
                        val jsonArray = articlesElement.asJsonArray
                        // An empty array sets exhausted and gives a single ErrorItem, not an error.
                        if (jsonArray.size() == 0) {
                            feed.exhausted = true
                            val list = ArrayList<ErrorItem>()
                            list.add(ErrorItem())
                            return io.reactivex.internal.operators.single.SingleJust(list)
                        }
                        // The next-page token is read only for a non-empty page. A missing "Token"
                        // key throws here instead of producing the error Single.
                        feed.pageToken = jsonObject["Token"].asString
                        // The empty HashMap is passed to parseArticles as its second argument.
                        return feed.parseArticles(jsonArray, HashMap())
                    }
                }
                // Reached when "Articles" is missing or is not an array. The error is delivered
                // through a Single, not thrown.
                val error = IOException("Something went wrong")
                val errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error)
                return io.reactivex.internal.operators.single.SingleError<Any>(errorSupplier)
            }

            26 -> {
                val feed = target as LatestNewsFeed
                val element = input as JsonElement
                val jsonObject = element.asJsonObject
                if (jsonObject.has("items")) {
                    // When "items" is present, "meta" must also be present and be an object, or
                    // asJsonObject throws.
                    val meta = jsonObject["meta"].asJsonObject
                    if (meta.has("lastToken") &&
                            !meta["lastToken"].isJsonNull
                    ) {
                        // The token is updated only when "lastToken" exists and is not JSON null.
                        // Otherwise the previous token is kept for the next request.
                        val asString = meta["lastToken"].asString
                        feed.token = asString
                    }
                    val itemsElement = jsonObject["items"]
                    // A null or empty "items" both mark the feed exhausted and give a single
                    // ErrorItem.
                    if (itemsElement.isJsonNull) {
                        feed.exhausted = true
                        val list = ArrayList<ErrorItem>()
                        list.add(ErrorItem())
                        return io.reactivex.internal.operators.observable.ObservableJust(list)
                    }
                    if (itemsElement.isJsonArray) {
                        val jsonArray = itemsElement.asJsonArray
                        if (jsonArray.size() == 0) {
                            feed.exhausted = true
                            val list = ArrayList<ErrorItem>()
                            list.add(ErrorItem())
                            return io.reactivex.internal.operators.observable.ObservableJust(list)
                        }
                        // Unlike the other feed branches, this one returns Observables, so the
                        // parsed Single is converted.
                        return feed.parseArticles(jsonArray, HashMap()).toObservable()
                    }
                }
                // A response without "items", or with "items" of another JSON type, becomes an
                // Observable that fails with IOException.
                val error = IOException("Something went wrong")
                val errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error)
                return io.reactivex.internal.operators.observable.ObservableError<Any>(errorSupplier)
            }

            27 -> {
                val feed = target as ProfileFeed
                val element = input as JsonElement
                val jsonObject = element.asJsonObject
                // This branch follows the same paging rules as the "Articles" branch, but reads
                // "FeedItems" and passes profile-specific parameters to parseArticles.
                if (jsonObject.has("FeedItems")) {
                    val feedItemsElement = jsonObject["FeedItems"]
                    if (feedItemsElement.isJsonArray) {
                        val jsonArray = feedItemsElement.asJsonArray
                        if (jsonArray.size() == 0) {
                            feed.exhausted = true
                            val list = ArrayList<ErrorItem>()
                            list.add(ErrorItem())
                            return io.reactivex.internal.operators.single.SingleJust(list)
                        }
                        feed.pageToken = jsonObject["Token"].asString
                        return feed.parseArticles(
                            jsonArray,
                            app.feed2.ProfileParams(feed)
                        )
                    }
                }
                val error = IOException("Something went wrong")
                val errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error)
                // Reached when "FeedItems" is missing or is not an array.
                return io.reactivex.internal.operators.single.SingleError<Any>(errorSupplier)
            }

            28 -> {
                val feed = target as SimilarArticlesFeed
                val element = input as JsonElement
                val jsonObject = element.asJsonObject
                if (jsonObject.has("Items")) {
                    val itemsElement = jsonObject["Items"]
                    if (itemsElement.isJsonArray) {
                        val jsonArray = itemsElement.asJsonArray
                        if (jsonArray.size() == 0) {
                            feed.exhausted = true
                            val list = ArrayList<ErrorItem>()
                            list.add(ErrorItem())
                            return io.reactivex.internal.operators.single.SingleJust(list)
                        }
                        val page = feed.page
                        // Only the request made while page is 0 counts as the first page. This is
                        // captured before page is advanced.
                        val isFirstPage = page == 0
                        // Page advances by the item count plus one. For example, page 0 with 10
                        // items becomes 11, and the next 5 items take it to 17.
                        feed.page = page + jsonArray.size() + 1
                        val articles = feed.parseArticles(jsonArray, HashMap())
                        val dispatcher = CallbackDispatcher(feed, isFirstPage)
                        // The dispatcher runs after the articles parse successfully and receives
                        // the first-page flag.
                        return articles.doOnSuccess(dispatcher)
                    }
                }
                val error = IOException("Something went wrong")
                val errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error)
                // Reached when "Items" is missing or is not an array.
                return io.reactivex.internal.operators.single.SingleError<Any>(errorSupplier)
            }

            else -> {
                val feed = target as AbstractHomeFeed
                val list = input as List<FeedItem>
                // New items go at the front of the feed, in their given order, ahead of existing
                // items.
                feed.items.addAll(0, list)
                // Article details are loaded only for the newly added items, which are then passed
                // on unchanged.
                feed.loadArticleDetails(list)
                return list
            }
        }
    }
}
