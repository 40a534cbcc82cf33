/*
 * Sends app screen and action events and user profile attributes to the Appboy (Braze) SDK by
 * implementing the HomeView and SponsorEvents callbacks. Construction registers push handling,
 * syncs the default service's user, and subscribes to bus and config changes that re-send the
 * linked service names. User attributes go through putIfChanged, which keeps the last value sent
 * in a private preferences file so that repeated values are skipped; that file is wiped whenever
 * the Braze user is switched. Every event goes through logEvent, which checks the "braze" consent
 * config and converts the parameters to typed properties.
 */
package app.tracking

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import api.AccountApi
import api.SubscriptionRequests
import app.analytics.HomeView
import app.analytics.HomeView.ContentSource
import app.analytics.HomeView.HomeSection
import app.analytics.HomeView.PermissionState
import app.analytics.HomeView.ProductType
import app.analytics.HomeView.PromoScreen
import app.analytics.HomeView.PromptAction
import app.analytics.HomeView.PurchaseItem
import app.analytics.HomeView.ContentKind
import app.analytics.HomeView.TabType
import app.analytics.SponsorEvents
import app.article2.Article
import app.common.SearchViewModel as ServiceRepository
import app.events2.AccountSettingChanged
import app.events2.ServiceFlag
import app.events2.ServicePair
import app.issue.CallbackRouter
import app.settings2.AppConfig
import analytics.ConfigRepository
import bus.EventBus
import com.appboy.Appboy
import com.appboy.enums.Gender
import com.appboy.models.outgoing.AppboyProperties
import com.google.firebase.iid.FirebaseInstanceId
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.CatalogItem.PublicationType
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.Callable
import garsanor.AppSettings

/**
 * Construction has side effects: it starts a background read, registers a push listener and adds
 * bus and config subscriptions. None of the returned disposables are stored, so nothing in this
 * class ever unsubscribes them.
 */
