/*
 * Callers build a Payload with buildPayload and pass it to the public invoke, which reuses a
 * single JSON adapter made per service. Sending goes through postPayload, which wraps the hex
 * string in a token/data body and runs the request on the IO scheduler. The private invoke replays
 * stored hex rows through that same method.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.common.NetworkUtils
import app.common.SearchViewModel as ServiceRepository
import app.dispatch.ActionDispatcher
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Json
import app.welrizo.WelriZoConfigRepository
import app.welrizo.ResultMapper
import app.offline.OfflineAnalyticsStore
import app.resources.ScreenUtils
import io.reactivex.schedulers.Schedulers
import app.settings2.AppConfig2
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Sends KYM analytics events right away when online, otherwise queues them under the
 * "WelriZo" key and flushes them when connectivity returns.
 */
class WelriZoDataService constructor(
        private val apiClient: WelriZoConfigRepository,
        private val generalInfo: AppConfig2,
        private val serviceManager: ServiceRepository,
        private val offlineStore: Lazy<OfflineAnalyticsStore>) {

    private val moshi = Moshi.Builder().run {
        add(KotlinJsonAdapterFactory())
        build()
    }.adapter(Payload::class.java)

    init {
        // Each instance registers its own listener at construction; only a connected callback
        // triggers the flush.
        NetworkUtils.addConnectivityListener { connected ->
            if (connected) {
                invoke()
            }
        }
    }

    fun buildPayload(action: String, item: MyLibraryItem): Payload {
        val service = serviceManager.getDefaultService()
        // Calling toString on the nullable result gives the text "null" when there is no default
        // service; in the same case the email is "unregistered".
        val userID = service?.timestamp.toString()
        // A registered user's name must be non-null here, or the !! throws.
        val email = if (service != null && service.isRegisteredUser) service.name!! else "unregistered"
        val appVersion = generalInfo.version
        val deviceType = if (ScreenUtils.isTablet()) "androidtablet" else "androidphone"
        val osVersion = generalInfo.systemVersion
        val cid = item.cid
        // A new formatter is built on each call; Locale.US keeps the digits ASCII whatever the
        // device locale is.
        val issueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(item.issueDate)
        return Payload(action, userID = userID, email = email, appVersion = appVersion, cid = cid, issueDate = issueDate, deviceType = deviceType, osVersion = osVersion)
    }

    @Throws(IOException::class)
    @JvmName("submitPayload")
    operator fun invoke(payload: Payload) {
        val json = moshi.toJson(payload)
        // The JSON is sent as a hex string; without a connection it is kept in the offline table
        val hex = json.toByteArray().joinToString(separator = "") {
            // Each byte is masked to 0..255 and written as two lowercase hex digits, so "{}"
            // becomes "7b7d" and a byte of 10 becomes "0a" after padding.
            it.toInt().and(0xff).toString(16).padStart(2, '0')
        }
        // Connectivity is checked at call time; if the async post fails later, the payload is not
        // moved to the offline table.
        if (NetworkUtils.isConnected()) {
            postPayload(hex)
        } else {
            val store = offlineStore.value
            val values = ContentValues().apply {
                put("key", "WelriZo")
                put("payload", hex)
            }
            val database: SQLiteDatabase? = store.databaseHelper.getDatabase()
            // Without a database the payload is neither posted nor stored, and insert errors are
            // only printed.
            if (database != null) {
                try {
                    database.insert("custom_analytics_offline", null, values)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun invoke() {
        // Rows are read under the same key used when storing; their payload is already hex, so it
        // goes straight to postPayload without re-encoding.
        offlineStore.value.invoke("WelriZo", {values ->
            values.getAsString("payload").let {
                val payload = it
                postPayload(payload)

                false
            }
        }, { _ -> true })
    }

    fun postPayload(payload: String) {
        "token=YOUR_KYM_TOKEN&data=$payload".let {
            apiClient.loadConfig().map(ResultMapper(it, 0)).subscribeOn(Schedulers.io()).subscribe({ }, ActionDispatcher.PRINT_STACK_TRACE)
        }
    }

    /**
     * Defaults fill the timestamp in whole seconds at construction (12,345 ms gives "12"), appID
     * with "1" and OS with "android"; pageNumber stays mutable and is null unless set.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(@Json(name = "action") val action: String,
                       /* in seconds */
                       @Json(name = "timestamp") val timestamp: String = (System.currentTimeMillis() / 1000).toString(),
                       @Json(name = "userID") val userID: String,
                       @Json(name = "email") val email: String,
                       @Json(name = "app_version") val appVersion: String,
                       @Json(name = "appID") val appID: String = "1",
                       @Json(name = "cid") val cid: String,
                       @Json(name = "issue_date") val issueDate: String,
                       @Json(name = "device_type") val deviceType: String,
                       @Json(name = "OS") val os: String = "android",
                       @Json(name = "OS_version") val osVersion: String,
                       @Json(name = "page_number") @JvmField var pageNumber: String? = null)
}
