/*
 * Serves as a single RxJava callback object whose integer kind picks the behaviour, with one
 * shared instance per kind exposed as constants. As a Consumer it logs, prints or swallows errors,
 * reports a request's response code, or resets a service's catalog. As a BiFunction it pairs maps,
 * keeps the first list, or merges two Result values. The Predicate and the four-argument Function4
 * ignore the kind: one reads a ServiceFlag's enabled flag, the other packs four values into a
 * Quad.
 */
package app.dispatch2

import android.util.SparseArray

import app.common.Result
import app.events2.CatalogInfo
import app.events2.ServiceFlag
import app.resources.ScreenUtils
import app.util.Quad
import bundles.UserBundleProduct
import bus.EventBus
import catalog.CatalogCache

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.purchase.BundleProduct

import app.dispatch.Logger

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.functions.Predicate

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// One shared class for many callbacks: [kind] selects the branch each interface method runs.
class TaskDispatcher(@JvmField val kind: Int) : Consumer<Any>, BiFunction<Any, Any, Any>, Predicate<Any>,
  Function4<Any, Any, Any, Any, Any> {

  /**
   * Each constant's argument is the kind its methods branch on.
   */
  companion object {
    @JvmField val WIFI_SCAN_ERROR = TaskDispatcher(0)
    @JvmField val ACCOUNT_DETAILS_ERROR = TaskDispatcher(13)
    @JvmField val MAP_PAIR = TaskDispatcher(14)
    @JvmField val TRIAL_STATE_COMBINER = TaskDispatcher(15)
    @JvmField val REQUEST_LOGGER = TaskDispatcher(16)
    @JvmField val FAILURE_HANDLER = TaskDispatcher(17)
    @JvmField val ACCESS_PERMISSION_ERROR = TaskDispatcher(18)
    @JvmField val PRINT_ERROR = TaskDispatcher(19)
    @JvmField val IGNORE_ERROR = TaskDispatcher(20)
    @JvmField val PRINT_FAILURE = TaskDispatcher(21)
    @JvmField val PRINT_EXCEPTION = TaskDispatcher(22)
    @JvmField val IGNORE_SERVICE = TaskDispatcher(23)
    @JvmField val KEEP_FIRST_LIST = TaskDispatcher(24)
    @JvmField val RELOAD_CATALOG = TaskDispatcher(25)
    @JvmField val MERGE_RESOURCES = TaskDispatcher(26)
    @JvmField val MATCH_BUNDLES = TaskDispatcher(27)
    @JvmField val DOWNLOAD_ERROR = TaskDispatcher(28)
    @JvmField val ENABLED_FILTER = TaskDispatcher(29)
  }

  /**
   * Casts each argument to its expected type and wraps them in order, so a value of the wrong type
   * fails with ClassCastException before the Quad is built.
   */
  override fun apply(p1: Any, p2: Any, p3: Any, p4: Any): Any =
    Quad(
      p1 as SparseArray<*>?,
      p2 as TrialEligibilityResponse?,
      p3 as List<*>,
      p4 as Boolean
    )

  @Throws(IOException::class)
  override fun accept(t: Any) {
    when(kind) {
      // Reading responseCode makes HttpURLConnection actually send the request, so an IOException
      // from the network escapes accept.
      16 -> {
        val sentUrl = t as URL
        val connection = sentUrl.openConnection() as HttpURLConnection
        Logger.debug("WelriZo", "Sent request to URL: $sentUrl Response Code: ${connection.responseCode}")
      }
      18 -> Logger.error("checkAccessPermission", t as Throwable)
      19 -> (t as Throwable).printStackTrace()
      // Kinds 20 and 23 only cast their argument and otherwise drop it.
      20 -> {
        t as Throwable?
      }
      21 -> (t as Throwable).printStackTrace()
      22 -> (t as Throwable).printStackTrace()
      23 -> {
        t as Service?
      }
      13 -> Logger.error("AccountDetails", t as Throwable)
      25 -> {
        val state = t as ServiceFlag
        val service: Service = state.service
        // The manager is fetched before its cache entry is removed, so the same instance is
        // cleared and then published to the bus.
        val catalog: CatalogManager = CatalogCache.get(service)
        catalog.clear()
        CatalogCache.catalogs.remove(service.serviceId)
        EventBus.instance.subject.publish(CatalogInfo(catalog))
      }
      28 -> {
        val exception = t as Throwable?
        Logger.error("DownloadService", exception)
      }
      else -> Logger.error("WifiScanner", t as Throwable)
    }
  }

  /**
   * Applies to every kind: passes a ServiceFlag only when it is enabled.
   */
  override fun test(state: Any) : Boolean {
    return (state as ServiceFlag).enabled
  }

  override fun apply(firstValue: Any, secondValue: Any): Any {
    return when (kind) {
      14 -> android.util.Pair(firstValue as Map<*, *>?, secondValue as Map<*, *>?)
      // The second list is cast but discarded; the first list is returned unchanged.
      24 -> {
        val list = firstValue as List<*>
        secondValue as List<*>
        list
      }
      26 -> ScreenUtils.mergeResults(firstValue as Result<*>, secondValue as Result<*>)
      else -> {
        val first = firstValue as Result<*>
        val second = secondValue as Result<*>
        // States are checked by priority: Idle in either input wins, then Loading, then an error,
        // and only two successes are combined; anything else falls back to Idle.
        if (first is Result.Idle<*> || second is Result.Idle<*>) {
          Result.Idle<Any?>()
        } else if (ScreenUtils.isLoading(first) || ScreenUtils.isLoading(second)) {
          Result.Loading<Any?>(null)
        } else if (ScreenUtils.isError(first) || ScreenUtils.isError(second)) {
          // Prefers the first input's failure, keeping its message and retryable flag.
          val failure = (if (first is Result.Failure<*>) first else second) as Result.Failure<*>
          Result.Failure<Any?>(failure.message, failure.retryable)
        } else if (ScreenUtils.isSuccess(first) && ScreenUtils.isSuccess(second)) {
          val purchased = ArrayList<Pair<UserBundleProduct, Bundle>>()
          for (offer in second.valueOrNull()!! as Iterable<UserBundleProduct>) {
            // For each offer, takes the first bundle whose idInt equals the offer's product id,
            // and skips offers with no product or no match. Example: bundles with ids 5 and 7 and
            // offers with product ids 7, 9 and none yield one pair, the id-7 offer with bundle 7.
            val bundle = (first.valueOrNull()!! as Iterable<*>).firstOrNull {
              val bundleId = (it as Bundle).idInt
              val product: BundleProduct? = offer.bundleProduct
              product != null && bundleId == product.productId
            } as Bundle?
            val pair = if (bundle != null) {
              Pair(offer, bundle)
            } else null
            if (pair != null) {
              purchased.add(pair)
            }
          }
          Result.Success(purchased)
        } else {
          Result.Idle<Any?>()
        }
      }
    }
  }
}