class AnalyticsTracker(@JvmField val context: Context,
                       private val serviceStore: ServiceRepository,
                       private val config: AppSettings,
                       private val consentSettings: ConfigRepository,
                       private val appSettings: AppConfig) : HomeView, SponsorEvents {

    /**
     * All events and attributes go to this SDK instance. Its currentUser can be null, so every
     * attribute path checks it first.
     */
    @JvmField val braze = Appboy.getInstance(context)
    /**
     * Holds the last value sent for each attribute key plus the "userWasChange" flag, and is
     * shared with the push registrar created in init.
     */
    val storage = context.getSharedPreferences("BrazeStorage", Context.MODE_PRIVATE)

    init {
        // Refreshes the linked services on an io thread at startup and ignores the result. The
        // empty subscribe has no error handler, so a failure goes to RxJava's global error
        // handler.
        SingleFromCallable(Callable { updateLinkedServices() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { }

        // The same registrar is added as a push listener and also receives the token result
        // through CallbackRouter. It gets the same storage this class uses.
        val callRouter = PushRegistrar(context, storage)
        GcmListener.listeners.add(callRouter)
        // firebase-messaging 20.1.5 has no FirebaseMessaging.getToken(); the token comes from FirebaseInstanceId.
        FirebaseInstanceId.getInstance().instanceId.continueWith { it.result?.token }.addOnCompleteListener(CallbackRouter(callRouter))

        // Only a present default service triggers a user sync at startup. Without one, the Braze
        // user is left as the SDK already has it.
        val service = serviceStore.getDefaultService()

        if (service != null) {
            syncUser(service)
        }

        // A full user sync runs only for pairs whose second service is non-null.
        EventBus.instance.observe(ServicePair::class.java)
                .filter { it.second != null }
                .subscribe { syncUser(it.second) }

        // Every pair refreshes linked services, including pairs with a null second service. For a
        // non-null pair syncUser also refreshes them; whichever call runs second finds the joined
        // names unchanged and sends nothing.
        EventBus.instance.observe(ServicePair::class.java)
                .subscribe { updateLinkedServices() }

        // Only ServiceFlag events with flag set to true refresh the linked services.
        EventBus.instance
                .observe(ServiceFlag::class.java)
                .filter { it.flag }
                .subscribe { updateLinkedServices() }

        EventBus.instance
                .observe(AccountSettingChanged::class.java)
                .subscribe { updateLinkedServices() }

        // Any settings change reported through config.subscribe re-sends the linked service names
        // if they changed.
        config.subscribe { updateLinkedServices() }
    }

    /**
     * Chooses the Braze user id for the service and switches the Braze user when it qualifies. It
     * then re-sends the linked services and fetches the profile and subscriptions to update user
     * attributes.
     */
    fun syncUser(service: Service) {

        // timestamp.toString() is never null, so the null check below can only skip a missing
        // internalRefNumber.
        val userId = if (appSettings.oemBuildParams.usesInternalRefNumber) {
            service.internalRefNumber
        } else {
            service.timestamp.toString()
        }

        // The user qualifies for a switch if they are registered now, or if a switch has already
        // happened once on this device.
        val hadSubscriptionBeforeSignin = service.isRegisteredUser || storage.getBoolean("userWasChange", false)

        if (userId != null) {
            val user = braze.currentUser

            // Example: on an anonymous first run, isRegisteredUser is false and the flag is unset,
            // so Braze keeps its current user. After one switch the stored flag makes every later
            // id change switch as well.
            if (user?.userId != userId && hadSubscriptionBeforeSignin) {
                braze.changeUser(userId)

                // clear() drops all cached attribute values, so the next putIfChanged calls
                // re-send everything to the new user. The flag survives because an editor applies
                // clear before its puts.
                with(storage.edit()) {
                    clear()
                    putBoolean("userWasChange", true)
                    apply()
                }
            }
        }

        updateLinkedServices()

        // The user is read again after any changeUser. The async callbacks below write to this
        // captured user object even if the Braze user changes before they arrive.
        val user = braze.currentUser

        if (user != null) {
            // The profile result is handled on the main thread, and each field is sent only when
            // it differs from the cached string.
            AccountApi.getProfile(service)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { profile ->

                        putIfChanged(storage, "City", profile.city) { user.setHomeCity(profile.city) }

                        putIfChanged(storage, "FirstName", profile.firstName) { user.setFirstName(profile.firstName) }
                        putIfChanged(storage, "LastName", profile.lastName) { user.setLastName(profile.lastName) }
                        putIfChanged(storage, "Email", profile.email) { user.setEmail(profile.email) }
                        // A null sex is cached as "". Only "m" and "f" map to a gender; "x" or ""
                        // both become UNKNOWN.
                        putIfChanged(storage, "Gender", profile.sex ?: "") {
                            user.setGender(
                                    when (profile.sex) {
                                        "m" -> Gender.MALE
                                        "f" -> Gender.FEMALE
                                        else -> Gender.UNKNOWN
                                    })
                        }
                    }

            // This chain has no observeOn, so the callback runs on whatever thread the request
            // emits on.
            SubscriptionRequests.fetchSubscriptionsList(service)
                    // The subscription status lists the account's bundles; each entry's value is its id.
                    .map { it.items }
                    .subscribe { subs ->
                        putIfChanged(storage, "SubscriptionsCount", subs.size.toString()) {
                            user.setCustomUserAttribute("SubscriptionsCount", subs.size.toString())
                        }

                        val subscriptions = subs.map { it.value }

                        // The cached value depends on order: ids a,b cache "a,b", so a response
                        // listing b,a counts as a change and re-sends the array.
                        putIfChanged(storage, "ActiveSubscriptions", subscriptions.joinToString(",")) {
                            user.setCustomAttributeArray("ActiveSubscriptions", subscriptions.toTypedArray())
                        }
                    }
        }
    }

    /**
     * Sends the names of all services from the repository as the "LinkedServices" array. It does
     * nothing while Braze has no current user.
     */
    fun updateLinkedServices() {
        val user = braze.currentUser

        if (user != null) {
            // Example: services named A and B cache "A,B". An empty list caches "", which differs
            // from an unset key, so the empty array is still sent once.
            val services = serviceStore.getAllServices().map { it.name }

            putIfChanged(storage, "LinkedServices", services.joinToString(",")) {
                user.setCustomAttributeArray("LinkedServices", services.toTypedArray())
            }
        }
    }

    /**
     * Each callback below sends the fixed event name written in its body; Braze records that
     * string, whatever the method is called.
     */
    override fun refresh() {
        logEvent("PR_BillingInfo_Form")
    }

    override fun finish() {
        logEvent("PR_Signin_Form")
    }

    override fun showCatalogItem(catalogItem: CatalogItem) {
        logEvent("PR_Favorite_Added", hashMapOf("title" to catalogItem.effectiveCid))
    }

    /**
     * Overrides with empty bodies send nothing to Braze.
     */
    override fun openDownloads(activity: Activity) {}

    override fun openTag(activity: Activity, tag: String) {
        logEvent("PR_Settings", hashMapOf("section" to tag))
    }

    override fun logSelection(name: String, value: String, source: ContentSource) {}

    override fun openHelp(activity: Activity) {}

    override fun openSettings(activity: Activity) {
        logEvent("PR_MySubscriptions")
    }

    override fun openNotifications(activity: Activity) {}

    override fun dismissDialog() {}

    override fun showOfflineBanner() {}

    override fun openWebPage(activity: Activity) {}

    override fun openSection(activity: Activity, sectionName: String, section: HomeSection) {
        // The scope is the HomeSection's value field, not its enum name.
        logEvent("PR_Search", hashMapOf("term" to sectionName, "scope" to section.value))
    }

    override fun trackDownload(success: Boolean, category: String, title: String, source: ContentSource) {}

    override fun openRating(activity: Activity) {
        logEvent("PR_Accounts")
    }

    override fun openSearch(activity: Activity) {}

    override fun showMessage(message: String) {
        logEvent("PR_Main_Menu", hashMapOf("selection" to message))
    }

    override fun openLibraryItem(activity: Activity, item: MyLibraryItem) {
        // Document items are titled from the current mirovikName and the item title. Example:
        // mirovikName "X" and title "T" give "X-T"; with an empty mirovikId the title is "-T".
        val title = if (item.publicationType == PublicationType.Document) {
            val prefix = if (!config.currentStatus.mirovikId.isNullOrEmpty()) config.currentStatus.mirovikName else ""
            "$prefix-${item.title}"
        } else {
            item.issueId.title
        }

        val type = item.publicationType?.toString()
        // An empty or null mirovikId or mirovikIndustry is sent as the string "0", never left out.
        val hotspotId = if (config.currentStatus.mirovikId.isNullOrEmpty()) "0" else config.currentStatus.mirovikId
        val industry = if (config.currentStatus.mirovikIndustry.isNullOrEmpty()) "0" else config.currentStatus.mirovikIndustry

        logEvent(
                "PR_Replica",
                hashMapOf(
                        "title" to title,
                        "type" to type,
                        "hotspotID" to hotspotId,
                        "industry" to industry
                ))
    }

    override fun openCollection(activity: Activity, collection: Collection) {
        logEvent("PR_Bookmarks", hashMapOf("label" to collection.displayName))
    }

    override fun openRedeem(activity: Activity, message: String, title: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf("term" to title, "type" to message))
    }

    override fun reloadFeed() {
        logEvent("PR_Signup_Form")
    }

    override fun reloadContent() {}

    override fun trackPrice(price: Double, currency: String) {
        // price stays a Double, so logEvent adds it as a numeric property.
        logEvent("PR_Paid", hashMapOf("currency" to currency, "price" to price))
    }

    override fun setOfflineMode(offline: Boolean) {}

    override fun openOnboarding(activity: Activity) {
        logEvent("PR_Feed_Flow")
    }

    override fun openArticle(activity: Activity, article: Article) {
        val title = article.channelName
        val date = article.dateString
        val headline = article.titleBlock?.text ?: ""

        logEvent(
                "PR_Article_Text",
                hashMapOf(
                        "title" to title,
                        "date" to date,
                        "headline" to headline
                ))
    }

    override fun openCatalogItem(activity: Activity, catalogItem: CatalogItem) {
        val title = catalogItem.effectiveCid
        val date = catalogItem.issueDate.toString()

        logEvent(
                "PR_Listen",
                hashMapOf(
                        "title" to title,
                        "date" to date
                ))
    }

    override fun openSignIn(activity: Activity) {}

    override fun setSettingEnabled(name: String, value: Boolean) {}

    override fun setArticleTitle(article: Article, title: String) {
        // The article's buildSlug() result is sent as the title, and the title parameter is sent
        // as "action".
        logEvent("PR_Translate", hashMapOf("title" to article.buildSlug(), "action" to title))
    }

    override fun startService(method: String, service: Service) {
        logEvent("PR_Signed_In", hashMapOf("method" to method, "service" to service.name))
    }

    override fun addCatalogItem(catalogItem: CatalogItem) {
        logEvent("PR_Favorite_Removed", hashMapOf("title" to catalogItem.effectiveCid))
    }

    override fun openPaywall(activity: Activity) {}

    override fun showLibraryItem(libraryItem: MyLibraryItem) {}

    /**
     * price and value are formatted to two decimals with the default locale, so 4.5 becomes
     * "4.50", or "4,50" where a comma is the decimal mark. Both are sent as strings.
     */
    override fun startPurchase(purchase: PurchaseItem, item: CatalogItem?) {
        logEvent(
                "PR_Payment_Selected",
                hashMapOf(
                        "item_id" to purchase.itemId,
                        "item_name" to purchase.itemName,
                        "item_category" to purchase.itemCategory.value,
                        "price" to "%.2f".format(purchase.price),
                        "currency" to purchase.currency,
                        "quantity" to purchase.quantity.toString(),
                        "value" to "%.2f".format(purchase.value),
                        "content_id" to item?.cid,
                        "content_name" to item?.effectiveCid,
                        "content_category" to item?.publicationType?.analyticsName
                )
        )
    }

    override fun trackContentView(content: ContentKind, title: String) {
        logEvent("PR_Shared", hashMapOf("content" to content.name, "title" to title))
    }

    override fun clearCache() {}

    override fun deleteLibraryItem(libraryItem: MyLibraryItem) {}

    override fun selectProduct(product: ProductType) {}

    override fun showRetry() {
        logEvent("PR_BillingInfo_Added")
    }

    override fun showEmptyState() {}

    override fun openPublication(activity: Activity, title: String) {
        logEvent("PR_Search_Activated", hashMapOf("term" to title))
    }

    override fun openLibraryEditor(activity: Activity, item: MyLibraryItem) {
        val title = item.issueId.title
        val type = item.publicationType?.toString()

        logEvent(
                "PR_Issue_Flow",
                hashMapOf(
                        "title" to title,
                        "type" to type
                ))
    }

    override fun removeLibraryItem(libraryItem: MyLibraryItem) {}

    override fun showBanner(message: String) {}

    /**
     * Each enum is sent by its value field rather than by its name.
     */
    override fun trackPromoAction(card: PromoScreen, action: PromptAction, context: TabType) {
        logEvent(
                "PR_Banner",
                hashMapOf(
                        "card" to card.value,
                        "action" to action.value,
                        "context" to context.value
                ))
    }

    override fun openLibrary(activity: Activity) {
        logEvent("PR_Downloaded")
    }

    override fun openAccount(activity: Activity) {}

    override fun shareArticle(activity: Activity, article: Article) {
        val title = article.channelName
        val date = article.dateString
        val headline = article.titleBlock?.text ?: ""

        logEvent(
                "PR_Comments",
                hashMapOf(
                        "title" to title,
                        "date" to date,
                        "headline" to headline
                ))
    }

    override fun trackArticleSwipe(nextDirection: String, changeAction: String, nextArticle: Article, currentArticle: Article, click: Boolean) {}

    override fun onPause() {}

    override fun openTopic(activity: Activity, itemId: String) {
        logEvent("PR_Catalog", hashMapOf("path" to itemId))
    }

    override fun trackEvent(eventName: String, eventInfo: String) {
        logEvent("PR_Translate", hashMapOf("from" to eventName, "to" to eventInfo))
    }

    override fun hideBanner() {}

    override fun openTutorial(activity: Activity) {}

    override fun openLogin(activity: Activity) {}

    override fun openUrl(title: String) {
        logEvent("PR_Signed_Up", hashMapOf("method" to title))
    }

    override fun openSubscription(activity: Activity) {}

    /**
     * position is sent as a string, and a null title becomes "" in logEvent. The hotspot and
     * industry fall back to "0" here as they do in openLibraryItem.
     */
    override fun trackSponsorCarousel(activity: Activity?, position: Int, title: String?) {
        logEvent(
                "PR_Sponsor_tap_Carousel",
                hashMapOf(
                        "Title" to title,
                        "ListPosition" to position.toString(),
                        "HotspotID" to if (config.currentStatus.mirovikId.isNullOrEmpty()) "0" else config.currentStatus.mirovikId,
                        "industry" to if (config.currentStatus.mirovikIndustry.isNullOrEmpty()) "0" else config.currentStatus.mirovikIndustry
                ))
    }

    override fun trackSponsorWelcomeMessage(activity: Activity?, position: Int, title: String?) {
        logEvent(
                "PR_Sponsor_tap_WelcomeMessage",
                hashMapOf(
                        "Title" to title,
                        "ListPosition" to position.toString(),
                        "HotspotID" to if (config.currentStatus.mirovikId.isNullOrEmpty()) "0" else config.currentStatus.mirovikId,
                        "industry" to if (config.currentStatus.mirovikIndustry.isNullOrEmpty()) "0" else config.currentStatus.mirovikIndustry
                ))
    }

    override fun setCatalogSource(source: PermissionState) {}

    override fun setPremiumVisible(visible: Boolean) {
        // The Boolean is kept typed, so Braze gets a boolean "result" property.
        logEvent("PR_Account_Delete", hashMapOf("result" to visible))
    }

    override fun hideProgress() {}

    override fun openPremiumTrial(activity: Activity) {}

    override fun trackSearch(term: String, section: String, sectionName: String, filter: String) {}

    /**
     * Sends one custom event if the consent config allows it. The map's values are converted to
     * typed Braze properties, and null params send the event with no properties.
     */
    private fun logEvent(eventName: String, params: HashMap<String, Any?>? = null) {
        val serviceConfig = consentSettings.configs["braze"]
        val serviceConfigForEvents = consentSettings.configs["braze"]
        val eventConfig = serviceConfigForEvents?.events?.get(eventName)
        // A per-event setting wins over the service default; unconfigured events are logged
        val shouldLogEvent = eventConfig?.enabled ?: serviceConfig?.defaultEnabled ?: true
        if (shouldLogEvent) {
            braze.logCustomEvent(eventName,
                    params?.let {
                        // Int, Long, Double, Boolean, String and Date keep their types.
                        AppboyProperties().apply {
                            it.forEach { property ->
                                when (val propertyValue = property.value) {
                                    is Int -> addProperty(property.key, propertyValue)
                                    is Long -> addProperty(property.key, propertyValue)
                                    is Double -> addProperty(property.key, propertyValue)
                                    is Boolean -> addProperty(property.key, propertyValue)
                                    is String -> addProperty(property.key, propertyValue)
                                    is Date -> addProperty(property.key, propertyValue)
                                    else -> addProperty(property.key, (propertyValue ?: "").toString())
                                }
                            }
                        }
                    }
            )

        }
    }

    companion object {
        // Stores the value and runs the block only when it differs from the stored one
        @JvmStatic
        fun putIfChanged(storage: SharedPreferences, key: String?, value: String?, onChangeBlock: () -> Any?) {
            // Comparing against a null default means a null value never counts as a change for an
            // unset key. A null value for a stored key passes putString(key, null), which removes
            // the key.
            if (storage.getString(key, null) != value) {
                with(storage.edit()) {
                    putString(key, value)
                    apply()
                    // The block runs after the new value is stored. If the block throws, the value
                    // stays cached, and the same value will not trigger the block again.
                    onChangeBlock()
                }
            }
        }
    }

}
