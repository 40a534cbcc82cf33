/*
 * Builds the list of bundle and single-issue purchase options shown for one payment context, and
 * starts a purchase when one is picked. loadBundles requests the full catalog plus the latest
 * issues for each cid, and stores each Result as it arrives. Each update calls refreshItems, which
 * filters the bundles against paymentOptions and the IAP products. It may query SKU details first,
 * then publishes the grouped list built by buildItems through itemsLiveData. paymentOptions and
 * purchaseManager must be set before loading, since the getters and the builders read them.
 */
package app.catalog3

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bundles2.BundleListItem
import catalog.CatalogFilters
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import app.common.ResourceHelper
import app.common.Result
import app.common.SingleLiveEvent
import app.di.AppComponent4
import io.reactivex.disposables.CompositeDisposable
import livedata.postNewCatalogNotAvailable
import app.account.navigation.NavigationEvent
import app.account.navigation.PaymentViewModel
import app.publications3.LatestIssuesRepository
import app.publications3.NewspaperCatalog
import results.isFailed
import results.isLoaded
import results.isPending
import services.ServiceHolder
import java.util.Date

class BundlesViewModel(
    resourcesManager: ResourceHelper,
) : ViewModel() {
    /**
     * Holds the SKU-detail subscriptions started by refreshItems; onCleared clears them together
     * with the catalog queue and the issue cache.
     */
    @JvmField val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Result of the full catalog request, replaced by each callback from requestQueue and reset to
     * Idle by resetCache when it failed.
     */
    private var bundleListState: Result<List<CatalogItem>> = Result.Idle()
    /**
     * Latest-issues Result per cid, keyed by the same strings that the cids getter returns.
     */
    private var cidBundleStates = mutableMapOf<String, Result<List<CatalogItem>>>()

    private val requestQueue = NewspaperCatalog()
    private val issuesCache = LatestIssuesRepository(
        resourcesManager.getInteger(R.integer.publications_latest_issues_count),
    )
    private val catalogLoader = AppComponent4.getInstance().bundleCatalogController

    @JvmField val itemsLiveData = MutableLiveData<Result<List<BundleListItem>>>()
    @JvmField var labelLiveData = MutableLiveData<String>()
    @JvmField val navigationEvents = SingleLiveEvent<NavigationEvent>()
    @JvmField val isLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * Supplies the issue response, cids and single-issue flags; the cids and issueDate getters and
     * buildItems read it on every call.
     */
    @JvmField var paymentOptions: BundlePaymentOptions? = null
    @JvmField var purchaseManager: PaymentViewModel? = null

    private fun refreshItems() {
        // Wait for all loading to complete
        if (!((catalogLoader == null || catalogLoader.bundlesState.value.isPending())
            && cidBundleStates.values.all { it.isPending() }
            && bundleListState.isLoaded())
        ) {
            return
        }

        // Snapshot the derived getters once, so filtering and building see the same cids.
        val cids = cids
        val allBundles = catalogLoader?.bundlesState?.value ?: Result.Loading(emptyList())

        val response = paymentOptions?.getIssueResponse
        // IAP products with a token are matched to bundles by token; those without one are offered
        // as single-issue purchases.
        val iapForBundleProducts = response?.iapProducts?.filter { it.token != null }
        val iapForIssueProducts = response?.iapProducts?.filter { it.token == null }

        // Select bundles available for purchase for given cids, including IAP products
        val bundles = allBundles.value
            ?.filter { bundle ->
                iapForBundleProducts?.firstOrNull { product -> product.token == bundle.token }?.let { iapProduct ->
                    bundle.iapProduct = iapProduct
                    // A bundle matched to an IAP product is kept whatever its disabled flag or
                    // price.
                    return@filter true
                }
                if (!bundle.isDisabled) {
                    // With no cids, only one-off bundles with a positive price are kept; for
                    // example a 3.99 non-subscription bundle passes, and any subscription is
                    // dropped.
                    if (cids == emptyList<String>())
                        return@filter !bundle.isSubscription && bundle.price > 0
                    if (bundle.isSubscription || bundle.price > 0)
                        // With cids, a subscription or a priced bundle is kept only if it covers
                        // the given cids.
                        return@filter bundle.matchesCids(*cids.toTypedArray())
                }
                return@filter false
            }
            ?: return

        val skus =
            // Select IAP summaries
            iapForIssueProducts
                ?.map { it.title }
                .orEmpty() +
                    bundles
                        .filter { it.productName != null } // IAP bundle
                        .map { it.productName ?: "" }

        // Request sku details
        if (skus.isNotEmpty()) {
            // Items are published only after the SKU query emits; the emitted details are not
            // read, and buildItems runs on the same filtered bundles.
            disposables.add(
                purchaseManager!!.billingService
                    .querySkuDetails(skus)
                    .subscribe { _ ->
                        itemsLiveData.value = allBundles.withValue(
                            buildItems(bundles, iapForIssueProducts, response)
                        )
                    }
            )
        } else {
            itemsLiveData.value = allBundles.withValue(
                buildItems(bundles, iapForIssueProducts, response)
            )
        }
    }

    override fun onCleared() {
        disposables.clear()
        requestQueue.clear()
        issuesCache.clear()
    }

    fun buildItems(
        bundles: List<Bundle>,
        iapProducts: List<IapProduct>?,
        response: GetIssuesResponse?,
    ): List<BundleListItem> {
        // Work on a copy, because each section below removes the bundles it claims so that later
        // sections do not show them again.
        val bundles = bundles
            .toMutableList()
        val items = mutableListOf<BundleListItem>()

        // Newspaper bundles
        val cids = cids
        val issueDate = issueDate
        // One-off visible bundles available on the issue date form a single newspaper group at the
        // top, with the full catalog mapped so that the current cids come first.
        bundles
            .filter { it.isSubscription.not() && it.isVisible && it.isAvailableOn(issueDate) }
            .sortedWith(RecentBundleComparator())
            .let {
                if (it.isNotEmpty()) {
                    items += BundleListItem.NewspaperGroup(
                        it,
                        mapToNewspapers(
                            bundleListState.value ?: emptyList(),
                            cids,
                            issueDate,
                        )
                    )

                    bundles.removeAll(it)
                }
            }

        // Issue purchase options when buying a single issue is allowed
        if (paymentOptions!!.notAllowBuyingSingleIssue.not()) {
            // Single-issue IAP products take precedence; only when there are none is a prepaid
            // subscription offered for the response cid.
            if (iapProducts != null && iapProducts.isNotEmpty()) {
                iapProducts.forEach { subscription ->
                    items += BundleListItem.IapProductItem(
                        subscription,
                        response,
                        paymentOptions!!.showSingleIssueAsLatest
                    )
                }
            } else {
                paymentOptions?.getIssueResponse?.cid?.let { cid ->
                    bundles
                        .filter { it.isSubscription && it.isPrepaidIssueDateList }
                        // Stops after the first bundle that is removed from the list
                        .firstOrNull { bundle ->
                            var bundleInfo = bundle.bundleInfos.first { it.cid == cid }

                            // Override issue date of subscription
                            if (bundleInfo.issueDate != issueDate && issueDate != null) {
                                // Copy before overriding the date, so the shared bundle info keeps
                                // its own issue date.
                                bundleInfo = bundleInfo.copy()
                                bundleInfo.issueDate = issueDate
                            }

                            items += BundleListItem.BundleItem(
                                bundleInfo,
                                bundle,
                                paymentOptions!!.showSingleIssueAsLatest,
                            )

                            // remove returns true on the first bundle, which ends firstOrNull, so
                            // at most one such subscription is added.
                            bundles.remove(bundle)
                        }
                }
            }
        }

        // Bundles for each newspaper cid
        cids.forEach { cid ->
            val catalog = cidBundleStates[cid]?.value

            // A cid with no loaded issues gets no group, and its bundles stay for the later
            // sections.
            if (catalog.isNullOrEmpty())
                return@forEach

            // Keeps non-prepaid subscriptions and single-cid one-off bundles whose info for this
            // cid, or for "all", has a price above zero on either the info or the bundle.
            val bundles = bundles
                .filter { bundle ->
                    bundle.isAvailableOn(issueDate) && (
                            (bundle.isSubscription && bundle.isPrepaidIssueDateList.not())
                                    || (bundle.isSubscription.not() && bundle.cids.size == 1)
                            ) && bundle.bundleInfos.any { it.cid == cid || it.cid == "all" }
                }
                .filter { bundle ->
                    bundle.bundleInfos
                        .firstOrNull { it.cid == cid || it.cid == "all" }!!
                        .let { it.price > 0 || bundle.price > 0 }
                }
                .map { bundle ->
                    bundle.bundleInfos
                        .firstOrNull { it.cid == cid || it.cid == "all" }!!
                        .let { bundleInfo ->
                            if (bundle.isSubscription.not()
                                && bundleInfo.price <= 0
                            ) {
                                // Mutates the shared info in place: a one-off bundle priced 5
                                // whose info price is 0 ends with an info price of 5.
                                bundleInfo.price = bundle.price
                            }

                            // Removes from the outer working list, because the new val is not yet
                            // in scope inside its own initializer.
                            bundles.remove(bundle)
                            bundle to bundleInfo
                        }
                }
                .sortedWith(NewspaperBundleComparator())

            if (bundles.isNotEmpty()) {
                items += BundleListItem.BundleGroup(
                    bundles,
                    mapToNewspapers(catalog, null, null)
                )
            }
        }

        // Other bundles grouped by cids
        val otherBundles = mutableListOf<BundleListItem.NewspaperSection>()
        // Remaining one-off bundles are grouped by their exact cid list, so bundles covering the
        // same newspapers share one section named from the first bundle's issues.
        bundles
            .filter { it.isSubscription.not() && it.isAvailableOn(issueDate) }
            .groupBy { it.cids.toList() }
            .forEach { (_, group) ->
                otherBundles += BundleListItem.NewspaperSection(
                    group.sortedWith(LatestBundleComparator()),
                    mapToNewspapers(group.first().issues, cids, issueDate)
                )
                bundles.removeAll(group)
            }
        if (otherBundles.size > 1) {
            otherBundles.sortWith(WrappedBundleComparator())
        }
        items += otherBundles

        // Spacer and footer are appended only when at least one item exists, so an empty result
        // stays empty.
        items.takeIf { it.isNotEmpty() }?.apply {
            add(BundleListItem.Spacer())
            add(BundleListItem.Footer())
        }
        return items
    }

    private fun mapToNewspapers(
        list: List<CatalogItem>,
        cids: List<String>?,
        issueDate: Date?
    ): List<HubItem.Newspaper> = mutableListOf<HubItem.Newspaper>().apply {
        // Items whose cid is in cids are inserted at the front in their original order, and all
        // others are appended. For example [A(x), B(y), C(x)] with cids [y] gives [B, A, C]; null
        // cids keep the order unchanged.
        var index = 0
        for (item in list) {
            var issue = item

            if (cids?.contains(issue.cid) == true) {
                if (issueDate != null && issue.issueDate != issueDate) {
                    // Matching issues are cloned before their date is changed, so the catalog
                    // entries are not altered.
                    issue = issue.clone() as CatalogItem
                    issue.issueDate = issueDate
                }

                add(index++, HubItem.Newspaper(issue))
            } else
                add(HubItem.Newspaper(issue))
        }
    }

    /**
     * Explicit cids win; otherwise it is the response's single cid; with neither it is an empty
     * list.
     */
    private val cids: List<String>
        get() = paymentOptions?.cids
            ?: paymentOptions?.getIssueResponse?.cid?.let(::listOf)
            ?: emptyList()

    private val issueDate: Date?
        get() = paymentOptions?.getIssueResponse?.date

    /**
     * Does nothing without a current service; otherwise it reloads, refreshes the bundle
     * controller, and posts the catalog-not-available value when any state is already loaded.
     */
    fun refreshBundles() {
        ServiceHolder.getService()?.let {
            loadBundles(it)
            catalogLoader?.refresh()

            if (catalogLoader?.bundlesState?.value is Result.Success<*>
                || cidBundleStates.values.any { states -> states.isLoaded() }
                || bundleListState.isLoaded()
            ) {
                itemsLiveData.postNewCatalogNotAvailable()
            }
        }
    }

    fun loadBundles(
        service: Service,
    ) {
        val filter =
            CatalogFilters.createAllFilter()
                .also { it.service = service }

        // Request all issues of supported cids
        cids.forEach { cid ->
            cidBundleStates[cid] = issuesCache.getIssuesOrLoad(service to cid) { state ->
                cidBundleStates[cid] = state

                refreshItems()
            }
        }

        // Also kept through its callback; resetCache clears requestQueue when this state failed,
        // so the next load requests it again.
        bundleListState = requestQueue
            .loadCatalog(filter) { state ->
                bundleListState = state

                refreshItems()
            }
    }

    fun purchaseBundle(
        activity: Activity,
        bundle: Bundle,
        bundleInfo: NewspaperBundleInfo?,
    ) {
        // Without a purchase manager the call is ignored.
        val viewModel = purchaseManager ?: return

        viewModel.bundle = bundle
        viewModel.bundleInfo = bundleInfo
        // The purchase type is picked only by whether a specific bundle info was passed.
        viewModel.purchaseType = when {
            bundleInfo != null -> 7
            else -> 6
        }

        // A bundle matched to an IAP product goes straight to the store purchase; others need a
        // registered user first.
        bundle.iapProduct?.let {
            viewModel.purchase(activity, it, false)
        } ?: run {
            // The registration flag from the history manager's record for this service name wins,
            // and the service's own flag is used only when no record exists.
            var proceedWithBundlePurchase =
                AppComponent4.getInstance()
                    .historyManager
                    .services[viewModel.issuesResponse.service.name]
                    ?.isRegisteredUser
                    ?: viewModel.issuesResponse.service.isRegisteredUser

            if (proceedWithBundlePurchase.not()) {
                bundleOf(
                    "return_to_payment" to true,
                    "get_issues_result" to viewModel.issuesResponse,
                ).let {
                    val screen = when {
                        viewModel.skipSplash -> NavigationEvent.Screen.AuthorizeAccount
                        else -> NavigationEvent.Screen.RegisterAccount
                    }
                    // The event goes to the purchase manager's navigation stream, with the bundle
                    // marking a return to payment and carrying the issues response.
                    viewModel.navigationEvents.value = NavigationEvent.OpenScreen(screen, it, 2002)
                }
            }

            if (proceedWithBundlePurchase)
                // Registered users continue directly to the bundle screen.
                viewModel.openBundleScreen()
        }
    }

    fun resetCache() {
        // Only failed cids are reset, so loaded or pending states keep their cached data.
        cidBundleStates.entries.forEach { (key, value) ->
            if (value.isFailed()) {
                val cid = key

                // Remove all issues cached for cid
                with(issuesCache.issueSubjects.iterator()) {
                    forEach {
                        // Cached subjects are removed through the iterator while it walks the map,
                        // matching on the cid part of each service-and-cid key.
                        if (it.key.second == cid)
                            remove()

                        issuesCache.refreshFlags.remove(it.key)
                    }
                }

                // Reset failed state to idle
                cidBundleStates[key] = Result.Idle()
            }
        }

        // The full catalog is retried only when its last attempt failed.
        if (bundleListState.isFailed()) {
            bundleListState = Result.Idle()
            requestQueue.clear()
        }

        // Reloads at once, so reset entries are requested again.
        refreshBundles()
    }

    /**
     * Options for one payment screen; cids, when given, override the response's single cid, and
     * the two flags control the single-issue section in buildItems.
     */
    data class BundlePaymentOptions(
        val getIssueResponse: GetIssuesResponse?,
        val cids: List<String>?,

        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean,
    )
}
