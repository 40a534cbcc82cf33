/*
 * Converts the analytics Payload to and from a flat JSON object of twelve string fields with
 * Moshi. fromJson reads each key by its index in options and keeps the value in a local. mask0
 * records which of the four defaulted properties were present: timestamp, appID, os and
 * pageNumber. The Payload is then built directly when all four were present, or otherwise through
 * the reflective defaults constructor cached in constructorRef. toJson writes the same keys in a
 * fixed order.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class WelriZoDataService_PayloadJsonAdapter(moshi: Moshi) :
  JsonAdapter<WelriZoDataService.Payload>() {
  /**
   * The position of each name is the index selectName returns, so the when branches must keep this
   * order. The JSON keys differ from the Kotlin property names for app_version, issue_date,
   * device_type, OS, OS_version and page_number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action",
      "timestamp", "userID", "email", "app_version", "appID", "cid", "issue_date", "device_type",
      "OS", "OS_version", "page_number")

  /**
   * Shared by every non-null field; a null result becomes an unexpectedNull error in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * Its result is stored with no null check, so a JSON null page_number gives a null pageNumber.
   */
  private val pageNumberAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pageNumber")

  /**
   * Concurrent first calls may each look the constructor up, but they find the same one, so the
   * later write changes nothing.
   */
  @Volatile
  private var constructorRef: Constructor<WelriZoDataService.Payload>? = null

  override fun fromJson(reader: JsonReader): WelriZoDataService.Payload {
    reader.beginObject()
    // Starts with all bits set. Bits 1, 5, 9 and 11 are cleared when timestamp, appID, OS or
    // page_number is read, and a bit still set makes the defaults constructor use that parameter's
    // default.
    var mask0 = -1
    var action: String? = null
    var timestamp: String? = null
    var userID: String? = null
    var email: String? = null
    var appVersion: String? = null
    var appID: String? = null
    var cid: String? = null
    var issueDate: String? = null
    var deviceType: String? = null
    var os: String? = null
    var osVersion: String? = null
    var pageNumber: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a JSON null for a required key fails at
        // once.
        0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)
        1 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> userID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userID", "userID",
            reader)
        3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        4 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "app_version", reader)
        5 -> {
          appID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appID", "appID",
              reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> cid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        7 -> issueDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issueDate",
            "issue_date", reader)
        8 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
            "device_type", reader)
        9 -> {
          os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "OS", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "OS_version", reader)
        11 -> {
          // This key clears its bit even when its value is null, so an explicit null replaces the
          // default.
          pageNumber = pageNumberAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff5dd is -1 with 0xa22 (0x2 + 0x20 + 0x200 + 0x800) cleared, so it matches only when
    // all four defaulted keys were read. The casts below cannot fail because those bits were
    // cleared only after a non-null value was assigned. For example, a payload without timestamp
    // leaves mask0 at 0xfffff5df and takes the reflective branch.
    if (mask0 == 0xfffff5dd.toInt()) {
      // Every parameter that has a default value was read, so the primary constructor is enough.
      return WelriZoDataService.Payload(
          action = action ?: throw Util.missingProperty("action", "action", reader),
          timestamp = timestamp as String,
          userID = userID ?: throw Util.missingProperty("userID", "userID", reader),
          email = email ?: throw Util.missingProperty("email", "email", reader),
          appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
          appID = appID as String,
          cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
          issueDate = issueDate ?: throw Util.missingProperty("issueDate", "issue_date", reader),
          deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
          os = os as String,
          osVersion = osVersion ?: throw Util.missingProperty("osVersion", "OS_version", reader),
          pageNumber = pageNumber
      )
    } else {
      // Some defaults are needed: call the synthetic defaults constructor through reflection.
      val localConstructor: Constructor<WelriZoDataService.Payload> = this.constructorRef
          ?: WelriZoDataService.Payload::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are twelve strings, the mask and a null marker. An unread defaulted local is
      // null here, and its set bit tells the constructor to apply the default instead. Required
      // fields still throw missingProperty in either branch.
      return localConstructor.newInstance(
          action ?: throw Util.missingProperty("action", "action", reader),
          timestamp,
          userID ?: throw Util.missingProperty("userID", "userID", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
          appID,
          cid ?: throw Util.missingProperty("cid", "cid", reader),
          issueDate ?: throw Util.missingProperty("issueDate", "issue_date", reader),
          deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
          os,
          osVersion ?: throw Util.missingProperty("osVersion", "OS_version", reader),
          pageNumber,
          mask0,
          null
      )
    }
  }

  /**
   * All twelve keys are always written, including page_number when pageNumber is null.
   */
  override fun toJson(writer: JsonWriter, value: WelriZoDataService.Payload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("userID")
    stringAdapter.toJson(writer, value.userID)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("app_version")
    stringAdapter.toJson(writer, value.appVersion)
    writer.name("appID")
    stringAdapter.toJson(writer, value.appID)
    writer.name("cid")
    stringAdapter.toJson(writer, value.cid)
    writer.name("issue_date")
    stringAdapter.toJson(writer, value.issueDate)
    writer.name("device_type")
    stringAdapter.toJson(writer, value.deviceType)
    writer.name("OS")
    stringAdapter.toJson(writer, value.os)
    writer.name("OS_version")
    stringAdapter.toJson(writer, value.osVersion)
    writer.name("page_number")
    pageNumberAdapter.toJson(writer, value.pageNumber)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(WelriZoDataService.Payload)"
  }
}
