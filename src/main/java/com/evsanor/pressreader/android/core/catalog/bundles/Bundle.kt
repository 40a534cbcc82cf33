/*
 * Bundle holds one purchasable bundle's attributes as mutable fields set by outside code, and
 * derives its price, period and availability from them. price parses priceText once and caches the
 * result. periodicity maps periodCode to a Frequency, and issuesPerYear maps that Frequency to a
 * count. isAvailableOn reads signed offsets such as "-3d" from productName and periodCode and
 * compares the shifted current time against a given date. writeToParcel writes a subset of the
 * fields in a fixed order, and CREATOR reads them back in that same order.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import catalog.ServiceRecord
import com.evsanor.pressreader.android.core.Frequency
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.iap.IapProduct
import app.util.Values
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Bundle : ServiceRecord(), Parcelable {

  @JvmField var bundleId: Long = 0
  var idString: String = "0"
  @kotlin.jvm.JvmField
  var isRenewable = false
  @kotlin.jvm.JvmField
  var isCancelable = false
  @JvmField var accessType: AccessType = AccessType.Undefined
  @JvmField var type: String? = null
  @kotlin.jvm.JvmField
  var productName: String? = null
  @kotlin.jvm.JvmField
  var periodCode: String? = null
  @JvmField var issuesCount: Int? = null
  @JvmField var periodLabel: String? = null
  var isActive = false
  var isPrepaid = false
  var isFree = false
  var isSold = false
  @JvmField var expiryDate: Date? = null
  var quantity: Int = 0
  var skuCode: String? = null
  var productTitle: String? = null
  @kotlin.jvm.JvmField
  var currency: String? = null
  @JvmField var priceText: String? = null
  @kotlin.jvm.JvmField
  var formattedPrice: String? = null
  var isTrial: Boolean? = null
  var isGift = false
  var validityDays: Int = 0
  var iapProduct: IapProduct? = null

  /**
   * -1.0f marks the price as not yet computed. After the first read of price, the parsed value is
   * kept, so price reflects priceText as it was at that first read.
   */
  private var cachedPrice: Float? = -1.0f
  /**
   * The title is taken from iapProduct on the first getProductName call and then kept.
   */
  private val productNameLazy = lazy { iapProduct?.title }

  @JvmField var issues: MutableList<CatalogItem> = ArrayList()
  @kotlin.jvm.JvmField
  var cids: MutableList<String> = ArrayList()
  @kotlin.jvm.JvmField
  var bundleInfos: MutableList<NewspaperBundleInfo> = ArrayList()
  var customFields: MutableMap<String, String> = LinkedHashMap()
  /** Attributes of a bundle as the account's product list gives them (see BundleParser); not parcelled. */
  @JvmField var productId: String = ""
  @JvmField var flexible = false
  @JvmField var renewableInAppstore = false
  @JvmField var subscription = false
  @JvmField var issuesLimit = 0
  @JvmField var prepaidIssuesExpiredAfter: String? = null
  @JvmField var itunesProductId: String? = null
  /** Only bundles with status 1 are offered. */
  @JvmField var status = 0
  @JvmField var unlimited = false
  /** Whether all of the bundle's titles are downloaded; false for bundles listed in a bundle group. */
  @JvmField var downloadAll = false

  /** The id a bundle group lists this bundle by (its server product id, set by the parser). */
  @JvmField var category: String? = null

  fun hasSubscription(): Boolean = subscription

  /** The subscription flag under the name the bundle lists read. */
  val isSubscription: Boolean get() = subscription
  /** The internal bundle id (product-id) that a store product's token names. */
  val token: String get() = productId
  /** Only status 1 bundles are offered: others are disabled, and only offered ones are shown. */
  val isDisabled: Boolean get() = status != 1
  val isVisible: Boolean get() = status == 1

  // Current time shifted by the given amount of years ("y"), months ("m"), days ("d") or hours ("h").
  fun shiftDate(shiftBy: Int, unit: String?): Date? {
    val calendar = Calendar.getInstance()
    // Maps the unit letter to a Calendar field. Any other unit, including null, returns null
    // without shifting. For example, shiftDate(-3, "d") gives three days before now.
    val field = when (unit) {
      "y" -> {
        Calendar.YEAR
      }
      "d" -> {
        Calendar.DAY_OF_YEAR
      }
      "h" -> {
        Calendar.HOUR
      }
      "m" -> {
        Calendar.MONTH
      }
      else -> {
        return null
      }
    }
    calendar.time = Date()
    calendar.add(field, shiftBy)
    return calendar.time
  }

  /**
   * Collects the cids of bundleInfos in order, keeping duplicates and skipping the "all" wildcard.
   * This is separate from the cids field, which is parcelled on its own.
   */
  val cIds: List<String>
    get() {
      val result: MutableList<String> = ArrayList()
      for (bundleInfo in bundleInfos) {
        if (bundleInfo.cid != "all") {
          result += bundleInfo.cid
        }
      }
      return result
    }

  fun getBundleId() = bundleId

  fun getType() = type

  fun getCurrency() = currency.orEmpty()

  fun getFormattedPrice(): String {
    // Without a preset formattedPrice, it joins the currency with the price to two decimals in the
    // default locale. For example, currency "$" and priceText "4.5" give "$4.50".
    return formattedPrice ?: String.format(Locale.getDefault(), "%s%.2f", getCurrency(), price)
  }

  fun getProductName() = productNameLazy.value

  /**
   * idString is parsed on every call, and text that is not an integer throws
   * NumberFormatException.
   */
  val idInt get() = idString.toInt()

  /** The numeric id, as the purchase calls take it (throws like idInt). */
  val id: Int get() = idInt

  /** Whether the bundle renews by itself, as the purchase calls name it. */
  val autoRenew: Boolean get() = isRenewable

  val price: Float
    get() {
    try {
      // A null or empty priceText gives 0. Any exception while parsing caches 0.
      if (cachedPrice == -1.0f) {
        val priceText = priceText
        cachedPrice = if (priceText.isNullOrEmpty()) 0F else Values.parseFloatOrZero(priceText)
      }
    } catch (e: Exception) {
      cachedPrice = 0.0f
    }
    return cachedPrice!!
  }

  val issuesPerYear: Int
    get() {
      // Codes with a fixed mapping return a constant. For example, "6m" becomes HalfYearly, which
      // gives 6. Weekly, BiWeekly and Months fall through to issuesCount, or 1 when that is null.
      // So "7d" with issuesCount null gives 1.
      return when (periodicity) {
        Frequency.Yearly -> {
          12
        }
        Frequency.BiYearly -> {
          24
        }
        Frequency.HalfYearly -> {
          6
        }
        Frequency.Quarterly -> {
          3
        }
        Frequency.Monthly -> {
          1
        }
        else -> {
          issuesCount ?: 1
        }
      }
    }

  val periodicity: Frequency
    get() {
      // Only these exact codes match. Anything else, including null, maps to Months.
      return when (periodCode) {
        "24m" -> {
          Frequency.BiYearly
        }
        "12m" -> {
          Frequency.Yearly
        }
        "6m" -> {
          Frequency.HalfYearly
        }
        "3m" -> {
          Frequency.Quarterly
        }
        "7d" -> {
          Frequency.Weekly
        }
        "14d" -> {
          Frequency.BiWeekly
        }
        "1m" -> {
          Frequency.Monthly
        }
        else -> {
          Frequency.Months
        }
      }
    }

  fun matchesCids(vararg cid: String?): Boolean {
    // An "all" entry in any bundleInfo matches every query, even one with no cids passed.
    // Otherwise the result is true only if some bundleInfo's cid equals one of the arguments, so
    // an empty bundleInfos list gives false.
    if (bundleInfos.any { it.cid == "all" }) {
      return true
    }
    return bundleInfos.any { cid.contains(it.cid) }
  }

  fun isAvailableOn(date: Date?): Boolean {
    if (date == null) {
      return true
    }
    // The pattern captures a signed integer followed by word characters, and find takes the first
    // match anywhere in the text. For example, "12m" gives count 12 and unit "m".
    val pattern = Regex("(-?\\d+)(\\w+)")

    productName?.let { productName ->
      pattern.find(productName)?.let {
        val count = it.groupValues[1]
        val unit = it.groupValues[2]
        // productName gives the earliest date on which the bundle is available. With "-7d",
        // availableFrom is now minus seven days, and any date before that returns false.
        val availableFrom = shiftDate(count.toInt(), unit)
        if (availableFrom != null && availableFrom > date) return false
      }
    }

    periodCode?.let { periodCode ->
      pattern.find(periodCode)?.let {
        val count = it.groupValues[1]
        val unit = it.groupValues[2]
        // periodCode gives the end of availability. With "12m", availableTo is now plus twelve
        // months, and any date after that returns false.
        val availableTo = shiftDate(count.toInt(), unit)
        if (availableTo != null && availableTo < date) return false
      }
    }

    // A date passes when neither text matches the pattern or shiftDate returns null for its unit.
    return true
  }

  val isPrepaidIssueDateList: Boolean
    get() = accessType == AccessType.PrepaidIssueDateList

  /** The id the user's subscription lists its bundles by (its product-id). */
  val key: String get() = productId

  /** The bundle covers exactly one title (the "all" wildcard not counted). */
  val isSingleProduct: Boolean get() = cIds.size == 1

  /** The bundle is a trial; an unknown trial flag counts as not. */
  val isTrialBundle: Boolean get() = isTrial == true

  /**
   * Every write here must line up with a read at the same position in createFromParcel. A field
   * added on one side must be added on the other.
   */
  override fun writeToParcel(parcel: Parcel, i: Int) {
    parcel.writeLong(bundleId)
    parcel.writeString(idString)
    parcel.writeInt(accessType.ordinal)
    parcel.writeString(type)
    parcel.writeString(productName)
    // A null issuesCount is written as 0, so it reads back as 0 rather than null.
    parcel.writeInt(issuesCount ?: 0)
    parcel.writeString(periodLabel)
    parcel.writeByte(if (isActive) 1.toByte() else 0.toByte())
    parcel.writeByte(if (isPrepaid) 1.toByte() else 0.toByte())
    parcel.writeByte(if (isFree) 1.toByte() else 0.toByte())
    parcel.writeByte(if (isSold) 1.toByte() else 0.toByte())
    parcel.writeInt(quantity)
    parcel.writeString(skuCode)
    parcel.writeString(productTitle)
    // writeValue keeps a null trial flag distinct from false.
    parcel.writeValue(isTrial)
    parcel.writeByte(if (isGift) 1.toByte() else 0.toByte())
    parcel.writeInt(validityDays)
    // A null expiry date is encoded as -1 and decoded back to null in createFromParcel.
    parcel.writeLong(if (expiryDate != null) expiryDate!!.time else -1)
    parcel.writeString(priceText)
    parcel.writeString(currency)
    parcel.writeStringList(cids)
    parcel.writeTypedList(bundleInfos)
  }

  override fun describeContents(): Int {
    return 0
  }

  enum class AccessType {
    /**
     * The parcel stores these constants by ordinal, so reordering them changes the meaning of
     * values already written.
     */
    Undefined, PrepaidIssueDates, PrepaidIssues, PrepaidIssueDateList
  }

  companion object {
    @kotlin.jvm.JvmField
    val CREATOR: Parcelable.Creator<Bundle?> = object : Parcelable.Creator<Bundle?> {
      override fun createFromParcel(parcel: Parcel): Bundle {
        val bundle = Bundle()
        bundle.bundleId = parcel.readLong()
        bundle.idString = parcel.readString() ?: "0"
        // The ordinal read here indexes AccessType, and it must match the order in which
        // writeToParcel wrote the constants.
        bundle.accessType = AccessType.values()[parcel.readInt()]
        bundle.type = parcel.readString()
        bundle.productName = parcel.readString()
        bundle.issuesCount = parcel.readInt()
        bundle.periodLabel = parcel.readString()
        // The period code is not parceled; it is rebuilt from count and label.
        bundle.periodCode = "" + bundle.issuesCount + bundle.periodLabel
        bundle.isActive = parcel.readByte() != 0.toByte()
        bundle.isPrepaid = parcel.readByte() != 0.toByte()
        bundle.isFree = parcel.readByte() != 0.toByte()
        bundle.isSold = parcel.readByte() != 0.toByte()
        bundle.quantity = parcel.readInt()
        bundle.skuCode = parcel.readString()
        bundle.productTitle = parcel.readString()
        bundle.isTrial = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        bundle.isGift = parcel.readByte() != 0.toByte()
        bundle.validityDays = parcel.readInt()
        bundle.expiryDate = parcel.readLong().let {
          if (it != -1L) {
            Date(it)
          } else {
            null
          }
        }
        bundle.priceText = parcel.readString()
        bundle.currency = parcel.readString()
        // readStringList fills the list already on the bundle, which is empty on a newly
        // constructed Bundle.
        parcel.readStringList(bundle.cids)
        parcel.readTypedList(bundle.bundleInfos, NewspaperBundleInfo.CREATOR)
        return bundle
      }

      override fun newArray(i: Int): Array<Bundle?> {
        return arrayOfNulls(i)
      }
    }
  }
}
