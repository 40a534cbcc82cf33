package app.dispatch2

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import android.util.SparseArray

import bo.app.h4_2

import catalog.CatalogCache
import catalogevents.CatalogUpdatedEvent
import catalogevents.ServiceState

import com.google.firebase.FirebaseCommonRegistrar
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.purchase.BundleProduct

import events.EventHub
import eventstore.EventStore
import app.dispatch.Logger
import offers.ProductOffer
import platform.VersionExtractor
import priority.PriorityMapping
import reactive.PairCombiner
import reactive.QuadCombiner
import reactive.ValueConsumer
import reactive.ValuePredicate
import reportjson.ReportJsonParser
import reportmodel.ReportList
import reportmodel.ThreadInfo
import resource.Resource
import resources.ResourceMerger
import tasks.TaskListeners
import transport.DefaultTransportContext
import transport.TransportContext
import trial.TrialBannerState
import util.ValuePair

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects

// One shared class for many callbacks: [kind] selects the branch each interface method runs.
class TaskDispatcher(@JvmField val kind: Int) : VersionExtractor, EventStore.StoreFunction, TaskListeners.FailureListener,
  ReportJsonParser.ObjectParser, ValueConsumer, PairCombiner, ValuePredicate, QuadCombiner {

  /**
   * Each constant's argument is the kind its methods branch on; kind 1 has no constant here.
   */
  companion object {
    @JvmField val WIFI_SCAN_ERROR = TaskDispatcher(0)
    @JvmField val TRANSPORT_CONTEXT_QUERY = TaskDispatcher(2)
    @JvmField val FIRST_LONG = TaskDispatcher(3)
    @JvmField val TRANSPORT_CONTEXT_LIST = TaskDispatcher(4)
    @JvmField val HAS_ROWS = TaskDispatcher(5)
    @JvmField val CONCAT_BLOBS = TaskDispatcher(6)
    @JvmField val MIN_SDK_VERSION = TaskDispatcher(7)
    @JvmField val INSTALLER_PACKAGE = TaskDispatcher(8)
    @JvmField val ENTRY_PARSER = TaskDispatcher(9)
    @JvmField val ITEM_PARSER = TaskDispatcher(10)
    @JvmField val THREAD_PARSER = TaskDispatcher(11)
    @JvmField val OBJECT_PARSER = TaskDispatcher(12)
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

  override fun onFailure(t: Exception) {
    h4_2.a(t)
  }

  override fun zip(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any =
    TrialBannerState(
      p1 as SparseArray<*>?,
      p2 as TrialEligibilityResponse?,
      p3 as List<*>,
      p4 as Boolean
    )

  @Throws(IOException::class)
  override fun parse(p0: JsonReader): Any? {

    // Kinds 9 and 10 delegate, 11 reads a thread object inline, and any other kind parses a
    // generic object.
    when (kind) {
      9 -> return ReportJsonParser.parseEntry(p0)
      11 -> {
        var name: String? = null
        var importance: Int? = null
        var frames: ReportList<*>? = null
        p0.beginObject()
        // Unknown keys are skipped, so extra fields in the JSON do not fail the parse.
        while (p0.hasNext()) {
          when (p0.nextName()) {
            "name" -> name = Objects.requireNonNull(p0.nextString(), "Null name")
            "importance" -> importance = p0.nextInt()
            "frames" -> frames = ReportJsonParser.parseArray(p0, ParserDispatcher.FRAME_PARSER)
            else -> p0.skipValue()
          }
        }
        p0.endObject()
        // All three fields are required. With name and frames absent, the message reads "Missing
        // required properties: name frames".
        var missing = ""
        if (name == null) {
          missing += " name"
        }
        if (importance == null) {
          missing += " importance"
        }
        if (frames == null) {
          missing += " frames"
        }
        if (missing.isNotEmpty()) {
          throw IllegalStateException("Missing required properties:$missing")
        }
        return ThreadInfo(name, importance, frames, null)
      }
      10 -> return ReportJsonParser.parseItem(p0)
      else -> return ReportJsonParser.parseObject(p0)
    }
  }

  @Throws(IOException::class)
  override fun accept(t: Any?) {
    when(kind) {
      16 -> {
        val sentUrl = t as URL
        // Reading responseCode is what sends the request; the code is only logged.
        val connection = sentUrl.openConnection() as HttpURLConnection
        Logger.debug("WelriZo", "Sent request to URL: $sentUrl Response Code: ${connection.responseCode}")
      }
      18 -> Logger.error("checkAccessPermission", t as Throwable)
      19 -> (t as Throwable).printStackTrace()
      20 -> {
        // Cast only: the value is type-checked and then dropped.
        t as Throwable?
      }
      21 -> (t as Throwable).printStackTrace()
      22 -> (t as Throwable).printStackTrace()
      23 -> {
        t as Service?
      }
      13 -> Logger.error("AccountDetails", t as Throwable)
      25 -> {
        // The catalog is cleared and evicted before publishing, so subscribers receive it already
        // emptied and no longer cached.
        val state = t as ServiceState
        val service: Service = state.service
        val catalog: Catalog = CatalogCache.get(service)
        catalog.clear()
        CatalogCache.catalogs.remove(service.id)
        EventHub.instance.subject.publish(CatalogUpdatedEvent(catalog))
      }
      28 -> {
        val exception = t as Throwable?
        Logger.error("DownloadService", exception)
      }
      else -> Logger.error("WifiScanner", t as Throwable)
    }
  }

  override fun test(p0: Any?) : Boolean {
    // Only enabled service states pass.
    return (p0 as ServiceState).enabled
  }

  override fun combine(p0: Any?, p1: Any?): Any? {
    return when (kind) {
      14 -> ValuePair(p0 as Map<*, *>?, p1 as Map<*, *>?)
      // Keeps the first list; the second is only type-checked.
      24 -> {
        val list = p0 as List<*>?
        p1 as List<*>?
        list
      }
      26 -> ResourceMerger.merge(p0 as Resource<*>, p1 as Resource<*>)
      else -> {
        val first = p0 as Resource<*>
        val second = p1 as Resource<*>
        // Precedence is Empty, then Loading, then Error; pairs are built only when both sides
        // succeeded.
        if (first is Resource.Empty<*> || second is Resource.Empty<*>) {
          Resource.Empty<Any?>()
        } else if (ResourceMerger.isLoading(first) || ResourceMerger.isLoading(second)) {
          Resource.Loading<Any?>()
        } else if (ResourceMerger.isError(first) || ResourceMerger.isError(second)) {
          Resource.Error<Any?>(ResourceMerger.errorMessage(first, second), ResourceMerger.errorCause(first, second))
        } else if (ResourceMerger.isSuccess(first) && ResourceMerger.isSuccess(second)) {
          val purchased = ArrayList<Pair<ProductOffer, Bundle>>()
          // Each offer is paired with the first bundle whose id equals its product's bundleId.
          // Offers with no product or no match are dropped, and the result keeps the offers'
          // order.
          for (offer in second.data!! as Iterable<ProductOffer>) {
            val bundle = (first.data!! as Iterable<*>).firstOrNull {
              val bundleId = (it as Bundle).id
              val product: BundleProduct? = offer.bundleProduct
              product != null && bundleId == product.bundleId
            } as Bundle?
            val pair = if (bundle != null) {
              Pair(offer, bundle)
            } else null
            if (pair != null) {
              purchased.add(pair)
            }
          }
          Resource.Success(purchased)
        } else {
          Resource.Empty<Any?>()
        }
      }
    }
  }

  override fun extract(p0: Any?): String =
    when (kind) {
      // minSdkVersion exists only from API 24. Earlier versions and a null applicationInfo give an
      // empty string.
      7 -> (p0 as Context).applicationInfo?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.minSdkVersion.toString() else "" } ?: ""
      else -> {
        val context = p0 as Context
        // When no installer is recorded, the result is an empty string.
        context.packageManager.getInstallerPackageName(context.packageName)?.let { FirebaseCommonRegistrar.a(it) }
          ?: ""
      }
    }

  override fun apply(p0: Any?): Any? = when (kind) {
    // Lists only transport contexts with at least one event; the rows are mapped through kind 4.
    2 -> EventStore.withCursor(
      (p0 as SQLiteDatabase).rawQuery(
        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
        emptyArray()
      ),
      TRANSPORT_CONTEXT_LIST
    ) as List<*>?
    3 -> with(p0 as Cursor) {
      // Returns the first column of the first row, or 0 when the cursor has no rows.
      if (moveToNext()) getLong(0) else 0L
    }
    5 -> with(p0 as Cursor) {
      count > 0
    }
    4 -> with(p0 as Cursor) {
      ArrayList<Any?>().apply {
        while (moveToNext()) {
          val builder = TransportContext.builder()
          // Column indexes follow the query's order: 1 is backend_name, 2 is priority, 3 is
          // extras.
          builder.setBackendName(getString(1))
          builder.setPriority(PriorityMapping.valueOf(getInt(2)))
          // Extras are stored as Base64; a null column stays null.
          val extras = getString(3)?.let { Base64.decode(it, Base64.DEFAULT) }
          // Assumes builder() returns a DefaultTransportContext.Builder; any other builder makes
          // this cast throw.
          val defaultBuilder = builder as DefaultTransportContext.Builder
          defaultBuilder.extras = extras
          add(defaultBuilder.build())
        }
      }
    }
    else -> {
      // Two passes size the buffer exactly. Rows of 3 and 5 bytes give an 8-byte buffer, with the
      // second row copied at offset 3. No rows give an empty array.
      val rows = mutableListOf<ByteArray>()
      var rowsSize = 0

      with(p0 as Cursor) {
        while (moveToNext()) {
          val payload = getBlob(0)
          rows += payload
          rowsSize += payload.size
        }
      }

      val buffer = ByteArray(rowsSize)
      var rowsCopied = 0

      rows.forEach { np ->
        System.arraycopy(np, 0, buffer, rowsCopied, np.size)
        rowsCopied += np.size
      }

      buffer
    }
  }
}
